package com.elviza.xwkt.Unit;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirefen.BaseClass.BaseApplication;
import com.prirefen.Const.AppConst;

/**
 * Small per-install account flags kept in SharedPreferences.
 */
public class AccountUtils {

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences("AccountUtils", Context.MODE_PRIVATE);
    }

    /**
     * True once the interest tags have been chosen.
     */
    public static boolean getTagStatus() {
        return prefs().getBoolean("tag_status", false);
    }

    public static void setTagStatus(boolean chosen) {
        prefs().edit().putBoolean("tag_status", chosen).apply();
    }

    /**
     * Version code of the running app.
     */
    public static String getVersionCode() {
        return String.valueOf(AppConst.VERSION_CODE);
    }
}
