/*
 * Holds one invited person's record in three parallel groups, app, deal and follow, each with an
 * int flag, an int amount, a time string and a title string, plus a name and an avatar URL. Flags
 * are ints rather than booleans, and times are unparsed text, so callers interpret both. The file
 * has no parser, so values arrive through the setters or by reflective mapping on the field names.
 */
package com.obnelia.yuedashi.model.data;

public class InviteData {

    private String name;

    private int appAmount;
    private int dealAmount;
    private int followAmount;

    /**
     * These flags default to 0 when unset, which callers cannot tell apart from a 0 sent by the
     * server.
     */
    private int hasDeal;
    private int isAppUser;
    private int isFollowed;

    /**
     * Time strings are stored exactly as given; nothing here parses, compares or orders them.
     */
    private String appFirstTime;
    private String appTitle;
    private String dealFirstTime;
    private String dealTitle;
    private String followTime;
    private String followTitle;

    private String headIconUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAppAmount() {
        return appAmount;
    }

    public void setAppAmount(int appAmount) {
        this.appAmount = appAmount;
    }

    public int getDealAmount() {
        return dealAmount;
    }

    public void setDealAmount(int dealAmount) {
        this.dealAmount = dealAmount;
    }

    public int getFollowAmount() {
        return followAmount;
    }

    public void setFollowAmount(int followAmount) {
        this.followAmount = followAmount;
    }

    public int getHasDeal() {
        return hasDeal;
    }

    public void setHasDeal(int hasDeal) {
        this.hasDeal = hasDeal;
    }

    public int getIsAppUser() {
        return isAppUser;
    }

    public void setIsAppUser(int isAppUser) {
        this.isAppUser = isAppUser;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public String getAppFirstTime() {
        return appFirstTime;
    }

    public void setAppFirstTime(String appFirstTime) {
        this.appFirstTime = appFirstTime;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getDealFirstTime() {
        return dealFirstTime;
    }

    public void setDealFirstTime(String dealFirstTime) {
        this.dealFirstTime = dealFirstTime;
    }

    public String getDealTitle() {
        return dealTitle;
    }

    public void setDealTitle(String dealTitle) {
        this.dealTitle = dealTitle;
    }

    public String getFollowTime() {
        return followTime;
    }

    public void setFollowTime(String followTime) {
        this.followTime = followTime;
    }

    public String getFollowTitle() {
        return followTitle;
    }

    public void setFollowTitle(String followTitle) {
        this.followTitle = followTitle;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }
}
