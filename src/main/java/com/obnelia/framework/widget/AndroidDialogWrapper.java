/*
 * Extends Dialog so that, each time the dialog starts, its window's layout attributes are read,
 * adjusted and written back. For application-range window types the window token is cleared. For
 * plain application windows the fullscreen flag is swapped for force-not-fullscreen. The
 * construction context is kept for subclasses.
 */
package com.obnelia.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class AndroidDialogWrapper extends Dialog {
    /**
     * Kept apart from getContext() so subclasses can reach the context exactly as passed in;
     * CompatiblePopupMenu uses it to look up the window service.
     */
    protected Context mContextActivity;

    public AndroidDialogWrapper(Context context) {
        super(context);
        mContextActivity = context;
    }

    public AndroidDialogWrapper(Context context, int theme) {
        super(context, theme);
        mContextActivity = context;
    }

    @Override
    protected void onStart() {
        Context ctx = mContextActivity;
        Window w = getWindow();
        if (null != w) {
            WindowManager.LayoutParams lp = w.getAttributes();
            decorateWindowLayoutParams(ctx, lp);
            // Edits to the attributes object are applied to the window only once it is passed back
            // through setAttributes.
            w.setAttributes(lp);
        }
    }

    /**
     * Leaves any layout params that are not WindowManager.LayoutParams untouched.
     */
    public void decorateWindowLayoutParams(Context ctx, ViewGroup.LayoutParams lp) {
        if (lp instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams winLP = (WindowManager.LayoutParams) lp;
            if (winLP.type >= WindowManager.LayoutParams.FIRST_APPLICATION_WINDOW
                    && winLP.type <= WindowManager.LayoutParams.LAST_APPLICATION_WINDOW) {
                winLP.token = null;
            }
            if (winLP.type == WindowManager.LayoutParams.TYPE_APPLICATION) {
                // Clearing FLAG_FULLSCREEN and adding FLAG_FORCE_NOT_FULLSCREEN keeps the status
                // bar visible even if the theme asks for a fullscreen window.
                winLP.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                winLP.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            }
        }
    }
}
