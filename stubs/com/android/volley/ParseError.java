// Stand-in for the app's own Volley (com.android.volley.ParseError).
package com.android.volley;

/** The response body could not be parsed. */
public class ParseError extends VolleyError {

    public ParseError(Throwable cause) {
        super(cause);
    }
}
