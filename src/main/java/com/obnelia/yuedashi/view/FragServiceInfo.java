/*
 * Loads one consulting service by consultingId into mData and fills the page from it; every change
 * made here is followed by a fresh load. The price row opens FragSetServicePrice with the current
 * price and its limits, and doReturn reloads the detail when that page closes. The open/close
 * button picks its path from mData: an open service asks for confirmation to close, a closed one
 * with time slots asks for a slot, and one without slots is opened at once. The introduction panel
 * stays visible until the user dismisses it, and that choice is remembered in
 * SharedPreferencesUtils.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.PopPhoneMeetingCloseNotice;
import com.obnelia.framework.widget.PopPhoneMeetingOpenNotice;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.model.data.ConsulitingData;
import com.obnelia.yuedashi.sharepreference.SharePreferenceConstant;
import com.obnelia.yuedashi.sharepreference.SharedPreferencesUtils;

/**
 * One consulting service (arguments type and consultingId): its description, open state and
 * price. Opening picks a time in PopPhoneMeetingOpenNotice when the service offers times (0 is
 * always open); closing is confirmed in PopPhoneMeetingCloseNotice and sends time id -1. Type 0
 * is the first setup after authentication: the user info is reloaded when the price page returns,
 * so priceSet follows the server.
 */
public class FragServiceInfo extends BaseFragment implements View.OnClickListener {

    /** Time id sent to close the service. */
    public static final int TIME_ID_CLOSE = -1;

    private TextView tv_service_description;
    private TextView tv_remind;
    private TextView tv_service_price;
    private TextView tv_open_service;
    private View ll_service_intro;

    private int type;
    /**
     * Identifies the service in every request this page sends.
     */
    private int consultingId;
    /** Null until the first successful load; the buttons do nothing while it is null. */
    private ConsulitingData mData;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_service_info;
    }

    @Override
    protected void init() {
        super.init();
        // Both keys are read from the arguments; a missing key reads as 0.
        type = getArguments().getInt("type");
        consultingId = getArguments().getInt("consultingId");
        tv_title_center.setText("服务设置");
        tv_title_right.setVisibility(View.GONE);

        tv_service_description = (TextView) findViewById(R.id.tv_service_description);
        tv_remind = (TextView) findViewById(R.id.tv_remind);
        tv_service_price = (TextView) findViewById(R.id.tv_service_price);
        tv_open_service = (TextView) findViewById(R.id.tv_open_service);
        ll_service_intro = findViewById(R.id.ll_service_intro);
        tv_open_service.setOnClickListener(this);
        findViewById(R.id.ll_service_price).setOnClickListener(this);
        findViewById(R.id.tv_intro_known).setOnClickListener(this);

        // The introduction shows until the user has dismissed it once.
        ll_service_intro.setVisibility(SharedPreferencesUtils.getInstance()
                .getBoolean(SharePreferenceConstant.SP_SHOW_SERVICE_INFO, true) ? View.VISIBLE : View.GONE);
        getConsultingDetail();
    }

    /** Called when the price page above is closed. */
    @Override
    public void doReturn() {
        // Reloading shows the price that may have been changed on the page above.
        getConsultingDetail();
        if (type == 0) {
            refreshUserInfoFromWeb();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_intro_known:
                // Stored as false so the introduction also stays hidden on later visits.
                SharedPreferencesUtils.getInstance().put(SharePreferenceConstant.SP_SHOW_SERVICE_INFO, false);
                ll_service_intro.setVisibility(View.GONE);
                break;
            case R.id.ll_service_price:
                if (mData != null) {
                    Bundle args = new Bundle();
                    args.putInt("consultingId", consultingId);
                    // The price page receives the current price and the allowed range taken from
                    // the loaded detail.
                    args.putString("price", mData.getPrice());
                    args.putInt("minNum", mData.getMinNum());
                    args.putInt("maxNum", mData.getMaxNum());
                    showFragment(FragSetServicePrice.class, args);
                }
                break;
            case R.id.tv_open_service:
                if (mData != null) {
                    // isOpenService 1 means open; any other value is treated as closed.
                    if (mData.getIsOpenService() == 1) {
                        showCloseNotice();
                    } else if (mData.getTimeData() != null && mData.getTimeData().size() > 0) {
                        showOpenNotice();
                    } else {
                        // With no time slots to choose from, the service is opened right away with
                        // time id 0.
                        changeService(0);
                    }
                }
                break;
        }
    }

    private void showOpenNotice() {
        // The popup lists mData's time slots, and its first button sends the id of the slot the
        // user chose.
        PopPhoneMeetingOpenNotice pop = new PopPhoneMeetingOpenNotice(getActivity(), mRootView, mData.getTimeData(), -1);
        pop.setOnPopupWindowClickListener(new PopPhoneMeetingOpenNotice.OnPopupWindowClickListener() {
            @Override
            public void firstButtonClick(int id) {
                changeService(id);
            }

            @Override
            public void secondButtonClick() {
            }
        });
    }

    private void showCloseNotice() {
        PopPhoneMeetingCloseNotice pop = new PopPhoneMeetingCloseNotice(getActivity(), mRootView);
        pop.setOnPopupWindowClickListener(new PopPhoneMeetingCloseNotice.OnPopupWindowClickListener() {
            @Override
            public void firstButtonClick() {
                changeService(TIME_ID_CLOSE);
            }

            @Override
            public void secondButtonClick() {
            }
        });
    }

    /** 获取服务详情 */
    private void getConsultingDetail() {
        ((MainActivity) getActivity()).showProgressDialog(getResources().getString(R.string.loading));
        // Each call shows the dialog once and hides it in whichever listener answers.
        VolleyUtil.addTask(UInterface.getConsltingDetail(consultingId, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((MainActivity) getActivity()).hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ((MainActivity) getActivity()).hideProgressDialog();
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                // A reply without a JSON data object leaves mData and the page as they were.
                if (responseMsg != null && responseMsg.getDataOfJson() != null) {
                    mData = new ConsulitingData(responseMsg.getDataOfJson());
                    refreshUI();
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    /** 开通或关闭服务, timeId -1 closes it */
    private void changeService(int timeId) {
        ((MainActivity) getActivity()).showProgressDialog(getResources().getString(R.string.loading));
        VolleyUtil.addTask(UInterface.doChangeConsultingService(consultingId, timeId, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((MainActivity) getActivity()).hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ((MainActivity) getActivity()).hideProgressDialog();
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    // The server's message is shown and the detail reloaded, so the button text
                    // and reminder follow the server's new state instead of being changed locally.
                    ToastHelper.showToast(responseMsg.getMessage(), Toast.LENGTH_SHORT);
                    getConsultingDetail();
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    /**
     * Needs a non-null mData; it is only called right after mData has been set.
     */
    private void refreshUI() {
        tv_service_description.setText(mData.getServiceDescription());
        tv_remind.setText(mData.getRemindStr());
        tv_service_price.setText(mData.getServicePrice());
        // The button names the next action: close when the service is open, open otherwise.
        tv_open_service.setText(mData.getIsOpenService() == 1 ? "关闭服务" : "开通服务");
    }
}
