/*
 * Forwards to android.util.Log at each level. String.valueOf turns a null message into the text
 * "null", so Log is never handed a null message.
 */
package com.obnelia.base.util;

import android.util.Log;

/**
 * android.util.Log的包装, 不带tag的方法使用默认tag
 */
public class Ulog {

    private static final String TAG = "Ulog";

    /**
     * The only form without a tag; every other level needs the caller's tag.
     */
    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
