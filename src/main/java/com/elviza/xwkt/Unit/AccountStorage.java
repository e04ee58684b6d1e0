/*
 * Holds one shared instance whose public fields are loaded from SharedPreferences on the first
 * getInstance call. Callers change the fields directly, then call save to write them back, or
 * clear to reset both memory and the stored file.
 */
package com.elviza.xwkt.Unit;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirefen.BaseClass.BaseApplication;

/**
 * The last audio play position (seconds played, total seconds, seek bar progress), kept in
 * SharedPreferences across starts.
 */
public class AccountStorage {

    private static final String PREFS_NAME = "AccountStorage";

    private static AccountStorage instance;

    public int postTime;
    public int TotalTime;
    public String playProgress;

    /**
     * The method is synchronized, so two threads cannot both create and load the instance. Later
     * calls return the same object, including any changes that have not been saved.
     */
    public static synchronized AccountStorage getInstance() {
        if (instance == null) {
            instance = new AccountStorage();
            SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            instance.postTime = sp.getInt("postTime", 0);
            instance.TotalTime = sp.getInt("TotalTime", 0);
            instance.playProgress = sp.getString("playProgress", null);
        }
        return instance;
    }

    /**
     * apply writes in the background, so a failed write is not reported to the caller.
     */
    public void save(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt("postTime", postTime)
                .putInt("TotalTime", TotalTime)
                .putString("playProgress", playProgress)
                .apply();
    }

    public void clear(Context context) {
        postTime = 0;
        TotalTime = 0;
        playProgress = null;
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
