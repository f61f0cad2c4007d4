/*
 * Quick-reply entry with an id and a tag that can be built two ways. The String constructor makes
 * an entry with id 0 and the given tag. The JSON constructor passes the object to UBean, and this
 * class reads idNum and tag in initJSON.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

/**
 * 
 * 快捷回复项
 */
public class QuickReplyItemData extends UBean {

	private int idNum;
	
	/**
	 * Builds an entry from the tag alone. The id is set to 0 because no server id exists for it.
	 */
	public QuickReplyItemData(String tagInfo){		
		setIdNum(0);
		setTag(tagInfo);		
	}
	
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getIdNum() {
		return idNum;
	}

	public void setIdNum(int idNum) {
		this.idNum = idNum;
	}



	private String tag;

	public QuickReplyItemData(JSONObject data){
		super(data);
	}
	
	@Override
	protected void initJSON(JSONObject data) {
		// Both keys sit in one try block, so a failure reading idNum skips the tag as well.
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

}
