/*
 * Carries an expert's profile as one Gson-parsed object: name, avatar, institution, the review
 * state of each uploaded photo with its image URLs, and the optional introduction and signature
 * with their int presence flags. getInstanceFromJsonStr builds the object, and initJSON leaves
 * every field untouched. Fields map to JSON keys by exact name, so capitalised ones such as
 * Hospitalinstitutions, LifePhotosState and IdCardPicPositiveUrl need capitalised keys.
 */
package com.obnelia.yuedashi.model.data;

import com.google.gson.Gson;
import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 专家个人资料
 */

public class ExpertProfileData extends UBean {

    /**头像地址*/
    private String headIcon;
    /**真实姓名*/
    private String name;
    /**机构名*/
    private String Hospitalinstitutions;

    /**职业证件照状态（0待审核，1.审核通过，-1 被拒绝）*/
    private int cerInfoState;
    /**生活照状态*/
    private int LifePhotosState;

    /**生活照url*/
    private String LifePhotosPicUrl;

    /**员工卡状态*/
    private int IdInfoState;


    /**员工卡图片反面*/
    private String IdCardPicReverseUrl;
    /**员工卡图片正面*/
    private String IdCardPicPositiveUrl;

    /**是否有个人简介*/
    private int isHaveProfile;
    /**个人简介*/
    private String personalProfile;

    /**是否有签名*/
    private int isHaveSign;
    /**签名*/
    private String signature;

    /**
     * Returns 0 both for a pending review and when the key was absent, since 0 is the int default;
     * 1 and -1 appear only if the server sends them.
     */
    public int getCerInfoState() {
        return cerInfoState;
    }

    public void setCerInfoState(int cerInfoState) {
        this.cerInfoState = cerInfoState;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getHospitalinstitutions() {
        return Hospitalinstitutions;
    }

    public void setHospitalinstitutions(String hospitalinstitutions) {
        Hospitalinstitutions = hospitalinstitutions;
    }

    public int getLifePhotosState() {
        return LifePhotosState;
    }

    public void setLifePhotosState(int lifePhotosState) {
        LifePhotosState = lifePhotosState;
    }

    public String getLifePhotosPicUrl() {
        return LifePhotosPicUrl;
    }

    public void setLifePhotosPicUrl(String lifePhotosPicUrl) {
        LifePhotosPicUrl = lifePhotosPicUrl;
    }

    public int getIdInfoState() {
        return IdInfoState;
    }

    public void setIdInfoState(int idInfoState) {
        IdInfoState = idInfoState;
    }

    public String getIdCardPicReverseUrl() {
        return IdCardPicReverseUrl;
    }

    public void setIdCardPicReverseUrl(String idCardPicReverseUrl) {
        IdCardPicReverseUrl = idCardPicReverseUrl;
    }

    public String getIdCardPicPositiveUrl() {
        return IdCardPicPositiveUrl;
    }

    public void setIdCardPicPositiveUrl(String idCardPicPositiveUrl) {
        IdCardPicPositiveUrl = idCardPicPositiveUrl;
    }

    /**
     * The presence flags are ints rather than booleans, and nothing here keeps isHaveProfile
     * consistent with personalProfile, or isHaveSign with signature.
     */
    public int getIsHaveProfile() {
        return isHaveProfile;
    }

    public void setIsHaveProfile(int isHaveProfile) {
        this.isHaveProfile = isHaveProfile;
    }

    public String getPersonalProfile() {
        return personalProfile;
    }

    public void setPersonalProfile(String personalProfile) {
        this.personalProfile = personalProfile;
    }

    public int getIsHaveSign() {
        return isHaveSign;
    }

    public void setIsHaveSign(int isHaveSign) {
        this.isHaveSign = isHaveSign;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    protected void initJSON(JSONObject data) {

    }

    /**
     * Uses a text round trip: toString, then Gson.fromJson. A null argument throws
     * NullPointerException, and missing keys keep 0 or null.
     */
    public static ExpertProfileData getInstanceFromJsonStr(JSONObject dataOfJson) {
        Gson gson = new Gson();
        return gson.fromJson(dataOfJson.toString(),ExpertProfileData.class);
    }
}
