/*
 * Login screen: it checks the phone and password fields, sends the phone and the lowercase MD5 hex
 * of the password to the server, and on success stores the session and reloads the user before
 * moving to the main fragment. login does the local checks and calls authAccount, which opens a
 * progress dialog and queues one request. Every ending path closes that dialog: the error
 * listener, a rejected response, or the user-refresh callback. init prefills the phone from the
 * stored "phone" preference and sets up the title bar. The register and forgot-password handlers
 * log an analytics event and open another fragment.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.data.codec.EndecodeUtil;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.PreferencesUtil;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.Ulog;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.ExpertData;
import com.obnelia.yuedashi.stats.ConstantID;

public class LoginFragment extends BaseFragment {

    @Bind(R.id.phone)
    EditText mPhone;
    @Bind(R.id.password)
    EditText mPassword;
    @Bind(R.id.login)
    Button mOk;
    @Bind(R.id.forget_password)
    TextView mForgetPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.login;
    }

    @OnClick(R.id.login)
    void login() {
        MobclickAgent.onEvent(getActivity(), ConstantID.OTHRER_LOGIN);
        String phone = mPhone.getText().toString().trim();
        if (!isMobilePhone(phone)) {
            ToastHelper.showToast(R.string.input_right_phone, Toast.LENGTH_SHORT);
        } else {
            String password = mPassword.getText().toString().trim();
            if (StringUtils.isEmpty(password)) {
                ToastHelper.showToast(R.string.enter_password, Toast.LENGTH_SHORT);
            } else {
                hideSoftKeyboard();
                authAccount();
            }
        }

    }

    @OnClick(R.id.tv_next)
    void onNext() {
        MobclickAgent.onEvent(getActivity(), ConstantID.OTHRER_REGISTER);
        showFragment(RegisterFragment.class);
    }

    @OnClick(R.id.forget_password)
    void onForgetPassword() {
        MobclickAgent.onEvent(getActivity(), ConstantID.OTHRER_FORGERPASSWORD);
        Bundle b = new Bundle();
        // ForgetPasswordFragment receives "from" = 1; that fragment decides what the value means.
        b.putInt("from", 1);
        showFragment(ForgetPasswordFragment.class, b);
    }

    @Override
    protected void init() {
        super.init();
        // The "" default leaves the field empty when no phone has been saved.
        mPhone.setText(PreferencesUtil.getStringValue("phone", ""));

        img_title_left.setVisibility(View.INVISIBLE);
        tv_title_left.setVisibility(View.INVISIBLE);
        tv_title_center.setText(getResources().getString(
                R.string.login));
        tv_title_right.setText(getResources().getString(R.string.register));

    }

    /**
     * 检查手机号码是否已填写
     */
    public boolean isMobilePhone(String no) {
        // Returns true for any non-empty string, so with the caller's trim "abc" passes while "
        // " does not; no digit or length check is made.
        return !StringUtils.isEmpty(no);
    }

    /**
     * 提供用户信息给后台进行认证
     */
    public void authAccount() {
        Ulog.v("执行登录...");
        //这里是控制认证用户的相关代码
        ContextManager.getMainActivity().showProgressDialog("正在登录...");
        // The fields are read and trimmed again here rather than passed in from login. The
        // password is turned into bytes with the platform default charset, hashed, and lowercased,
        // and the server receives exactly this form.
        VolleyUtil.addTask(UInterface.doLogin(mPhone.getText().toString().trim(),
                EndecodeUtil.MD5(mPassword.getText().toString().trim().getBytes())
                        .toLowerCase(), new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(error);
                    }
                }).setResponseListener(
                new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        Ulog.v("登录成功...");
                        UResponseMsg responseMsg = VolleyUtil
                                .checkJsonResponse(response, true);
                        // checkJsonResponse returns null for a response it rejects; the dialog is
                        // closed in the else branch, because on success it stays open until the
                        // user refresh ends.
                        if (responseMsg != null) {
                            ((MainActivity) getActivity()).setLoginSuccess(responseMsg.getModelJson().optInt("userId"),
                                    mPhone.getText().toString().trim(), responseMsg.getModelJson().optString("token"));
                            // The second request keeps the dialog up. Its callback closes the
                            // dialog, pops back to the root, pops one more entry, and then
                            // replaces the content with UMainFragment.
                            ContextManager.getMainActivity().refreshUserInfoFromServer(new MainActivity.RefreshCallBack() {
                                @Override
                                public boolean refreshUserSuccess(ExpertData user) {
                                    ContextManager.getMainActivity().hideProgressDialog();
                                    popToRoot();
                                    getFragmentManager().popBackStackImmediate();
                                    showFragmentByReplace(UMainFragment.class);
                                    return false;
                                }
                            });
                        } else ((MainActivity) getActivity()).hideProgressDialog();
                    }

                }).setTag(this).setShouldCache(false));

    }
}
