/*
 * Lets the user withdraw an appointment order with a written reason, or steers them to a referral
 * screen when the appointment is near. init reads the order details from the fragment arguments.
 * If orderTime is an hour or less away, or already past, it offers a dialog that opens
 * TransExpertFragment with those details. clickFeedback repeats the time check on submit, and only
 * a later order with a 5 to 499 character reason reaches cancelOrder. That request posts token,
 * orderId and msg, and on status 1 it marks the shared local bundle as cancelled and goes back.
 */
package com.obnelia.yuedashi.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.obnelia.base.util.ExceptionHandler;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderFragment extends BaseFragment {

    @Bind(R.id.feedback)
    Button mOk;

    @Bind(R.id.feedback_et)
    EditText mReason;

    @Bind(R.id.text_left)
    TextView mTextLeft;

    /**
     * Read from the "id" argument and sent as orderId, both in the cancel request and in the
     * referral bundle.
     */
    private int orderId;

    private String hospitalName;//医院名称

    private String address;//医院地址

    private int cityId;//转诊时要传的cityId

    private int consultingType;//转诊时要传的项目类型

    private int hospitalId;//转诊时要传的hospitalId

    /**
     * Expected as yyyy/MM/dd HH:mm:ss; both the init and submit checks parse it against the
     * current time.
     */
    private String orderTime;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the reason field regains focus and the keyboard each time the
        // screen returns.
        mReason.requestFocus();
        ((MainActivity) getActivity()).showSoftKeyboard(mReason);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cancel_order_fragment;
    }

    @Override
    protected void init() {
        super.init();
        // getArguments() must be non-null here; a missing int key reads as 0 and a missing string
        // key as null.
        orderId = getArguments().getInt("id");
        cityId = getArguments().getInt("cityId");
        consultingType = getArguments().getInt("consultingType");
        hospitalId = getArguments().getInt("hospitalId");
        hospitalName = getArguments().getString("hospitalName");
        orderTime = getArguments().getString("orderTime");
        address = getArguments().getString("address");
        Calendar c=Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date  = null;
        try {
            // A string in another format throws ParseException, which is only logged, so no dialog
            // appears.
            date = sdf.parse(orderTime);
            // The difference is in milliseconds and 3600000 is one hour: an order at 14:30 checked
            // at 14:00 gives 1800000, so the dialog shows; a past order gives a negative value and
            // also shows it.
            if(date.getTime() - c.getTimeInMillis() <= 3600000){
                TouchableBuilder builder = new CustomDialog.Builder(getActivity());
                builder.setMessage(getResources().getString(R.string.introduce_one));
                builder.setPositiveButton(getResources().getString(R.string.enter_the_referral_process), new ShalogInterface.OnClickListener() {
                    @Override
                    public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                        Bundle b = new Bundle();
                        b.putInt("orderId", orderId);
                        b.putInt("hospitalId", hospitalId);
                        b.putInt("cityId", cityId);
                        b.putString("hospitalName", hospitalName);
                        b.putString("address", address);
                        b.putInt("consultingType", consultingType);
                        // Only this dialog adds from=2; the bundle built on the submit path omits
                        // it.
                        b.putInt("from", 2);
                        showFragment(TransExpertFragment.class, b);
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.create().show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the characters left: 120 typed shows 380, and a paste reaching 520 briefly
                // shows -20.
                mTextLeft.setText(500 - editable.length() + "");
                if (editable.length() > 500) {//要截取出来
                    // Truncating with setText fires afterTextChanged again at length 500, which
                    // then shows 0 and skips this branch.
                    mReason.setText(editable.subSequence(0, 500));
                    // setText would otherwise move the cursor, so it is placed back at the end.
                    mReason.setSelection(500);
                }
            }
        });

        // The title views come from BaseFragment; the right-hand one is hidden but keeps its
        // space.
        tv_title_center.setText(getResources().getString(R.string.withdraw_order));
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_right.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.feedback)
    void clickFeedback() {
        Calendar c=Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date  = null;
        try {
            date = sdf.parse(orderTime);
            // This is the inverse of the init check: cancelling is only allowed when the order is
            // strictly more than one hour away.
            if(date.getTime() - c.getTimeInMillis() > 3600000){
                String s = mReason.getText().toString().trim();
                // The trimmed reason must be 5 to 499 characters: "ok" (2) shows the hint toast,
                // and 500 characters is rejected as well.
                if (s.length() < 5 || s.length() >= 500) {
                    ToastHelper.showToast(R.string.introduce, Toast.LENGTH_SHORT);
                } else {
                    cancelOrder();
                }
            }else {
                TouchableBuilder builder = new CustomDialog.Builder(getActivity());
                builder.setMessage(getResources().getString(R.string.introduce_one));

                builder.setPositiveButton(getResources().getString(R.string.enter_the_referral_process), new ShalogInterface.OnClickListener() {
                    @Override
                    public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                        Bundle b = new Bundle();
                        b.putInt("orderId", orderId);
                        b.putInt("hospitalId", hospitalId);
                        b.putInt("cityId", cityId);
                        b.putString("hospitalName", hospitalName);
                        b.putString("address", address);
                        b.putInt("consultingType", consultingType);
                        // The same referral bundle as in init, but without the "from" key.
                        showFragment(TransExpertFragment.class, b);
                    }
                });

                builder.setNegativeButton(android.R.string.cancel, null);
                builder.create().show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    @OnClick(R.id.img_back)
    @Override
    public void clickBack() {
        // The base back navigation runs first, then the keyboard opened in onResume is dismissed.
        super.clickBack();
        hideSoftKeyboard(mReason);
    }

    private void hideSoftKeyboard(EditText view) {
        // Any failure here, such as a missing activity or window token, goes to ExceptionHandler
        // instead of propagating.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Throwable t) {
            ExceptionHandler.processSilentException(t);
        }
    }

    /**
     * 取消订单的网络请求
     */
    public void cancelOrder() {
        ((MainActivity) getActivity()).showProgressDialog(getResources().getString(R.string.loadings));
        // The reason is trimmed the same way as in clickFeedback, so the length that was checked
        // matches what is sent.
        final RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("orderId", orderId);
        params.put("msg",  mReason.getText().toString().trim());
        // The URL also embeds orderId and the reason after a '#', alongside the form params.
        CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/CancelOrder#orderId=" + orderId + "msg=" + mReason.getText().toString().trim()), params, null,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        ((MainActivity) getActivity()).hideProgressDialog();
                        // The keyboard is hidden on every parsed response, whatever the status.
                        hideSoftKeyboard(mReason);
                        try {
                            int status = response.getInt("status");
                            String message = response.optString("message");
                            // Status 1 means success, and the server message is shown as a long
                            // toast.
                            if (status == 1) {
                                ToastHelper.showToast(message, Toast.LENGTH_LONG);

                                // The flags are written into the bundle from getLocalModel before
                                // clickBack, so they are already set when this screen is left.
                                Bundle b = getLocalModel().getBundle();
                                b.putInt("update", 1);
                                b.putInt("status", 6);
                                b.putInt("cancelType", 2);
                                b.putInt("orderDetailUpdate", 1);
                                clickBack();
                            } else {
                                // Any other status is passed with the server message to
                                // assertValidationError.
                                VolleyUtil.assertValidationError(status, message);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path reaches the progress dialog through ContextManager rather than
                // getActivity().
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        });
        // Tagging with this fragment lets the queue cancel the request by tag, and disabling the
        // cache makes every cancel go to the server.
        jsonObjectRequest.setTag(this);
        jsonObjectRequest.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(jsonObjectRequest);
    }

}
