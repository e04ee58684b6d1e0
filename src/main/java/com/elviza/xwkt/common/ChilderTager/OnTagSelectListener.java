/*
 * Receives the layout together with a list of the selected tag positions.
 */
package com.elviza.xwkt.common.ChilderTager;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
