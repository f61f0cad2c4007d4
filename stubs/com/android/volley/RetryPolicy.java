// Stand-in for the app's own Volley (com.android.volley.RetryPolicy).
package com.android.volley;

/** Timeout for the next attempt, and whether a timed-out request is tried again. */
public interface RetryPolicy {

    /**
     * Volley's RetryPolicy also declares getCurrentRetryCount, which this stub leaves out.
     */
    int getCurrentTimeout();

    /** Prepares the next attempt, or throws the error when no attempt is left. */
    void retry(VolleyError error) throws VolleyError;
}
