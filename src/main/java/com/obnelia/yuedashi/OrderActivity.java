/*
 * Shows the details of one order: the order id comes from the launching intent in onCreate, and
 * the views are looked up once there. Every onResume calls syncData, so the data is fetched again
 * each time the screen comes back to the foreground. syncData posts the id with the login token
 * from the LocalModel to "Appointment/OrderInfo". The JSON reply fills the text views and the
 * order fields. A reply whose status is not 1 only shows its message, and any network failure
 * shows a connection toast.
 */
package com.obnelia.yuedashi;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnelia.base.net.HttpUtil;
import com.obnelia.base.util.ContextManager;
import com.obnelia.base.util.ImmerseHelper;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.model.LocalModel;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends Activity {
	public static final String TAG = OrderActivity.class.getSimpleName();
	private TextView mName;
	private TextView mAddress;
	private TextView mPhone;
	private TextView mService;
	private TextView mAmount;
	private TextView mTime;
	private TextView mIllness;
	private TextView mStatus;
	/**
	 * Read from the "orderId" int extra before anything else in onCreate, and sent with every
	 * syncData request.
	 */
	private int orderId;
	private String address;
	private int orderStatus;
	/**
	 * These fields, plus the public hospital fields, are only set after a successful reply has
	 * filled the visible text views.
	 */
	private long orderMilliseconds;
	public int hospitalId;
	public int cityId;
	public String hospitalName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Bundle.getInt gives 0 when the extra is absent, so a caller that omits it requests order
		// 0.
		orderId = getIntent().getExtras().getInt("orderId");
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.order_detail_activity);
		
		ImmerseHelper.getInstance().setSystemBarTransparent(this, false);

		
		mName = (TextView)findViewById(R.id.name);
		mPhone = (TextView)findViewById(R.id.phone);
		mService = (TextView)findViewById(R.id.service);
		mAmount = (TextView)findViewById(R.id.amount);
		mTime = (TextView)findViewById(R.id.time);
		mAddress = (TextView)findViewById(R.id.address);
		mIllness = (TextView)findViewById(R.id.illness);
		mStatus = (TextView)findViewById(R.id.status);
		
		initNavBar();
	}

    @Override
    public void onResume() {
        super.onResume();
        // Refetching here rather than in onCreate keeps the page current after the user returns
        // from another screen.
        syncData();
    }
	
    @Override
    public void onPause() {
        super.onPause();
    }
    
	public void initNavBar() {
		View back = findViewById(R.id.btn_back);
		back.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("订单详情");
		TextView next = (TextView) findViewById(R.id.next);
		next.setVisibility(View.GONE);
	}
	
    public LocalModel getLocalModel() {
        // Reaches the token through the MainActivity held by ContextManager, so that activity's
        // LocalModel must be logged in before this screen is opened.
        return ((MainActivity) ContextManager.getContext()).getLocalModel();
    }
	
	void syncData()
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("token", getLocalModel().getToken());
		requestParams.put("orderId", orderId);
		// The token is not written to the log
		Log.v("devlog", "orderId=" + orderId);
		HttpUtil.post("Appointment/OrderInfo", requestParams, new JsonHttpResponseHandler(){ 
    		@Override
            public void onSuccess(int statusCode, Header[] headers,JSONObject response) { 
    			Log.v("devlog", "response:" + response.toString());
    			try {
					// getInt throws when "status" is missing; the catch below then leaves every
					// view unchanged.
					int status = response.getInt("status");
					String message = response.optString("message");
					if (status == 1) {
						mName.setText("用户：" + response.optString("realName"));
						mPhone.setText("手机号码：" + response.optString("mobile"));
						address = response.optString("serviceAddress");
						mAddress.setText("服务地址：" + address);
						mTime.setText("预约时间：" + response.optString("scheduleDate") + " " + response.optString("timeCoord"));
						mService.setText("服务内容：" + response.optString("diagnoseTitle"));
						mAmount.setText("服务价格：" + response.optString("diagnosePrice"));
						mIllness.setText("病情描述：" + response.optString("briefIllness"));
						// These strict getters run after the text fields are set. If "timespan" is
						// missing, for example, name, address and the other texts are shown, but
						// orderStatus and the status label keep their old values.
						orderMilliseconds = response.getLong("timespan");
						hospitalId = response.getInt("hospitalID");
						cityId = response.getInt("cityid");
						hospitalName = response.getString("hospitalname");
						orderStatus = response.getInt("orderStatus");
						
						// Codes 0 to 8 each map to a label, and 6 and 7 show the same one. Any
						// other code leaves the previous status text in place.
						if (orderStatus == 0) {
							mStatus.setText("咨询状态：" + "未知");
						} else if (orderStatus == 1){
							mStatus.setText("咨询状态：" + "未付款");
						} else if (orderStatus == 2){
							mStatus.setText(Html.fromHtml("咨询状态：<font color='#ff0000'>" + "待咨询"+"</font>"));
						} else if(orderStatus == 3) {
							mStatus.setText(Html.fromHtml("咨询状态：<font color='#00b42d'>" + "咨询完毕，未确认"+"</font>"));
						} else if(orderStatus == 4) {
							mStatus.setText(Html.fromHtml("咨询状态：<font color='#303030'>" + "咨询完毕，已确认"+"</font>"));
						} else if(orderStatus == 5) {
							mStatus.setText("咨询状态：" + "问诊完毕，已评价");
						} else if(orderStatus == 6) {
							mStatus.setText(Html.fromHtml("咨询状态：<font color='#0064ff'>" + "取消订单"+"</font>"));
						} else if(orderStatus == 7) {
							mStatus.setText(Html.fromHtml("咨询状态：<font color='#0064ff'>" + "取消订单"+"</font>"));
						} else if(orderStatus == 8) {
							mStatus.setText(Html.fromHtml("咨询状态：<font color='#ff0000'>" + "已转诊"+"</font>"));
						}
					} else {
						ToastHelper.showToast(message, Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
            
            @Override 
            public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) { 
            	Log.v("devlog", "response fail :" + responseString);
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showToast("请确保连接网络", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The JSON-error overload forwards to the string overload, so both failure paths
                // log and show the same toast. A null errorResponse becomes the text "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
		});
	}

}
