// Stand-in for the app's own Volley (com.android.volley.Response): the members the app calls.
package com.android.volley;

/** The parsed result of a request, or its error. */
public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /** The cache entry is not kept: the queue caches nothing. */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        // Volley's Response also has a public cacheEntry field that success fills; this stub has
        // no such field.
        return new Response<T>(result, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(null, error);
    }

    public final T result;
    public final VolleyError error;

    private Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
