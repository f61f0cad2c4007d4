/*
 * A read-only record of one fan for the fans list: the user's icon, name, follow time and tag. It
 * also holds the baby's details, or the noBaby text when there is no baby. Values come only from
 * deserialization.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 关注我的用户 (a fan). A fan with no baby has an empty babyName and a noBaby remark.
 */
public class FansData extends UBean {

    /**头像*/
    private String userIcon;
    /**用户名*/
    private String userName;
    /**关注时间*/
    private String collectTime;
    /**标签*/
    private String tagInfo;
    /**宝宝名字*/
    private String babyName;
    /**宝宝年龄*/
    private String babyAge;
    /**宝宝性别 (true 男, false 女)*/
    private boolean babySex;
    /**没有宝宝时的说明*/
    private String noBaby;

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public String getTagInfo() {
        return tagInfo;
    }

    public String getBabyName() {
        return babyName;
    }

    public String getBabyAge() {
        return babyAge;
    }

    /**
     * babySex is a boolean, so false means 女 but is also the value when the key is missing; the
     * two cannot be told apart here.
     */
    public boolean isBabySex() {
        return babySex;
    }

    public String getNoBaby() {
        return noBaby;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
