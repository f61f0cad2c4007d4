package com.obnelia.framework.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal strip of tabs over a ViewPager: one tab per page, titled by the adapter's
 * getPageTitle. A tab click opens its page, and an indicator under the tabs follows the pager's
 * scrolling. The selected tab's text takes the selected color.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private boolean mDistributeEvenly;
    private int mTabTextSize = 16;
    private int mTabTextColor = 0xff333333;
    private int mTabSelectedTextColor = 0xff333333;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip fill the width, so evenly distributed tabs can share it.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setBottomBorderEnbaled(boolean enabled) {
        mTabStrip.bottomBorderEnabled = enabled;
        mTabStrip.invalidate();
    }

    /**
     * @param height indicator height in dp
     */
    public void setIndicatorHeight(int height) {
        mTabStrip.indicatorHeight = dp(height);
        mTabStrip.invalidate();
    }

    /**
     * With true every tab gets an equal share of the width; otherwise each tab is as wide as its
     * text and the strip scrolls. Takes effect on the next setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * @param size tab text size in sp
     */
    public void setTabTextSize(int size) {
        mTabTextSize = size;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            ((TextView) mTabStrip.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setTabTextColor(int color, int selectedColor) {
        mTabTextColor = color;
        mTabSelectedTextColor = selectedColor;
        updateTabTextColors();
    }

    /**
     * Colors of the indicator, used in turn by tab position.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.indicatorColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * Colors of the dividers between tabs, used in turn by tab position.
     */
    public void setDividerColors(int... colors) {
        mTabStrip.dividerColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * The pager's page changes are passed on to this listener. It can be set before or after
     * setViewPager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Rebuilds the tabs from the pager's adapter. Call again after giving the pager a new adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextSize);
            tab.setPadding(dp(16), dp(12), dp(16), dp(12));
            tab.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams lp = mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTabStrip.addView(tab, lp);
        }
        mTabStrip.onViewPagerPageChanged(mViewPager.getCurrentItem(), 0f);
        updateTabTextColors();
    }

    private void updateTabTextColors() {
        int selected = mViewPager == null ? -1 : mViewPager.getCurrentItem();
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            ((TextView) mTabStrip.getChildAt(i)).setTextColor(i == selected ? mTabSelectedTextColor : mTabTextColor);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls the strip so the tab at tabIndex (plus the part positionOffset of its width) sits at
     * the left edge.
     */
    private void scrollToTab(int tabIndex, float positionOffset) {
        if (tabIndex < 0 || tabIndex >= mTabStrip.getChildCount()) {
            return;
        }
        View tab = mTabStrip.getChildAt(tabIndex);
        int target = tab.getLeft() + (int) (positionOffset * tab.getWidth());
        if (tabIndex > 0 || positionOffset > 0) {
            // Keeps part of the previous tab in view.
            target -= dp(24);
        }
        scrollTo(target, 0);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position >= 0 && position < mTabStrip.getChildCount()) {
                mTabStrip.onViewPagerPageChanged(position, positionOffset);
                scrollToTab(position, positionOffset);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A page set without scrolling (a tab click or setCurrentItem) moves the indicator here.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            updateTabTextColors();
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * The row of tabs. It draws the bottom border, the dividers and the selection indicator.
     */
    private static class TabStrip extends LinearLayout {
        boolean bottomBorderEnabled = true;
        int indicatorHeight;
        int[] indicatorColors = {0xff39e296};
        int[] dividerColors = {0x20000000};

        private int mSelectedPosition;
        private float mSelectionOffset;
        private final Paint mPaint = new Paint();
        private final int mBorderHeight;
        private final int mDividerWidth;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            indicatorHeight = (int) (3 * density + 0.5f);
            mBorderHeight = Math.max(1, (int) (density + 0.5f));
            mDividerWidth = Math.max(1, (int) (density + 0.5f));
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int childCount = getChildCount();

            if (childCount > 0 && mSelectedPosition < childCount) {
                View selected = getChildAt(mSelectedPosition);
                int left = selected.getLeft();
                int right = selected.getRight();
                int color = colorAt(indicatorColors, mSelectedPosition);
                // While scrolling between pages the indicator slides toward the next tab.
                if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                    View next = getChildAt(mSelectedPosition + 1);
                    left = (int) (mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left);
                    right = (int) (mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right);
                }
                mPaint.setColor(color);
                canvas.drawRect(left, height - indicatorHeight, right, height, mPaint);
            }

            if (bottomBorderEnabled) {
                mPaint.setColor(0x1a000000);
                canvas.drawRect(0, height - mBorderHeight, getWidth(), height, mPaint);
            }

            int dividerHeight = height / 2;
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                mPaint.setColor(colorAt(dividerColors, i));
                canvas.drawRect(child.getRight(), (height - dividerHeight) / 2,
                        child.getRight() + mDividerWidth, (height + dividerHeight) / 2, mPaint);
            }
        }

        private static int colorAt(int[] colors, int position) {
            return colors == null || colors.length == 0 ? 0 : colors[position % colors.length];
        }
    }
}
