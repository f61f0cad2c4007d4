/*
 * Shows a popup menu as a dialog: option rows are stacked vertically inside a RelativeLayout
 * container, and the chosen option's id is reported. Callers set an anchor with setPos or
 * setParentView, a listener, and the options, then show the dialog. On start the menu is measured,
 * and window coordinates are computed so that its right edge sits at the anchor x and its bottom
 * stays on screen. mSelectedView is shared by setOptions, touch handling, the delayed runnable and
 * onClick. A press clears the highlight on that row, and a short delay after release sets it
 * again.
 */
package com.obnelia.framework.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelia.framework.HandlEx;
import com.obnelia.yuedashi.R;

import java.util.ArrayList;
import java.util.List;

public class CompatiblePopupMenu extends AndroidDialogWrapper implements View.OnClickListener, View.OnTouchListener {

    public static final String TAG = CompatiblePopupMenu.class.getSimpleName();

    /**
     * Opaque light gray, used for the dividers between rows.
     */
    private static final int DEFAULT_DIVIDER_COLOR = 0xfff0f0f0;

    /**
     * Milliseconds between ACTION_UP and re-highlighting mSelectedView.
     */
    private static final int RECOVERY_SELECTED_DELAY = 100;

    private LinearLayout mMenuView;
    private RelativeLayout mContainView;
    private Point mShowPos;

    /**
     * Holds one row per entry of the last options array, indexed like that array; it is cleared
     * and refilled on each setOptions call.
     */
    private List<TextView> mViewPool;

    private PopupMenuClickListener mListener;

    private Handler mTouchHandler;
    private Runnable mRecoverySelectedExec;

    // 作用是在触摸结束后恢复视图中选择的状态
    private View mSelectedView;

    public CompatiblePopupMenu(Context context) {
        super(context, R.style.contextmenu);
        init(context);
    }

