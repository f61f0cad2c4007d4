/*
 * A row of a per-type message list. Most fields are read-only, but isRead and unRead have setters
 * so a row's read state and unread count can change in place. selected is a local edit mark that
 * starts false.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 一条某类消息 (a row of the message list of one message type). messageType is the type of
 * MsgCenterItemData; type 8 rows count their unread chat messages in unRead. selected is only
 * the list's edit mark.
 */
public class MsgOfTypeItemData extends UBean {

    /**消息id*/
    private int messageId;
    /**消息类型*/
    private int messageType;
    /**消息子类, picks the icon*/
    private int messageKind;
    /**订单id*/
    private int orderId;
    /**咨询类型*/
    private int consultingId;
    /**标题*/
    private String title;
    /**内容*/
    private String message;
    /**时间*/
    private String time;
    /**图标*/
    private String iconUrl;
    /**是否已读*/
    private boolean isRead;
    /**未读条数*/
    private int unRead;
    /**是否选中*/
    private boolean selected;

    public int getMessageId() {
        return messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getMessageKind() {
        return messageKind;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getConsultingId() {
        return consultingId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean getIsRead() {
        return isRead;
    }

    /**
     * Changes only this object; the shown row updates when the list redraws.
     */
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getUnRead() {
        return unRead;
    }

    /**
     * For type 8 rows, setting 0 clears the unread count shown for that chat.
     */
    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    /**
     * There is no setter for selected, so within this class it stays false.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
