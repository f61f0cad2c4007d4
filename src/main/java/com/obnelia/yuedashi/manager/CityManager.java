/*
 * Loads province data from the bundled city.data asset on first use and keeps it in a static list
 * that later calls return directly.
 */
package com.obnelia.yuedashi.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obnelia.base.util.FileUtils;
import com.obnelia.yuedashi.model.data.ProvinceData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CityManager {

	static List<ProvinceData> provincesData;

	public static List<ProvinceData> getCityData(Context ctx) {

		// An empty list counts as not cached, so a failed or empty load is tried again on the next
		// call.
		if (provincesData != null && provincesData.size() > 0) {
			// 获取绑定cache
			return provincesData;
		} else {
			provincesData = new ArrayList<ProvinceData>();
			try {
				String mJsonStr = FileUtils.getJsonFromAssets(ctx, "city.data");
				if (null != mJsonStr) {
					JSONObject mJsonObj = new JSONObject(mJsonStr);

					Gson mGson = new Gson();

					JsonParser mJsonParser = new JsonParser();
					// The value under key city is read as a string and parsed again as a JSON
					// array; each element becomes one ProvinceData.
					JsonArray mQustionsArr = mJsonParser.parse(mJsonObj.getString("city")).getAsJsonArray();
					for (JsonElement questionElement : mQustionsArr) {
						ProvinceData mproCity = mGson.fromJson(questionElement, ProvinceData.class);
						provincesData.add(mproCity);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return provincesData;
		}
	}

}
