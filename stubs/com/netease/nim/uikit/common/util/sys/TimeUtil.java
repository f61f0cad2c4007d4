// Stand-in for the NIM UI kit (no cloud service here): time formatting.
package com.netease.nim.uikit.common.util.sys;

import java.util.Locale;

public final class TimeUtil {

    private TimeUtil() {
    }

    /** Seconds as "mm:ss", or "hh:mm:ss" from one hour on. */
    public static String secToTime(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
