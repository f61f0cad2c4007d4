/*
 * Builds a Volley request whose reply body is decoded into a JSONObject, on top of
 * CustomJsonRequest, which supplies the form parameters, the retry policy and delivery to the
 * listener. The convenience constructors pick the HTTP method and forward to the explicit-method
 * constructor. That constructor unwraps the RequestParams into a map and turns the optional JSON
 * body into a string. When Volley later parses the reply, mForceSync decides how the cache entry
 * is built.
 */
package com.obnelia.base.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomJsonObjectRequest extends CustomJsonRequest<JSONObject> {

	/**
	 * Read only when the response is parsed, so setting it at any time before then takes effect.
	 * Constructors without a forceSync argument leave it false.
	 */
	public boolean mForceSync=false;
	
	public CustomJsonObjectRequest(String url, RequestParams jsonRequest,
			JSONObject mJsonRequest,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// A null JSON body selects POST and a non-null one selects GET, so passing only form
		// params sends them as a POST.
		this(
				mJsonRequest == null ? Request.Method.POST : Request.Method.GET,
				url, jsonRequest, mJsonRequest, listener, errorListener);
	}

	public CustomJsonObjectRequest(int method, String url,
			RequestParams params, JSONObject mJsonRequest,
			Response.Listener<JSONObject> jsonObjectListener,
			Response.ErrorListener errorListener) {
		// params must be non-null because getParams() is called on it directly; a null
		// mJsonRequest becomes a null body string.
		super(method, url, params.getParams(), (mJsonRequest == null) ? null
				: mJsonRequest.toString(), jsonObjectListener,
				errorListener);
	}
	
	public CustomJsonObjectRequest(String url, RequestParams jsonRequest,
			JSONObject mJsonRequest,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener,boolean forceSync) {
		this(
				mJsonRequest == null ? Request.Method.POST : Request.Method.GET,
				url, jsonRequest, mJsonRequest, listener, errorListener);
		this.mForceSync=forceSync;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(
			NetworkResponse response) {
		Response<JSONObject> result;
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));

			// With mForceSync true, the server's cache headers build the cache entry; otherwise
			// parseIgnoreCacheHeaders does. A body that is not a JSON object becomes a ParseError
			// for the error listener.
			result = Response.success(new JSONObject(jsonString),
					mForceSync?HttpHeaderParser.parseCacheHeaders(response):HttpHeaderParser.parseIgnoreCacheHeaders(response));
		
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));		
		}

		return result;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return super.getParams();
	}
}
