/*
 * Describes one service location: a numeric id and number, a city id with city text, the address
 * and a default flag. initJSON is empty, so the values come only from the setters or from mapping
 * by field name.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 编号；地址；城市信息、是否默认
 */
public class ServiceAddressData extends UBean {

	/**
	 * 服务地点编号
	 */
	int servicePointsID;
	/**
	 * The number is a second int kept apart from servicePointsID, with its own getter and setter.
	 */
	int servicePointsNo;
	/**
	 * 城市id
	 */
	int cityId;
	/**
	 * 城市信息
	 */
	String cityInfo;/*城市信息*/
	/**
	 * 服务地点
	 */
	String address;/*服务地点*/
	/**
	 * 0：非默认地址 1：默认地
	 */
	int dated;//0：非默认地址 1：默认地
	
	public int getServicePointsID() {
		return servicePointsID;
	}
	public void setServicePointsID(int id) {
		this.servicePointsID = id;
	}

	public int getServicePointsNo() {
		return servicePointsNo;
	}
	public void setServicePointsNo(int no) {
		this.servicePointsNo = no;
	}
	
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	
	public String getCityInfo() {
		return cityInfo;
	}
	public void setCityInfo(String cityInfo) {
		this.cityInfo = cityInfo;
	}
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * Returns the raw flag. Callers compare it with 1 to find the default address.
	 */
	public int getDated() {
		return dated;
	}
	public void setDated(int dated) {
		this.dated = dated;
	}

	@Override
	protected void initJSON(JSONObject data) {
		
	}

}
