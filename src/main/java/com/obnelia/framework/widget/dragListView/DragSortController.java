/*
 * Decides from raw touch events when a row drag begins, feeds finger positions to the list while
 * the drag lasts, and ends it on release or cancel. The list calls onTouch from
 * onInterceptTouchEvent, so returning true takes the gesture away from the rows. In the delayed
 * mode, mPendingPos carries a pressed handle from ACTION_DOWN to the first ACTION_MOVE beyond the
 * touch slop. All real drag state lives in DragSortListView and is read through isDragging.
 */
package com.obnelia.framework.widget.dragListView;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Starts, moves and ends the drags of a {@link DragSortListView}: set it as the list's touch
 * listener and float view manager. A drag starts from the view with the drag handle id inside a
 * row (the whole row when no id is set). Drag init mode 0 starts it as soon as the handle is
 * touched; any other mode once the finger moves on the handle. Release drops the row where it is.
 * Removing rows by a gesture is not offered; setRemoveEnabled only records the choice.
 */
public class DragSortController implements View.OnTouchListener {

    private static final int ON_DOWN = 0;

    private final DragSortListView mDslv;
    /**
     * Vertical travel, in pixels, that a finger must exceed before a delayed drag starts, so taps
     * and small jitters still reach the row.
     */
    private final int mTouchSlop;
    private int mDragHandleId;
    private boolean mSortEnabled = true;
    private boolean mRemoveEnabled;
    private int mDragInitMode = ON_DOWN;

    /**
     * List position of a row whose handle was pressed but whose drag is waiting for movement;
     * INVALID_POSITION when nothing is waiting.
     */
    private int mPendingPos = DragSortListView.INVALID_POSITION;
    private int mDownY;

    public DragSortController(DragSortListView dslv) {
        mDslv = dslv;
        mTouchSlop = ViewConfiguration.get(dslv.getContext()).getScaledTouchSlop();
    }

    public void setDragHandleId(int id) {
        mDragHandleId = id;
    }

    public void setSortEnabled(boolean enabled) {
        mSortEnabled = enabled;
    }

    public void setRemoveEnabled(boolean enabled) {
        mRemoveEnabled = enabled;
    }

    public void setDragInitMode(int mode) {
        mDragInitMode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // When sorting or dragging is off, or the list has no adapter, every event passes through
        // untouched, so the list scrolls and clicks as usual.
        if (!mSortEnabled || !mDslv.isDragEnabled() || mDslv.getAdapter() == null) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mDslv.isDragging()) {
                    return true;
                }
                // Cleared first so a pending row from an earlier gesture that never moved cannot
                // start on this one.
                mPendingPos = DragSortListView.INVALID_POSITION;
                int pos = mDslv.pointToPosition(x, y);
                if (pos == DragSortListView.INVALID_POSITION) {
                    return false;
                }
                // getChildAt takes an index among visible children, hence the offset. For example,
                // position 12 with first visible position 10 is child 2.
                View row = mDslv.getChildAt(pos - mDslv.getFirstVisiblePosition());
                if (row == null || !isOnHandle(row, x, y)) {
                    return false;
                }
                if (mDragInitMode == ON_DOWN) {
                    // Returning startDrag's result means a refused drag, such as one on a row with
                    // no size yet, lets the event continue to the row.
                    return mDslv.startDrag(pos, row, y);
                }
                mPendingPos = pos;
                mDownY = y;
                // Returning false keeps the row free to handle the press until the finger has
                // moved far enough.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mDslv.isDragging() && mPendingPos != DragSortListView.INVALID_POSITION
                        && Math.abs(y - mDownY) > mTouchSlop) {
                    int pendingPos = mPendingPos;
                    // Cleared before startDrag so a refused start is not retried on every later
                    // move.
                    mPendingPos = DragSortListView.INVALID_POSITION;
                    // The row is looked up again because the list may have scrolled since the
                    // press; if that position has left the screen, no drag starts.
                    View pending = mDslv.getChildAt(pendingPos - mDslv.getFirstVisiblePosition());
                    if (pending != null) {
                        // The grab point is the press y, not the current y, so the float keeps the
                        // offset at which the finger first touched the row.
                        mDslv.startDrag(pendingPos, pending, mDownY);
                    }
                }
                if (mDslv.isDragging()) {
                    // Also runs for the move that just started the drag, so the float jumps to the
                    // finger at once.
                    mDslv.dragTo(y);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPendingPos = DragSortListView.INVALID_POSITION;
                if (mDslv.isDragging()) {
                    // Only ACTION_UP drops. A cancel ends the drag without calling the
                    // DropListener, so the data order stays unchanged.
                    mDslv.stopDrag(ev.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                return false;
            default:
                // Other actions, such as a second finger going down, are consumed during a drag
                // and passed on otherwise.
                return mDslv.isDragging();
        }
    }

    /**
     * Whether the list point x, y lies on the drag handle of row.
     */
    private boolean isOnHandle(View row, int x, int y) {
        // A handle id of 0 makes the whole row the handle. A handle that is missing or not VISIBLE
        // never starts a drag.
        View handle = mDragHandleId == 0 ? row : row.findViewById(mDragHandleId);
        if (handle == null || handle.getVisibility() != View.VISIBLE) {
            return false;
        }
        int left = 0;
        int top = 0;
        View v = handle;
        // Sums left and top up the parent chain to get the handle's offset inside the list. For
        // example, a handle with top 10 in a row with top 120 starts at list y 130.
        while (v != mDslv && v != null) {
            left += v.getLeft();
            top += v.getTop();
            v = v.getParent() instanceof ViewGroup ? (View) v.getParent() : null;
        }
        return x >= left && x < left + handle.getWidth() && y >= top && y < top + handle.getHeight();
    }
}
