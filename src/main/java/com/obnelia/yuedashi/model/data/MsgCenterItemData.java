/*
 * Holds one row of the message center list: a numeric message type, a title picked from that type,
 * an icon URL, message text, a time string and an unread count. The constructor fills these with
 * defaults and chooses the title. initJSON then overwrites whichever fields appear in a JSON
 * object, and it does not pick the title again when messageType changes. isMsgCenterItemDataValid
 * decides whether a row's type is one the caller should handle.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgCenterItemData extends UBean {

	public static final String TAG = "";
	private String iconUrl;/*图标*/
	private String message;/*消息*/
	private String time;/*时间*/	
	private String title;/*标题*/	
	private int messageType;/*1系统通知UserInfo;*/
							/*2排班通知;*/
							/*3订单通知;*/
							/*4我的钱包;*/
							/*5邀请通知;*/
							/*6聊天(个人聊天记录)*/
							/*7群聊*/
							/*8就诊医生聊天对象*/
	
	private int unReadCount;/*未读消息的条数*/

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public int getMessageType() {
		return messageType;
	}
	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getUnReadCount() {
		return unReadCount;
	}
	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param msgSys 消息的类型
	 */
	@SuppressWarnings("null")
	public MsgCenterItemData(int msgSys) {
		// Passes null to the UBean constructor, so nothing comes from JSON at construction time
		// and every field is set by the calls below.
		super(null);
		setMessageType(msgSys);
		// Empty strings and a zero count give the getters non-null text and a count before any
		// JSON is applied.
		setIconUrl("");
		setMessage("");
		setTime("");
		setUnReadCount(0);
		
		// Types without a case fall to the default title. For example, msgSys 7 (group chat in the
		// field comment) gets "未知消息".
		switch (msgSys) {
		case 1:
			setTitle("系统消息");
			break;
		case 2:
			setTitle("排班消息");
			break;
		case 3:
			setTitle("订单消息");
			break;
		case 4:
			setTitle("我的账号");
			break;
		case 5:
			setTitle("邀请通知");
			break;			
		case 6:
			setTitle("聊天记录");
			break;
		case 8:
			setTitle("胎心咨询记录");
			break;

		default:
			setTitle("未知消息");
			break;
		}
		
	}

	@Override
	protected void initJSON(JSONObject data) {
		// Each key is read only if present. A value of the wrong type is logged, that field keeps
		// its earlier value, and the later keys are still read.
		if(data.has("iconUrl")){
			try {
				setIconUrl(data.getString("iconUrl"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(data.has("message")){
			try {
				setMessage(data.getString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(data.has("time")){
			try {
				setTime(data.getString("time"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(data.has("messageType")){
			try {
				setMessageType(data.getInt("messageType"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(data.has("unReadCount")){
			try {
				setUnReadCount(data.getInt("unReadCount"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 判断当前的消息类型是否需要处理
	 * @return
	 */
	public boolean isMsgCenterItemDataValid(){
		// Only types 1, 3, 4, 6 and 8 pass, so types 2, 5 and 7 return false even though 2 and 5
		// have titles of their own.
		if( messageType == 1 || messageType == 3||messageType == 4||messageType == 6 ||messageType == 8){
			return true;
		}
		return false;
	}


}
