/*
 * Small Android helpers: a toast, a launcher shortcut and the wifi MAC address, the last two
 * working through the application context.
 */
package com.prirefen.Util;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.prirefen.BaseClass.BaseApplication;

public class Util {

    public static void showToast(Context context, String text, boolean isShort) {
        // isShort picks the short duration, and false picks the long one.
        Toast.makeText(context, text, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    /**
     * Asks the launcher for a home screen shortcut that starts the given activity; the launcher
     * keeps a single one.
     */
    public static void createShortCut(Class<?> activityClass, String name, int iconResId) {
        Context context = BaseApplication.getInstance();
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        // An explicit component, so the shortcut starts activityClass directly.
        launch.setClass(context, activityClass);

        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Setting the duplicate extra to false asks the launcher not to add a second shortcut with
        // the same name.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, iconResId));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        // The broadcast is only a request; the launcher decides whether to act on it and nothing
        // reports back.
        context.sendBroadcast(shortcut);
    }

    /**
     * MAC address of the wifi interface, or null when there is none.
     */
    public static String getLocalMacAddress() {
        WifiManager wifi = (WifiManager) BaseApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // getConnectionInfo may return null, which gives null here instead of an exception.
        return info == null ? null : info.getMacAddress();
    }
}
