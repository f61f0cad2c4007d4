/*
 * Keeps all drag state in fields and shows the drag without touching the adapter. The grabbed row
 * is drawn once into a bitmap, which dispatchDraw paints over the children; other rows move only
 * through translationY. mSrcPos is the grabbed list position and mFloatPos is where it would land,
 * and both are INVALID_POSITION when no drag is running. Positions include header views until
 * stopDrag subtracts the header count.
 */
package com.obnelia.framework.widget.dragListView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place. A {@link DragSortController} starts the
 * drag from a row's drag handle. While dragging, a picture of the row follows the finger, the row
 * itself is hidden and the rows between its old and its new place move over to make room. On
 * release the {@link DropListener} hears drop(from, to), with adapter positions; the listener
 * reorders the data.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener mDropListener;
    private DragSortController mFloatViewManager;
    private boolean mDragEnabled = true;

    /**
     * List position of the grabbed row, headers included; isDragging tests this field alone.
     */
    private int mSrcPos = INVALID_POSITION;
    private int mFloatPos = INVALID_POSITION;
    /**
     * Height of the grabbed row, which is also the distance the rows in between are shifted.
     */
    private int mSrcHeight;
    /**
     * Distance from the row's top to the grab point, kept so the float does not jump to put its
     * top under the finger.
     */
    private int mGrabOffset;
    private int mFloatTop;
    private Bitmap mFloatBitmap;
    private final Paint mFloatPaint = new Paint();

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener l) {
        mDropListener = l;
    }

    /**
     * The controller that decides when a drag starts. It also sees touches that a row's child
     * would otherwise take, so a clickable handle still starts the drag.
     */
    public void setFloatViewManager(DragSortController manager) {
        mFloatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    boolean isDragging() {
        return mSrcPos != INVALID_POSITION;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Asks the controller first so it sees events even when a row child, such as a clickable
        // handle, would take them. Once it returns true, the rest of the gesture goes to the list
        // itself instead of passing through here.
        if (mFloatViewManager != null && mFloatViewManager.onTouch(this, ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Starts dragging the row at list position, shown by the child view row, grabbed at touchY.
     */
    boolean startDrag(int position, View row, int touchY) {
        // createBitmap rejects a zero width or height, so a row that has not been measured yet
        // cannot be dragged.
        if (!mDragEnabled || isDragging() || row.getWidth() <= 0 || row.getHeight() <= 0) {
            return false;
        }
        mFloatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        // The snapshot is taken before updateRows hides the row, so the picture shows the row's
        // content.
        row.draw(new Canvas(mFloatBitmap));
        mSrcPos = position;
        mFloatPos = position;
        mSrcHeight = row.getHeight();
        // For example, a row with top 200 grabbed at y 230 gives offset 30, so a later dragTo(400)
        // puts the float's top at 370.
        mGrabOffset = touchY - row.getTop();
        mFloatTop = row.getTop();
        // Alpha 200 out of 255 leaves the float slightly see-through.
        mFloatPaint.setAlpha(200);
        updateRows();
        return true;
    }

    /**
     * Moves the dragged row to the finger at y and makes room at the place it would drop.
     */
    void dragTo(int y) {
        mFloatTop = y - mGrabOffset;
        int target = targetPosition(y);
        // Rows are shifted again only when the target changes; invalidate runs on every move so
        // the float follows the finger.
        if (target != mFloatPos) {
            mFloatPos = target;
            updateRows();
        }
        invalidate();
    }

    /**
     * Ends the drag; with drop true the DropListener hears the old and the new position.
     */
    void stopDrag(boolean drop) {
        if (!isDragging()) {
            return;
        }
        // Headers are subtracted so the listener gets adapter positions. For example, one header
        // and list positions 3 to 5 give drop(2, 4).
        int from = mSrcPos - getHeaderViewsCount();
        int to = mFloatPos - getHeaderViewsCount();
        // Drag state is cleared and rows are restored before the listener runs, so a listener that
        // changes the adapter finds no drag in progress.
        mSrcPos = INVALID_POSITION;
        mFloatPos = INVALID_POSITION;
        mFloatBitmap = null;
        updateRows();
        invalidate();
        if (drop && mDropListener != null) {
            mDropListener.drop(from, to);
        }
    }

    /**
     * The list position whose row holds y; above the first row or below the last one it is the
     * first or the last position on screen.
     */
    private int targetPosition(int y) {
        int first = getFirstVisiblePosition();
        int count = getChildCount();
        // The landing position is limited to visible rows and to data rows, so footers are
        // excluded.
        int lastPos = Math.min(first + count - 1, getAdapter().getCount() - getFooterViewsCount() - 1);
        int pos = first;
        // Picks the last child whose top is at or above y. Children run top to bottom, so that
        // child is the row holding y.
        for (int i = 0; i < count; i++) {
            // Rows keep their laid-out place; only their translation shows the room being made.
            if (y >= getChildAt(i).getTop()) {
                pos = first + i;
            }
        }
        // Clamped so a drop never lands among headers. For example, with one header and y above
        // every row, the target is 1.
        return Math.max(getHeaderViewsCount(), Math.min(pos, lastPos));
    }

    /**
     * Rebuilds every visible child's state from scratch. Rows between source and target move one
     * row height toward the source, the source row is hidden, and all other rows are reset. For
     * example, dragging from 2 to 4 with 100px rows shifts rows 3 and 4 up by 100px.
     */
    private void updateRows() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = first + i;
            float shift = 0;
            if (isDragging()) {
                if (mSrcPos < mFloatPos && pos > mSrcPos && pos <= mFloatPos) {
                    shift = -mSrcHeight;
                } else if (mSrcPos > mFloatPos && pos >= mFloatPos && pos < mSrcPos) {
                    shift = mSrcHeight;
                }
            }
            child.setTranslationY(shift);
            child.setVisibility(isDragging() && pos == mSrcPos ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Recycled rows must not keep the hidden state or the shift of another position.
        updateRows();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mFloatBitmap != null) {
            // Drawn after the children so the float stays on top; it is pinned at x 0 and moves
            // only vertically.
            canvas.drawBitmap(mFloatBitmap, 0, mFloatTop, mFloatPaint);
        }
    }
}
