/*
 * Describes a bookable time slot: an id, a length that is not shown, start and end text, an open
 * flag, an order status and a selected flag for the UI. The value constructor sets only start,
 * end, the open flag and the status, and the JSON constructor sets only timeId and timeLength.
 * Each path therefore leaves the other path's fields at 0 or null. selected always starts false.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeData extends UBean {

	private int timeId;/*时间段的唯一编号*/
	private String timeLength;/*时间段的长度不可见*/
	public String getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(String timeLength) {
		this.timeLength = timeLength;
	}

	private String startTime;
	private String endTime;
	/*是否已开通预约服务 (0:否,1:是)*/
	private int isOpen;
	/*订单预约的状态 (0:无订单,1:已付费,2:已抢单,3:离开,4:对方请假,5:取消)*/
	private int orderStatus;
	private boolean selected;
	
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * This constructor leaves timeId at 0 and timeLength at null.
	 */
	public TimeData(String startTime, String endTime, int isOpen,int orderStatus){
		this.startTime = startTime;
		this.endTime = endTime;
		this.isOpen = isOpen;
		this.orderStatus = orderStatus;
	}

	
	public int getIsOpen() {
		return isOpen;
	}
	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTIme) {
		this.endTime = endTIme;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The parts are joined with no separators. For example, start "08:00", end "09:00", isOpen
		// 1 and orderStatus 0 give "08:0009:0010".
		sb.append(startTime).append(endTime).append(isOpen).append(orderStatus);
		return sb.toString();
	}


	/**
	 * @param data
	 */
	public TimeData(JSONObject data) {
		
		// Each key has its own try block, so a bad timeId does not stop timeLength from being
		// read. Start, end and the status fields are not read here.
		if(data.has("timeId")){
			try {
				setTimeId(data.getInt("timeId"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(data.has("timeLength")){
			try {
				setTimeLength(data.getString("timeLength"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void initJSON(JSONObject data) {
		
	}

	public int getTimeId() {
		return timeId;
	}

	public void setTimeId(int timeId) {
		this.timeId = timeId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
