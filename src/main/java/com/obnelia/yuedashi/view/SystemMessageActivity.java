/*
 * Shows the text of one system message, fetched from the server by the int "id" passed in the
 * launching intent. onCreate reads the id, inflates the detail layout, hides the back and next
 * items in the title bar and then starts the request. The request sends the token saved in the
 * "userDetails" preferences. When the server reports success, the text is shown and the
 * HomeFragment sitting a few entries down the main activity's back stack is told to recount unread
 * messages. Each request is tagged with this activity so that onDestroy can cancel whatever is
 * still pending.
 */
package com.obnelia.yuedashi.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ImmerseHelper;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageActivity extends Activity{
	private TextView mMessage;
	int id;
	private static String TAG = SystemMessageActivity.class.getSimpleName();

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		    // The intent must carry extras; if "id" is absent, getInt yields 0 and the request
		    // asks for message 0.
		    Bundle bundle = getIntent().getExtras();
		    id = bundle.getInt("id");
	        super.onCreate(savedInstanceState);
	        // With the window background removed, the inflated layout alone paints the screen.
	        getWindow().setBackgroundDrawable(null);
	        setContentView(R.layout.message_detail);
	        mMessage = (TextView) findViewById(R.id.tv_msg_info);
	        ImmerseHelper.getInstance().setSystemBarTransparent(this,false);
	        initNavBar();
	        syncMessage(id);
	   }

	public void initNavBar(){
		View view_back = findViewById(R.id.img_back);
		view_back.setVisibility(View.GONE);
		TextView tv_big_title = (TextView) findViewById(R.id.title);
		String mSystemMessages = getResources().getString(R.string.system_messages);
		tv_big_title.setText(mSystemMessages);
		TextView next = (TextView) findViewById(R.id.next);
		next.setVisibility(View.GONE);
	}

	public void syncMessage(int id ) {

		RequestParams params = new RequestParams();
		SharedPreferences	userDetails = getSharedPreferences("userDetails", 0);
		String token = userDetails.getString("token", "");
		params.put("token", token);
		params.put("Id", id);
		// The id travels twice: once after "#" in the URL and once as the "Id" parameter.
		CustomJsonObjectRequest request = new CustomJsonObjectRequest(

				VolleyUtil.getAbsoluteUrl("Appointment/MessageInfo#Id=" + id), params,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							int status = response.getInt("status");
							if(status == 1){
								FragmentManager fm = ContextManager.getMainActivity().getSupportFragmentManager();
								int cnt= fm.getBackStackEntryCount();
								// Only deeper stacks are checked; with cnt = 5, index 2 is read,
								// the third entry from the top, and its name is used as a fragment
								// tag.
								if(cnt > 3){
									String name = fm.getBackStackEntryAt(cnt - 3).getName();
									Fragment fragment = fm.findFragmentByTag(name);
									if(fragment instanceof HomeFragment){
										((HomeFragment)fragment).getUnreadMessageCount();
									}
								}
								// A missing "message" throws here, after the unread count was
								// already refreshed; the catch below only prints, so the text view
								// keeps its old content.
								String s = response.getString("message");
								mMessage.setText(s);
							}else if(status == 0){
								mMessage.setText(getResources().getString(R.string.load_fail));
							}else if(status == -1){
								// optString tolerates a missing key. Statuses other than 1, 0 and
								// -1 change nothing on screen.
								String message = response.optString("message");
								ToastHelper.showToast(message, Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				},


				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						 // On a network or server error the view shows the retry text, and the
						 // main activity's progress dialog is closed.
						 mMessage.setText(getResources().getString(R.string.load_fail_click_refresh));
						ContextManager.getMainActivity().hideProgressDialog();
						VolleyUtil.assertError(error);
					}

				});

		request.setTag(this);
		VolleyUtil.getQueue(this).add(request);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// cancelAll matches the tag set in syncMessage, so no callback touches mMessage after the
		// activity is gone.
		VolleyUtil.getQueue(this).cancelAll(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics page start here pairs with the page end in onPause, both keyed by the
		// class's simple name.
		MobclickAgent.onPageStart(TAG); //统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
