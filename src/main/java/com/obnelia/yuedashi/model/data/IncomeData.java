/*
 * Holds one income record: an amount as text, the order id, a service code, a membership type, and
 * display fields for title, name, avatar URL and date. It does not extend UBean and has no parser
 * in this file, so values arrive through the setters or by reflective mapping on the field names.
 */
package com.obnelia.yuedashi.model.data;

public class IncomeData {

    /**
     * Kept as text, so parse it, for example with BigDecimal, before adding records together.
     */
    private String balance;// 金额：元
    private int orderId;//订单Id
    /**
     * Because 0 is also the int default, a record with this key missing looks like a type 2 entry;
     * decide using type rather than this value.
     */
    private int consultingId;//服务类型（3.开药；4.处方）若为插队会员，则存0
    private int type;//1.一般会员；2.插队会员
    private String diagnoseTitle;
    private String realName;
    private String headIconUrl;
    private String scheduleDate;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getConsultingId() {
        return consultingId;
    }

    public void setConsultingId(int consultingId) {
        this.consultingId = consultingId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDiagnoseTitle() {
        return diagnoseTitle;
    }

    public void setDiagnoseTitle(String diagnoseTitle) {
        this.diagnoseTitle = diagnoseTitle;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }
}
