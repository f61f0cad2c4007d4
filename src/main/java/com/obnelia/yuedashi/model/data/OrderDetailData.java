/*
 * Holds the detail of one order for display: the order's price, times and status codes, the
 * patient and their chat id, the illness text with its video and picture links, the appointment
 * and hospital, the service phone, the evaluation flag, and nested parts for the referral, the
 * gene-test information and its report. Since initJSON below reads nothing from the reply, a field
 * left unset keeps its Java default: null for strings, the list and the nested parts, 0 for
 * numbers and false for flags. Callers must allow for those defaults, for example a null picture
 * list. Only the order status, cancel type and chat id can be changed after filling.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单详情 as the older order detail screen reads it (its keys at the top level of the reply).
 */
public class OrderDetailData extends UBean {

    /**标题*/
    private String title;
    /**价格*/
    private String price;
    /**下单时间*/
    private String submitTime;
    /**订单状态*/
    private int orderStatus;
    /**取消类型*/
    private int cancelType;
    /**确认类型*/
    private int confirmType;
    /**患者名称*/
    private String userName;
    /**患者年龄*/
    private String userAge;
    /**患者电话*/
    private String userPhone;
    /**患者的聊天id*/
    private String chatToUserId;
    /**病情简介*/
    private String illnessIntro;
    /**视频地址*/
    private String videoUrl;
    /**视频封面*/
    private String videoImgUrl;
    /**病情图片地址列表*/
    private ArrayList<String> imgsUrllist;
    /**预约日期*/
    private String appointmentDate;
    /**预约时间*/
    private String appointmentTime;
    /**预约地址*/
    private String apponitmentAddress;
    /**就诊时间*/
    private String doctorTime;
    /**医院id*/
    private int hospitalId;
    /**医院名称*/
    private String hospitalName;
    /**城市id*/
    private int cityId;
    /**胎心说明*/
    private String txy_des;
    /**客服电话*/
    private String serverPhone;
    /**用户是否已评价*/
    private boolean isUserComment;
    /**转诊医生*/
    private TrasnferData transferDocList;
    /**是否基因检测订单*/
    private boolean isIgs;
    /**检测报告是否已出*/
    private boolean isIgsPdfOK;
    /**基因检测订单状态*/
    private int igsOrderSatus;
    /**基因检测信息*/
    private IGSInfoData igsInfoData;
    /**检测报告*/
    private PdfInfoData pdfInfoData;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    /**
     * Changes only the value held in this object. The class sends nothing and notifies no one, so
     * any view already showing the old status keeps it until redrawn.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getCancelType() {
        return cancelType;
    }

    /**
     * Like setOrderStatus, this replaces only the held value.
     */
    public void setCancelType(int cancelType) {
        this.cancelType = cancelType;
    }

    public int getConfirmType() {
        return confirmType;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAge() {
        return userAge;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getChatToUserId() {
        return chatToUserId;
    }

    /**
     * Replaces only the chat id held here; nothing else in this class reads it.
     */
    public void setChatToUserId(String chatToUserId) {
        this.chatToUserId = chatToUserId;
    }

    public String getIllnessIntro() {
        return illnessIntro;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    /**
     * Returns the held list itself and not a copy, so a caller that changes it changes this
     * object. The result is null until the field is set.
     */
    public ArrayList<String> getImgsUrllist() {
        return imgsUrllist;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getApponitmentAddress() {
        return apponitmentAddress;
    }

    public String getDoctorTime() {
        return doctorTime;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getCityId() {
        return cityId;
    }

    public String getTxy_des() {
        return txy_des;
    }

    public String getServerPhone() {
        return serverPhone;
    }

    public boolean isUserComment() {
        return isUserComment;
    }

    /**
     * Returns a single TrasnferData object, or null until the field is set.
     */
    public TrasnferData getTransferDocList() {
        return transferDocList;
    }

    public boolean isIgs() {
        return isIgs;
    }

    public boolean isIgsPdfOK() {
        return isIgsPdfOK;
    }

    public int getIgsOrderSatus() {
        return igsOrderSatus;
    }

    /**
     * Null until set, like the other nested parts, so callers check before reading from it.
     */
    public IGSInfoData getIgsInfoData() {
        return igsInfoData;
    }

    public PdfInfoData getPdfInfoData() {
        return pdfInfoData;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
