/*
 * Concrete URequest that decodes the reply body into a JSONObject while ignoring cache headers. It
 * logs the URL and body, then hands the object to the listener set with setResponseListener.
 */
package com.obnelia.base.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obnelia.base.util.Ulog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Return JSONObject 
 *
 */
public class URequestForJson extends URequest<JSONObject> {

	public static final String TAG = "URequestForJson";

	public URequestForJson(String url, RequestParams jsonRequest,
			Response.ErrorListener errorListener) {
		super(url, jsonRequest, errorListener);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(
			NetworkResponse response) {
		Response<JSONObject> result;
		try {
			// The charset comes from Content-Type, with Volley's fallback when it is absent;
			// bodies that cannot be decoded or are not JSON objects become a ParseError for the
			// error listener.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));

			result = Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseIgnoreCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}

		return result;
	}

	@Override
	protected void deliverResponse(JSONObject returnString) {
		Ulog.v(TAG, getUrl() + "   returns:  \n" + returnString.toString());
		// With no listener the response is only logged; exceptions thrown by the listener are
		// printed and not passed back into Volley's delivery.
		if (mResponseListener != null) {
			try {
				mResponseListener.onResponse(returnString);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
