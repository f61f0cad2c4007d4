// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI (no share service here): the members the app calls.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** Share entry point. No share app is started, so there is no activity result to handle. */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Empty here; Umeng forwards the result to share callbacks.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
