/*
 * Holds the doctor-side view of one order: schedule and appointment details, prices, status codes,
 * patient info, illness text and images, and the related experts. Most fields carry Gson
 * @SerializedName keys that differ from the Java names. For example, "userPayPrice" lands in price
 * and "briefIllness" in illnessIntro. initJSON is empty, so the fields are filled only by that
 * name mapping or by the setters.
 */
package com.obnelia.yuedashi.model.data;

import com.google.gson.annotations.SerializedName;
import com.obnelia.yuedashi.model.UBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 订单详情信息（医生端）
 */
public class OrderDetailNew extends UBean {

	/*服务开始与结束时间*/
	@SerializedName("doctortime")
	String doctorTime;

	/**
	 * Returns the text read from the key "txydescription".
	 */
	public String getTxy_des() {
		return txy_des;
	}

	public void setTxy_des(String txy_des) {
		this.txy_des = txy_des;
	}

	/**
	 * The server key "txydescription" fills txy_des.
	 */
	@SerializedName("txydescription")
	String txy_des;
	@SerializedName("confirmType")
	int confirmType;

	public int getConfirmType() {
		return confirmType;
	}

	public void setConfirmType(int confirmType) {
		this.confirmType = confirmType;
	}

	@SerializedName("serverPhone")
	String serverPhone;

	/**
	 * nimPhone has a getter but no setter, so it is filled only through the "nimPhone" key mapping
	 * or from inside this class.
	 */
	@SerializedName("nimPhone")
	private String nimPhone;


	/**
	 * The key "expertPrice" fills docPrice and is kept as text, not as a number.
	 */
	@SerializedName("expertPrice")
	String docPrice;/*医生佣金*/

	@SerializedName("diagnoseTitle")
	String title;/*标题*/

	/**
	 * The key "userPayPrice" fills price, also stored as text.
	 */
	@SerializedName("userPayPrice")
	String price;/*价格*/

	@SerializedName("orderTime")
	String orderTime;/*下单时间*/

	@SerializedName("orderStatus")
	int orderStatus;/*订单状态 (待就诊1,已付费2,已退款3,已完成4,已取消5,待付款6,已确定7,待预约10,离开11,对方请离12,延时就诊13)*/


	@SerializedName("briefIllness")
	String illnessIntro;/*病情简介*/

	@SerializedName("cancelType")
	int cancelType;/*患者取消 (0:其他原因,1:时间冲突,2:不想改了)*/

	@SerializedName("endType")
	int endType;/*结束服务 (0:其他原因,1:病情严重,2:病情、需求已了解,3:患者未就诊)*/

	@SerializedName("scheduleDate")
	String appointmentDate;/*预约日期*/

	/**
	 * The key "timeCoord" fills appointmentTime, which is kept apart from the date in
	 * appointmentDate.
	 */
	@SerializedName("timeCoord")
	String appointmentTime;/*预约*/

	@SerializedName("expenseRatioInfo")
	String expenseRatioInfo;/*医生佣金说明*/

	/**
	 * The key "serviceAddress" fills apponitmentAddress. Its getter and setter use the same
	 * spelling.
	 */
	@SerializedName("serviceAddress")
	String apponitmentAddress;/*预约地址*/

	/**
	 * The key "illnessImageArray" is expected to be a JSON array of strings.
	 */
	@SerializedName("illnessImageArray")
	ArrayList<String> imgsUrllist;/*病情图片地址列表*/

	@SerializedName("isUserComment")
	boolean isUserComment;

	/**
	 * The nested "userInfo" object maps to UserData and is reached through getUser and setUser.
	 */
	@SerializedName("userInfo")
	UserData userInfo;//患者信息

	
	@SerializedName("orderNo")
	String orderNo;
	
	@SerializedName("orderId")
	int orderId;
	
	@SerializedName("serviceType")
	int serviceType;
	
	/**
	 * These three fields have no annotation, so Gson matches keys spelled exactly originExpert,
	 * transExpert and teamExperts.
	 */
	ExpertData originExpert;
	ExpertData transExpert;
	List<ExpertData> teamExperts;

	@Override
	protected void initJSON(JSONObject data) {

	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * Returns userInfo. The accessor name differs from the field name.
	 */
	public UserData getUser() {
		return userInfo;
	}

	public void setUser(UserData user) {
		this.userInfo = user;
	}

	public ExpertData getOriginExpert() {
		return originExpert;
	}

	public void setOriginExpert(ExpertData originExpert) {
		this.originExpert = originExpert;
	}

	public ExpertData getTransExpert() {
		return transExpert;
	}

	public void setTransExpert(ExpertData transExpert) {
		this.transExpert = transExpert;
	}

	public List<ExpertData> getTeamExperts() {
		return teamExperts;
	}

	public void setTeamExperts(List<ExpertData> teamExperts) {
		this.teamExperts = teamExperts;
	}

	public String getServerPhone() {
		return serverPhone;
	}

	public void setServerPhone(String serverPhone) {
		this.serverPhone = serverPhone;
	}

	public String getDocPrice() {
		return docPrice;
	}

	public void setDocPrice(String docPrice) {
		this.docPrice = docPrice;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getOrderTime() {
		return orderTime;
	}
	/**
	 * The parameter name submitTime aside, this stores into orderTime.
	 */
	public void setOrderTime(String submitTime) {
		this.orderTime = submitTime;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getIllnessIntro() {
		return illnessIntro;
	}
	public void setIllnessIntro(String illnessIntro) {
		this.illnessIntro = illnessIntro;
	}
	public String getDoctorTime() {
		return doctorTime;
	}
	public void setDoctorTime(String doctorTime) {
		this.doctorTime = doctorTime;
	}
	public String getAppointmentDate() {
		return appointmentDate;
	}
	public void setAppointmentDate(String appointmentDate) {
		this.appointmentDate = appointmentDate;
	}

	public String getAppointmentTime() {
		return appointmentTime;
	}
	public void setAppointmentTime(String string) {
		this.appointmentTime = string;
	}
	public int getCancelType() {
		return cancelType;
	}
	public void setCancelType(int cancelType) {
		this.cancelType = cancelType;
	}
	public int getEndType() {
		return endType;
	}
	public void setEndType(int endType) {
		this.endType = endType;
	}

	public String getExpenseRatioInfo() {
		return expenseRatioInfo;
	}
	public void setExpenseRatioInfo(String expenseRatioInfo) {
		this.expenseRatioInfo = expenseRatioInfo;
	}
	public String getApponitmentAddress() {
		return apponitmentAddress;
	}
	public void setApponitmentAddress(String apponitmentAddress) {
		this.apponitmentAddress = apponitmentAddress;
	}
	public boolean isUserComment() {
		return isUserComment;
	}
	/**
	 * Sets the flag that comes from the "isUserComment" key.
	 */
	public void setUserComment(boolean isUserComment) {
		this.isUserComment = isUserComment;
	}
	public ArrayList<String> getImgsUrllist() {
		return imgsUrllist;
	}
	public void setImgsUrllist(ArrayList<String> imgsUrllist) {
		this.imgsUrllist = imgsUrllist;
	}

	public String getNimPhone() {
		return nimPhone;
	}
}
