// Stand-in for the app's own Volley (com.android.volley.RequestParams): the members the app calls.
package com.android.volley;

import java.util.HashMap;
import java.util.Map;

/** Form params for a request; each value is kept as its String.valueOf text. */
public class RequestParams {

    private final Map<String, String> mParams = new HashMap<String, String>();

    public RequestParams() {
    }

    public RequestParams(String key, Object value) {
        put(key, value);
    }

    public void put(String key, Object value) {
        mParams.put(key, String.valueOf(value));
    }

    public Map<String, String> getParams() {
        return mParams;
    }
}
