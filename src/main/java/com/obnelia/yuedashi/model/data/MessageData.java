/*
 * A read-only row of the message list. orderId and consultingId identify the related order, and
 * isRead gives the read state.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 一条消息 of the message list (order and system messages).
 */
public class MessageData extends UBean {

    /**消息id*/
    private int messageId;
    /**订单id*/
    private int orderId;
    /**咨询类型*/
    private int consultingId;
    /**标题*/
    private String title;
    /**时间*/
    private String time;
    /**是否已读*/
    private boolean isRead;

    public int getMessageId() {
        return messageId;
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

    public String getTime() {
        return time;
    }

    /**
     * The getter keeps the field name, and there is no setter, so marking a message read is not
     * reflected in this object.
     */
    public boolean getIsRead() {
        return isRead;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
