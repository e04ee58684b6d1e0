package com.elviza.xwkt.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports the soft keyboard: when its height shrinks by more than
 * KEYBOARD_MIN_DP it tells the listener 1 (shown), when it grows by as much, 0 (hidden).
 */
public class LinearLayoutView extends LinearLayout {
    private static final int KEYBOARD_MIN_DP = 100;

    private KeyBordStateListener keyBordStateListener;

    public LinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBordStateListener(KeyBordStateListener listener) {
        keyBordStateListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout: nothing to compare with yet.
        if (oldh == 0) {
            return;
        }
        int min = (int) (KEYBOARD_MIN_DP * getResources().getDisplayMetrics().density);
        if (oldh - h > min) {
            keyBordStateListener.stateChange(1);
        } else if (h - oldh > min) {
            keyBordStateListener.stateChange(0);
        }
    }
}
