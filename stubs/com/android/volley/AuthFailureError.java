// Stand-in for the app's own Volley (com.android.volley.AuthFailureError).
package com.android.volley;

/** The server refused the request (HTTP 401 or 403). */
public class AuthFailureError extends VolleyError {

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
