/*
 * Lets a signed-in user change their password. clickUpdate checks the connection and the three
 * text fields, and calls authenticate only when every check passes. authenticate sends MD5 digests
 * of the old and new passwords, with the session token, to auth/updatepassword/ through the Volley
 * queue. A status of 1 logs the account out, empties the back stack and shows the login screen;
 * other statuses and network errors go to VolleyUtil helpers. clickForger opens
 * ForgetPasswordFragment instead.
 */
package com.obnelia.yuedashi.view;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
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
import com.obnelia.base.data.codec.EndecodeUtil;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.platform.NetworkDetector;
import com.obnelia.base.util.AccountUtil;
import com.obnelia.base.util.ExceptionHandler;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:修改密码界面
 */
public class ChangePasswordFragment extends BaseFragment {

    @Bind(R.id.import_old_password)
    EditText mImportOldPassword;
    @Bind(R.id.import_new_password)
    EditText mImportNewPassword;
    @Bind(R.id.recomfirm_new_password)
    EditText mRecomfirmNewPassword;
    @Bind(R.id.update_acknowledge)
    Button mUpdateAcknowledge;
    @Bind(R.id.forget_the_password)
    TextView mForgetPassword;
    @Override
    public void onResume() {
        super.onResume();
        // Gives the old-password field focus and opens the keyboard on every resume. The cast
        // requires the host activity to be MainActivity.
        mImportOldPassword.requestFocus();
        ((MainActivity)getActivity()).showSoftKeyboard(mImportOldPassword);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_password_fargment;
    }

    @Override
    protected void init() {
        super.init();
        // Runs after the base setup, so the inherited title views already exist. It shows the
        // change_password title and hides the right-hand title view.
        tv_title_center.setText(getResources().getString(R.string.change_password));
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_right.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.update_acknowledge)
    void clickUpdate() {
        // 检测网络可用件
        if(!NetworkDetector.isNetworkConnected())
        {
            // Without a connection, nothing is validated or sent.
            ToastHelper.showToast(R.string.please_to_internet, Toast.LENGTH_SHORT);
        }
        else
        {
            String Oldpassword = mImportOldPassword.getText().toString();
            String Newpassword = mImportNewPassword.getText().toString();
            String NewsPassword = mRecomfirmNewPassword.getText().toString();

            // All three fields must be non-empty before any other check runs; otherwise the
            // introduce_four toast is shown.
            if(!StringUtils.isEmpty(Oldpassword)
                    && !StringUtils.isEmpty(Newpassword)
                    && !StringUtils.isEmpty(NewsPassword))
            {
                // The checks run in a fixed order and stop at the first failure: matching entries,
                // then no Chinese characters, then length. For example, new and confirm both set
                // to "abc12" pass the first two checks but fail on length, since 5 < 6.
                if(!Newpassword.equals(NewsPassword))
                {
                    ToastHelper.showToast(R.string.introduce_five, Toast.LENGTH_SHORT);
                }
                else if(StringUtils.containsChinese(Newpassword))
                {
                    ToastHelper.showToast(R.string.str_pwd_has_ch, Toast.LENGTH_SHORT);
                }
                else if(Newpassword.length() < 6
                        || NewsPassword.length() < 6
                        || Newpassword.length() > 24
                        || NewsPassword.length() > 24)
                {
                    // Length bounds are inclusive: 6 or 24 characters pass, while 5 or 25 fail.
                    ToastHelper.showToast(R.string.introduce_six, Toast.LENGTH_SHORT);
                }
                else
                {
                    // The old password is only checked for being non-empty before it is sent.
                    authenticate();
                }
            }
            else
            {
                ToastHelper.showToast(R.string.introduce_four, Toast.LENGTH_SHORT);
            }
        }

    }

    @OnClick(R.id.forget_the_password)
    void clickForger() {
        Bundle b=new Bundle();
        // The value 2 under "from" goes to ForgetPasswordFragment in its arguments Bundle.
        b.putInt("from",2);
        showFragment(ForgetPasswordFragment.class,b);
    }

    /**
     * 网络请求
     */
    public void authenticate() {

        // 获取参数
        RequestParams params = new RequestParams();
        params.put("token", getToken());

        // Each password is trimmed, converted to bytes with the platform default charset, digested
        // by EndecodeUtil.MD5 and lowercased, so the plain text never appears in the request
        // parameters.
        params.put("oldPassword", EndecodeUtil.MD5(mImportOldPassword.getText().toString().trim().getBytes()).toLowerCase());
        params.put("newPassword", EndecodeUtil.MD5(mImportNewPassword.getText().toString().trim().getBytes()).toLowerCase());

        // 设置请求参数
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(
                VolleyUtil.getAbsoluteUrl("auth/updatepassword/"), params,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ((MainActivity) getActivity()).hideProgressDialog();

                try {
                    // A missing status or message key throws JSONException, which is only printed.
                    // Neither branch runs then, but the keyboard is still hidden after the try
                    // block.
                    int status = response.getInt("status");
                    String message = response.getString("message");

                    if (status == 1) {

                        // 弹栈到登录页
                        AccountUtil.logout();
                        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every
                        // back-stack entry, so Back cannot return to screens from the logged-out
                        // session before LoginFragment is shown.
                        getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        showFragmentByReplace(LoginFragment.class);
                        ToastHelper.showToast(message, Toast.LENGTH_SHORT);
                    } else {
                        // Any other status is passed, together with the server's message, to
                        // VolleyUtil.assertValidationError.
                        VolleyUtil.assertValidationError(status, message);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }
                hideSoftKeyboard(mRecomfirmNewPassword);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        });
        // Tagging the request with this fragment lets RequestQueue.cancelAll(this) drop it.
        // Caching is off, so each change reaches the server instead of being answered from a
        // stored response.
        request.setTag(this);
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftKeyboard(EditText view)
    {
        try
        {
            // Throwable is caught because getActivity() can return null once the fragment is
            // detached, for example when the response arrives late. The failure goes to
            // processSilentException instead of crashing the app.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        catch(Throwable t)
        {
            ExceptionHandler.processSilentException(t);
        }
    }
}
