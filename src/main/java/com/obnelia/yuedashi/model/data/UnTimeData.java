/*
 * Plain holder for a start time, an end time and a service address. It does not extend UBean and
 * has no JSON code.
 */
package com.obnelia.yuedashi.model.data;

public class UnTimeData {
	
	private String serviceAddress;
	private String startTime;
	private String endTime;
	  
	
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
	/**
	 * This is the only constructor, so all three values must be given when an instance is created,
	 * and each may be changed later through its setter.
	 */
	public UnTimeData(String startTime,String endTime, String serviceAddress) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.serviceAddress = serviceAddress;
	}
	public String getServiceAddress() {
		return serviceAddress;
	}
	public void setServiceAddress(String serviceAddress) {
		this.serviceAddress = serviceAddress;
	}
}
