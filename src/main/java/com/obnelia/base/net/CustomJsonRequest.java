/*
 * Base for Volley requests that answer with JSON. It stores the listener and parameter map,
 * delivers parsed results to that listener and leaves decoding to subclasses through
 * parseNetworkResponse. When Volley asks for form parameters, getParams adds device and user
 * fields to the stored map, reading the user id from the main activity's preferences. Its retry
 * policy is fixed whatever callers pass.
 */
package com.obnelia.base.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.obnelia.base.platform.HardwareInfo;
import com.obnelia.base.util.AppUtil;
import com.obnelia.yuedashi.manager.ContextManager;

import java.util.HashMap;
import java.util.Map;

public abstract class CustomJsonRequest<T> extends Request<T> {
	private final static String PROTOCOL_CHARSET = "utf-8";

	/** Content type for request. */
	private static final String PROTOCOL_CONTENT_TYPE = String.format(
			"application/json; charset=%s", PROTOCOL_CHARSET);

	private final Response.Listener<T> mListener;

	private final String mRequestBody;

	/**
	 * May be null at construction; getParams creates it on first use and then keeps writing into
	 * that same map.
	 */
	private Map<String, String> params;

	public CustomJsonRequest(String url, Map<String, String> params,
			String mRequestBody, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		this(Method.DEPRECATED_GET_OR_POST, url, params, mRequestBody,
				listener, errorListener);
	}

	public CustomJsonRequest(int method, String url,
			Map<String, String> params, String mRequestBody,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;

		this.mRequestBody = mRequestBody;
		this.params = params;
	}
	
	

	@Override
	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		// The user id comes from the private "userDetails" preferences under key "uid"; with none
		// saved it stays 0 and is sent as "0".
		SharedPreferences mSharedPreferences = ContextManager
				.getMainActivity().getSharedPreferences(
						"userDetails",
						Context.MODE_PRIVATE);
		
		int userId = 0;
		if(mSharedPreferences!=null){
			userId=mSharedPreferences.getInt("uid", 0);
		}
		
		// put overwrites, so calling getParams again does not duplicate keys, and these common
		// values replace any caller entry with the same name.
		params.put("platform", "4");
		params.put("systemType", "2");
		params.put("appVersion", AppUtil.getAppVersionName(ContextManager.getMainActivity()));
		params.put("models", HardwareInfo.getModel());
		params.put("brand", HardwareInfo.getBrand());
		params.put("systemVersion", HardwareInfo.getAndroidVersion());
		params.put("userId",""+userId);
		

		return params;
	}

	@Override
	public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
		// The passed policy is discarded: each attempt starts with a 6500 ms timeout and 2
		// retries. With the default multiplier of 1 the timeout doubles per retry: 6500, then
		// 13000, then 26000 ms.
		return super.setRetryPolicy(new DefaultRetryPolicy(
				6500,
				2,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}
}
