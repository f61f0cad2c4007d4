// Stand-in for the app's own Volley (com.android.volley.VolleyError): the members the app calls.
package com.android.volley;

/** A failed request. */
public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    /**
     * Volley also offers no-argument and message constructors; this stub has neither.
     */
    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
