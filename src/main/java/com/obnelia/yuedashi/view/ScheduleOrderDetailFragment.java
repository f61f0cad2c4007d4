/*
 * Shows one appointment order whose id arrives as the "id" argument. On every resume it posts the
 * token and order id to "Appointment/OrderInfo" and fills labelled text views from fields at the
 * top level of the response. The order status is shown as text with its own colour. Server
 * statuses 0 and -1 produce toasts, and network errors go to VolleyUtil.assertError.
 */
package com.obnelia.yuedashi.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleOrderDetailFragment extends BaseFragment {

	@Bind(R.id.name) TextView mName;
	@Bind(R.id.phone) TextView mPhone;
	@Bind(R.id.service) TextView mService;
	@Bind(R.id.cost) TextView mCost;
	@Bind(R.id.time) TextView mTime;
	@Bind(R.id.address) TextView mAddress;
	@Bind(R.id.status) TextView mStatus;

	private int orderId;

	@Override
	protected int getLayoutId() {
		return R.layout.schedule_order_detail;
	}

	protected void init() {
		super.init();
		// Defaults to 0 when the argument is absent.
		orderId = getArguments().getInt("id");
		tv_title_center.setText(getResources().getString(R.string.line_item));
		tv_title_right.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The order is fetched again on each resume, so returning to this screen shows the current
		// state.
		syncData();
	}

	void syncData() {
		((MainActivity) getActivity()).showProgressDialog(getResources().getString(R.string.loading));
		RequestParams params = new RequestParams();
		params.put("token", getToken());
		params.put("orderId", orderId);
		// orderId is sent in the params and is also appended to the path after "#orderId=".
		CustomJsonObjectRequest request = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/OrderInfo#orderId=" + orderId), params, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				((MainActivity) getActivity()).hideProgressDialog();
				try {
					int status = response.getInt("status");
					if (status == 1) {
						// Each label is a resource string followed by the raw value; for example,
						// the user label followed by realName. The time line joins scheduleDate
						// and timeCoord with a space.
						mName.setText(getResources().getString(R.string.user) + response.getString("realName"));
						mPhone.setText(getResources().getString(R.string.cell_phone_number) + response.getString("mobile"));
						mAddress.setText(getResources().getString(R.string.address) + response.getString("serviceAddress"));
						mCost.setText(getResources().getString(R.string.cost) + response.getString("diagnosePrice"));
						mTime.setText(getResources().getString(R.string.time) + response.getString("scheduleDate") + " " + response.getString("timeCoord"));
						mService.setText(getResources().getString(R.string.serve) + response.getString("diagnoseTitle"));
						int orderStatus = response.getInt("orderStatus");
						// orderStatus 2 shows the for-visits text in red, and 3 or 4 show the
						// completed text in the hint colour. Any other value leaves mStatus as it
						// was.
						if (orderStatus == 2) {
							mStatus.setText(getResources().getString(R.string.for_visits));
							mStatus.setTextColor(Color.rgb(255, 0, 0));
						} else if (orderStatus == 3 || orderStatus == 4) {
							mStatus.setText(getResources().getString(R.string.visits_to_complete));
							mStatus.setTextColor(getResources().getColor(R.color.color_hint));
						}
					} else if(status==0){
						ToastHelper.showToast(R.string.introduce_thirty_two, Toast.LENGTH_SHORT);
					} else if(status==-1){
						ToastHelper.showToast(R.string.not_login_or_illegal_operation, Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ContextManager.getMainActivity().hideProgressDialog();
				VolleyUtil.assertError(error);
			}
		});
		request.setTag(this);
		VolleyUtil.getQueue(getActivity()).add(request);
	}

}