    private void init(Context context) {
        mShowPos = new Point(0, 0);
        mViewPool = new ArrayList<TextView>();

        mMenuView = new LinearLayout(context);
        mTouchHandler = new HandlEx(this.getClass().getName() + "76");

        mMenuView.setOrientation(LinearLayout.VERTICAL);

        // Marks whichever view is in mSelectedView when the runnable fires, not the one held when
        // the runnable was posted.
        mRecoverySelectedExec = new Runnable() {
            @Override
            public void run() {
                if (null != mSelectedView) {
                    mSelectedView.setSelected(true);
                }
            }
        };

        // The menu goes into the container before setContentView, so the dialog content already
        // holds the rows list.
        getContainView().addView(mMenuView, getMenuViewLP());

        setContentView(getContainView(), getContainViewLP());
        // An outside tap dismisses the dialog, which runs onStop and its dismiss callback.
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.popupmenu_anim);
    }

    /**
     * Created on first use, so both calls in init get the same container.
     */
    private RelativeLayout getContainView() {
        if (null == mContainView) {
            mContainView = new RelativeLayout(getContext());
        }
        return mContainView;
    }

    private ViewGroup.LayoutParams getContainViewLP() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return lp;
    }

    private ViewGroup.LayoutParams getMenuViewLP() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return lp;
    }

    private FrameLayout.LayoutParams getScrollViewLP() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return lp;
    }

    /**
     * Inflates num rows into the pool without attaching them; setOptions adds them later. Each row
     * gets selector colors, horizontal padding and this as its click and touch listener. Only the
     * last row is returned, or null when num is 0.
     */
    private TextView createView(final Context ctx, final int num) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        int padding = (int) ctx.getResources().getDimension(R.dimen.contextmenu_item_text_padding_left);
        TextView v = null;

        for (int i = 0; i < num; i++) {
            v = (TextView) inflater.inflate(R.layout.popupmenu_item, mMenuView, false);
            v.setTextColor(ctx.getResources().getColorStateList(R.color.popupmenu_text_color_selector));
            v.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.popupmenu_item_bg_selector));
            v.setPadding(padding, 0, padding, 0);
            v.setOnClickListener(this);
            v.setOnTouchListener(this);
            mViewPool.add(v);
        }

        return v;
    }

    /**
     * Read only in onStart, so it must be set before the dialog is shown.
     */
    public void setPos(int x, int y) {
        mShowPos.x = x;
        mShowPos.y = y;
    }

    public void setPopupMenuClickListener(PopupMenuClickListener l) {
        mListener = l;
    }

    /**
     * Uses the view's top-left corner in window coordinates; onStart then places the menu's right
     * edge at the view's left edge and its top at the view's top.
     */
    public void setParentView(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        setPos(xy[0], xy[1]);
    }

    /**
     * A null array leaves the menu empty. Null or untitled options are skipped but still use up
     * their pool slot, so pool index i always matches options[i]. A divider goes before every kept
     * option except index 0; for example, [A, null, B] gives A, divider, B.
     */
    public void setOptions(MenuItem... options) {
        mViewPool.clear();
        mMenuView.removeAllViews();
        if (options != null) {
            TextView menuItemView = null;
            int maxWidth = 0;
            int itemWidth = 0;
            int count = options.length;
            createView(getContext(), count);

            for (int i = 0; i < count; i++) {
                if (options[i] == null || TextUtils.isEmpty(options[i].title)) {
                    continue;
                }

                if (i != 0) {
                    View divider = new View(getContext());
                    divider.setBackgroundColor(DEFAULT_DIVIDER_COLOR);
                    LinearLayout.LayoutParams dividerLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getContext().getResources().getDimensionPixelSize(R.dimen.popupmenu_divider_height));
                    mMenuView.addView(divider, dividerLP);
                }

                menuItemView = mViewPool.get(i);
                // If several options are marked selected, the last one becomes mSelectedView.
                if (options[i].isSelected) {
                    menuItemView.setSelected(true);
                    mSelectedView = menuItemView;
                }

                menuItemView.setText(options[i].title);
                // onClick casts this tag back to Integer to report the menu id.
                menuItemView.setTag(Integer.valueOf(options[i].menuId));
                // pictureId becomes the left drawable; a resource id of 0 means no icon.
                menuItemView.setCompoundDrawablesWithIntrinsicBounds(options[i].pictureId, 0, 0, 0);

                WindowManager wm = (WindowManager) mContextActivity.getSystemService("window");
                int width = wm.getDefaultDisplay().getWidth();
                int height = wm.getDefaultDisplay().getHeight();

                menuItemView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));

                itemWidth = menuItemView.getMeasuredWidth();
                maxWidth = Math.max(maxWidth, itemWidth);

                mMenuView.addView(menuItemView);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On a press, any other highlighted row is cleared, so only the pressed row shows state
        // while the finger is down.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (null != mSelectedView && mSelectedView != v) {
                mSelectedView.setSelected(false);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // After release, the highlight returns to mSelectedView. After a click, that view is
            // the tapped row, because onClick has set it.
            mTouchHandler.postDelayed(mRecoverySelectedExec, RECOVERY_SELECTED_DELAY);
        }
        // Returning false lets the row's own handling run, so its pressed state and onClick still
        // fire.
        return false;
    }

    @Override
    protected void onStart() {

        super.onStart();

        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();

        mMenuView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));

        int contentWidth = mMenuView.getMeasuredWidth();
        int contentHeight = mMenuView.getMeasuredHeight();

        WindowManager.LayoutParams lps = getWindow().getAttributes();

        // The anchor is the menu's right edge: anchor x 500 with a width of 200 gives x 300.
        lps.x = mShowPos.x - contentWidth;
        lps.y = mShowPos.y;
        lps.gravity = Gravity.LEFT | Gravity.TOP;
        // Keeps the bottom on screen: with a screen height of 1000, a content height of 300 and an
        // anchor y of 800, 1100 exceeds 1000, so y becomes 700.
        if (lps.y + contentHeight > height) {
            lps.y = height - contentHeight;
        }
    }

    @Override
    protected void onStop() {
        // Runs whenever the dialog stops, including after an item click and after an outside-tap
        // cancel.
        if (null != mListener) {
            mListener.onPopupMenuDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked row becomes the remembered selection. The dialog is dismissed before the
        // listener receives the id.
        mSelectedView = v;
        dismiss();
        if (null != mListener) {
            mListener.onPopupMenuItemClick((Integer) v.getTag());
        }
    }

}
