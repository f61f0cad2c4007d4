/*
 * Shows the withdrawal explanation as HTML in a WebView. init sets the title, then either renders
 * the HTML already held in webContent or calls syncData. syncData posts the token and, on status
 * 1, stores the remark field in webContent and renders it. Because webContent lives on the
 * fragment instance, a later init on the same instance renders it without a request.
 */
package com.obnelia.yuedashi.view;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现说明
 */
public class WithdrawIntroFragment extends BaseFragment {
    @Bind(R.id.info)
    WebView mWebView;

    /**
     * Null until the first successful response. TextUtils.isEmpty treats null and an empty remark
     * alike, so an empty remark makes every init fetch again.
     */
    private String webContent = null;

    @Override
    protected void init() {
        super.init();
        tv_title_center.setText(getResources().getString(R.string.str_withdraw_intro));
        tv_title_right.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(webContent)) {
            // Null base and history URLs render the HTML string directly, decoded as UTF-8.
            mWebView.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);
        } else {
            syncData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.withdraw_intro_fragment;
    }

    void syncData() {
        ContextManager.getMainActivity()
                .showProgressDialog(getResources().getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/ExpertBalance"), params,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                ((MainActivity) getActivity()).hideProgressDialog();
                try {
                    int status = response.getInt("status");
                    if (status == 1) {
                        webContent = response.getString("remark");
                    } else {
                        String message = response.optString("message");
                        VolleyUtil.assertValidationError(status, message);
                        // Returning skips rendering, so the WebView keeps whatever it showed
                        // before.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mWebView.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity()
                        .hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        });
        request.setTag(this);
        // Caching is off, so each fetch reads the current remark from the server.
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

}
