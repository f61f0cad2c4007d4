/*
 * Makes an activity's status bar, and optionally its navigation bar, transparent so the layout
 * draws behind it. One shared instance comes from getInstance. setSystemBarTransparent does
 * nothing below KitKat, as decided by shouldUseTransparentSystemBar.
 */
package com.obnelia.base.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmerseHelper {private static ImmerseHelper INSTANCE;
    private ImmerseHelper() {}

    /**
     * synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public synchronized static ImmerseHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ImmerseHelper();
        }
        return INSTANCE;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setSystemBarTransparent(Activity paramActivity, boolean flag) {
        if (shouldUseTransparentSystemBar()) {
            Window window = paramActivity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (Build.VERSION.SDK_INT >= 21) {
                // From Lollipop on, the layout extends under the status bar, which draws its own
                // background in a transparent colour. KitKat-level devices get only the
                // translucent-status flag.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            if (flag) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            }
            // The flags were changed on the fetched attributes object; setAttributes applies them
            // to the window.
            window.setAttributes(layoutParams);
        }
    }

    public boolean shouldUseTransparentSystemBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
