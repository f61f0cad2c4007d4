// Stand-in for the NIM IM SDK (no cloud service here): the stand-in's MsgService / MsgServiceObserve.
// Messages are kept in memory, one list per session id (for P2P the partner's account).
//  - sendMessage, while the client is logged in, keeps the message at once and then succeeds;
//    otherwise it keeps nothing and fails with code 1000. A sent message reaches the
//    incoming-message observers only when addressed to the logged-in account itself (the
//    observers hear of messages sent to this client).
//  - queryMessageList answers from the kept messages of the session, logged in or not.
//  - ImMessages.deliverIncoming(fromAccount, text): stand-in only (tests), a text message from a
//    patient to the logged-in account; kept at once, and handed to the observers on the main
//    thread while the client is logged in.
//  - ImMessages.messages(sessionId): stand-in only (tests), the kept messages of a session.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.ImFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.ImAccounts;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImMessages implements MsgService, MsgServiceObserve {

    /** Failure code of a send while the client is not logged in. */
    public static final int NOT_LOGGED_IN = 1000;

    public static final ImMessages SERVICE = new ImMessages();

    private static final Map<String, List<IMMessage>> sessions = new HashMap<>();
    private static final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();

    private ImMessages() {
    }

    /** Stand-in only (tests): a P2P text message from fromAccount to the logged-in account. */
    public static IMMessage deliverIncoming(String fromAccount, String text) {
        IMMessage message = new KeptMessage(fromAccount, SessionTypeEnum.P2P, fromAccount, MsgTypeEnum.text, text, null);
        keep(message);
        if (ImAccounts.status() == StatusCode.LOGINED) {
            handToObservers(message);
        }
        return message;
    }

    /** Stand-in only (tests): a copy of the kept messages of a session, oldest first. */
    public static List<IMMessage> messages(String sessionId) {
        synchronized (sessions) {
            List<IMMessage> kept = sessions.get(sessionId);
            return kept == null ? new ArrayList<IMMessage>() : new ArrayList<>(kept);
        }
    }

    /** The open chat only silences notifications, and the stand-in shows none. */
    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
    }

    @Override
    public InvocationFuture<Void> sendMessage(final IMMessage message, boolean resend) {
        final ImFuture<Void> future = new ImFuture<>();
        final boolean logined = ImAccounts.status() == StatusCode.LOGINED;
        if (logined) {
            keep(message);
            if (message.getSessionType() == SessionTypeEnum.P2P
                    && message.getSessionId().equals(ImAccounts.account())) {
                handToObservers(message);
            }
        }
        ImFuture.post(new Runnable() {
            @Override
            public void run() {
                if (logined) {
                    future.succeed(null);
                } else {
                    future.fail(NOT_LOGGED_IN);
                }
            }
        });
        return future;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit) {
        final ImFuture<List<IMMessage>> future = new ImFuture<>();
        List<IMMessage> kept = messages(account);
        int to = (int) Math.max(0, kept.size() - offset);
        final List<IMMessage> page = new ArrayList<>(kept.subList(Math.max(0, to - limit), to));
        ImFuture.post(new Runnable() {
            @Override
            public void run() {
                future.succeed(page);
            }
        });
        return future;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (!register) {
            receiveObservers.remove(observer);
        } else if (!receiveObservers.contains(observer)) {
            receiveObservers.add(observer);
        }
    }

    private static void keep(IMMessage message) {
        synchronized (sessions) {
            List<IMMessage> kept = sessions.get(message.getSessionId());
            if (kept == null) {
                kept = new ArrayList<>();
                sessions.put(message.getSessionId(), kept);
            }
            kept.add(message);
        }
    }

    private static void handToObservers(IMMessage message) {
        final List<IMMessage> batch = new ArrayList<>(Collections.singletonList(message));
        ImFuture.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<List<IMMessage>> observer : receiveObservers) {
                    observer.onEvent(batch);
                }
            }
        });
    }
}
