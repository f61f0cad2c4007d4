package com.obnelia.yuedashi.nim;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.recent.viewholder.RecentViewHolder;
import com.netease.nim.uikit.session.helper.TeamNotificationHelper;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obnelia.base.util.UImgLoader;
import com.obnelia.yuedashi.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * orderId is written only while parsing a text preview, so for any other message it keeps its
 * previous value.
 */
public class ChatViewHolder extends RecentViewHolder{
    /**
     * orderId>0 可用
     */
    int orderId = 0;
    @Override
    protected String getContent() {
        return descOfMsg();
    }

    /**
     * 加载头像
     */
    @Override
    protected void loadPortrait() {
        // Sessions with unread messages show the avatar in colour; read ones are shown greyscale.
        // P2P avatars load by URL, and team icons come as bitmaps.
        boolean overdue = recent.getUnreadCount() > 0;
        if (recent.getSessionType() == SessionTypeEnum.P2P) {
            if (overdue) {
                UImgLoader.disPlay(NimUIKit.getUserInfoProvider().getUserInfo(recent.getContactId()).getAvatar(), imgHead, R.drawable.ic_def_user_hedaer);
            } else {
                UImgLoader.disPlayGrayImage(NimUIKit.getUserInfoProvider().getUserInfo(recent.getContactId()).getAvatar(), imgHead, R.drawable.ic_def_user_hedaer);
            }
        } else if (recent.getSessionType() == SessionTypeEnum.Team) {
            Bitmap bitmap = NimUIKit.getUserInfoProvider().getTeamIcon(recent.getContactId());
            if (overdue) {
                imgHead.setImageBitmap(bitmap);
            } else {
                imgHead.setImageBitmap(UImgLoader.greyBitmap(bitmap));
            }
        }
    }

    public int getOrderId() {
        return orderId;
    }

    /**
     * Builds the preview line. For text, whatever follows the last "&#$#&" marker is JSON and is
     * cut off; e.g. "hi&#$#&{"orderId":7}" shows "hi" and sets orderId to 7.
     */
    protected String descOfMsg(){
        String msg;
        if (recent.getMsgType() == MsgTypeEnum.text) {
            msg = recent.getContent();
            int index = msg.lastIndexOf("&#$#&");
            // A marker at position 0 is ignored, so the whole content is shown. Unparseable JSON
            // leaves orderId unchanged, but the text is still cut at the marker.
            if (index > 0) {
                try {
                    String str_json = msg.substring(index + "&#$#&".length(), msg.length());
                    JSONObject json = new JSONObject(str_json);
                    orderId = json.getInt("orderId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg = msg.substring(0, index);
            }
        } else if (recent.getMsgType() == MsgTypeEnum.tip) {
            msg = null;

            // A digest from the callback takes priority; a null result falls back to the built-in
            // label.
            if (getCallback() != null) {
                msg = getCallback().getDigestOfTipMsg(recent);
            }

            if (msg == null) {
                msg = getDefaultDigest(null);
            }
        } else if (recent.getAttachment() != null) {

            msg = null;

            if (getCallback() != null) {
                msg = getCallback().getDigestOfAttachment(recent.getAttachment());
            }

            if (msg == null) {
                msg = getDefaultDigest(recent.getAttachment());
            }
        } else {   // last msg is null
            msg = "";
        }
        return msg;
    }

    /**
     * 刷新红点
     */
    @Override
    protected void updateNewIndicator() {
        // The badge is hidden at zero; unread sessions also get green preview text.
        int unreadNum = recent.getUnreadCount();
        tvUnread.setVisibility(unreadNum > 0 ? View.VISIBLE : View.GONE);
        tvUnread.setText(unreadCountShowRule(unreadNum));

        tvMessage.setTextColor(context.getResources().getColor(unreadNum > 0 ? R.color.cl_txt_green : R.color.cl_txt_gray_light));
    }

    /**
     * 刷新昵称
     */
    @Override
    protected void updateNickLabel(String nick) {
        // Caps the nickname at screen width minus 120dp; on screens narrower than that, no cap is
        // set.
        int maxLength = ScreenUtil.screenWidth - ScreenUtil.dip2px(120);
        if (maxLength > 0) {
            tvNickname.setMaxWidth(maxLength);
        }
        tvNickname.setText(nick);
        tvNickname.setTextColor(context.getResources().getColor(recent.getUnreadCount() > 0 ? R.color.cl_txt_black : R.color.cl_txt_gray));
    }

    /**
     * revert默认的
     */
    private String getDefaultDigest(MsgAttachment msg) {
        String content = null;
        switch (recent.getMsgType()) {
            case text:
                content = recent.getContent();
                break;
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
            case notification:
                content = TeamNotificationHelper.getTeamNotificationText(recent.getContactId(), recent.getFromAccount(), (NotificationAttachment) recent.getAttachment());
                break;
            case avchat:
                // Casts the passed attachment, which must be non-null here; the tip path passes
                // null but only reaches the tip case.
                AVChatAttachment avchat = (AVChatAttachment) msg;
                // Only calls from other accounts are labelled as missed; a missed outgoing call
                // falls through to the plain label.
                if (avchat.getState() == AVChatRecordState.Missed && !recent.getFromAccount().equals(NimUIKit.getAccount())) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("[未接");
                    if (avchat.getType() == AVChatType.VIDEO) {
                        sb.append("视频电话]");
                    } else {
                        sb.append("音频电话]");
                    }
                    content = sb.toString();
                    break;
                } else if (avchat.getState() == AVChatRecordState.Success) {
                    StringBuilder sb = new StringBuilder();
                    if (avchat.getType() == AVChatType.VIDEO) {
                        sb.append("[视频电话]: ");
                    } else {
                        sb.append("[音频电话]: ");
                    }
                    // Successful calls append their duration, formatted from seconds.
                    sb.append(TimeUtil.secToTime(avchat.getDuration()));
                    content = sb.toString();
                    break;
                } else {
                    content = avchat.getType() == AVChatType.VIDEO ? "[视频电话]" : "[音频电话]";
                    break;
                }
            default:
                content = "[自定义消息]";
        }
        return content;
    }
}
