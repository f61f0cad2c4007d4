/*
 * Holds one schedule slot at a service point: its ids, its address, start and end times as HH:mm
 * text, a status code and the joined slot ids. Most fields have setters, so a slot can be built or
 * edited in place. The address and timeIdString can only come from parsing.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 排班的一个时间段 (a schedule slot) at a service point. status 1 is a free slot; other
 * values are taken or closed. timeIdString carries the slot ids a team slot stands for.
 */
public class ScheduleTime extends UBean {

    /**排班id*/
    private int scheduleId;
    /**服务点id*/
    private int servicePointsId;
    /**服务点地址*/
    private String serviceAddressInfo;
    /**开始时间 (HH:mm)*/
    private String startTime;
    /**结束时间 (HH:mm)*/
    private String endTime;
    /**状态*/
    private int status;
    /**时间段id串*/
    private String timeIdString;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only 1 marks a free slot. Writing any other value makes the slot read as taken or closed.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returned exactly as received. Nothing here splits the ids apart, so splitting is left to the
     * caller.
     */
    public String getTimeIdString() {
        return timeIdString;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
