// Stand-in for the NIM IM SDK (no cloud service here): the stand-in's UserService. Profiles are
// kept in memory; updateUserInfo changes the logged-in account's profile (fails with code 1000
// while not logged in), getUserInfo reads what was set.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.ImFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.ImAccounts;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ImUsers implements UserService {

    public static final ImUsers SERVICE = new ImUsers();

    private static final Map<String, User> users = new ConcurrentHashMap<>();

    private ImUsers() {
    }

    @Override
    public NimUserInfo getUserInfo(String account) {
        // Only accounts that updated their own profile have one here, so any other account gives
        // null, while the SDK also returns profiles it has fetched for other users.
        return account == null ? null : users.get(account);
    }

    @Override
    public InvocationFuture<Void> updateUserInfo(final Map<UserInfoFieldEnum, Object> fields) {
        final ImFuture<Void> future = new ImFuture<>();
        ImFuture.post(new Runnable() {
            @Override
            public void run() {
                String account = ImAccounts.account();
                if (ImAccounts.status() != StatusCode.LOGINED || account == null) {
                    future.fail(1000);
                    return;
                }
                User user = users.get(account);
                if (user == null) {
                    user = new User(account);
                    users.put(account, user);
                }
                if (fields.containsKey(UserInfoFieldEnum.Name)) {
                    user.name = String.valueOf(fields.get(UserInfoFieldEnum.Name));
                }
                future.succeed(null);
            }
        });
        return future;
    }

    private static final class User implements NimUserInfo {
        private final String account;
        private volatile String name;

        User(String account) {
            this.account = account;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        /** Only the name can be set in the stand-in. */
        @Override
        public String getAvatar() {
            return null;
        }
    }
}
