/*
 * A ViewPager whose draw catches NullPointerException and hands it to ExceptionHandler instead of
 * letting it escape. It draws its children in plain index order.
 */
package com.obnelia.yuedashi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.obnelia.base.util.ExceptionHandler;

public class GuideViewPager extends ViewPager {

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (NullPointerException e) {
            ExceptionHandler.processFatalException(e);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // Returning the index unchanged keeps the default drawing order.
        return index;//可以在这里调整子View的绘制顺序
    }
}
