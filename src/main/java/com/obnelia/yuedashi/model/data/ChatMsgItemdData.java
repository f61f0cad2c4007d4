/*
 * Carries one chat record as received. The class has getters only and an empty initJSON, so the
 * values are whatever deserialization wrote into the fields. Nothing here classifies the sender;
 * callers compare uid themselves.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 一条聊天记录 of the HTTP chat. uid 0 marks a system message; a uid equal to the signed-in
 * expert's id marks the expert's own message.
 */
public class ChatMsgItemdData extends UBean {

    /**消息id, increasing; the anchor of the next sync*/
    private int msgId;
    /**发送者id*/
    private int uid;
    /**发送者名称*/
    private String name;
    /**发送者头像*/
    private String header;
    /**文字内容*/
    private String content;
    /**图片附件地址, empty when none*/
    private String attach_image;
    /**发送时间*/
    private String time;

    public int getMsgId() {
        return msgId;
    }

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getHeader() {
        return header;
    }

    public String getContent() {
        return content;
    }

    public String getAttach_image() {
        return attach_image;
    }

    /**
     * Returned exactly as received and never parsed, so any formatting or ordering by time is up
     * to the caller.
     */
    public String getTime() {
        return time;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
