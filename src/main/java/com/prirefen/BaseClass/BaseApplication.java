/*
 * Android Application subclass that, when the process starts, stores itself as a static singleton
 * and fills the static fields of AppConst with the device ID, debug flag, package and version data
 * and screen metrics. Other code reaches the app through getInstance, which only works after
 * onCreate has run. Every step of the setup sits in one try block whose exception is ignored, so a
 * failure part way leaves the fields after it unset.
 */
package com.prirefen.BaseClass;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.prirefen.Const.AppConst;
import com.prirefen.Util.Util;
import com.midera.HAUtil.HAStringUtil;

public class BaseApplication extends Application {

    /**
     * Set once in onCreate and read only through getInstance.
     */
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        try {
            // deviceID
            String macAddress = Util.getLocalMacAddress();
            // With no MAC address the device ID is set to an empty string instead of a hash;
            // otherwise it is the md5 of the address computed by HAStringUtil.
            if (macAddress == null) {
                AppConst.DEVICE_ID = "";
            } else {
                AppConst.DEVICE_ID = HAStringUtil.md5(macAddress);
            }

            String packageName = this.getPackageName();
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            this.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            // DEBUG is true only when the FLAG_DEBUGGABLE bit is set in the installed package's
            // application flags.
            AppConst.DEBUG = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE)
                    != 0;

            AppConst.PACKAGE_NAME = packageInfo.packageName;
            AppConst.VERSION_CODE = packageInfo.versionCode;
            AppConst.VERSION_NAME = packageInfo.versionName;

            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            // Width and height are in pixels as reported by the current resources' display
            // metrics; density is the scale factor from the same object.
            AppConst.SCREEN_WIDTH = dm.widthPixels;
            AppConst.SCREEN_HEIGHT = dm.heightPixels;
            AppConst.SCREEN_DENSITY = dm.density;
        } catch (Exception e) {
        }
    }

    /**
     * 获取Applicatiion
     */
    public static BaseApplication getInstance() {
        // Fails loudly if called before the framework has run onCreate, rather than returning
        // null.
        if (instance == null) {
            throw new RuntimeException(
                    "BaseApplication has not initialed but how could you call me!!");
        }
        return instance;
    }

    /**
     * 获取正式的文件路径
     */
    public String getFilesDirPath() {
        return getFilesDir().getAbsolutePath();
    }

    /**
     * 获取缓存用的文件路径
     */
    public String getCacheDirPath() {
        return getCacheDir().getAbsolutePath();
    }
}
