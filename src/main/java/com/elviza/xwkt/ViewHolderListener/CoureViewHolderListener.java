package com.elviza.xwkt.ViewHolderListener;

import com.midera.HAListView.HAListItemViewHolder;

public interface CoureViewHolderListener extends HAListItemViewHolder.HAListItemViewClickListener {
    /**
     * Each tag level passes the clicked tag's tag_id and tag_name, then the TarModel status.
     */
    void onClickOneTar(int tag_id,String tag_name,int status);
    void onClickTwoTar(int tag_id,String tag_name,int status);
    void onClickTreeTar(int tag_id,String tag_name,int status);
    void onTeacherName(String teacher_name,int teacher_id);
}
