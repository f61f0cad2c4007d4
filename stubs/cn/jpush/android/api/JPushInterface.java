// Stand-in for JPush's cn.jpush.android.api.JPushInterface (no push service here): the members the app calls.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

/** Push entry point. No push service runs; setting the alias always succeeds. */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /**
     * Does nothing, whereas JPush's init starts its push service, so no registration or message
     * broadcast ever comes.
     */
    public static void init(Context context) {
    }

    /** Reports 0 (success) with the alias to the callback, if any. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, Collections.<String>emptySet());
        }
    }
}
