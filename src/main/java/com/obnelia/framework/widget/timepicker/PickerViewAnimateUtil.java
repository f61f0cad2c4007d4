/*
 * Maps a gravity and two flags to an animation resource id. Only Gravity.BOTTOM has entries.
 */
package com.obnelia.framework.widget.timepicker;

import android.view.Gravity;

import com.obnelia.yuedashi.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnimation,
                                           boolean isAnimate) {
        // Stays -1 (INVALID) for every gravity other than BOTTOM. Example: BOTTOM with
        // isInAnimation false and isAnimate false gives bottom_fade_out.
        int animId = INVALID;
        switch (gravity) {
            case Gravity.BOTTOM:
                if (isInAnimation) {
                    animId = isAnimate ? R.anim.bottom_fade_in : R.anim.slide_left_in;
                } else {
                    animId = isAnimate ? R.anim.slide_left_exit : R.anim.bottom_fade_out;
                }
                break;
        }
        return animId;
    }
}
