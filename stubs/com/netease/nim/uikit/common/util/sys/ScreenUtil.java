// Stand-in for the NIM UI kit (no cloud service here): screen size and dp conversion, read from the
// system display metrics.
package com.netease.nim.uikit.common.util.sys;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenUtil {
    private static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    public static int screenWidth = metrics.widthPixels;

    private ScreenUtil() {
    }

    public static int dip2px(float dipValue) {
        return (int) (dipValue * metrics.density + 0.5f);
    }
}
