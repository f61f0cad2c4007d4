/*
 * Draws a rounded track, a progress fill over its left part, and the percentage centred on top.
 * setProgress clamps the value and invalidates, and onDraw reads mProgress, reusing one Paint and
 * one RectF on every draw. The default height is 20 density-independent pixels, while the width is
 * whatever the parent offers. Text is 12 scaled pixels and centred, so its x is the middle of the
 * view.
 */
package com.obnelia.yuedashi.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Shows how far a download has come: a bar filled to the progress (0 to 100) with the percentage
 * written in it.
 */
public class DownloadProgressView extends View {

    private static final int COLOR_TRACK = 0xffe5e5e5;
    private static final int COLOR_PROGRESS = 0xff39e296;
    private static final int COLOR_TEXT = 0xff333333;

    private int mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param progress percent done; values outside 0 to 100 are held to that range
     */
    public void setProgress(int progress) {
        // Clamped at once, so onDraw never sees a fill wider than the track: 150 becomes 100 and
        // -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        // getDefaultSize takes the size the parent offers under both exact and at-most specs, so
        // the bar spans the width it is given.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height makes both ends fully round.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(COLOR_TRACK);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The fill is skipped at 0, leaving only the track and the text.
        if (mProgress > 0) {
            // Only the right edge moves, and the rect keeps its full height: a 300-pixel bar at 40
            // fills 300 * 40 / 100 = 120 pixels.
            mRect.right = getWidth() * mProgress / 100f;
            mPaint.setColor(COLOR_PROGRESS);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
        mPaint.setColor(COLOR_TEXT);
        // ascent is negative, so this moves the baseline down by half the text's drawn height.
        // With ascent -11 and descent 3 it sits 4 pixels below the middle, and the text looks
        // vertically centred.
        float baseline = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
        canvas.drawText(mProgress + "%", getWidth() / 2f, baseline, mPaint);
    }
}
