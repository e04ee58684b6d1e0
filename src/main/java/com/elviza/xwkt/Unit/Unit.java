package com.elviza.xwkt.Unit;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class Unit {

    /**
     * Short duration label for list rows, e.g. 3'05".
     */
    public String secToTime(int seconds) {
        return (seconds / 60) + "'" + twoDigits(seconds % 60) + "\"";
    }

    /**
     * Player clock, mm:ss, or h:mm:ss from one hour on.
     */
    public String secToTimes(int seconds) {
        int hours = seconds / 3600;
        String minSec = twoDigits(seconds / 60 % 60) + ":" + twoDigits(seconds % 60);
        return hours > 0 ? hours + ":" + minSec : minSec;
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Keeps the screen on (or lets it sleep again) while the given activity is shown.
     */
    public static void keepScreenOn(Context context, boolean on) {
        if (context instanceof Activity) {
            if (on) {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }
}
