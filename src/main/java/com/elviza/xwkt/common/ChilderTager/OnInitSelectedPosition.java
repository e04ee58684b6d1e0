/*
 * Answers, for each tag position, whether that tag begins as selected.
 */
package com.elviza.xwkt.common.ChilderTager;

public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
