// Stand-in for the NIM IM SDK (no cloud service here): the client entry point. Services are plain
// in-process objects; login checks the pairs in auth.ImAccounts.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.ImAccounts;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.ImMessages;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.ImUsers;
import com.netease.nimlib.sdk.uinfo.UserService;

public final class NIMClient {

    private NIMClient() {
    }

    /** A stored LoginInfo is used for an automatic login, as a fresh login() would do. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        // Context and options are ignored here, while the NIM SDK applies the options, such as the
        // storage path, the notification config and the user info provider.
        if (info != null) {
            ImAccounts.SERVICE.login(info);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        Object service;
        if (clazz == AuthService.class || clazz == AuthServiceObserver.class) {
            service = ImAccounts.SERVICE;
        } else if (clazz == MsgService.class || clazz == MsgServiceObserve.class) {
            service = ImMessages.SERVICE;
        } else if (clazz == UserService.class) {
            service = ImUsers.SERVICE;
        } else {
            throw new IllegalArgumentException("no stand-in for " + clazz.getName());
        }
        return clazz.cast(service);
    }

    public static StatusCode getStatus() {
        return ImAccounts.status();
    }

    /** There are no status-bar notifications in the stand-in, so the toggle changes nothing. */
    public static void toggleNotification(boolean on) {
    }
}
