/*
 * Shows the signed-in expert's profile page: name, avatar, wallet, activity and fan counters, and
 * rows that open other screens. init styles the counters, paints cached values from preferences,
 * registers click handlers and then requests fresh values. The network reply overwrites the same
 * fields, saves the raw JSON back under "my_other_info" and repaints. moneyNum, activityNum,
 * fansNum, activityUrl and servcePhone are shared by the cache loader, the network callback,
 * refreshUI and onClick. Returning to this fragment requests the profile and the counters again.
 */
package com.obnelia.yuedashi.view;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.joooonho.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.PreferencesUtil;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.UImgLoader;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.ExpertData;
import com.obnelia.yuedashi.stats.ConstantID;

import java.math.BigDecimal;

import org.json.JSONObject;

public class FragMy extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.img_header)
    SelectableRoundedImageView img_header;
    @Bind(R.id.tv_username)
    TextView tv_username;
    @Bind(R.id.tv_wallet_num)
    TextView tv_wallet_num;
    @Bind(R.id.tv_activity_num)
    TextView tv_activity_num;
    @Bind(R.id.tv_fans_num)
    TextView tv_fans_num;
    @Bind(R.id.tv_wallet_des)
    TextView tv_wallet_des;
    @Bind(R.id.tv_activity_des)
    TextView tv_activity_des;
    @Bind(R.id.tv_fans_des)
    TextView tv_fans_des;

    /**
     * Counter values read by refreshUI; they stay zero until the cache or the server supplies
     * them.
     */
    private double moneyNum;
    private int activityNum;
    private int fansNum;
    /**
     * Both strings gate onClick: an empty activityUrl makes the activity row do nothing, and an
     * empty servcePhone suppresses the call dialog.
     */
    private String activityUrl;
    private String servcePhone;

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_my;
    }

    @Override
    protected void init() {
        super.init();

        // 流光字体
        LinearGradient mLinearGradient1 = new LinearGradient(0, 0, 30, tv_wallet_num.getPaint().getTextSize(), 0xffffb174, 0xffff7f5a, Shader.TileMode.CLAMP);
        tv_wallet_num.getPaint().setShader(mLinearGradient1);
        // The unit labels start INVISIBLE, still taking space, until refreshUI decides per value
        // whether to show them or collapse them with GONE.
        tv_wallet_des.setVisibility(View.INVISIBLE);
        LinearGradient mLinearGradient2 = new LinearGradient(0, 0, 30, tv_activity_num.getPaint().getTextSize(), 0xff2bf3ff, 0xff46e3fd, Shader.TileMode.CLAMP);
        tv_activity_num.getPaint().setShader(mLinearGradient2);
        tv_activity_des.setVisibility(View.INVISIBLE);
        LinearGradient mLinearGradient3 = new LinearGradient(0, 0, 30, tv_fans_num.getPaint().getTextSize(), 0xff3aeda5, 0xff34d286, Shader.TileMode.CLAMP);
        tv_fans_num.getPaint().setShader(mLinearGradient3);
        tv_fans_des.setVisibility(View.INVISIBLE);

        //初始化所有数据
        initFromSp();
        refreshUI();

        //设置点击事件
        findViewById(R.id.ll_invite_patients).setOnClickListener(this);
        findViewById(R.id.ll_invite_experts).setOnClickListener(this);
        findViewById(R.id.ll_setting).setOnClickListener(this);
        findViewById(R.id.ll_connect_server).setOnClickListener(this);
        findViewById(R.id.rl_wallet).setOnClickListener(this);
        findViewById(R.id.rl_activity).setOnClickListener(this);
        findViewById(R.id.rl_fans).setOnClickListener(this);
        findViewById(R.id.ll_header).setOnClickListener(this);
        findViewById(R.id.ll_connect_server).setOnClickListener(this);


        //从网络去拉数据
        syncData();

    }

    private void initFromSp() {
        // On first run the stored value is an empty string, so new JSONObject("") throws and the
        // catch logs it; the counters stay zero and the URL and phone stay null.
        String sp = PreferencesUtil.getStringValue("my_other_info", "");
        try {
            JSONObject sp2Json = new JSONObject(sp);
            moneyNum = sp2Json.optDouble("money");
            activityNum = sp2Json.optInt("money");
            fansNum = sp2Json.optInt("fans");
            activityNum = sp2Json.optInt("activity");
            activityUrl = sp2Json.optString("activityUrl");
            // Unlike the opt calls, getString throws when serverPhone is absent, which leaves the
            // values read above in place and servcePhone unchanged.
            servcePhone = sp2Json.getString("serverPhone");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void syncData() {
        VolleyUtil.addTask(UInterface.getExpertOtherInfo(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the fields and the screen keep whatever the cache supplied.
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                // A null result from checkJsonResponse skips the whole update.
                if (responseMsg != null) {
                    try {
                        moneyNum = responseMsg.getDataOfJson().optDouble("money");
                        activityNum = responseMsg.getDataOfJson().optInt("money");
                        fansNum = responseMsg.getDataOfJson().optInt("fans");
                        activityNum = responseMsg.getDataOfJson().optInt("activity");
                        activityUrl = responseMsg.getDataOfJson().optString("activityUrl");
                        servcePhone = responseMsg.getDataOfJson().getString("serverPhone");
                        // getBoolean throws when receiveMsg is absent; then neither the push flag
                        // nor the cache is written and refreshUI is not called, although the
                        // fields above have already changed.
                        boolean receiveMsg = responseMsg.getDataOfJson().getBoolean("receiveMsg");
                        PreferencesUtil.putBooleanValue("push_status", receiveMsg);
                        // Saving the whole data object lets the next initFromSp read the same
                        // keys.
                        PreferencesUtil.putStringValue("my_other_info", responseMsg.getDataOfJson().toString());
                        refreshUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    private void refreshUI() {
        try {
            // Name and avatar come from getUserInfo() rather than the counter fields, which lets
            // onUserInfoRefresh reuse this method.
            tv_username.setText(getUserInfo().getName());
            UImgLoader.disPlay(getUserInfo().getHeadUrl(), img_header, R.drawable.app_default_img);

            // Above 10000 the wallet is shown in ten-thousands with one decimal and its label
            // visible: 123456.0 becomes 12.3456, which HALF_DOWN at scale 1 turns into 12.3.
            // Values up to and including 10000 keep two decimals, so 12.3456 becomes 12.35, and
            // the label collapses. new BigDecimal(double) uses the exact binary value, so decimal
            // halfway cases may not round as written.
            if (moneyNum > 10000) {
                double totalBalance = new BigDecimal(moneyNum / 10000).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                tv_wallet_num.setText("" + totalBalance);
                tv_wallet_des.setVisibility(View.VISIBLE);
            } else {
                double totalBalance = new BigDecimal(moneyNum).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                tv_wallet_num.setText("" + totalBalance);
                tv_wallet_des.setVisibility(View.GONE);
            }

            if (activityNum > 10000) {
                // Integer division truncates: 25999 shows as 2 with the label, while exactly 10000
                // takes the else branch and shows 10000.
                tv_activity_num.setText("" + activityNum / 10000);
                tv_activity_des.setVisibility(View.VISIBLE);
            } else {
                tv_activity_num.setText("" + activityNum);
                tv_activity_des.setVisibility(View.GONE);
            }

            if (fansNum > 10000) {
                tv_fans_num.setText("" + fansNum / 10000);
                tv_fans_des.setVisibility(View.VISIBLE);
            } else {
                tv_fans_num.setText("" + fansNum);
                tv_fans_des.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is made for each click, and only some branches put values in it.
        Bundle b = new Bundle();

        switch (v.getId()) {
            case R.id.ll_header:
                showFragment(BriefUserInfo.class);
                break;
            case R.id.rl_wallet:
                showFragment(WalletFragment.class);
                break;
            case R.id.rl_activity:
                if (!StringUtils.isEmpty(activityUrl)) {
                    b.putString("url", activityUrl);
                    b.putString("title", "奖励活动");
                    showFragment(SimpleWebViewFragment.class, b);
                }
                break;
            case R.id.rl_fans:
                // The fans screen receives the empty bundle.
                showFragment(MyFansFragment.class, b);
                break;
            case R.id.ll_invite_patients:
                MobclickAgent.onEvent(getActivity(), ConstantID.MORE_INVITATIONPATIENTS);
                // Both invite rows open InviteFragment and differ only in the TAB_FROM value.
                b.putString("TAB_FROM", "TAB_USER");
                showFragment(InviteFragment.class, b);
                break;
            case R.id.ll_invite_experts:
                MobclickAgent.onEvent(getActivity(), ConstantID.MORE_INVITATIONPATIENTS);
                b.putString("TAB_FROM", "TAB_PEER");
                showFragment(InviteFragment.class, b);
                break;
            case R.id.ll_setting:
                MobclickAgent.onEvent(getActivity(), ConstantID.MORE_SETTING);
                showFragment(SettingsFragment.class);
                break;
            case R.id.ll_connect_server:
                //跳转到拨打电话界面
                if (!TextUtils.isEmpty(servcePhone)) {
                    TouchableBuilder builder = new CustomDialog.Builder(getActivity());
                    builder.setMessage(getResources().getString(R.string.str_tips_call_server) + ":" + servcePhone);
                    builder.setPositiveButton(getResources().getString(R.string.tall_kefu), new ShalogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                ShalogInterface dialog, int which, boolean isChecked) {
                            MobclickAgent.onEvent(getActivity(), ConstantID.ABOUTUS_ENSURECUSTOMERSERVICE);
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // so it needs the app to hold Android's call permission.
                            Intent intent = new Intent("android.intent.action.CALL",
                                    Uri.parse("tel:" + servcePhone));
                            startActivity(intent);

                        }
                    });
                    builder.setNegativeButton(
                            android.R.string.cancel, null);
                    builder.create().show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean hasAuthTips() {
        return true;
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    @Override
    public void onUserInfoRefresh(ExpertData user) {
        super.onUserInfoRefresh(user);
        // Repaints name and avatar from the refreshed user after the base class has handled it.
        refreshUI();
    }

    @Override
    public void doReturn() {
        super.doReturn();
        // Reloads the profile through the main activity and the counters through syncData; each
        // repaints when its reply arrives.
        ContextManager.getMainActivity().refreshUserInfoFromServer(null);
        syncData();
        refreshAuthTipsUI();
    }
}
