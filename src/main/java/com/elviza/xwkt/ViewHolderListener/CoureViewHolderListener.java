package com.elviza.xwkt.ViewHolderListener;

import com.midera.HAListView.HAListItemViewHolder;

public interface CoureViewHolderListener extends HAListItemViewHolder.HAListItemViewClickListener {
    /**
     * Each tag level passes the clicked tag's parent_id, name and id.
     */
    void onClickOneTar(int parent_id,String name,int id);
    void onClickTwoTar(int parent_id,String name,int id);
    void onClickTreeTar(int parent_id,String name,int id);
    void onTeacherName(String teacher_name,int id);
}
