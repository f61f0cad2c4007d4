// Stand-in for the NIM UI kit (no cloud service here): users' profiles, read from the SDK stand-in's
// UserService. There are no friend relations here, so no aliases and no friends.
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class NimUserInfoCache {
    private static final NimUserInfoCache instance = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    public NimUserInfo getUserInfo(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }

    /** There is no remote here: answers from what the UserService keeps (null if nothing). */
    public void getUserInfoFromRemote(String account, RequestCallback<NimUserInfo> callback) {
        if (callback != null) {
            // The callback runs at once on the caller's thread and never gets onFailed, unlike the
            // kit, which answers after fetching from the server.
            callback.onSuccess(getUserInfo(account));
        }
    }

    public String getAlias(String account) {
        return null;
    }

    public List<NimUserInfo> getAllUsersOfMyFriend() {
        return new ArrayList<>();
    }

    /** The user's name if one was set, else the account. */
    public String getUserDisplayName(String account) {
        NimUserInfo user = getUserInfo(account);
        if (user != null && user.getName() != null && user.getName().length() > 0) {
            return user.getName();
        }
        return account;
    }
}
