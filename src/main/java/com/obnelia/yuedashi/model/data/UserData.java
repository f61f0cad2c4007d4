/*
 * Holds a user's messaging ID, name, phone and avatar URL as a UBean; initJSON reads nothing from
 * its argument, so these values are set only through the setters.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

public class UserData extends UBean {
	String nimId; //nimID
	public String getNimId() {
		return nimId;
	}

	public void setNimId(String nimId) {
		this.nimId = nimId;
	}

	String name; //用户名称
	String phone; //用户手机
	String headUrl; //头像URL;
	/**
	 * The getUserName, getUserPhone and getUserHeadurl accessor pairs read and write the name,
	 * phone and headUrl fields.
	 */
	public String getUserName() {
		return name;
	}

	public void setUserName(String userName) {
		this.name = userName;
	}

	public String getUserPhone() {
		return phone;
	}

	public void setUserPhone(String userPhone) {
		this.phone = userPhone;
	}

	public String getUserHeadurl() {
		return headUrl;
	}

	public void setUserHeadurl(String userHeadurl) {
		this.headUrl = userHeadurl;
	}

	@Override
	protected void initJSON(JSONObject data) {
		
	}
}
