// Stand-in for the app's own Volley (com.android.volley.toolbox.Volley): the member the app calls.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        // The context is ignored here, while Volley uses it to place a disk cache and starts the
        // queue it builds.
        return new RequestQueue();
    }
}
