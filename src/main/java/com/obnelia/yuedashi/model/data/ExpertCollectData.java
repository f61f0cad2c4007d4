/*
 * Holds an expert's summary as parsed from one JSON object: name, avatar, organisation, job and
 * status codes, counts, balance and reward texts, new-fan and new-message flags, a list of service
 * types and a list of order notices. getInstanceFromJsonStr turns a JSONObject back into text, and
 * Gson fills each field, including the nested ServicesDetail and NoticeData lists, by its exact
 * Java name. The rest is plain getters and setters with no checks. Values therefore come out as
 * the server sent them, or as Java defaults (0, false, null) for keys that were absent.
 */
package com.obnelia.yuedashi.model.data;

import com.google.gson.Gson;
import com.obnelia.yuedashi.model.UBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Gson reads each field under a JSON key equal to the field name, so capitalised fields such as
 * ServicePointsCount, AuthenticateStatus, DiagnosePrice, ServicePhone, YunXinPhone and OrderNum
 * expect capitalised keys, and renaming any field silently stops it from being filled.
 */
public class ExpertCollectData extends UBean {

    /**专家姓名*/
    private String expertName;

    /**头像url*/
    private String headerImage;
    /**工作单位*/
    private String organName;
    /**职业类型（医生 1；营养师、康复理疗师 2）*/
    private int jobType;
    /**职位名称*/
    private String jobTitle;
    /**服务点数量*/
    private int ServicePointsCount;
    /**已咨询完成人数*/
    private int consultingNumber;
    /**服务类型集合（包括所有服务类型）*/
    private List<ServicesDetail> serviceTypeDetails;
    /**认证状态 1-未认证 2-认证中 3-认证通过*/
    private int AuthenticateStatus;
    /**邀请奖励*/
    private String inviteRewards;
    /**邀请同行奖励*/
    private String invitePeerRewards;
    /**账户余额*/
    private String totalBalance;
    /**粉丝数量*/
    private int totalFans;
    /**服务人次*/
    private int totalPersons;
    /**赞美数量*/
    private int totalPraise;
    /**是否有新粉丝*/
    private boolean isHaveNewFan;
    /**总评星*/
    private float totalStarLevelGrade;
    /**诊断报价*/
    private float DiagnosePrice;
    /**工作安排（早上）1 ，(下午）2,（晚上）3*/
    private int scheduleType;
    /**客服电话*/
    private String ServicePhone;

    /**通知消息*/
    private List<NoticeData> notice;

    private String YunXinPhone;


    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    /**
     * The codes here are 1 and 2, while InvitePatientData.typeid uses 5 to 7 for the expert kinds,
     * so the two values cannot be passed for each other.
     */
    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public int getServicePointsCount() {
        return ServicePointsCount;
    }

    public void setServicePointsCount(int servicePointsCount) {
        ServicePointsCount = servicePointsCount;
    }

    public int getConsultingNumber() {
        return consultingNumber;
    }

    public void setConsultingNumber(int consultingNumber) {
        this.consultingNumber = consultingNumber;
    }

    /**
     * Returns 0 when the key was absent, which is outside the documented 1 to 3, so a switch over
     * this value needs a default branch.
     */
    public int getAuthenticateStatus() {
        return AuthenticateStatus;
    }

    public void setAuthenticateStatus(int authenticateStatus) {
        AuthenticateStatus = authenticateStatus;
    }

    public String getInviteRewards() {
        return inviteRewards;
    }

    public void setInviteRewards(String inviteRewards) {
        this.inviteRewards = inviteRewards;
    }

    public String getInvitePeerRewards() {
        return invitePeerRewards;
    }

    public void setInvitePeerRewards(String invitePeerRewards) {
        this.invitePeerRewards = invitePeerRewards;
    }

    /**
     * newstatus and ishasnews are declared below their accessors; field position has no effect on
     * the Gson mapping, which keys them as newstatus and ishasnews.
     */
    public boolean isNewstatus() {
        return newstatus;
    }

    public void setNewstatus(boolean newstatus) {
        this.newstatus = newstatus;
    }

    private boolean newstatus;//是否有新消息
    private boolean ishasnews;//是否有新面板

    /**
     * Gson ignores accessors, so this getter's name matters only to callers; the JSON key comes
     * from the field.
     */
    public boolean ishasnews() {
        return ishasnews;
    }

    public void setIshasnews(boolean ishasnews) {
        this.ishasnews = ishasnews;
    }

    public float getTotalStarLevelGrade() {
        return totalStarLevelGrade;
    }

    public void setTotalStarLevelGrade(float totalStarLevelGrade) {
        this.totalStarLevelGrade = totalStarLevelGrade;
    }

    /**
     * The balance and reward amounts are kept as the server's strings, so nothing here rounds or
     * parses them; a caller that computes with them must parse them first.
     */
    public String getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    public int getTotalFans() {
        return totalFans;
    }

    public void setTotalFans(int totalFans) {
        this.totalFans = totalFans;
    }

    public int getTotalPersons() {
        return totalPersons;
    }

