/*
 * Holds one page of a fan list: the new-fan count, the current page, the total pages and the users
 * on the page. Instances come from getInstanceFromJsonStr, which turns the JSONObject back into
 * text and lets Gson fill the fields by name. initJSON is left empty.
 */
package com.obnelia.yuedashi.model.data;

import com.google.gson.Gson;
import com.obnelia.yuedashi.model.UBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的粉丝
 */
public class MyFansData extends UBean {

	private int newFans;//新增粉丝数量
	private int page;//当前页号
	private int totalPage;//总页数
	private List<FansData> userList;//用户列表
	
	public int getNewFans() {
		return newFans;
	}
	public void setNewFans(int newFans) {
		this.newFans = newFans;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public List<FansData> getUserList() {
		return userList;
	}
	public void setUserList(List<FansData> userList) {
		this.userList = userList;
	}
	/**
	 * @Title: getInstanceFromJsonStr
	 * @Description: 将json转换成MyFansData实例
	 * @param dataOfJson
	 * @return
	 */
	public static MyFansData getInstanceFromJsonStr(JSONObject dataOfJson) {
		// Gson matches the keys newFans, page, totalPage and userList to the fields of the same
		// names. A missing key leaves 0 or null, and a null argument throws NullPointerException
		// at toString.
		Gson gson = new Gson();
		return gson.fromJson(dataOfJson.toString(),MyFansData.class);
	}
	/**
	 * Nothing is read here, so building through the UBean path leaves every field at its default.
	 */
	@Override
	protected void initJSON(JSONObject data) {
		
	}
	

}
