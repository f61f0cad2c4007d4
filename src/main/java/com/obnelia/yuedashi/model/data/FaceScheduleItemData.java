/*
 * Holds one schedule entry: its id, a service point id with its address text, and a list of
 * ScheduleTime slots. The fields have package access, so classes in this package can set them
 * directly as well as through the setters; initJSON fills nothing.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import java.util.List;

import org.json.JSONObject;

public class FaceScheduleItemData extends UBean {

    //安排表id
    int scheduleId;
    //服务点id
    int servicePointsId;
    //服务点地址名称
    String serviceAddressInfo;
    //时间约定集合
    List<ScheduleTime> timeCoordList;

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getServicePointsId() {
        return servicePointsId;
    }

    public void setServicePointsId(int servicePointsId) {
        this.servicePointsId = servicePointsId;
    }

    public String getServiceAddressInfo() {
        return serviceAddressInfo;
    }

    public void setServiceAddressInfo(String serviceAddressInfo) {
        this.serviceAddressInfo = serviceAddressInfo;
    }

    /**
     * Returns the stored list itself, which stays null until set.
     */
    public List<ScheduleTime> getTimeCoordList() {
        return timeCoordList;
    }

    public void setTimeCoordList(List<ScheduleTime> timeCoordList) {
        this.timeCoordList = timeCoordList;
    }

    @Override
    protected void initJSON(JSONObject data) {

    }
}
