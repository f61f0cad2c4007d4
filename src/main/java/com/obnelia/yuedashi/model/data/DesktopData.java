/*
 * A read-only record for one consultation row on the desktop tab. It combines the patient, the
 * order keys that identify it (orderId and consultingId) and the reply counts. Values come only
 * from deserialization.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 工作台上的一个咨询 (a consultation on the desktop tab): the patient, the order and its reply
 * limits.
 */
public class DesktopData extends UBean {

    /**患者名称*/
    private String user;
    /**患者的聊天id*/
    private String userAccId;
    /**订单id*/
    private int orderId;
    /**咨询类型*/
    private int consultingId;
    /**订单状态*/
    private int orderStatus;
    /**可回复总数*/
    private int totalNum;
    /**剩余回复数*/
    private int remainingNum;

    public String getUser() {
        return user;
    }

    public String getUserAccId() {
        return userAccId;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getConsultingId() {
        return consultingId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getTotalNum() {
        return totalNum;
    }

    /**
     * Returned as sent, with no link to totalNum enforced here; a caller that shows "3/10" reads
     * both getters.
     */
    public int getRemainingNum() {
        return remainingNum;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
