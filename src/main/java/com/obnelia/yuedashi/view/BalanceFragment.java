/*
 * Shows the user's balance and an HTML withdrawal explanation, with a title-bar icon that opens
 * the income detail screen. The first onResume calls syncData, which posts the token to the server
 * and, on a status of 1, stores the returned HTML in webContent and loads it into the web view.
 * Each later resume skips the request: it redraws the balance from the local model and reloads the
 * cached HTML. A progress dialog is shown before the request and hidden in both the success and
 * error listeners.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.StringUtils;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

import org.json.JSONException;
import org.json.JSONObject;

//余额
public class BalanceFragment extends BaseFragment {


    @Bind(R.id.balance)
    TextView mBalance;//余额
    @Bind(R.id.info)
    WebView mInfo;//提现说明
    @Bind(R.id.withdraw)
    View mWithdraw;//提现按钮

    /**
     * Cached HTML from the last successful response. It stays null until one arrives, and onResume
     * skips loading while it is empty.
     */
    private String webContent = null;

    /**
     * Set at the end of the first onResume so that only that resume sends a request; a new
     * fragment instance starts false and fetches again.
     */
    private boolean isResumed;


    private int isCertSumit;
    private int authStatus;//认证状态
    @Override
    protected int getLayoutId() {
        return R.layout.balance_fragment;
    }

    @Override
    protected void init() {
        super.init();
        tv_title_center.setText(getResources().getString(R.string.my_balance));
        tv_title_right.setVisibility(View.GONE);
        img_title_right.setVisibility(View.VISIBLE);
        img_title_right.setImageResource(R.drawable.icon_income_detail);
    }

    @OnClick(R.id.img_next)
    void clickImgNext(){
        showFragment(IncomeDetail.class,new Bundle());
    }


    @Override
    public void onResume() {
        super.onResume();
        if(!isResumed){
            // On the first resume webContent is still null, so the explanation then appears only
            // when the response listener loads it.
            syncData();
        }
        // The balance comes from the local model on every resume, not from this response; a stored
        // balance of 12.5 renders as ￥12.5.
        mBalance.setText("￥"+getLocalModel().getBalance());
        if(!StringUtils.isEmpty(webContent)){
            mInfo.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);
        }
        isResumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    void syncData() {
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(
                VolleyUtil.getAbsoluteUrl("Appointment/ExpertBalance"),
                params,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ((MainActivity) getActivity()).hideProgressDialog();
                        try {
                            int status = response.getInt("status");
                            // Only status 1 stores the fields. Any other status goes, with the
                            // server message, to assertValidationError, and the return skips the
                            // web view load.
                            if (status == 1) {

                                webContent = response.getString("remark");

                                isCertSumit = response.getInt("Certificate");

                                authStatus = response.getInt("AuthStatus");

                            } else {
                                String msg = response.optString("message");
                                VolleyUtil.assertValidationError(status, msg);
                                return;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Also reached after a JSONException. Fields parsed before the failure
                        // keep their new values, and the web view loads whatever webContent then
                        // holds.
                        mInfo.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        });
        // The fragment is the tag, so Volley's cancelAll with this tag can drop the request.
        // Caching is off, so each call goes to the server.
        request.setTag(this);
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }
}
