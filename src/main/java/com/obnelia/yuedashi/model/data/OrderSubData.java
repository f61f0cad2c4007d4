/*
 * Plain holder for one order summary row: order id, patient real name, schedule date, title, two
 * state codes, the consulting type, the avatar URL, cancel and confirm types, and an unread count.
 * Unlike its neighbours it does not extend UBean and has no JSON code. Values arrive only through
 * the setters or through a mapper that matches these field names.
 */
package com.obnelia.yuedashi.model.data;

public class OrderSubData {

	private int orderId;
	private String realName ;
	private String scheduleDate;
	private String diagnoseTitle;
	/**
	 * orderState and igsOrderState are two separate codes with their own getters and setters.
	 * Neither is derived from the other.
	 */
	private int orderState;
	/**
	 * For example, a consultingType of 3 marks an offline order and 6 marks an order placed by an
	 * agent.
	 */
	private int consultingType;/* 订单类型:0图文1语音2视频3线下4回访5电话6代理下单*/
	private String headIconUrl;
	private int cancelType;
	private int igsOrderState;
	private int confirmType;
	/**
	 * The unread count starts at 0 until it is set.
	 */
	private int unRead;

	public int getUnRead() {
		return unRead;
	}

	public void setUnRead(int unRead) {
		this.unRead = unRead;
	}

	public int getConfirmType() {
		return confirmType;
	}

	public void setConfirmType(int confirmType) {
		this.confirmType = confirmType;
	}

	public int getIgsOrderState() {
		return igsOrderState;
	}

	public void setIgsOrderState(int igsOrderState) {
		this.igsOrderState = igsOrderState;
	}

	public int getCancelType() {
		return cancelType;
	}

	public void setCancelType(int cancelType) {
		this.cancelType = cancelType;
	}

	public String getHeadIconUrl() {
		return headIconUrl;
	}
	public void setHeadIconUrl(String headIconUrl) {
		this.headIconUrl = headIconUrl;
	}
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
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
	public String getDiagnoseTitle() {
		return diagnoseTitle;
	}
	public void setDiagnoseTitle(String diagnoseTitle) {
		this.diagnoseTitle = diagnoseTitle;
	}
	public int getOrderState() {
		return orderState;
	}
	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}
	public int getConsultingType() {
		return consultingType;
	}
	public void setConsultingType(int consultingType) {
		this.consultingType = consultingType;
	}
}
