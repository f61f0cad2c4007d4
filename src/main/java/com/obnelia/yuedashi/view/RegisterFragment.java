/*
 * Drives a phone-number registration screen: the user requests an SMS code, fills in password,
 * confirmation and code, accepts the agreement, then taps next. clickBtnSendCode opens a send-code
 * popup, and once that reports success a one-minute CountDownTimer locks the send button;
 * onDestroyView cancels that timer. clickNext runs validate, shows a progress dialog and queues a
 * Volley register request. A status of 1 with a token logs the user in and refreshes the profile,
 * and only then hides the dialog and moves to UMainFragment. Every failing check or status ends in
 * a toast instead.
 */
package com.obnelia.yuedashi.view;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.command.CommandsCenter;
import com.obnelia.base.data.codec.EndecodeUtil;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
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

public class RegisterFragment extends BaseFragment {
    @Bind(R.id.phone) EditText mPhone;
    @Bind(R.id.password) EditText mPassword;
    @Bind(R.id.confirm_password) EditText mConfirmPassword;
    @Bind(R.id.verification_code) EditText mVerificationCode;
    @Bind(R.id.agreement_url) View mAgreementUrl;
    @Bind(R.id.agreement) CheckBox mAgreementBox;
    @Bind(R.id.btn_send_code) Button mBtnSendCode;

