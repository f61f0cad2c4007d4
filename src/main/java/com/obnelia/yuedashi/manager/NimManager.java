/*
 * Sets up the instant-messaging SDK for the app and ties chat messages to orders. One instance,
 * built from the application context, owns the user-info and contact providers, which initNim
 * hands to NIMClient and NimUIKit. Static helpers then log in with the main activity's
 * credentials, open a chat screen, end a consultation through Volley requests and mark messages
 * read. Order chat text carries a trailer after SEPARATOR holding JSON with an orderId. The
 * parsing helpers split that trailer off to fill two static maps keyed by order id: the latest
 * text and an unread flag.
 */
package com.obnelia.yuedashi.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.netease.nim.uikit.ImageLoaderKit;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.contact.ContactProvider;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.AppUtil;
import com.obnelia.base.util.Ulog;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.listener.Ucallback;
import com.obnelia.yuedashi.model.NimChatInfo;
import com.obnelia.yuedashi.model.data.ExpertData;
import com.obnelia.yuedashi.nim.MsgViewHolderFactory;
import com.obnelia.yuedashi.nim.MsgViewHolderTip;
import com.obnelia.yuedashi.nim.UserPreferences;
import com.obnelia.yuedashi.view.OrderSubFragment;
import com.obnelia.yuedashi.view.FragNimChat;
import com.obnelia.yuedashi.view.FragOrderDetail;
import com.obnelia.yuedashi.view.OrderListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * nim管理类
 */

public class NimManager {
    public static final String TAG = "NimManager";
    /**
     * Set by getInstance on its first call and reused afterwards; the constructor is public too,
     * and each construction rewrites the static sdkPath.
     */
    public static NimManager instance;
    public Context context;
    private UserInfoProvider infoProvider;
    private ContactProvider contactProvider;
    /**
     * Static but assigned in the constructor, so it stays null until an instance exists;
     * getOptions passes it to the SDK as its storage root.
     */
    public static String sdkPath;
    public static final String KICK_OUT = "ubroadcast.messagefragment.kickout";
    private BroadcastReceiver localeReceiver;
    //临时缓存新消息
    public static Map<Integer,String> tempNewMessage;
    //临时缓存新消息是否读过
    public static Map<Integer,Boolean> tempNewMessageUnRead;
    //分割符
    public static final String SEPARATOR = "&#$#&";

