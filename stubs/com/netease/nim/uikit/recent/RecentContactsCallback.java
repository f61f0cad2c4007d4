// Stand-in for the NIM UI kit (no cloud service here): the app's say in the recent-chats previews.
package com.netease.nim.uikit.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactsCallback {
    /** A preview of a tip message, or null for the default. */
    String getDigestOfTipMsg(RecentContact recent);

    /** A preview of an attachment, or null for the default. */
    String getDigestOfAttachment(MsgAttachment attachment);
}
