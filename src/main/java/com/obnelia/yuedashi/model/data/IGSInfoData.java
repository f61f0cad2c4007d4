/*
 * Holds one consultation record for Gson, where @SerializedName ties each field to a snake_case
 * JSON key such as consult_time. The Java names can change freely, but the annotation values must
 * match the server's keys. Time, address, title and phone are raw strings, and type and
 * consult_type are ints with no validation.
 */
package com.obnelia.yuedashi.model.data;

import com.google.gson.annotations.SerializedName;
import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

public class IGSInfoData extends UBean {

    //图文服务状态
    @SerializedName("type")
    int type;

    @SerializedName("consult_address")
    String consultAddress;

    @SerializedName("consult_time")
    String consultTime;

    @SerializedName("consult_type")
    int consultType;

    @SerializedName("consult_title")
    String consultTitle;

    /**
     * Filled from the key type_title, not from a key named after the field.
     */
    @SerializedName("type_title")
    String IGStypeTitle;

    /**
     * The JSON key is phone; userPhone is only the Java-side name.
     */
    @SerializedName("phone")
    String userPhone;

    public String getIGStypeTitle() {
        return IGStypeTitle;
    }

    public void setIGStypeTitle(String IGStypeTitle) {
        this.IGStypeTitle = IGStypeTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getConsultAddress() {
        return consultAddress;
    }

    public void setConsultAddress(String consultAddress) {
        this.consultAddress = consultAddress;
    }

    public String getConsultTime() {
        return consultTime;
    }

    public void setConsultTime(String consultTime) {
        this.consultTime = consultTime;
    }

    public int getConsultType() {
        return consultType;
    }

    public void setConsultType(int consultType) {
        this.consultType = consultType;
    }

    public String getConsultTitle() {
        return consultTitle;
    }

    public void setConsultTitle(String consultTitle) {
        this.consultTitle = consultTitle;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    @Override
    protected void initJSON(JSONObject data) {

    }
}
