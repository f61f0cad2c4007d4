// Stand-in for the NIM UI kit (no cloud service here): a row of the recent-chats list. Subclasses
// fill the row's views from the entry in `recent`.
package com.netease.nim.uikit.recent.viewholder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.recent.RecentContactsCallback;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public abstract class RecentViewHolder {
    protected Context context;
    protected RecentContact recent;
    protected ImageView imgHead;
    protected TextView tvNickname;
    protected TextView tvMessage;
    protected TextView tvUnread;

    protected abstract String getContent();

    protected abstract void loadPortrait();

    protected abstract void updateNewIndicator();

    protected abstract void updateNickLabel(String nick);

    /** The list's callback; the stand-in has no recent-chats list to give one. */
    protected RecentContactsCallback getCallback() {
        return null;
    }

    /** The unread badge: the count, "99+" above 99. */
    protected String unreadCountShowRule(int unread) {
        return unread > 99 ? "99+" : String.valueOf(unread);
    }
}