    public void setTotalPersons(int totalPersons) {
        this.totalPersons = totalPersons;
    }

    public int getTotalPraise() {
        return totalPraise;
    }

    public void setTotalPraise(int totalPraise) {
        this.totalPraise = totalPraise;
    }


    public float getDiagnosePrice() {
        return DiagnosePrice;
    }

    public void setDiagnosePrice(float diagnosePrice) {
        DiagnosePrice = diagnosePrice;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }

    /**
     * Filled from the key OrderNum wherever it is declared, and left at 0 when the key is missing.
     */
    private int OrderNum;//未处理

    /**
     * The boolean field itself is named isHaveNewFan, so its JSON key keeps the is prefix, while
     * the setter drops it as setHaveNewFan.
     */
    public boolean isHaveNewFan() {
        return isHaveNewFan;
    }

    public void setHaveNewFan(boolean haveNewFan) {
        isHaveNewFan = haveNewFan;
    }

    /**
     * Returns the stored list itself, not a copy; it is null when the key was absent, so check
     * before iterating.
     */
    public List<NoticeData> getNotice() {
        return notice;
    }

    public void setNotice(List<NoticeData> notice) {
        this.notice = notice;
    }

    /**
     * Follows the same null rule as getNotice; an empty JSON array gives an empty list rather than
     * null.
     */
    public List<ServicesDetail> getServiceTypeDetails() {
        return serviceTypeDetails;
    }

    public void setServiceTypeDetails(List<ServicesDetail> serviceTypeDetails) {
        this.serviceTypeDetails = serviceTypeDetails;
    }

    public String getServicePhone() {
        return ServicePhone;
    }

    public void setServicePhone(String servicePhone) {
        ServicePhone = servicePhone;
    }

    public String getYunXinPhone() {
        return YunXinPhone;
    }

    public void setYunXinPhone(String yunXinPhone) {
        YunXinPhone = yunXinPhone;
    }

    @Override
    protected void initJSON(JSONObject data) {

    }

    /**
     * Re-serialises the org.json object to text and parses that with a new Gson. A null argument
     * throws NullPointerException at toString, non-numeric text for an int field such as jobType
     * makes Gson throw JsonSyntaxException, and unknown keys are ignored.
     */
    public static ExpertCollectData getInstanceFromJsonStr(JSONObject dataOfJson) {
        Gson gson = new Gson();
        return gson.fromJson(dataOfJson.toString(), ExpertCollectData.class);
    }

    /**
     * Holds one entry of serviceTypeDetails, filled from keys consultingId, consultingStatus,
     * consultingTitle, consultingIcon, price and consultingStatusTitle. Being a non-static inner
     * class, it needs an enclosing ExpertCollectData instance when created with new outside this
     * class.
     */
    public class ServicesDetail {
        private int consultingId;
        private int consultingStatus;

        private String consultingTitle;
        //服务类型图标
        private String consultingIcon;
        /**
         * The price stays as text, unlike the outer DiagnosePrice float.
         */
        private String price;
        private String consultingStatusTitle;

        public String getConsultingIcon() {
            return consultingIcon;
        }

        public void setConsultingIcon(String consultingIcon) {
            this.consultingIcon = consultingIcon;
        }

        public int getConsultingId() {
            return consultingId;
        }

        public void setConsultingId(int consultingId) {
            this.consultingId = consultingId;
        }

        public int getConsultingStatus() {
            return consultingStatus;
        }

        public void setConsultingStatus(int consultingStatus) {
            this.consultingStatus = consultingStatus;
        }

        public String getConsultingStatusTitle() {
            return consultingStatusTitle;
        }

        public void setConsultingStatusTitle(String consultingStatusTitle) {
            this.consultingStatusTitle = consultingStatusTitle;
        }

        public String getConsultingTitle() {
            return consultingTitle;
        }

        public void setConsultingTitle(String consultingTitle) {
            this.consultingTitle = consultingTitle;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * Holds one entry of the notice list: order ids and status plus a name, phone, avatar URL and
     * a raw diagnoseTime string. Keys are the lowercase field names, such as orderid and
     * orderstatus.
     */
    public class NoticeData {
        private String realName;
        private String mobile;
        private String diagnoseTime;
        private int orderid;
        private int diagnoseNo;
        private int orderstatus;
        private String avatar;

        /**
         * Defaults to 0 when the key is absent, so a missing reason cannot be told apart from a
         * server-sent 0.
         */
        private int canceltype;//取消原因
        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public int getDiagnoseNo() {
            return diagnoseNo;
        }

        public void setDiagnoseNo(int diagnoseNo) {
            this.diagnoseNo = diagnoseNo;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getDiagnoseTime() {
            return diagnoseTime;
        }

        public void setDiagnoseTime(String diagnoseTime) {
            this.diagnoseTime = diagnoseTime;
        }

        public int getOrderstatus() {
            return orderstatus;
        }

        public void setOrderstatus(int orderstatus) {
            this.orderstatus = orderstatus;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getCanceltype() {
            return canceltype;
        }

        public void setCanceltype(int canceltype) {
            this.canceltype = canceltype;
        }
    }
}
