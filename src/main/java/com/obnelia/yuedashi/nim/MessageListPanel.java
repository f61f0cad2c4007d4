/*
 * Shows one session's messages in a ListView placed into the first child of the chat layout. items
 * is the single ordered list. loadHistory puts up to HISTORY_LIMIT stored messages at its front,
 * while onIncomingMessage and onMsgSend append at the end; each change is followed by a redraw and
 * a scroll to the bottom. reload clears the list for another container, and a history reply that
 * arrives after a reload is dropped. MsgAdapter picks one of three row kinds for each message:
 * tip, partner or own.
 */
package com.obnelia.yuedashi.nim;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.listview.ListViewUtil;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obnelia.base.util.UImgLoader;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.NimManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表: the messages of the container's session, its earlier ones as the IM service keeps them,
 * then those received and sent while the chat is open, oldest first. It fills the chat layout's
 * message area (the first child of ll_chat_fragment).
 */
public class MessageListPanel {

    /**
     * Row kinds returned by getItemViewType. They must stay in the range 0 to 2, because
     * getViewTypeCount returns 3.
     */
    private static final int TYPE_PARTNER = 0;
    private static final int TYPE_MINE = 1;
    private static final int TYPE_TIP = 2;
    /** How many earlier messages of the session are loaded when it is shown. */
    private static final int HISTORY_LIMIT = 100;

    private Container container;
    /**
     * The adapter reads this list directly, so every change must be followed by
     * refreshMessageList.
     */
    private final List<IMMessage> items = new ArrayList<>();
    private final ListView messageListView;
    private final MsgAdapter adapter;

    public MessageListPanel(Container container, View rootView, boolean recordOnly, boolean remote) {
        this.container = container;
        ViewGroup chatLayout = (ViewGroup) rootView.findViewById(R.id.ll_chat_fragment);
        // The list goes into this message area rather than into chatLayout itself, so the area at
        // index 0 must be a ViewGroup.
        ViewGroup messageArea = (ViewGroup) chatLayout.getChildAt(0);
        messageListView = (ListView) LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.nim_message_list_panel, messageArea, false);
        messageArea.addView(messageListView);
        adapter = new MsgAdapter();
        messageListView.setAdapter(adapter);
        loadHistory();
    }

    /**
     * Shows the session of another container, from its earlier messages.
     */
    public void reload(Container container, IMMessage anchor) {
        this.container = container;
        // Cleared and redrawn at once, so the old session does not stay on screen while the new
        // history loads.
        items.clear();
        refreshMessageList();
        loadHistory();
    }

    /** The session's earlier messages go before those shown since the query. */
    private void loadHistory() {
        // The container is captured so the reply can check whether the panel still shows the
        // session that made the query.
        final Container session = container;
        // Offset 0 with HISTORY_LIMIT asks the IM service for at most 100 stored messages.
        NIMClient.getService(MsgService.class).queryMessageList(session.account, session.sessionType, 0, HISTORY_LIMIT)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // A code other than 200 drops the reply without notice. A reply that
                        // arrives after a reload is dropped too, because session no longer equals
                        // container.
                        if (code == 200 && session == container) {
                            // Inserted at index 0, so messages that arrived or were sent while the
                            // query ran stay after the history.
                            items.addAll(0, result);
                            refreshMessageList();
                            scrollToBottom();
                        }
                    }
                });
    }

    public void onPause() {
    }

    public void onResume() {
        refreshMessageList();
    }

    public void onDestroy() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The id (uuid) of the newest message in the list, "" while it is empty.
     */
    public String getLastMessageId() {
        // Returns an empty string rather than null when the list is empty, so callers can compare
        // ids without a null check.
        return items.isEmpty() ? "" : items.get(items.size() - 1).getUuid();
    }

    /**
     * Adds the received messages that belong to this session.
     */
    public void onIncomingMessage(List<IMMessage> messages) {
        boolean added = false;
        for (IMMessage message : messages) {
            // Messages of other sessions are skipped. The list is redrawn only when at least one
            // message was added.
            if (isMyMessage(message)) {
                items.add(message);
                added = true;
            }
        }
        if (added) {
            refreshMessageList();
            scrollToBottom();
        }
    }

    public void onMsgSend(IMMessage message) {
        // Appended without the session check, so the caller must pass only messages of this
        // session.
        items.add(message);
        refreshMessageList();
        scrollToBottom();
    }

    public void scrollToBottom() {
        ListViewUtil.scrollToBottom(messageListView);
    }

    private boolean isMyMessage(IMMessage message) {
        // Matches on both session type and id, so a team and a person with the same id are kept
        // apart.
        return message.getSessionType() == container.sessionType
                && message.getSessionId().equals(container.account);
    }

    private class MsgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public IMMessage getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            IMMessage message = getItem(position);
            // Tips and notifications use the tip row, whoever sent them.
            if (message.getMsgType() == MsgTypeEnum.tip || message.getMsgType() == MsgTypeEnum.notification) {
                return TYPE_TIP;
            }
            // Messages of the session not sent by the partner are the doctor's own.
            return container.account.equals(message.getFromAccount()) ? TYPE_PARTNER : TYPE_MINE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IMMessage message = getItem(position);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int type = getItemViewType(position);
            if (type == TYPE_TIP) {
                // Tip rows are built fresh on each call, and convertView is never reused for them.
                return ((MsgViewHolderTip) MsgViewHolderFactory.createTipMsgViewHolder()).getView(inflater, message, parent);
            }
            // The adapter reports view types, so any convertView passed in comes from a row of the
            // same type. A partner row is therefore never reused for the doctor's own row.
            View view = convertView != null ? convertView
                    : inflater.inflate(type == TYPE_PARTNER ? R.layout.item_chat_user : R.layout.item_chat_doc, parent, false);
            // Time and name are hidden on every row. The name view is null-checked because a row
            // layout without it would otherwise crash here.
            view.findViewById(R.id.tv_time).setVisibility(View.GONE);
            View name = view.findViewById(R.id.tv_uname);
            if (name != null) {
                name.setVisibility(View.GONE);
            }
            ((ImageView) view.findViewById(R.id.img_header))
                    .setImageResource(type == TYPE_PARTNER ? R.drawable.ic_def_user_hedaer : R.drawable.default_avatar);

            TextView content = (TextView) view.findViewById(R.id.tv_content);
            ImageView attach = (ImageView) view.findViewById(R.id.img_attach);
            // Only image messages with a file attachment show a picture, loaded from the local
            // path. Every other message, including an image without such an attachment, falls back
            // to text.
            if (message.getAttachment() instanceof FileAttachment && message.getMsgType() == MsgTypeEnum.image) {
                content.setVisibility(View.GONE);
                attach.setVisibility(View.VISIBLE);
                UImgLoader.disPlay("file://" + ((FileAttachment) message.getAttachment()).getPath(), attach, R.drawable.nim_default_img);
            } else {
                attach.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                content.setText(textOf(message));
            }
            return view;
        }

        /** Sent texts carry the order JSON after the separator; only the typed part is shown. */
        private String textOf(IMMessage message) {
            // A video shows a fixed label instead of its content.
            if (message.getMsgType() == MsgTypeEnum.video) {
                return "[视频]";
            }
            return NimManager.getSeparatoprText(message.getContent());
        }
    }
}