    private String mVeriCode;
    /**
     * Held in a field so onDestroyView can cancel a countdown that is still running when the view
     * goes away.
     */
    private CountDownTimer countDownTimer ; //验证码发送成功后，禁止一分钟内连续发送

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, focus goes to the phone field and the host opens the soft
        // keyboard on it; the cast requires the fragment to sit in MainActivity.
        mPhone.requestFocus();
        ((MainActivity)getActivity()).showSoftKeyboard(mPhone);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register;
    }

    @Override
    protected void init() {
        super.init();
        tv_title_center.setText(getResources().getString(R.string.register));
        tv_title_right.setText(getResources().getString(R.string.next));
        CommandsCenter.execute(3);
    }

    @OnClick(R.id.btn_send_code) void clickBtnSendCode() {
        MobclickAgent.onEvent(getActivity(), ConstantID.OTHRER_REGISTERSENDMSG);
        String phone=mPhone.getText().toString().trim();
        // The phone is checked before any popup opens, so an invalid number never reaches the
        // code-sending step.
        if (!isMobilePhone(phone)) {
            ToastHelper.showToast(R.string.input_right_phone, Toast.LENGTH_SHORT);
        } else {
            PopAuthSendMsg popAuthSendMsg = new PopAuthSendMsg(getActivity(), mRootView);
            popAuthSendMsg.show(phone, 2, new PopAuthSendMsg.CallBack() {
                @Override
                public void onSuccess() {
                    try {
                        // Sixty-second countdown with one-second ticks. Each tick shows the whole
                        // seconds left, e.g. 42300 ms remaining gives 42 followed by the
                        // send-again-later text.
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The button is skipped when null, because it can already be
                                // unbound if the view was torn down between ticks.
                                if (mBtnSendCode!=null) {
                                    // Clickability is set to false on every tick, which keeps the
                                    // button locked for the whole minute.
                                    mBtnSendCode.setClickable(false);
                                    mBtnSendCode.setText((millisUntilFinished / 1000) + getResources().getString(R.string.seconds_after_sending_again));
                                }
                            }

                            @Override
                            public void onFinish() {
                                // 重新获得短信
                                mBtnSendCode.setClickable(true);
                                mBtnSendCode.setText(getResources().getString(R.string.send_again));
                            }
                        }.start();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @OnClick(R.id.agreement_url) void clickAgreementUrl() {
        MobclickAgent.onEvent(getActivity(), ConstantID.OTHRER_SERVICEEXPLANATION);
        showFragment(AgreementFragment.class);
    }

    @OnClick(R.id.tv_next) void clickNext() {
        MobclickAgent.onEvent(getActivity(), ConstantID.OTHRER_NEXTSTEP);
        // Nothing is sent unless every field passes validate, which itself shows the toast for the
        // first failing check.
        if (validate()) {
            ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.Registered_in));

            RequestParams requestParams = new RequestParams();
            requestParams.put("phone", mPhone.getText().toString().trim());
            // The password is sent as the lower-cased result of EndecodeUtil.MD5 over its trimmed
            // bytes, not as typed text.
            requestParams.put("password", EndecodeUtil.MD5(mPassword.getText().toString().trim().getBytes()).toLowerCase());
            requestParams.put("code", mVerificationCode.getText().toString().trim());
            requestParams.put("platform", "4");
            requestParams.put("systemType", "2");

            CustomJsonObjectRequest customJsonObjectRequest = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("auth/register/"), requestParams, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    int userId = 0;
                    String token = null;
                    try {
                        int code = response.getInt("status");
                        // Only status 1 carries userId and token; any other status hides the
                        // dialog, shows the server's message and returns.
                        if (code == 1) {
                            userId = response.getInt("userId");
                            token = response.getString("token");
                        } else {
                            ContextManager.getMainActivity().hideProgressDialog();
                            ToastHelper.showToast(response.optString("message"), Toast.LENGTH_SHORT);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // If parsing threw, token is still null and the login steps below are skipped;
                    // an empty token is treated the same way.
                    if (!StringUtils.isEmpty(token)) {
                        ((MainActivity)getActivity()).setLoginSuccess(userId, mPhone.getText().toString().trim(), token);
                        // The progress dialog is hidden only inside this callback, after the user
                        // profile has been fetched.
                        ContextManager.getMainActivity().refreshUserInfoFromServer(new MainActivity.RefreshCallBack() {
                            @Override
                            public boolean refreshUserSuccess(ExpertData user) {
                                //请求用户成功后再隐藏对话框
                                ContextManager.getMainActivity().hideProgressDialog();
                                // After the profile arrives, the stack is popped to its root, then
                                // one more entry is popped synchronously by popBackStackImmediate,
                                // and only then is UMainFragment shown by replace.
                                popToRoot();
                                getFragmentManager().popBackStackImmediate();
                                showFragmentByReplace(UMainFragment.class);
                                return false;
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ContextManager.getMainActivity().hideProgressDialog();
                    VolleyUtil.assertError(volleyError);
                }
            });
            // Tagging the request with the fragment lets the queue match it by tag, e.g. to cancel
            // it. Caching is off so the register call always reaches the server instead of reusing
            // a stored response.
            customJsonObjectRequest.setTag(this);
            customJsonObjectRequest.setShouldCache(false);
            VolleyUtil.getQueue(getActivity()).add(customJsonObjectRequest);
        }
    }

    /**
     * Checks run in order (phone, code, passwords, agreement) and stop at the first failure, so at
     * most one toast appears per tap.
     */
    public boolean validate() {
        String phone=mPhone.getText().toString().trim();
        if (!isMobilePhone(phone)) {
            ToastHelper.showToast(R.string.input_right_phone, Toast.LENGTH_SHORT);
            return false;
        }

        if (StringUtils.isEmpty(mVerificationCode.getText().toString())) {
            ToastHelper.showToast(R.string.enter_Validation_Code, Toast.LENGTH_SHORT);
            return false;
        }

        String password = mPassword.getText().toString().trim();
        String confirm_pw= mConfirmPassword.getText().toString().trim();
        if(!validatePassword(password, confirm_pw))
            return false;

        if (!mAgreementBox.isChecked()) {
            ToastHelper.showToast(R.string.introduce_fourty_three, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * After the empty check, length is the only test: a trimmed input of exactly 11 characters
     * passes, while 10 or 12 fail.
     */
    public boolean isMobilePhone(String no)
    {
        if(StringUtils.isEmpty(no))
            return false;

        if(no.length()==11)
            return true;
        else
            return false;

    }

    /**
     * Accepts a non-empty password of 6 to 24 characters inclusive that equals its confirmation
     * and has no Chinese characters. For example, 5 characters fails the length check and 24
     * passes it.
     */
    public boolean validatePassword(String password, String rePassword){
        if(StringUtils.isEmpty(password)) {
            ToastHelper.showToast(R.string.enter_password, Toast.LENGTH_SHORT);
            return false;
        }else if(password.length() < 6 || password.length() > 24) {
            ToastHelper.showToast(R.string.password_six_num, Toast.LENGTH_SHORT);
            return false;
        }else if(!rePassword.equals(password)) {
            ToastHelper.showToast(R.string.password_not_same, Toast.LENGTH_SHORT);
            return false;
        }else if(password.length() < 6 || password.length() > 24) {
            ToastHelper.showToast(R.string.password_six_num, Toast.LENGTH_SHORT);
            return false;
        }else if(StringUtils.containsChinese(password)){//判断是否包含中文
            ToastHelper.showToast(R.string.str_pwd_has_ch, Toast.LENGTH_SHORT);
            return false;
        }else{
            return true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops any further onTick or onFinish calls once the view has been destroyed.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
