// Stand-in for the NIM IM SDK (no cloud service here): the stand-in's account store and its
// AuthService / AuthServiceObserver.
//  - ImAccounts.register(account, token): the app's server stand-in calls it for every IM account
//    and token it issues; the latest token of an account is the valid one.
//  - login succeeds only for a registered pair (status LOGINED), otherwise fails with code 302.
//  - ImAccounts.raiseStatus(status): stand-in only, lets tests raise a status (e.g. KICKOUT).
// Status changes apply at once; the observers hear of them on the main thread.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.ImFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImAccounts implements AuthService, AuthServiceObserver {

    /** Failure code of a login with an account/token pair that was not issued. */
    public static final int LOGIN_REFUSED = 302;

    public static final ImAccounts SERVICE = new ImAccounts();

    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private static volatile StatusCode status = StatusCode.UNLOGIN;
    private static volatile String account;

    private ImAccounts() {
    }

    /** Called by the server stand-in for each IM account/token pair it issues. */
    public static void register(String account, String token) {
        tokens.put(account, token);
    }

    /** Stand-in only (tests): sets the status and tells the online-status observers. */
    public static void raiseStatus(StatusCode newStatus) {
        setStatus(newStatus);
    }

    public static StatusCode status() {
        return status;
    }

    /** The account of the last successful login, null after logout. */
    public static String account() {
        return account;
    }

    @Override
    public InvocationFuture<LoginInfo> login(final LoginInfo info) {
        final ImFuture<LoginInfo> future = new ImFuture<>();
        ImFuture.post(new Runnable() {
            @Override
            public void run() {
                String issued = tokens.get(info.getAccount());
                if (issued != null && issued.equals(info.getToken())) {
                    account = info.getAccount();
                    setStatus(StatusCode.LOGINED);
                    future.succeed(info);
                } else {
                    future.fail(LOGIN_REFUSED);
                }
            }
        });
        return future;
    }

    @Override
    public void logout() {
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (!register) {
            statusObservers.remove(observer);
        } else if (!statusObservers.contains(observer)) {
            statusObservers.add(observer);
        }
    }

    private static void setStatus(final StatusCode newStatus) {
        status = newStatus;
        ImFuture.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<StatusCode> observer : statusObservers) {
                    observer.onEvent(newStatus);
                }
            }
        });
    }
}
