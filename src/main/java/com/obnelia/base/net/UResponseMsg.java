package com.obnelia.base.net;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response Data Bean
 * 
 * <pre>
 * {
 *     "status": xxxx,
 *     "message": "",
 *     "data": {
 *     }
 * }
 * </pre>
 */
public class UResponseMsg extends UBean {
	public static final String TAG = "UResponseMsg";

	/**
	 * These fields have no initializers. Adding one would reset any value initJSON sets if it runs
	 * during super(msg).
	 */
	private int status;
	private String message;
	private String data;

	public UResponseMsg(JSONObject msg) {
		super(msg);

	}

	@Override
	protected void initJSON(JSONObject json) {
		// Every key is optional. A missing or non-integer status stays 0, which isValid treats as
		// failure.
		if (json.has("status")) {
			try {
				setStatus(json.getInt("status"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (json.has("message")) {
			try {
				setMessage(json.getString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if(json.has("data")){
			try {
				// getString returns a nested object or array as its JSON text, so data holds raw
				// JSON that the getters below parse again.
				setData(json.getString("data"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isValid() {

		// Only status 1 counts as success.
		return this.getStatus() == 1;
	}

	
	/**
	 * return  UList
	 * @param classOfT  UBean subclass
	 */
	public <T extends UBean> UList getDataList(Class<T> classOfT) {

		UList<T> returnList = new UList<T>();
		try {

			Gson gosn = new Gson();
			
			JsonParser parser = new JsonParser();
			// data must be a JSON array. Null, malformed or non-array data ends in the catch and
			// gives an empty list, never null.
			JsonArray jsonElements = parser.parse(this.data)
					.getAsJsonArray();
			for (JsonElement jsonElement : jsonElements) {
				try {
					// Elements that fail to convert are skipped, so 3 elements with 1 bad one give
					// a list of 2.
					returnList.add(gosn.fromJson(
							jsonElement, classOfT));
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnList;
	}

	/**
	 * return UList which remove appoint element and convert it to classOfT
	 * Specify the data , such structure can get dataList in data
	 * <pre>
	 * {
	 *     "status": xxxx,
	 *     "message": "",
	 *     "data": {
	 *     		 "someKey":[]  
	 *     }
	 * }
	 * 
	 * <pre>
	 * 
	 * @param appointElementName
	 * @param classOfT
	 */
	public <T extends UBean> UList getDataElementAsList(
			String appointElementName, Class<T> classOfT) {
		
		UList<T> returnList = new UList<T>();
		try {

			Gson gosn = new Gson();
			JSONObject jsonObjectData=new JSONObject(this.data);
			
			JsonParser parser = new JsonParser();
			// data must be an object whose appointElementName key holds an array. A missing key
			// throws JSONException and gives an empty list.
			JsonArray jsonElements = parser.parse(jsonObjectData.getString(appointElementName))
					.getAsJsonArray();
			for (JsonElement jsonElement : jsonElements) {
				try {
					returnList.add(gosn.fromJson(
							jsonElement, classOfT));
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnList;
	}

	/**
	 * return Bean which remove appoint element and convert it to classOfT
	 * Specify the data , such structure can get dataList in data
	 * <pre>
	 * {
	 *     "status": xxxx,
	 *     "message": "",
	 *     "data": {
	 *     		 "someKey": {}   
	 *     }
	 * }
	 * 
	 * <pre>
	 * 
	 * @param appointElementName
	 * @param classOfT
	 */
	public <T extends UBean> T getDataElementAsObject(
			String appointElementName, Class<T> classOfT) {
		
		T eleContent=null;
		try {
			Gson gosn = new Gson();
			JSONObject jsonObjectData=new JSONObject(this.data);
			
			JsonParser parser = new JsonParser();
			// Any failure here, such as a missing key, a non-object value or bad data, makes this
			// return null.
			JsonObject jsonElements = parser.parse(jsonObjectData.getString(appointElementName))
					.getAsJsonObject();
			eleContent=gosn.fromJson(
					jsonElements,classOfT);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return eleContent;
	}
	
	
	
	/**
	 * Returns the data field as a JSONObject, or null if it cannot be parsed.
	 */
	public JSONObject getDataOfJson(){
		
		JSONObject returnJson=null;
		try {
			// Null if data is absent or is not a JSON object.
			returnJson=new JSONObject(data);
		} catch (Exception e) {
		   e.printStackTrace();
		}
		
		
		return  returnJson;
		
	}

	

}
