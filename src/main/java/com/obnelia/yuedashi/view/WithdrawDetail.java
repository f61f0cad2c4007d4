/*
 * Shows the details of one withdrawal record, chosen by the int id argument. init reads id and
 * sets the title. Every onResume calls syncData, which posts the token and recordId. On status 1
 * it writes each returned field into its TextView as a label, a full-width colon, then the value.
 * Other statuses go to VolleyUtil.assertValidationError with the server message, and network
 * failures go to VolleyUtil.assertError. Both paths hide the progress dialog opened at the start.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.TextView;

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
 * 提现详情
 */
public class WithdrawDetail extends BaseFragment {

    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.bank)
    TextView mBank;
    @Bind(R.id.account)
    TextView mAccount;
    @Bind(R.id.amount)
    TextView mAmount;
    @Bind(R.id.time)
    TextView mWithdrawTime;
    @Bind(R.id.receive)
    TextView mReceiveTime;
    /**
     * getInt yields 0 when the "id" key is absent, and that 0 is then sent as recordId.
     */
    int id;

    @Override
    protected int getLayoutId() {
        return R.layout.withdraw_detail;
    }

    @Override
    protected void init() {
        super.init();
        id = getArguments().getInt("id");
        tv_title_center.setText(getResources().getString(R.string.the_withdrawal_of_subsidiary));
        tv_title_right.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in init requests the detail again each time the fragment
        // returns to the foreground.
        syncData();
    }


    void syncData() {
        ContextManager.getMainActivity()
                .showProgressDialog(getResources().getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        // recordId is sent both as a form parameter and after "#" in the URL string.
        params.put("recordId", id);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/getWithdrawalsDetails#recordId=" + id), params,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                ((MainActivity) getActivity()).hideProgressDialog();
                try {
                    int status = response.getInt("status");
                    if (status == 1) {

                        // getString throws JSONException when a key is missing, which stops the
                        // updates at that field. Earlier TextViews keep their new text, and later
                        // ones keep their old text.
                        mName.setText(getResources().getString(R.string.name) + "：" + response.getString("expertName"));
                        mBank.setText(getResources().getString(R.string.bank) + "：" + response.getString("bankName"));
                        mAccount.setText(getResources().getString(R.string.account) + "：" + response.getString("bankAccount"));
                        mAmount.setText(getResources().getString(R.string.withdraw_amount) + "：" + response.getString("amount"));
                        mWithdrawTime.setText(getResources().getString(R.string.withdrawal_time) + "：" + response.getString("saveTime"));
                        mReceiveTime.setText(getResources().getString(R.string.sac_longchamp_taille) + "：" + response.getString("estimatedTime"));
                    } else {
                        String message = response.optString("message");
                        VolleyUtil.assertValidationError(status, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity()
                        .hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        });
        // The fragment tag lets queued requests be found by tag on the Volley queue, for example
        // to cancel them.
        request.setTag(this);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
