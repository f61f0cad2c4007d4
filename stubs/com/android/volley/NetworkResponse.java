// Stand-in for the app's own Volley (com.android.volley.NetworkResponse): the members the app calls.
package com.android.volley;

import java.util.Map;

/** The raw HTTP answer: status, body and headers. */
public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
