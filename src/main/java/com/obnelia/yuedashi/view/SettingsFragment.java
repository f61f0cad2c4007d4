/*
 * Runs the settings screen: it shows the stored push-notification state and the current cache
 * size, and routes row taps to password change, FAQ, about, cache clearing and logout. Clearing
 * the cache asks for confirmation in a popup and then refreshes the size label. Logging out asks
 * for confirmation, clears the account, empties the back stack and replaces the screen with login.
 * Flipping the push toggle sends the new state to the server, and the local preference is written
 * only when the server answers with status 1.
 */
package com.obnelia.yuedashi.view;

import android.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.AccountUtil;
import com.obnelia.base.util.PreferencesUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.UUtils;
import com.obnelia.framework.widget.PopCommon;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.framework.widget.shalog.TouchableDialog;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.stats.ConstantID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingsFragment extends BaseFragment {
    @Bind(R.id.btn_toggle)
    ToggleButton mBtnToggle;

    @Bind(R.id.tv_cache_size)
    TextView tv_cache_size;

    @Bind(R.id.ll_clear_cache)
    LinearLayout ll_clear_cache;

    @Bind(R.id.tv_big_title)
    TextView tv_big_title;

    private TouchableDialog mydialog;

    @Override
    protected int getLayoutId() {
        return R.layout.settings_fragment;
    }

    @Override
    protected void init() {
        super.init();
        // Defaults to true when the key was never written, so a first run shows push enabled.
        boolean isChecked = PreferencesUtil.getBooleanValue("push_status", true);
        mBtnToggle.setChecked(isChecked);
        tv_big_title.setText(getResources().getString(R.string.setting));
        // The base title bar's center and right views are hidden because this screen shows its own
        // big title instead.
        tv_title_center.setVisibility(View.INVISIBLE);
        tv_title_right.setVisibility(View.INVISIBLE);
        tv_cache_size.setText(UUtils.getCacheSize(getActivity()));
    }

    //修改登录密码
    @OnClick(R.id.change_password)
    void clickChangePassword() {
        MobclickAgent.onEvent(getActivity(), ConstantID.SETTING_CHANGEPASSWORD);
        showFragment(ChangePasswordFragment.class);
    }

    //意见使用帮助
    @OnClick(R.id.ll_advice)
    void clickAdvice() {
        showFragment(FragFAQ.class);
    }

    //关于我们
    @OnClick(R.id.ll_about_us)
    void clickAboutUs() {
        showFragment(AboutFragment.class);
    }

    @OnClick(R.id.ll_clear_cache)
    void clearCache() {
        // Compares the displayed label with the exact text "0KB", so only that formatting of an
        // empty cache skips the confirmation popup.
        if (tv_cache_size.getText().toString().equals("0KB")) {
            ToastHelper.showToast(getString(R.string.str_clear_find), Toast.LENGTH_SHORT);
        } else {
            // The popup is anchored to the clear-cache row.
            PopCommon shareDialog = new PopCommon(getActivity(), ll_clear_cache, "是否清理缓存?");
            shareDialog.setOnPopupWindowClickListener(new PopCommon.OnPopupWindowClickListener() {
                @Override
                public void firstButtonClick() {
                    UUtils.clearAppCache(getActivity());
                    // The size is read again after clearing rather than set to a fixed value, so
                    // the label shows whatever remains.
                    tv_cache_size.setText(UUtils.getCacheSize(getActivity()));
                }

                @Override
                public void secondButtonClick() {

                }
            });
        }

    }

    @OnClick(R.id.btn_toggle)
    void clickBtnToggle() {
        MobclickAgent.onEvent(getActivity(), ConstantID.SETTING_PUSHSWITCH);
        // A ToggleButton flips its checked state before its click listener runs, so
        // toggleNotification reads the new desired state.
        toggleNotification();
    }

    //退出
    @OnClick(R.id.log_out)
    void clickLogOut() {
        MobclickAgent.onEvent(getActivity(), ConstantID.SETTING_LOGOUT);
        TouchableBuilder dialog = new CustomDialog.Builder(getActivity());
        dialog.setMessage(getResources().getString(R.string.introduce_thirty_six));
        dialog.setPositiveButton(R.string.log_out, new ShalogInterface.OnClickListener() {
            @Override
            public void onClick(ShalogInterface dialog, int which, boolean isCheck) {
                AccountUtil.logout();
                // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack
                // entry, so back from the login screen cannot return to settings.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                showFragmentByReplace(LoginFragment.class, null, false);
            }
        });
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.create().show();
    }

    /**
     * 切换消息提醒能显示状态
     */
    public void toggleNotification() {
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        // Sends 1 when the button is now on and 0 when it is off.
        params.put("isOpenNotice", mBtnToggle.isChecked() ? 1 : 0);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(
                VolleyUtil.getAbsoluteUrl("Appointment/MessageTip"), params,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            int status = response.getInt("status");
                            String msg = response.getString("message");
                            // Only status 1 stores the new state. Any other status still shows the
                            // server's message, and the preference keeps its previous value.
                            if (status == 1) {
                                PreferencesUtil.putBooleanValue("push_status", mBtnToggle.isChecked());
                            }
                            ToastHelper.showToast(msg, Toast.LENGTH_SHORT);
                        } catch (JSONException e) {
                            // A response missing "status" or "message" lands here: no toast is
                            // shown and nothing is stored.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    MainActivity context = ContextManager.getMainActivity();
                    context.hideProgressDialog();
                    VolleyUtil.assertError(error);
                }
            });
        // Tagging the request with this fragment lets the Volley queue cancel it by that tag.
        request.setTag(this);
        // Caching is off so every toggle reaches the server.
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

}
