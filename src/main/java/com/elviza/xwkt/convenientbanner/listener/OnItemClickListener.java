/*
 * Callback that receives the position of a clicked item.
 */
package com.elviza.xwkt.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
