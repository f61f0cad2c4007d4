// Stand-in for the NIM UI kit (no cloud service here): the kit's entry point, holding the app's
// providers and the account the app says it chats as.
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.contact.ContactProvider;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public final class NimUIKit {
    private static String account;
    private static UserInfoProvider userInfoProvider;
    private static ContactProvider contactProvider;
    private static Class<? extends MsgViewHolderBase> tipMsgViewHolder;

    private NimUIKit() {
    }

    /**
     * The context is dropped here, while the kit keeps it and hands it back from its getContext.
     */
    public static void init(Context context, UserInfoProvider userInfoProvider, ContactProvider contactProvider) {
        NimUIKit.userInfoProvider = userInfoProvider;
        NimUIKit.contactProvider = contactProvider;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    /** The view holder that message lists use for tip messages. */
    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipMsgViewHolder = viewHolder;
    }
}
