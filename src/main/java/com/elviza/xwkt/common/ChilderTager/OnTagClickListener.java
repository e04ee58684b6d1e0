/*
 * Receives a tag tap along with its layout, the tapped view and its position.
 */
package com.elviza.xwkt.common.ChilderTager;

import android.view.View;

public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
