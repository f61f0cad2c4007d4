/*
 * Holds the single process-wide Volley queue and the helpers that build API URLs, enqueue requests
 * and turn failures into user feedback. Requests go through addTask, which creates the queue from
 * the application context on first use. Replies are checked with checkJsonResponse, which accepts
 * only status 1 and, when asked, routes other statuses to assertValidationError. Transport
 * failures go to assertError.
 */
package com.obnelia.base.net;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.obnelia.base.util.AccountUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.view.LoginFragment;

import org.json.JSONObject;

/**
 * Used to retrieve the request queue For performing web requests.
 * 
 *
 */
public class VolleyUtil {
	
	private static final String BASE_URL ="https://api.service.example/v3/";
	private static final String BASE_URL_FOR_TEST_2="https://beta.service.example/v3/";
	private static final  String BASE_URL_FOR_TEST_3="https://test.service.example/v3/";

	/**
	 * BASE_URL ends in "/", so relativeUrl should not start with one. "user/info" is appended
	 * directly after "v3/". The system property api.base.url, when set, takes BASE_URL's place.
	 */
	public static String getAbsoluteUrl(String relativeUrl) {
		return System.getProperty("api.base.url", BASE_URL) + relativeUrl;
	}

	/**
	 * volatile makes the double-checked creation in getQueue publish a fully built queue to other
	 * threads.
	 */
	private static volatile RequestQueue requestQueue;

	/**
	 * 单例模式 双重锁定单例模式
	 */
	public static RequestQueue getQueue(Context context) {

		if (requestQueue == null) {
			synchronized (VolleyUtil.class) {

				if (requestQueue == null) {
					// The application context is used so the queue does not keep any activity
					// alive.
					requestQueue = Volley.newRequestQueue(context
							.getApplicationContext());
				}
			}
		}
		return requestQueue;
	}

	public static void addTask(Request uRequest) {

		// After the first call getQueue returns the existing instance, so this assignment never
		// replaces a live queue.
		requestQueue = getQueue(ContextManager.getApplicationContext());
		requestQueue.add(uRequest);
	}

	public static void assertValidationError(int errorCode, final String msg) {
		
		// Status 999 or -1 signs the user out: a dialog shows msg, and confirming logs out, clears
		// the back stack and shows LoginFragment. With no main activity nothing is shown for these
		// codes; any other code only shows msg as a short toast.
		if(errorCode==999||errorCode==-1){
			final MainActivity mainActivity=ContextManager.getMainActivity();
			if(mainActivity!=null){

				mainActivity.showSimpleDialog(null, "确定", msg, new ShalogInterface.OnClickListener() {
					
					@Override
					public void onClick(ShalogInterface dialog, int which,
							boolean isOpenTipTop) {
						mainActivity.hideSimpleDialog();
						AccountUtil.logout();
						// 1 = POP_BACK_STACK_INCLUSIVE: clear the whole back stack
						mainActivity.getSupportFragmentManager().popBackStackImmediate(null, 1);
						BaseFragment.showFragmentByReplace(LoginFragment.class, null, false);
					}
				}, null);
				
				
			}
			
		}else{
			ToastHelper.showToast(msg, Toast.LENGTH_SHORT);
		}
	}

	public static void assertError(VolleyError error) {

		// Only NoConnectionError gets its own message; timeouts and all other failures share the
		// timeout text.
		if (error instanceof NoConnectionError)
			ToastHelper.showToast(R.string.please_to_internet, Toast.LENGTH_SHORT);
		else if (error instanceof TimeoutError)
			ToastHelper.showToast(R.string.loadings_Timeout, Toast.LENGTH_SHORT);
		else
			ToastHelper.showToast(R.string.loadings_Timeout, Toast.LENGTH_SHORT);

	}

	public static UResponseMsg checkJsonResponse(Object result,
			boolean isAssertError) {
		UResponseMsg messager = null;
		try {
			// A null result throws here and, like text that is not a JSON object, is caught and
			// yields null.
			JSONObject result2json = new JSONObject(result.toString());
			messager = new UResponseMsg(result2json);
			// Only status 1 passes. For example, {"status":999,"message":"m"} with isAssertError
			// true shows the sign-out dialog and returns null, so callers must treat null as
			// failure.
			if (!messager.isValid()) {
				if (isAssertError)
					assertValidationError(messager.getStatus(),
							messager.getMessage());
				messager = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			messager = null;
		}

		return messager;
	}
}
