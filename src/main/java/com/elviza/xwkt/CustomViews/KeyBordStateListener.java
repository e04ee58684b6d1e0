/*
 * Single-method callback that hands a keyboard state, as an int, to a listener.
 */
package com.elviza.xwkt.CustomViews;

public interface KeyBordStateListener {
    public void stateChange(int state);
}
