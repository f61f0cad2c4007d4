/*
 * Measures as tall as all its rows put together, by handing GridView an at-most height too large
 * to ever limit it. It is meant to sit inside a scroll view, where the outer scroller does the
 * scrolling. The width spec passes through unchanged, so the columns still follow the parent's
 * width.
 */
package com.obnelia.yuedashi.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that measures to the full height of all its rows, so it shows every item inside a
 * scroll view instead of scrolling by itself.
 */
public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a measure spec can carry, so every row is measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // With an at-most height, GridView sums every row's height rather than clipping to one
        // screen.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
