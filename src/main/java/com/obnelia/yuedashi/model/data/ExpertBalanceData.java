/*
 * Holds an expert's balance and authentication state, built from JSON through Gson rather than
 * through UBean's initJSON, which is empty here. getInstanceFromJsonStr turns the JSONObject back
 * into text and lets Gson fill the fields by reflection. The JSON keys must therefore match the
 * field names exactly, including the capitalised AuthStatus, Certificate, ChangeInfo and
 * ChangeTitle.
 */
package com.obnelia.yuedashi.model.data;

import com.google.gson.Gson;
import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

public class ExpertBalanceData extends UBean {
    /**
     * AuthStatus : 用户状态  0 未认证  1提交资料未审核  2 提交资料 审核失败（需要重新上传）3 提交资料 审核成功
     * Certificate : 证书费用
     * ChangeInfo : 失败理由详情
     * ChangeTitle : 审核失败  审核中  审核通过
     */
    private int AuthStatus;
    private int Certificate;
    private String ChangeInfo;
    private String ChangeTitle;
    /**
     * Both balances are doubles, so a value such as 0.1 is stored only as a binary approximation.
     */
    private double drawBalance;
    private int isHaveIdCardPhotos;
    private String message;
    private String remark;
    private int status;
    private double totalBalance;

    public int getAuthStatus() {
        return AuthStatus;
    }

    public void setAuthStatus(int authStatus) {
        AuthStatus = authStatus;
    }

    public int getCertificate() {
        return Certificate;
    }

    public void setCertificate(int certificate) {
        Certificate = certificate;
    }

    public String getChangeInfo() {
        return ChangeInfo;
    }

    public void setChangeInfo(String changeInfo) {
        ChangeInfo = changeInfo;
    }

    public String getChangeTitle() {
        return ChangeTitle;
    }

    public void setChangeTitle(String changeTitle) {
        ChangeTitle = changeTitle;
    }

    public double getDrawBalance() {
        return drawBalance;
    }

    public void setDrawBalance(double drawBalance) {
        this.drawBalance = drawBalance;
    }

    public int getIsHaveIdCardPhotos() {
        return isHaveIdCardPhotos;
    }

    public void setIsHaveIdCardPhotos(int isHaveIdCardPhotos) {
        this.isHaveIdCardPhotos = isHaveIdCardPhotos;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(double totalBalance) {
        this.totalBalance = totalBalance;
    }

    /**
     * Round-trips through text, json.toString() then Gson.fromJson, with a new Gson each call.
     * Keys missing from the JSON leave fields at 0 or null, and unknown keys are ignored. A type
     * mismatch, such as a non-numeric drawBalance, makes Gson throw JsonSyntaxException, which
     * propagates from here uncaught.
     */
    public static ExpertBalanceData getInstanceFromJsonStr(JSONObject json){
        Gson gson = new Gson();
        ExpertBalanceData data = gson.fromJson(json.toString(),ExpertBalanceData.class);
        return data;
    }

    /**
     * Does nothing, so only the Gson factory or the setters populate an instance.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
