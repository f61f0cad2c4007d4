/*
 * Referral form that sends an order's patient to another doctor. init fills the address and
 * hospital from the arguments. The user picks a hospital and a job title on other fragments, and
 * the choices come back through doReturn. submit checks the fields in order and posts them to
 * Appointment/ReferralService. isCancling blocks a second request while one is pending, and both
 * callbacks clear it. On success the shared local bundle is marked for update, and the screen goes
 * back either one step or to the order detail, depending on from.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TransExpertFragment extends BaseFragment {

	public int orderId;
	public int hospitalId;
	public int cityId;
	public String hospitalName;
	public String address;
	public int from;

	private boolean isCancling = false;

	@Bind(R.id.name) EditText mName;
	@Bind(R.id.phone) EditText mPhone;
	@Bind(R.id.address) EditText mAddress;
	@Bind(R.id.hospital_container) View mHospitalContainer;
	@Bind(R.id.job_container) View mJobContainer;
	@Bind(R.id.hospital) TextView mHospital;
	@Bind(R.id.job) TextView mJob;
	@Bind(R.id.tv_big_title) TextView tv_big_title;

	@Override
	protected int getLayoutId() {
		return R.layout.transfer_view;
	}

	@Override
	protected void init() {
		super.init();

		// getArguments must be non-null. Missing int keys read as 0, so without "from" the success
		// path takes the order-detail branch.
		orderId = getArguments().getInt("orderId");
		hospitalId = getArguments().getInt("hospitalId");
		cityId = getArguments().getInt("cityId");
		hospitalName = getArguments().getString("hospitalName");
		address = getArguments().getString("address");
		from = getArguments().getInt("from");
		if (!StringUtils.isEmpty(address)) {
			mAddress.setText(address);
		}

		if (!StringUtils.isEmpty(hospitalName)) {
			mHospital.setText(hospitalName);
		}

		tv_big_title.setText(getResources().getString(R.string.referral_process));
		tv_title_center.setVisibility(View.GONE);
		tv_title_right.setVisibility(View.INVISIBLE);

		// The hospital picker is shown only when the user's job type is 1.
		if (getUserInfo().getJobType() != 1) {
			mHospitalContainer.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.hospital_container)
	void clickHospitalContainer() {
		Bundle b = new Bundle();
		b.putInt("from", 2);//表示从转诊选择医院过去的
		showFragment(HospitalSelectFragment.class, b);
	}

	@OnClick(R.id.job_container)
	void clickJobContainer() {
		showFragment(FragJobSelect.class, null);
	}

	@OnClick(R.id.ok)
	void clickOk() {
		submit();
	}

	public void submit() {
		// The checks run name, phone presence, phone format, job and address; the first failure
		// toasts and returns before any request is built. The hospital is not checked.
		String name = mName.getText().toString().trim();
		if (StringUtils.isEmpty(name)) {
			ToastHelper.showToast(R.string.name_cannot_be_empty, Toast.LENGTH_SHORT);
			return;
		}

		String phone = mPhone.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			ToastHelper.showToast(R.string.phone_cannot_be_empty, Toast.LENGTH_SHORT);
			return;
		}

		if (!StringUtils.isPhone(phone)) {
			ToastHelper.showToast(R.string.phone_number_format_is_not_correct, Toast.LENGTH_SHORT);
			return;
		}

		String jobTitle = mJob.getText().toString().trim();
		if (StringUtils.isEmpty(jobTitle)) {
			ToastHelper.showToast(R.string.post_cannot_be_empty, Toast.LENGTH_SHORT);
			return;
		}

		String mAddr = mAddress.getText().toString().trim();
		if (StringUtils.isEmpty(mAddr)) {
			ToastHelper.showToast(R.string.address_cannot_be_empty, Toast.LENGTH_SHORT);
			return;
		}

		RequestParams params = new RequestParams();
		params.put("token", getToken());
		params.put("orderid", orderId);
			params.put("doctorName", mName.getText().toString().trim());
		params.put("phone", mPhone.getText().toString().trim());
		params.put("hospitalname", mHospital.getText().toString().trim());
		// JobTitle and address are sent as typed, while the checks above used trimmed copies.
		params.put("JobTitle", mJob.getText().toString());
		params.put("address", mAddress.getText().toString());
		// The dialog is shown before the pending check. A tap while a request is in flight shows
		// it again but sends nothing, and the pending request's callback hides it.
		ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.please_later) );
		// One submission at a time; the flag is set before the request is queued.
		if (!isCancling) {
			isCancling = true;
			CustomJsonObjectRequest request = new CustomJsonObjectRequest(
					VolleyUtil.getAbsoluteUrl("Appointment/ReferralService#orderid="+orderId+"doctorName="+mName.getText().toString().trim()+"phone="+ mPhone.getText().toString().trim()+"hospitalname="+ mHospital.getText().toString().trim()+
					"JobTitle="+mJob.getText().toString()+"address="+ mAddress.getText().toString()),
					params, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// The flag is cleared first, so a later submit can go through even if
							// parsing below throws.
							isCancling = false;
							((MainActivity) getActivity()).hideProgressDialog();
							try {
								int status = response.getInt("status");
								// "message" is read before status is checked, so a reply without
								// it skips the whole success path.
								String message = response.getString("message");
								if (status == 1) {
									// The local model's bundle is marked with update 1, status 8
									// and orderDetailUpdate 1, for whichever screen reads it next.
									Bundle b = getLocalModel().getBundle();
									b.putInt("update", 1);
									b.putInt("status", 8);
									b.putInt("orderDetailUpdate", 1);
									ToastHelper.showToast(R.string.submitted_successfully, Toast.LENGTH_SHORT);
									// A from value of 1 goes back one step. Any other value pops
									// to the entry named after CancelOrderFragment.
									if (from == 1) {
										clickBack();
									}else {
										//返回到订单详情
										popToFragment(CancelOrderFragment.class.getSimpleName());
										// After the pop, the order detail is refreshed only if it
										// became the current fragment.
										if (((MainActivity) getActivity()).mCurrentFragment instanceof FragOrderDetail) {
											((FragOrderDetail) ((MainActivity)getActivity()).mCurrentFragment).doReturn();
										}
									}
								}
								else {
									// On any non-success status, the server's message is shown as
									// is.
									ToastHelper.showToast(message, Toast.LENGTH_SHORT);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// The same reset as on success: clear the flag and close the dialog,
							// then let VolleyUtil report the error.
							isCancling = false;
							ContextManager.getMainActivity().hideProgressDialog();
							VolleyUtil.assertError(error);
						}
					});
			// The tag lets requests be cancelled by fragment.
			request.setTag(this);
			VolleyUtil.getQueue(getActivity()).add(request);
		}
	}

	/**
	 * Called from doReturn; the views must already be bound.
	 */
	public void setHospital(String hospital) {
		mHospital.setText(hospital);
	}

	public void setJob(String jobName) {
		mJob.setText(jobName);
	}

	@Override
	public void doReturn(Bundle b) {
		super.doReturn(b);
		// Command 6 carries the picked "Hospital" and command 7 the picked "jobName"; other
		// commands and bundles without "commond" are ignored.
		if (b.containsKey("commond")) {
			switch (b.getInt("commond")) {
				case 6:
					// Any exception while applying the hospital is printed and swallowed, so a bad
					// result leaves the field unchanged.
					try {
						String Hospital = b.getString("Hospital");
						setHospital(Hospital);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 7:
					try {
						// The job picked is the referred doctor's; the doctor's own record stays as it is.
						String jobName = b.getString("jobName");
						setJob(jobName);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
			}
		}
	}

}
