/*
 * Lets ImageView measure first, then resets the height so that the image fills the measured width
 * at its own aspect ratio. It keeps the parent's answer when there is no drawable, when the
 * drawable reports no intrinsic size, or when the height is exact. An at-most height still caps
 * the result.
 */
package com.obnelia.yuedashi.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows the rate (aspect ratio) of its image: at the width it is
 * given, it is as high as the picture needs. A fixed height from the layout is kept.
 */
public class RateImageView extends ImageView {

    public RateImageView(Context context) {
        super(context);
    }

    public RateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = getDrawable();
        // Drawables without an intrinsic size report -1 or 0, and dividing by that would give a
        // meaningless height.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        int width = getMeasuredWidth();
        // Done in long so that width times image height cannot overflow an int. A width of 1080
        // with a 400 by 300 image gives 1080 * 300 / 400 = 810.
        int height = (int) ((long) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }
}
