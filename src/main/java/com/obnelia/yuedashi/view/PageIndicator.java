/*
 * Draws one dot per page of the ViewPager given to setViewPager and marks the selected page's dot
 * in the other colour. The page count is read from the pager's adapter each time, in both measure
 * and draw, and is 0 while there is no pager or adapter. mCurrent starts at the pager's current
 * item and then follows onPageSelected. Each change only invalidates. The width needed is worked
 * out from the count, the density-scaled radius and gap, and the padding.
 */
package com.obnelia.yuedashi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot highlighted.
 */
public class PageIndicator extends View {

    private static final int COLOR_NORMAL = 0xffcccccc;
    private static final int COLOR_SELECTED = 0xff39e296;

    private ViewPager mViewPager;
    private int mCurrent;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and gap are density-scaled: 4 and 10 density-independent pixels, so 8 and 20 pixels
     * at density 2.
     */
    private final float mRadius;
    private final float mGap;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mGap = 10 * density;
    }

    /**
     * Follows the pager's current page. The pager must have its adapter by then.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // The page shown at attach time is marked before any page-change event arrives.
        mCurrent = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrent = position;
                invalidate();
            }
        });
        // Attaching can change the count and so the wanted width, which is why a new layout is
        // requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Width is count dots plus the gaps between them, plus padding. With 3 pages at density 2:
        // 3*16 + 2*20 = 88. Math.max keeps a count of 0 at width 0 instead of -20.
        int width = (int) (count * 2 * mRadius + Math.max(0, count - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact size from the parent win, and caps the wanted size under an
        // at-most limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // Nothing is drawn without pages. It also keeps total from going negative through the
        // (count - 1) gap.
        if (count == 0) {
            return;
        }
        float total = count * 2 * mRadius + (count - 1) * mGap;
        // The dots are centred in the view.
        float x = (getWidth() - total) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mCurrent ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
