/*
 * A profile of an expert, used both for the signed-in expert and for experts in other lists. Most
 * fields have setters, so one field can change after an edit while the rest stay current;
 * expertId, headUrl, address, the licence urls, service, teamPrice, havetime and the team date and
 * time have none. Several status fields pair with their content (licence, photo, intro and ID
 * card). Derived values come from isDoctor, getNameInmax and the two comma joins over goodAt.
 * initJSON reads nothing, so the fields hold what deserialization or the setters wrote.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 专家 (the signed-in expert, also an expert of a search, an order's team or a transfer).
 * Gson binds each field to the key of the same name, as in the profile reply
 * (Appointment/GetExpertProfileV3), IdCardBackUrl keeping its capital. The signed-in expert is kept
 * in the preferences as this object's JSON.
 */
public class ExpertData extends UBean {

    /**专家id*/
    private int expertId;
    /**认证状态*/
    private int authStatus;
    /**手机号*/
    private String phone;
    /**聊天id*/
    private String nimId;
    /**聊天token*/
    private String nimToken;
    /**聊天附加信息*/
    private String netimAttachment;
    /**是否已设置服务价格*/
    private int priceSet;
    /**真实姓名*/
    private String name;
    /**头像地址*/
    private String headUrl;
    /**机构id*/
    private int organId;
    /**机构名*/
    private String organName;
    /**地址*/
    private String address;
    /**城市id*/
    private int cityId;
    /**城市名*/
    private String cityName;
    /**科室id*/
    private int departmentId;
    /**科室名*/
    private String departmentName;
    /**职业类型（医生 1；营养师、康复理疗师 2）*/
    private int jobType;
    /**职称id*/
    private int jobId;
    /**职称名*/
    private String jobName;
    /**擅长*/
    private List<GoodAtData> goodAt;
    /**职业证件状态*/
    private int licenseState;
    /**职业证件照*/
    private String licenseUrlFirst;
    /**职业证件照 附加*/
    private String licenseUrlSecond;
    /**生活照状态*/
    private int photoStatus;
    /**生活照*/
    private String photoUrl;
    /**个人简介状态*/
    private int introStaus;
    /**个人简介*/
    private String intro;
    /**签名*/
    private String sign;
    /**身份证状态*/
    private int idcardStatus;
    /**身份证正面*/
    private String idcardFrontUrl;
    /**身份证反面*/
    private String IdCardBackUrl;
    /**开通的服务*/
    private List<ServiceData> service;
    /**团队会诊价格*/
    private double teamPrice;
    /**是否有可约时间 (0 无)*/
    private int havetime;
    /**团队会诊日期*/
    private String scheduleDate;
    /**团队会诊时间*/
    private String timeCoord;

