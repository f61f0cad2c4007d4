// Stand-in for the app's own Volley (com.android.volley.Request): the members the app calls.
package com.android.volley;

import java.util.Map;

/**
 * A request for the {@link RequestQueue}: method, URL, form params (from {@link #getParams()}),
 * tag, retry policy; subclasses parse the response and deliver it.
 */
public abstract class Request<T> {

    public interface Method {
        /** Sent like POST: the params in the body. */
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    private Object mTag;
    private RetryPolicy mRetryPolicy;
    private volatile boolean mCanceled;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
        setRetryPolicy(new DefaultRetryPolicy(2500, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    /** The queue keeps no response cache, so this changes nothing. */
    public final Request<?> setShouldCache(boolean shouldCache) {
        // Drops the flag, whereas Volley's Request stores it and its queue then serves cacheable
        // requests from the cache.
        return this;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /** After this nothing is delivered for the request. */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** The form params sent in the POST body; none by default. */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    /** Runs on the worker thread. */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Runs on the main thread. */
    protected abstract void deliverResponse(T response);

    /** Runs on the main thread. */
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
