/*
 * Holds a referral doctor's name, phone, position and service address. Gson @SerializedName maps
 * the keys "doctor", "phone", "position" and "serviceAddress" to these fields. initJSON is empty,
 * so the fields come only from that mapping or from the setters.
 */
package com.obnelia.yuedashi.model.data;

import com.google.gson.annotations.SerializedName;
import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 
 * 转诊医生信息类
 */
public class TrasnferData extends UBean {

	@SerializedName("doctor")
	String docName;
	@SerializedName("phone")
	String docPhone;
	@SerializedName("position")
	String docJob;
	/**
	 * The "serviceAddress" key lands in appointmentAddress here, the same key OrderDetailNew maps
	 * to apponitmentAddress.
	 */
	@SerializedName("serviceAddress")
	String appointmentAddress;

	public String getDocName() {
		return docName;
	}
	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getDocPhone() {
		return docPhone;
	}
	public void setDocPhone(String docPhone) {
		this.docPhone = docPhone;
	}
	
	public String getDocJob() {
		return docJob;
	}
	public void setDocJob(String docJob) {
		this.docJob = docJob;
	}
	
	public String getAppointmentAddress() {
		return appointmentAddress;
	}
	public void setAppointmentAddress(String appointmentAddress) {
		this.appointmentAddress = appointmentAddress;
	}
	@Override
	protected void initJSON(JSONObject data) {
		
	}
}
