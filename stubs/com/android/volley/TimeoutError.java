// Stand-in for the app's own Volley (com.android.volley.TimeoutError).
package com.android.volley;

/** The server did not answer within the retry policy's timeout. */
public class TimeoutError extends VolleyError {

    /**
     * Volley's TimeoutError has only a no-argument constructor; this stub's constructor takes a
     * cause instead.
     */
    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
