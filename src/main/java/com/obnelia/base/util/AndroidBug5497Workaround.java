/*
 * Keeps the activity's R.id.whole view as tall as the window's visible area, so content stays
 * above the soft keyboard. The constructor builds a single global-layout listener. assist attaches
 * it and unassist detaches it, so the two calls should bracket the fragment's visible lifetime. On
 * each layout pass the listener recomputes the usable height and resizes the view.
 */
package com.obnelia.base.util;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

/**
 * 软键盘弹起时，将整体布局高度调整为可见区域高度
 */
public class AndroidBug5497Workaround {

    private View activityWholeView;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    private int usableHeightPrevious;
    public AndroidBug5497Workaround(BaseFragment fragment) {
        activityWholeView = fragment.getActivity().findViewById(R.id.whole);
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int usableHeightNow = computeUsableHeight();
                // The cast needs the whole view's parent to be a FrameLayout; any other parent
                // throws ClassCastException on the first layout pass.
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) activityWholeView.getLayoutParams();
                frameLayoutParams.height = usableHeightNow;
                activityWholeView.requestLayout();
            }
        };
    }

    public void assist() {
        try {
            activityWholeView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unassist() {
        try {
            // removeOnGlobalLayoutListener exists only from API 16, so on older devices the
            // listener stays attached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activityWholeView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        activityWholeView.getRootView().getWindowVisibleDisplayFrame(r);
        // 4.4及以上为沉浸式状态栏，可用高度需要加上状态栏高度（24dp）
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = UUtils.dip2px(ContextManager.getMainActivity(), 24);
        }
        // If the visible frame spans top 72 to bottom 1272, the result is 1200 plus the 24dp
        // status bar converted to pixels.
        return (r.bottom - r.top) + statusBarHeight;
    }

}
