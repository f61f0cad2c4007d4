/*
 * Shows toasts from any thread by posting the work to the UI thread through ThreadManager, so
 * mToast is only touched on that thread. The static mToast holds the last toast shown; each new
 * request cancels it first, so a new toast replaces the previous one instead of queuing behind it.
 * Null or empty text posts nothing.
 */
package com.obnelia.base.util;

import android.widget.Toast;

import com.obnelia.yuedashi.manager.ContextManager;

public class ToastHelper {

    private static Toast mToast = null;

    public static void showToast(final CharSequence text, final int duration) {
        if (text != null && text.length() != 0) {
            ThreadManager.post(ThreadManager.THREAD_UI, new Runnable() {
                @Override
                public void run() {
                    if (mToast != null) {
                        mToast.cancel();
                        mToast = null;
                    }
                    Toast toast = Toast.makeText(ContextManager.getApplicationContext(), text, duration);
                    if (toast != null) {
                        toast.show();//Toast.lengthshort == 2s,lengthlong == 3.5s
                        mToast = toast;
                    }
                }
            });
        }
    }

    public static void showToast(int resId, int duration) {
        CharSequence text = ContextManager.getApplicationContext().getResources().getText(resId);
        showToast(text, duration);
    }
}
