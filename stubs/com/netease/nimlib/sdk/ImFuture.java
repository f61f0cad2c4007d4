// Stand-in for the NIM IM SDK (no cloud service here): the stand-in's future. A service call posts
// its work to the main looper and finishes the future there; the callback runs on the main thread
// once both the callback and the outcome are known.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public final class ImFuture<T> implements InvocationFuture<T> {
    private RequestCallback<T> callback;
    private boolean done;
    private int code;
    private T result;

    @Override
    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        deliver();
    }

    public void succeed(T result) {
        this.result = result;
        finish(200);
    }

    public void fail(int code) {
        finish(code);
    }

    private void finish(int code) {
        this.code = code;
        done = true;
        deliver();
    }

    private void deliver() {
        RequestCallback<T> cb = callback;
        if (!done || cb == null) {
            return;
        }
        callback = null;
        if (code == 200) {
            cb.onSuccess(result);
        } else {
            cb.onFailed(code);
        }
    }

    /** Runs the given work later on the main thread, where the SDK delivers its results. */
    public static void post(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }
}
