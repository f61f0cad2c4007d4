/*
 * Keeps screen size and density in static fields once initScreenSize has run with an Activity.
 * Until then the size getters return 0 and dp conversion uses density 1.0, so 3dp gives 3 pixels.
 */
package com.obnelia.base.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸. 启动时initScreenSize记下屏幕宽高和密度, 之后的方法读这些值.
 */
public class ViewUtils {

    private static int sScreenWidth;
    private static int sScreenHeight;
    private static float sDensity = 1.0f;

    public static void initScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // The values are read once; a later rotation or window change is not reflected unless this
        // runs again.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;
        sDensity = dm.density;
    }

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }

    /**
     * dp转成像素, 四舍五入, 例如密度1.5时3dp得到5
     */
    public static int convertDimenToPix(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example,
        // 1.3dp at density 2.0 gives 2.6 + 0.5 = 3.1, which casts to 3.
        return (int) (dp * sDensity + 0.5f);
    }
}
