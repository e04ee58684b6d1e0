/*
 * Shared mutable static fields describing the app and the device; BaseApplication.onCreate fills
 * all of them except CHANNEL_ID.
 */
package com.prirefen.Const;

/**
 * 程序中用到的 基本常量
 *
 */
public class AppConst {

    public static String CHANNEL_ID;

    public static boolean DEBUG;

    public static int SCREEN_WIDTH;

    public static int SCREEN_HEIGHT;

    public static float SCREEN_DENSITY;

    public static String DEVICE_ID;

    public static String PACKAGE_NAME;

    /**
     * 版本名
     */
    public static String VERSION_NAME;
    /**
     * 版本号
     */
    public static int VERSION_CODE;
}
