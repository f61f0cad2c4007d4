/*
 * Holds one chat session's data as parsed by Gson. The @SerializedName annotations map the JSON
 * objects "nim_info", "order_info" and "limit_info" onto the three nested holder classes. Each
 * holder is a plain set of annotated fields with getters and setters. The outer class extends
 * UBean, but its initJSON reads nothing, so values arrive only through Gson or the setters.
 * getSessionTypeEnum reports a one-to-one P2P session for every instance, whatever the data holds.
 */
package com.obnelia.yuedashi.model;

import com.google.gson.annotations.SerializedName;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.json.JSONObject;

import java.io.Serializable;

public class NimChatInfo extends UBean {

    /**
     * Each of the three parts stays null when its key is absent from the JSON, so callers have to
     * check before reading its fields.
     */
    @SerializedName("nim_info")
    NimInfo nimInfo;
    @SerializedName("order_info")
    OrderInfo orderInfo;
    @SerializedName("limit_info")
    LimitInfo limitInfo;

    int reject;

    public NimInfo getNimInfo() {
        return nimInfo;
    }

    public void setNimInfo(NimInfo nimInfo) {
        this.nimInfo = nimInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public LimitInfo getLimitInfo() {
        return limitInfo;
    }

    public void setLimitInfo(LimitInfo limitInfo) {
        this.limitInfo = limitInfo;
    }

    @Override
    protected void initJSON(JSONObject data) {

    }

    public SessionTypeEnum getSessionTypeEnum() {
        return SessionTypeEnum.P2P;
    }

    public void setReject(int reject) {
        this.reject = reject;
    }

    public int getReject() {
        return reject;
    }

    /**
     * All six fields are Strings read from the keys in their annotations. The "nimattachment" key
     * maps onto nimAttachment despite the difference in case.
     */
    public class NimInfo implements Serializable {

        @SerializedName("mid")
        String mid;
        @SerializedName("mname")
        String mname;
        @SerializedName("mtoken")
        String mtoken;
        @SerializedName("toid")
        String toid;
        @SerializedName("toname")
        String toname;
        @SerializedName("nimattachment")
        String nimAttachment;

        public String getNimAttachment() {
            return nimAttachment;
        }

        public void setNimAttachment(String nimAttachment) {
            this.nimAttachment = nimAttachment;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getMname() {
            return mname;
        }

        public void setMname(String mname) {
            this.mname = mname;
        }

        public String getMtoken() {
            return mtoken;
        }

        public void setMtoken(String mtoken) {
            this.mtoken = mtoken;
        }

        public String getToid() {
            return toid;
        }

        public void setToid(String toid) {
            this.toid = toid;
        }

        public String getToname() {
            return toname;
        }

        public void setToname(String toname) {
            this.toname = toname;
        }
    }

    /**
     * The int fields default to 0 when their key is missing from "order_info", so a 0 cannot be
     * told apart from an absent value.
     */
    public class OrderInfo implements Serializable {

        @SerializedName("id")
        int id;
        @SerializedName("consulting_type")
        int consultType;
        @SerializedName("status")
        int status;
        /**
         * The annotation value must match the server key character for character. The field can be
         * renamed freely as long as the annotation stays the same.
         */
        @SerializedName("deletet_ype")
        int deletet_ype;
        @SerializedName("uname")
        String uname;
        @SerializedName("uage")
        String uage;
        @SerializedName("descript")
        String descript;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getConsultType() {
            return consultType;
        }

        public void setConsultType(int consultType) {
            this.consultType = consultType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getDeletet_ype() {
            return deletet_ype;
        }

        public void setDeletet_ype(int deletet_ype) {
            this.deletet_ype = deletet_ype;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getUage() {
            return uage;
        }

        public void setUage(String uage) {
            this.uage = uage;
        }

        public String getDescript() {
            return descript;
        }

        public void setDescript(String descript) {
            this.descript = descript;
        }
    }

    /**
     * The JSON key "total" fills totalNum, while remainNum and remainTime keep their key names.
     */
    public class LimitInfo implements Serializable {

        @SerializedName("remainNum")
        int remainNum;
        @SerializedName("remainTime")
        int remainTime;
        @SerializedName("total")
        int totalNum;

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public int getRemainNum() {
            return remainNum;
        }

        public void setRemainNum(int remainNum) {
            this.remainNum = remainNum;
        }

        public int getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(int remainTime) {
            this.remainTime = remainTime;
        }
    }
}