    /**
     * Builds the shared instance lazily; the context argument matters only on the first call, and
     * later calls return the existing instance whatever context they pass.
     */
    public static NimManager getInstance(Context context){
        if (instance==null){
            synchronized (NimManager.class){
                instance=new NimManager(context);
            }
        }
        return instance;
    }
    /**
     * Keeps the application context rather than the one passed in, so the long-lived instance
     * holds no activity. The providers are only created here and take effect when initNim hands
     * them to the SDK and UI kit.
     */
    public NimManager(Context mcontext){
        context = mcontext.getApplicationContext();
        // For example <external storage root>/<package name>/cache/nim.
        sdkPath = Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/cache/nim";
        infoProvider = new UserInfoProvider() {

            @Override
            public UserInfoProvider.UserInfo getUserInfo(String account) {
                // Answers from the cache only; on a miss it starts a remote fetch with no callback
                // and this call still returns null, so only a later lookup can find the user.
                UserInfoProvider.UserInfo user = NimUserInfoCache.getInstance().getUserInfo(account);

                if (user == null) {
                    NimUserInfoCache.getInstance().getUserInfoFromRemote(account, null);
                }

                return user;
            }

            @Override
            public int getDefaultIconResId() {
                return R.drawable.default_master_avatar;
            }

            @Override
            public Bitmap getTeamIcon(String teamId) {
                // Every team gets the same bundled group avatar; null comes back when that
                // drawable is not a BitmapDrawable.
                Drawable drawable = context.getResources().getDrawable(R.drawable.nim_avatar_group);
                if (drawable instanceof BitmapDrawable) {
                    return ((BitmapDrawable) drawable).getBitmap();
                }

                return null;
            }

            @Override
            public Bitmap getAvatarForMessageNotifier(String account) {
                /**
                 * 注意：这里最好从缓存里拿，如果读取本地头像可能导致速度太慢
                 */
                UserInfoProvider.UserInfo user = getUserInfo(account);
                // Reads from the image cache at avatar_size_default; null when the user is unknown
                // or has an empty avatar URL.
                return (user != null && !TextUtils.isEmpty(user.getAvatar())) ? ImageLoaderKit.getBitmapFromCache(user.getAvatar(), R.dimen.avatar_size_default, R.dimen.avatar_size_default) : null;
            }

            @Override
            public String getDisplayNameForMessageNotifier(String account, String sessionId,
                                                           SessionTypeEnum sessionType) {
                // P2P uses the account alias; Team tries the member's team nickname first and
                // falls back to the alias; any other session type leaves nick null, so the SDK
                // decides.
                String nick = null;
                if (sessionType == SessionTypeEnum.P2P) {
                    nick = NimUserInfoCache.getInstance().getAlias(account);
                } else if (sessionType == SessionTypeEnum.Team) {
                    nick = TeamDataCache.getInstance().getTeamNick(sessionId, account);
                    if (TextUtils.isEmpty(nick)) {
                        nick = NimUserInfoCache.getInstance().getAlias(account);
                    }
                }
                // 返回null，交给sdk处理
                if (TextUtils.isEmpty(nick)) {
                    return null;
                }

                return nick;
            }
        };

        contactProvider = new ContactProvider() {
            @Override
            public List<UserInfoProvider.UserInfo> getUserInfoOfMyFriends() {
                List<NimUserInfo> nimUsers = NimUserInfoCache.getInstance().getAllUsersOfMyFriend();
                // Copies the cached friends into a list typed as UserInfo; an empty cache gives an
                // empty list rather than null.
                List<UserInfoProvider.UserInfo> users = new ArrayList<>(nimUsers.size());
                if (!nimUsers.isEmpty()) {
                    users.addAll(nimUsers);
                }

                return users;
            }

            @Override
            public int getMyFriendsCount() {
                return FriendDataCache.getInstance().getMyFriendCounts();
            }

            @Override
            public String getUserDisplayName(String account) {
                return NimUserInfoCache.getInstance().getUserDisplayName(account);
            }
        };

        localeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                }
            }
        };
    }

    /**
     * 初始化nim
     */
    public boolean initNim(){
        // Passes the login stored in SharedPreferences, or null when none is stored, together with
        // the options from getOptions. getSharePreferenceLoginInfo also sets the UI kit account as
        // a side effect, before NimUIKit.init runs below.
        NIMClient.init(context, getSharePreferenceLoginInfo(), getOptions());

        // UI kit, notification toggle and locale receiver are set up only in the main process, so
        // other processes of the app that run initNim skip that setup.
        if(inMainProcess()){
            NimUIKit.init(context,infoProvider,contactProvider);

            // 初始化消息提醒
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

            // 注册语言变化监听
            registerLocaleReceiver(true);
        }

        //注册系统简单消息显示Viewholder
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
        // The tip view holder is registered with both the UI kit and the app's own factory in
        // every process; initNim always returns true.
        MsgViewHolderFactory.registerTipMsgViewHolder(MsgViewHolderTip.class);
        return true;
    }

    //当前进程是否为主进程
    public boolean inMainProcess(){
        String packageName = context.getPackageName();
        String processName = AppUtil.getProcessName(context);
        // The main process is the one whose name equals the package name; a process named
        // "<package>:remote", or a null process name, gives false.
        return packageName.equals(processName);
    }

    //云信配置项
    private SDKOptions getOptions(){
        // Builds the options from the saved status-bar config, or a new one if none is saved. It
        // then overrides the entrance activity and icon and writes the config back, so the stored
        // config always carries these values.
        SDKOptions options = new SDKOptions();

        // 如果将新消息通知提醒托管给SDK完成，需要添加以下配置。
        UserPreferences.setContext(context);
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        if (config == null) {
            config = new StatusBarNotificationConfig();
        }
        // 点击通知需要跳转到的界面
        config.notificationEntrance = MainActivity.class;
        config.notificationSmallIconId = R.mipmap.ic_launcher;
        config.notificationSound = "android.resource://com.netease.nim.demo/raw/msg";
        options.statusBarNotificationConfig = config;
        UserPreferences.setStatusConfig(config);

        // 配置保存图片，文件，log等数据的目录
        Ulog.v("NimManager","nim sdkPath="+sdkPath);

        // sdkPath comes from the constructor, so the options need an instance to exist first;
        // initNim, being an instance method, ensures that.
        options.sdkStorageRootPath = sdkPath;

        // 配置数据库加密秘钥
        options.databaseEncryptKey = "YOUR_DATABASE_ENCRYPT_KEY";

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置附件缩略图的尺寸大小，
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();

        // 用户信息提供者
        options.userInfoProvider = infoProvider;

        return options;
    }


    /**
     * 注册语言广播
     * @param register true动态注册，false动态删除
     */
    private void registerLocaleReceiver(boolean register) {
        // Android throws IllegalArgumentException when unregistering a receiver that was never
        // registered, so false should only follow an earlier true.
        if (register) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            context.registerReceiver(localeReceiver, filter);
        } else {
            context.unregisterReceiver(localeReceiver);
        }
    }

    /**
     * nim是否登录成功
     * @return boolean
     */
    public static boolean isLoginYunXin(){
        // Compares the status enum's string form with LOGINED; every other status counts as not
        // logged in.
        return "LOGINED".equals(NIMClient.getStatus().toString());
    }

    /**
     * 返回当前用户的云信登录信息
     * @return LoginInfo
     */
    public static LoginInfo getLoginInfo(){
        // Returns null when there is no current user or either the nim id or the token is empty.
        // getMainActivity must not be null here, since it is dereferenced without a check.
        LoginInfo info = null;
        if (ContextManager.getMainActivity().getUserInfo()!=null){
            ExpertData localModel = ContextManager.getMainActivity().getUserInfo();
            if (!TextUtils.isEmpty(localModel.getNimId())&& !TextUtils.isEmpty(localModel.getNimToken())){
                info = new LoginInfo(localModel.getNimId(),localModel.getNimToken());
            }
        }
        return info;
    }

    //登录云信服务器
    private static void doLogin(final LoginInfo loginInfo,RequestCallback<LoginInfo> callback){
        // Without a caller callback, a default one logs the outcome and sets the UI kit account on
        // success; a caller-supplied callback replaces it entirely, so setting the account is then
        // up to that caller.
        NIMClient.getService(AuthService.class).login(loginInfo)
                .setCallback(callback==null?new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        NimUIKit.setAccount(loginInfo.getAccount());
                        Ulog.v(TAG,"nim login success!");
                    }

                    @Override
                    public void onFailed(int code) {
                        Ulog.e(TAG,"nim login faled!err code:"+code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Ulog.e(TAG,"nim login faled! e:"+exception.getMessage());
                    }
                }:callback);
    }

    /**
     * 从IMMessage中取出订单id
     * @param immsg
     * @return
     */
    public static int getOrderIdByIMMsg(IMMessage immsg){
        // Returns -1 when the content has no separator, or when the JSON after the last separator
        // is invalid or lacks orderId. For example "hello&#$#&{\"orderId\":42}" gives 42.
        int orderId = -1;
        String content = immsg.getContent();
        if (content.contains(SEPARATOR)) {
            int index = content.lastIndexOf(SEPARATOR);
            if(index >= 0) {
                try {
                    // Takes everything after the last separator, so a separator inside the chat
                    // text itself does not break the parse.
                    String messJson = content.substring(index + SEPARATOR.length(),
                                                        content.length());
                    JSONObject jo = new JSONObject(messJson);
                    orderId = jo.getInt("orderId");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return orderId;
    }

    /**
     * 从IMMessage中取出聊天内容
     * @param immsg
     * @return
     */
    public static String getContentByIMMsg(IMMessage immsg){
        // Messages without the separator give an empty string. Media and tip types get a fixed
        // label, while other types keep the text before the last separator, e.g. "hello&#$#&{...}"
        // becomes "hello".
        String content = "";
        if (immsg.getContent().contains(SEPARATOR)) {
            switch (immsg.getMsgType()) {
                case image:
                    content = "[图片]";
                    break;
                case video:
                    content = "[视频]";
                    break;
                case audio:
                    content = "[语音]";
                    break;
                case location:
                    content = "[位置]";
                    break;
                case file:
                    content = "[文件]";
                    break;
                case tip:
                    content = "[通知]";
                    break;
                default:
                    String temString = immsg.getContent();
                    Ulog.v(TAG,"getContentByIMMsg() temString="+temString);
                    int index = temString.lastIndexOf(SEPARATOR);
                    if (index >= 0) {
                        try {
                            content = temString.substring(0, index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            }
        }

        return content;
    }

    //刷新临时缓存新消息列表
    public static void refreshTmpNewMessage(IMMessage lastMsg){
        // Both maps are created lazily and keyed by the parsed order id. Messages without a valid
        // trailer all land under -1 and overwrite one another.
        if (tempNewMessage==null){
            tempNewMessage = new HashMap<>();
        }
        tempNewMessage.put(getOrderIdByIMMsg(lastMsg),getContentByIMMsg(lastMsg));

        if (tempNewMessageUnRead == null){
            tempNewMessageUnRead = new HashMap<>();
        }

        // Marked unread only while the main activity shows a fragment other than OrderSubFragment;
        // with no activity or no current fragment the flag is false.
        boolean mUnRead =
                ContextManager.getMainActivity()!=null &&
                ContextManager.getMainActivity().mCurrentFragment!=null &&
                !(ContextManager.getMainActivity().mCurrentFragment instanceof OrderSubFragment);

        tempNewMessageUnRead.put(getOrderIdByIMMsg(lastMsg),mUnRead);

    }

    /**
     * Creates the map when missing, so it returns false before any message has been cached.
     */
    public static boolean isContains(int orderId){
        if (tempNewMessage == null){
            tempNewMessage = new HashMap<>();
        }

        return tempNewMessage.containsKey(orderId);
    }

    /**
     * 配置本地存储信息
     * @return
     */
    public LoginInfo getSharePreferenceLoginInfo(){
        // Reads accId and imToken from the private "userDetails" preferences, and both must be
        // non-empty. As a side effect the UI kit account is set to the lower-cased accId, while
        // the LoginInfo keeps the original case.
        SharedPreferences s = context.getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        String account = s.getString("accId", "");
        String token = s.getString("imToken", "");
        LoginInfo info = null;
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            NimUIKit.setAccount(account.toLowerCase());
            info = new LoginInfo(account,token);
        } else {
            info = null;
        }
        return info;
    }

    //检测nim登录状态，未登录就登录
    public static void checkAndLogin(RequestCallback requestCallback){
        // When already logged in, the callback gets the current LoginInfo, which may be null if
        // the user has no nim credentials. When not logged in and no credentials exist, nothing
        // happens and the callback never runs.
        final LoginInfo loginInfo = getLoginInfo();

        if (isLoginYunXin()){
            if (requestCallback!=null){
                requestCallback.onSuccess(loginInfo);
            }
        }else {
            if (loginInfo!=null){
                doLogin(loginInfo,requestCallback);
            }
        }
    }

    //开启聊天界面
    public static void openChatByOrderId(int orderId,
                                         final boolean refuseOrder){
        // The progress dialog shown here is hidden first thing in both the error and the response
        // listener.
        ContextManager.getMainActivity().showProgressDialog("加载中...");
        VolleyUtil.addTask(UInterface.getNimInfoByOrderId(
                orderId,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(error);
                    }
                })
        .setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                // When checkJsonResponse returns null, the dialog is already hidden and no chat
                // opens.
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg!=null){
                    Bundle bundle = new Bundle();
                    NimChatInfo chatInfo =
                            new Gson().fromJson(
                                    responseMsg.getData(),
                                    NimChatInfo.class);
                    // With refuseOrder set, reject is 1 regardless of the limit info.
                    if (refuseOrder){
                        chatInfo.setReject(1);
                    }else {
                        if (chatInfo.getLimitInfo().getRemainNum()==
                                chatInfo.getLimitInfo().getRemainNum()){
                            chatInfo.setReject(2);
                        }else {
                            chatInfo.setReject(0);
                        }
                    }
                    // The chat info reaches FragNimChat as a Serializable under the key niminfo.
                    bundle.putSerializable("niminfo",chatInfo);
                    BaseFragment.showFragment(FragNimChat.class,bundle);
                }
            }
        }).setTag(ContextManager.getMainActivity()).setShouldCache(false));
    }

    //设置消息已读
    public static void setNimMessageToIsRead(String messageId,int orderId){
        //更新缓存云信消息列表
        if (tempNewMessageUnRead!=null && tempNewMessageUnRead.containsKey(orderId)){
            // Only order ids already cached are set to read, so this never adds entries. The
            // server request is sent either way, and its result is ignored.
            tempNewMessageUnRead.put(orderId,false);
        }
        VolleyUtil.addTask(UInterface.setNimMsgIsRead(
                messageId,
                orderId,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                })
                .setResponseListener(new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                    }
                }).setTag(ContextManager.getMainActivity()).setShouldCache(false));
    }

    //结束咨询
    public static void endChat(int orderId,
                               int consultingId,
                               final Ucallback ucallback){

        // On a request error the dialog is hidden and ucallback.onFailed(null) runs. On an
        // accepted response FragOrderDetail is refreshed with orderStatus 3 and endType 2,
        // OrderListFragment with no data, then onSuccess(null) runs. If checkJsonResponse returns
        // null, neither callback runs. ucallback must not be null.
        ContextManager.getMainActivity().showProgressDialog("请稍后...");

        VolleyUtil.addTask(UInterface.doEndChat(
                orderId,
                consultingId,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyUtil.assertError(error);
                        ContextManager.getMainActivity().hideProgressDialog();
                        ucallback.onFailed(null);
                    }
                }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                UResponseMsg responseMsg =
                        VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg!=null){
                    Bundle bundle = new Bundle();
                    bundle.putInt("orderStatus",3);
                    bundle.putInt("endType",2);
                    UFragmentManager.getInstance().refreshFragmentDataByClass(
                            FragOrderDetail.class,
                            bundle
                    );
                    UFragmentManager.getInstance().refreshFragmentDataByClass(
                            OrderListFragment.class,
                            null
                    );
                    ucallback.onSuccess(null);
                }
            }
        }).setTag(ContextManager.getMainActivity()).setShouldCache(false));
    }

    /**
     * 获取分割符前字符串
     * @param message
     * @return
     */
    public static String getSeparatoprText(String message){
        // With index > 0, text without a separator (index -1) or text starting with one (index 0)
        // comes back unchanged. For example "&#$#&{...}" stays as it is, while "hi&#$#&{...}"
        // gives "hi".
        int index = message.lastIndexOf(SEPARATOR);
        if (index > 0) {
            return message.substring(0,index);
        }
        return message;
    }
}
