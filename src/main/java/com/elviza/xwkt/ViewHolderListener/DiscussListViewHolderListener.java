package com.elviza.xwkt.ViewHolderListener;

import com.midera.HAListView.HAListItemViewHolder;

/*
* 话题分类的Listener
* */
public interface DiscussListViewHolderListener extends HAListItemViewHolder.HAListItemViewClickListener {
}
