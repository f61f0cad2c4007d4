/*
 * Quick-reply entry made of a numeric id and a tag text. The JSON constructor reads both values
 * directly, while the initJSON override does nothing.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

public class QuickReplyItem extends UBean {
	
    private int idNum;
    
	public int getIdNum() {
		return idNum;
	}

	public void setIdNum(int idNum) {
		this.idNum = idNum;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	private String tag;

	
	/**
	 * @param data
	 */
	public QuickReplyItem(JSONObject data) {
		// Both reads share one try block. If reading idNum throws, the tag is not read and stays
		// null.
		try {
			
			if(data.has("idNum")){
				setIdNum(data.getInt("idNum"));
			}

			if(data.has("tag")){
				setTag(data.getString("tag"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void initJSON(JSONObject data) {
		
	}

}
