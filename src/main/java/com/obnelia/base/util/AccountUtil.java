/*
 * Ends the user's session in a fixed order: NIM AuthService logout, then a JPush alias reset
 * through setAlias, then isLogin stored as false in preferences, then a user-info refresh on the
 * main activity if one exists.
 */
package com.obnelia.base.util;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.obnelia.yuedashi.manager.ContextManager;

import java.util.Set;

public class AccountUtil {

    /**
     * 功能：退出登录
     */
    public static void logout(){
        //登出
        NIMClient.getService(AuthService.class).logout();
        //删除推送标识
        setAlias("");
        //修改登录状态和判断
        PreferencesUtil.putBooleanValue("isLogin",false);
        //初始化登录界面
        if (ContextManager.getMainActivity()!=null){
            ContextManager.getMainActivity().initUserInfo();
        }

    }

    /**
     * 功能：推送的唯一标识
     */
    public static void setAlias(String alias){
        // The callback body is empty, so setAlias returns before JPush reports a result and tells
        // its caller nothing about success.
        JPushInterface.setAlias(ContextManager.getMainActivity(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
    }
}