    /**
     * There is no setter, so an object's id changes only when a new one is deserialized.
     */
    public int getExpertId() {
        return expertId;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    /**
     * Setters change only this in-memory object; the copy kept in the preferences stays as it was
     * until it is saved again.
     */
    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNimId() {
        return nimId;
    }

    public void setNimId(String nimId) {
        this.nimId = nimId;
    }

    public String getNimToken() {
        return nimToken;
    }

    public void setNimToken(String nimToken) {
        this.nimToken = nimToken;
    }

    public String getNetimAttachment() {
        return netimAttachment;
    }

    public void setNetimAttachment(String netimAttachment) {
        this.netimAttachment = netimAttachment;
    }

    public int getPriceSet() {
        return priceSet;
    }

    public void setPriceSet(int priceSet) {
        this.priceSet = priceSet;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * There is no setter, so a new head picture reaches this object only through a newly
     * deserialized profile.
     */
    public String getHeadUrl() {
        return headUrl;
    }

    public int getOrganId() {
        return organId;
    }

    public void setOrganId(int organId) {
        this.organId = organId;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getAddress() {
        return address;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * jobType also decides isDoctor: 1 is a doctor, and any other value, including 0 when the key
     * was missing, is not.
     */
    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public List<GoodAtData> getGoodAt() {
        return goodAt;
    }

    /**
     * Replaces the list reference; getGoodAtIdStr and getGoodAtStr read the new list on their next
     * call, and a null list makes both return "".
     */
    public void setGoodAt(List<GoodAtData> goodAt) {
        this.goodAt = goodAt;
    }

    public int getLicenseState() {
        return licenseState;
    }

    public void setLicenseState(int licenseState) {
        this.licenseState = licenseState;
    }

    public String getLicenseUrlFirst() {
        return licenseUrlFirst;
    }

    public String getLicenseUrlSecond() {
        return licenseUrlSecond;
    }

    public int getPhotoStatus() {
        return photoStatus;
    }

    public void setPhotoStatus(int photoStatus) {
        this.photoStatus = photoStatus;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getIntroStaus() {
        return introStaus;
    }

    public void setIntroStaus(int introStaus) {
        this.introStaus = introStaus;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getIdcardStatus() {
        return idcardStatus;
    }

    public void setIdcardStatus(int idcardStatus) {
        this.idcardStatus = idcardStatus;
    }

    public String getIdcardFrontUrl() {
        return idcardFrontUrl;
    }

    public void setIdcardFrontUrl(String idcardFrontUrl) {
        this.idcardFrontUrl = idcardFrontUrl;
    }

    public String getIdCardBackUrl() {
        return IdCardBackUrl;
    }

    /**
     * Renaming the field to lower camel case would change the key it binds to and leave it null
     * after deserialization.
     */
    public void setIdCardBackUrl(String IdCardBackUrl) {
        this.IdCardBackUrl = IdCardBackUrl;
    }

    /**
     * Returned without copying, and null when nothing filled it.
     */
    public List<ServiceData> getService() {
        return service;
    }

    public double getTeamPrice() {
        return teamPrice;
    }

    /**
     * The field comment gives a meaning only to 0, so callers should test for == 0 rather than for
     * a specific positive value.
     */
    public int getHavetime() {
        return havetime;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getTimeCoord() {
        return timeCoord;
    }

    /**
     * 是否是医生: jobType 1. Nutritionists and physiotherapists (2) are not.
     */
    public boolean isDoctor() {
        return jobType == 1;
    }

    /**
     * The name cut to at most max characters; "" when there is none.
     */
    public String getNameInmax(int max) {
        // A null name yields "" rather than null, so the result can go straight into text.
        if (name == null) {
            return "";
        }
        // Keeps the first max characters: "ABCDE" with max 3 gives "ABC", and with max 5 or more
        // gives the name itself. max must not be negative, or substring throws.
        return name.length() > max ? name.substring(0, max) : name;
    }

    /**
     * 擅长的id, comma separated in list order ("101,102"); "" when there are none. It is the goodAt
     * value the profile is saved with.
     */
    public String getGoodAtIdStr() {
        // Runs in one pass in list order and puts a comma before each item unless the builder is
        // still empty.
        StringBuilder sb = new StringBuilder();
        if (goodAt != null) {
            for (GoodAtData item : goodAt) {
                // Every id adds at least one character, so after the first item the builder is
                // never empty and each later id gets its comma.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                // Ids 101, 102 and 103 give "101,102,103"; an empty or null list gives "".
                sb.append(item.getId());
            }
        }
        return sb.toString();
    }

    /**
     * 擅长的标签, comma separated in list order; "" when there are none.
     */
    public String getGoodAtStr() {
        // Joins the same way as getGoodAtIdStr but over tag names, for display rather than for
        // saving.
        StringBuilder sb = new StringBuilder();
        if (goodAt != null) {
            for (GoodAtData item : goodAt) {
                // An empty tag adds nothing, so the next tag gets no comma before it: tags "", "b"
                // and "c" give "b,c". A null tag is appended as the text "null".
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(item.getTag());
            }
        }
        return sb.toString();
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
