// Stand-in for the app's own Volley (com.android.volley.NoConnectionError).
package com.android.volley;

/** The server could not be reached. */
public class NoConnectionError extends VolleyError {

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
