/*
 * Base Volley request whose parameter map is prefilled with device, app and session fields, plus a
 * success listener that is optional and set after construction. The constructor calls initParams
 * first. The convenience constructor then merges the caller's RequestParams on top, turns off
 * caching and logs the whole request with the token masked. Subclasses supply parsing and
 * delivery, and retries use a fixed policy whatever is passed in.
 */
package com.obnelia.base.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.obnelia.base.platform.HardwareInfo;
import com.obnelia.base.util.AppUtil;
import com.obnelia.base.util.Ulog;
import com.obnelia.yuedashi.manager.ContextManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class URequest<T> extends Request<T> {

	public static final String TAG = "URequest";

	protected Response.Listener mResponseListener;
	/**
	 * Map of request parameters
	 */
	protected Map<String, String> params;

	public URequest(int method, String url,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		// initParams is overridable and runs here, before any subclass field initializers. Any
		// exception it throws is printed, and the request is still built with whatever params were
		// already filled.
		try {
			this.initParams();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public URequest(String url, RequestParams jsonRequest, Response.ErrorListener errorListener) {
		this(
				Request.Method.POST, url, errorListener);
		
		this.setShouldCache(false);
		// Merged after initParams, so a caller key wins: passing platform=7 sends 7 instead of 4.
		// jsonRequest must be non-null.
		this.params.putAll(jsonRequest.getParams());
		
		Ulog.v(TAG, " request: \n " + getRequsetInfo());
	}

	/**
	 * Fills in the common parameters sent with every request.
	 */
	protected void initParams() {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		params.put("platform", "4");
		params.put("systemType", "2");
		params.put("appVersion", AppUtil.getAppVersionName(ContextManager.getMainActivity()));
		params.put("models", HardwareInfo.getModel());
		params.put("brand", HardwareInfo.getBrand());
		params.put("systemVersion", HardwareInfo.getAndroidVersion());
		
		// userId and token are each fetched in their own try, so if one fails (for instance with
		// no main activity) the other can still be set. A null token is sent as the string "null".
		try {
			
			params.put("userId",""+ContextManager.getMainActivity().getUserId());
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			
			params.put("token",""+ContextManager.getMainActivity().getToken());
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	

	


	@Override
	public Map<String, String> getParams() {
		// Never returns null, so getRequsetInfo and Volley can use the map without checking.
		if (params == null)
			params = new HashMap<String, String>();
		return params;
	}

	public Response.Listener getResponseListner() {
		return mResponseListener;
	}

	/**
	 * Returns this for chaining; URequestForJson skips delivery when no listener was set.
	 */
	public URequest setResponseListener(Response.Listener<T> mResponseListener) {
		this.mResponseListener = mResponseListener;
		return this;
	}

	/**
	 * Fixed timeout and retry policy, ignoring the one passed in
	 */
	@Override
	public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
		// With the default multiplier the timeout doubles per retry: 6500, then 13000, then 26000
		// ms, so there are three attempts at most.
		return super.setRetryPolicy(new DefaultRetryPolicy(
				6500,
				2,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	public String getRequsetInfo() {
		try {
			
			Map<String, String> map = this.getParams();
			// Builds url?key=value& in the map's iteration order, ending with a trailing & and a
			// newline. For example, {a=1, token=abc} on url u gives u?a=1&token=***& and a
			// newline. Values are not URL-encoded, and any exception makes the method return null.
			StringBuffer sb = new StringBuffer(this.getUrl() + "?");
			for (Iterator<String> iterator = map.keySet().iterator(); iterator
					.hasNext();) {
				String key = iterator.next();
				// the session token is masked so it does not end up in logs
				String value = "token".equals(key) ? "***" : map.get(key);
				sb.append(key + "=" + value + "&");

			}
			return sb + "\n";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	

}
