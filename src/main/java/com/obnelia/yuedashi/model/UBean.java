/*
 * Abstract base for beans built from a JSONObject. The constructor keeps the object's text,
 * records the runtime class name in UTAG and hands the object to the subclass's initJSON.
 */
package com.obnelia.yuedashi.model;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UBean implements Serializable {
	protected String jsonStr;
	public String UTAG;
	public UBean(){
	}
	public UBean(JSONObject obj){
		UTAG = this.getClass().getSimpleName();
		if(obj!=null){
			jsonStr = obj.toString();
			initJSON(obj);

		}

	}
	
	public String toJsonStr(){

		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	protected abstract void initJSON(JSONObject obj);
	public JSONObject getModelJson(){
		JSONObject returnObj = null;
		// Builds a new JSONObject from the kept text on each call. Returns null when no JSONObject
		// was given or the text fails to parse.
		if(jsonStr!=null){
			try {
				returnObj = new JSONObject(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return returnObj;
	}
	public String getJsonStr(){
		return jsonStr;
	}
}
