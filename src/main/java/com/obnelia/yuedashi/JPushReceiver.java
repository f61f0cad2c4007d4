/*
 * Handles broadcasts from the JPush SDK. Registration and custom-message broadcasts are only
 * logged. A received notification is acted on only while the app is running: its JSON extras are
 * parsed and the "url" field picks one action on the main activity. The actions are setting the
 * auth status and popping to the root fragment, logging into NetEase IM with pushed credentials,
 * setting a shared-preferences flag, or refreshing the chat and message screens. An opened
 * notification starts the app's launch intent, carrying fields copied from the extras. Parse and
 * lookup errors in both notification paths are caught and printed, which ends handling of that
 * broadcast.
 */
package com.obnelia.yuedashi;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.obnelia.base.util.Ulog;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.manager.UFragmentManager;
import com.obnelia.yuedashi.sharepreference.SharedPreferencesUtils;
import com.obnelia.yuedashi.view.FragHttpChat;
import com.obnelia.yuedashi.view.FragMsgCenter;
import com.obnelia.yuedashi.view.FragMsgofType;

import org.json.JSONObject;

/**
* 推送消息广播接收者
*
*/
public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushReceiver";

    /**
     * Fetched on the first broadcast and kept for later broadcasts handled by the same receiver
     * instance.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (nm == null) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Read once; both notification branches take their JSON from the EXTRA_EXTRA string in
        // this bundle.
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Ulog.i(TAG, "JPush用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Ulog.i(TAG, "接受到推送下来的自定义消息");
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Ulog.i(TAG, "接受到推送下来的通知");
            // When the app isn't running, nothing beyond the log happens for a received
            // notification.
            if (ContextManager.isAppRunning()) {
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                try {
                    JSONObject json = new JSONObject(extras);
                    Ulog.i(TAG, "接受到推送下来的通知 extras=" + extras);
                    // getString throws when "url" is missing, so such a notification ends in the
                    // catch block; the opened branch uses optString and gets "" instead.
                    String url = json.getString("url");
                    // Every branch also needs a live main activity; a url matching none of them,
                    // or a null main activity, leaves the notification without effect.
                    if (url.equals("3uol://home") && ContextManager.getMainActivity() != null) {
                        ContextManager.getMainActivity().getLocalModel().setAuthStatus(3);
                        BaseFragment.popToRoot();

                    } else if (url.equals("3uol://receiveNetIM") && ContextManager.getMainActivity() != null) {
                        String imId = json.optString("imId");
                        String imToken = json.optString("imToken");
                        // Both credentials must be non-empty, so the local model is never updated
                        // with only half a pair.
                        if (StringUtil.isEmpty(imId) || StringUtil.isEmpty(imToken)) return;

                        MainActivity c = ContextManager.getMainActivity();
                        // The credentials are stored before login is attempted, so they stay in
                        // the local model even if the login fails.
                        c.getLocalModel().setAccId(imId);
                        c.getLocalModel().setImToken(imToken);
                        LoginInfo info = new LoginInfo(imId, imToken);
                        // Only success has an effect, making imId the UI kit account; failures and
                        // exceptions are dropped without a retry.
                        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo loginInfo) {
                                NimUIKit.setAccount(imId);
                            }

                            @Override
                            public void onFailed(int i) {
                            }

                            @Override
                            public void onException(Throwable throwable) {
                            }
                        };
                        // Login is asynchronous; the callback runs after onReceive has returned.
                        NIMClient.getService(AuthService.class).login(info)
                                .setCallback(callback);

                    } else if (url.equals("3uol://HaveOrderEnd") && ContextManager.getMainActivity() != null) {
                        SharedPreferencesUtils.getInstance().put("SP_IS_PUSH_NOT_SURED_ORDER", true);
                    }
                    //患者问诊刷新
                    else if (url.equals("3uol://httpchat") && ContextManager.getMainActivity() != null) {
                        // If the chat screen is the current fragment it refreshes its footer
                        // directly, while the message center and per-type lists are asked to
                        // refresh in every case.
                        if (ContextManager.getMainActivity().mCurrentFragment instanceof FragHttpChat) {
                            ((FragHttpChat) ContextManager.getMainActivity().mCurrentFragment).doRefreshFooter();
                        }
                        UFragmentManager.getInstance().refreshFragmentDataByClass(FragMsgCenter.class, null);
                        UFragmentManager.getInstance().refreshFragmentDataByClass(FragMsgofType.class, null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Unlike the received branch, this runs whether or not the app is already running.
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject json = new JSONObject(extras);
                // Missing keys give defaults rather than errors: "" for strings, 0 for the ids and
                // false for authentication.
                String url = json.optString("url");
                Intent i = context.getPackageManager().getLaunchIntentForPackage("com.obnelia.yuedashi");
                i.putExtra("url", url);
                i.putExtra("orderId", json.optInt("orderId"));
                i.putExtra("consultingId", json.optInt("consultingId"));
                // Key names cross over here: the "messageId" extra takes the JSON "id", and the
                // "msgId" extra takes the JSON "messageId"; readers of the intent must use these
                // extra names.
                i.putExtra("messageId", json.optInt("id"));
                i.putExtra("msgId", json.optInt("messageId"));
                i.putExtra("imToken", json.optString("imToken"));
                i.putExtra("imId", json.optString("imId"));
                i.putExtra("authentication", json.optBoolean("authentication"));
                context.startActivity(i);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
