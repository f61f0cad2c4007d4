/*
 * Holds revisit settings: an int flag in can_revisit, an array of allowed revisit types and a tips
 * text. initJSON is empty, so the values come from setters or from mapping by field name.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import org.json.JSONObject;

public class RevisitSettingData extends UBean {
int can_revisit;
int can_revisit_type[];
String tips;
	public int getCan_revisit() {
	return can_revisit;
}
public void setCan_revisit(int can_revisit) {
	this.can_revisit = can_revisit;
}
	public String getTips() {
	return tips;
}
public void setTips(String tips) {
	this.tips = tips;
}
	/**
	 * Returns the array itself, not a copy, so a caller's change to it also changes this object.
	 */
	public int[] getCan_revisit_type() {
	return can_revisit_type;
}
public void setCan_revisit_type(int[] can_revisit_type) {
	this.can_revisit_type = can_revisit_type;
}



	@Override
	protected void initJSON(JSONObject data) {

	}
}
