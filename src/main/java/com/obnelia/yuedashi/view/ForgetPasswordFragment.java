/*
 * Lets a user reset a forgotten password with a phone number, an SMS verification code and a new
 * password entered twice. Tapping the send button checks the phone number and opens a
 * PopAuthSendMsg dialog; once the dialog reports success, the button runs a 60-second countdown.
 * Tapping OK checks the network and every field, then posts an MD5 digest of the new password,
 * together with the code, to auth/resetpassword/. The from argument read in init decides what a
 * successful reset does: 1 goes back one screen, and 2 stores the returned login data and pops the
 * back stack. The countdown timer is shared with onDestroyView, which cancels it.
 */
package com.obnelia.yuedashi.view;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.data.codec.EndecodeUtil;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.platform.NetworkDetector;
import com.obnelia.base.util.ExceptionHandler;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.PopAuthSendMsg;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.ExpertData;
import com.obnelia.yuedashi.stats.ConstantID;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordFragment extends BaseFragment {
    @Bind(R.id.phone)
    EditText mPhone;
    @Bind(R.id.btn_send_code)
    Button mBtnSendCode;
    @Bind(R.id.password)
    EditText mPassword;
    @Bind(R.id.confirm_password)
    EditText mConfirmPassword;
    @Bind(R.id.verification_code)
    EditText mVerificationCode;
    @Bind(R.id.ok)
    Button mOK;
    /**
     * Kept so that onDestroyView can stop the ticks once the bound views are gone; it is replaced
     * on each successful send.
     */
    private CountDownTimer countDownTimer;
    /**
     * Read from the arguments bundle; only the values 1 and 2 are acted on after a successful
     * reset.
     */
    int from;
    @Override
    public void onResume() {
        super.onResume();
        // Puts the caret in the phone field and opens the keyboard each time the screen comes back
        // to the front.
        mPhone.requestFocus();
        ((MainActivity)getActivity()).showSoftKeyboard(mPhone);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.forget_password;
    }

    @Override
    protected void init(){
        super.init();
        Bundle bundle=getArguments();
        // getInt returns 0 when the key is missing, and 0 matches neither branch in clickOk.
        from = bundle.getInt("from");
        tv_title_center.setText(getResources().getString(R.string.retrieve_password));

        tv_title_right.setVisibility(View.GONE);
    }


    @OnClick(R.id.btn_send_code)
    void clickSendCode() {
        MobclickAgent.onEvent(getActivity(), ConstantID.OTHRER_FORGERPASSWORDSENDMSG);
        final String phone=mPhone.getText().toString().trim();
        // Uses the same 11-character rule as checkValidate; the dialog opens only when the number
        // passes.
        if(!isMobilePhone(phone)){
            ToastHelper.showToast(R.string.input_right_phone,Toast.LENGTH_SHORT);
        }else{
            PopAuthSendMsg popAuthSendMsg=new PopAuthSendMsg(getActivity(),mRootView);
            // The countdown starts only from the dialog's success callback, so the button changes
            // only after the dialog reports success.
            popAuthSendMsg.show(phone,0, new PopAuthSendMsg.CallBack() {
                @Override
                public void onSuccess() {
                    try {
                        // Sixty seconds in one-second ticks. Each tick rewrites the label with the
                        // whole seconds left: for example, 42 500 ms remaining gives 42500 / 1000
                        // = 42, followed by the seconds_after_sending_again text.
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // unbind can null this view while the timer still runs, so the
                                // tick checks it first.
                                if (mBtnSendCode != null) {
                                    // Set on every tick so the button stays disabled for the whole
                                    // countdown.
                                    mBtnSendCode.setClickable(false);
                                    mBtnSendCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.seconds_after_sending_again));
                                }

                            }

                            @Override
                            public void onFinish() {
                                // After the full minute the button is clickable again and offers
                                // to resend.
                                mBtnSendCode.setClickable(true);
                                mBtnSendCode.setText(getResources().getString(R.string.send_again));

                            }
                        }.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }


    }

    @OnClick(R.id.ok)
    void clickOk() {
        MobclickAgent.onEvent(getActivity(), ConstantID.OTHRER_FORGERPASSWORDLOGIN);
        // The network is checked before the fields, so an offline user sees only the network
        // toast.
        if (!NetworkDetector.isNetworkConnected()) {
            ToastHelper.showToast(R.string.please_to_internet, Toast.LENGTH_SHORT);
            return;
        }
        if (!checkValidate()) {
            return;
        }
        RequestParams params = new RequestParams();
        // Phone, password and code are trimmed before sending. The password parameter carries the
        // lowercased EndecodeUtil.MD5 result over the trimmed text's bytes.
        params.put("phone", mPhone.getText().toString().trim());
        params.put("password", EndecodeUtil
                .MD5(mPassword.getText().toString().trim()
                        .getBytes()).toLowerCase());
        params.put("code", mVerificationCode.getText()
                .toString().trim());
        params.put("platform", "4");
        CustomJsonObjectRequest repasswordRequest = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("auth/resetpassword/"),
                params,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        ((MainActivity) getActivity()).hideProgressDialog();
                        try {
                            // status 1 means success and 0 means failure with a message; any other
                            // value is ignored and shows no toast.
                            int status = response.getInt("status");
                            if (status == 1) {
                                if(from==1){
                                    ContextManager.getMainActivity().onBackPressed();
                                }else  if(from==2){
                                    // All seven keys are read before the token check. A missing
                                    // key throws JSONException, which skips the rest of this
                                    // branch and the success toast.
                                    String token = response.getString("token");
                                    String accid = response.getString("accId");
                                    int isPriceSet = response.getInt("isSubmitConsulting");
                                    String avatarurl = response.getString("netimAttachment");
                                    String nimToken = response.getString("imToken");
                                    int jobType = response.getInt("jobType");
                                    int authStatus = response.getInt("AuthenticateStatus");
                                    // The session and profile fields are updated only when a token
                                    // came back; the back stack is popped either way.
                                    if (!StringUtils.isEmpty(token)) {
                                        ContextManager.getMainActivity().setToken(token);

                                        // The ExpertData returned by getUserInfo gets the values
                                        // from the response through its setters.
                                        ExpertData expertData = getUserInfo();
                                        expertData.setNimId(accid);
                                        expertData.setNetimAttachment(avatarurl);
                                        expertData.setNimToken(nimToken);
                                        expertData.setJobType(jobType);
                                        expertData.setPriceSet(isPriceSet);
                                        expertData.setAuthStatus(authStatus);
                                        hideSoftKeyboard(mConfirmPassword);

                                    }
                                    // 1 = pop inclusive of the named entry
                                    getFragmentManager().popBackStack(ChangePasswordFragment.class.getSimpleName(), 1);

                                }
                                ToastHelper
                                        .showToast(R.string.password_to_Ok, Toast.LENGTH_SHORT);



                            } else if (status == 0) {
                                String tmp = response.getString("message");
                                ToastHelper
                                        .showToast(tmp, Toast.LENGTH_SHORT);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(error);
                    }
                }
        );
        // Tagging the request with this fragment lets it be cancelled by tag. Caching is off, so
        // each reset reaches the server.
        repasswordRequest.setTag(this);
        repasswordRequest.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(repasswordRequest);

    }


    /**
     * Checks the fields in this order: phone, code, then passwords. The first failure shows its
     * toast and returns false, so each tap shows at most one toast.
     */
    public boolean checkValidate() {
        boolean result = false;
        String phone = mPhone.getText().toString().trim();
        if (!isMobilePhone(phone)) {
            ToastHelper.showToast(R.string.input_right_phone,
                    Toast.LENGTH_SHORT);
        } else if (StringUtils.isEmpty(mVerificationCode.getText()
                .toString())) {
            ToastHelper.showToast(R.string.enter_Validation_Code,
                    Toast.LENGTH_SHORT);
        } else {
            String password = mPassword.getText().toString().trim();
            String confirm_pw = mConfirmPassword.getText().toString()
                    .trim();
            if (validatePassword(password, confirm_pw)) {
                result = true;
            }
        }
        return result;
    }




    /**
     * Both fields must be non-empty, equal, and 6 to 24 characters long inclusive. "abc123"
     * passes; a 5-character or 25-character password fails with password_six_num.
     */
    public boolean validatePassword(String password, String re_password) {
        boolean flag = false;
        if (!StringUtils.isEmpty(password) && !StringUtils.isEmpty(re_password)) {
            // 两次密码不同
            if (!re_password.equals(password)) {
                ToastHelper.showToast(R.string.password_not_same,
                        Toast.LENGTH_SHORT);
            } else if (password.length() < 6 || password.length() > 24) {
                ToastHelper.showToast(R.string.password_six_num,
                        Toast.LENGTH_SHORT);
            } else {
                flag = true;
            }
        } else {
            ToastHelper.showToast(R.string.input_right_password,
                    Toast.LENGTH_SHORT);
        }
        return flag;
    }


    /**
     * Only the length is tested: any non-empty string of exactly 11 characters passes, so
     * "12345678901" is accepted and "1234" is not.
     */
    public boolean isMobilePhone(String phone) {
        boolean result = false;
        if (!StringUtils.isEmpty(phone) && phone.length() == 11) {
            result = true;
        }
        return result;
    }


    /**
     * Any Throwable from looking up the input manager or hiding the keyboard goes to
     * ExceptionHandler.processSilentException and is not rethrown.
     */
    private void hideSoftKeyboard(EditText et) {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE );
            imm.hideSoftInputFromWindow(et.getWindowToken() , 0);
        } catch (Throwable tr) {
            ExceptionHandler.processSilentException(tr);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops the ticks once the view is torn down.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
