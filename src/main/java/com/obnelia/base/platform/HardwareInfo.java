/*
 * Static reads of Build fields and of the display size, returned as plain strings. Nothing is
 * cached, so each call reads the current values.
 */
package com.obnelia.base.platform;

import android.os.Build;
import android.util.DisplayMetrics;

import com.obnelia.yuedashi.manager.ContextManager;

/**
 * 设备信息, 随请求的公共参数一起发给服务器
 */
public class HardwareInfo {

    /**
     * 机型, 例如 "MI 4LTE"
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 品牌, 例如 "Xiaomi"
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 系统版本, 例如 "5.1.1"
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 屏幕分辨率, 宽x高的像素数, 例如 "1080x1920"
     */
    public static String getResolution() {
        // The values come as the DisplayMetrics from ContextManager report them, width first.
        DisplayMetrics dm = ContextManager.getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
