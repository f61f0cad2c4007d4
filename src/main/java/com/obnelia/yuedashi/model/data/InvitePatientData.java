/*
 * Holds the invite-patient data from one JSON object: rule and description text, display and share
 * links, SMS text, the invite count, a progress value with its URLs, a title and the expert
 * typeid. getInstanceFromJsonStr parses it with Gson by exact field name, and the class does not
 * extend UBean.
 */
package com.obnelia.yuedashi.model.data;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 *邀请患者
 */

public class InvitePatientData {

    /**邀请规则说明*/
    private String describe;
    /**链接展示*/
    private String links;
    /**短信链接展示*/
    private String sms;
    /**分享链接*/
    private String shareLinks;
    /**分享人数*/
    private int inviteCount;
    private String title;
    private String progressUrl;

    private String rule;

    private String activityUrl;

    private int completeProgres;

    /**
     * These codes differ from ExpertCollectData.jobType's 1 and 2, and the two fields are not
     * interchangeable.
     */
    private int typeid;//专家类型：5 医生；6 营养师；7 理疗师

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public int getCompleteProgres() {
        return completeProgres;
    }

    public void setCompleteProgres(int completeProgres) {
        this.completeProgres = completeProgres;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public String getProgressUrl() {
        return progressUrl;
    }

    public void setProgressUrl(String progressUrl) {
        this.progressUrl = progressUrl;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getShareLinks() {
        return shareLinks;
    }

    public void setShareLinks(String shareLinks) {
        this.shareLinks = shareLinks;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    /**
     * Calls toString, then Gson.fromJson on the text; missing keys leave 0 or null, and a null
     * argument throws NullPointerException.
     */
    public static InvitePatientData getInstanceFromJsonStr(JSONObject dataOfJson) {
        Gson gson = new Gson();
        return gson.fromJson(dataOfJson.toString(),InvitePatientData.class);
    }
}
