/*
 * Shows one reward order and lets the user delete it. init reads the order id and type from the
 * fragment arguments, sets the title and calls syncData, which queues a details request and fills
 * the text views when the response has status 1. Tapping delete opens a confirmation dialog; its
 * OK button calls deleteOrder, which queues a delete request and, on status 1, shows a toast and
 * leaves through clickBack. Both requests show the MainActivity progress dialog first and hide it
 * on response or error.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示订单详情并支持删除
 */
public class RewardOrderDetail extends BaseFragment {
    @Bind(R.id.order_num_container) View mOrderNumContainer;
    @Bind(R.id.amount) TextView mAmount;
    @Bind(R.id.work_desc) TextView mWorkDesc;
    @Bind(R.id.type) TextView mType;
    @Bind(R.id.order_num) TextView mOrderNum;
    @Bind(R.id.time) TextView mTime;
    @Bind(R.id.delete) ImageView mDelete;

    /**
     * Both values come from the arguments bundle in init and are sent with the requests; getInt
     * gives 0 for a missing key.
     */
    private int orderId;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.reward_order_detail;
    }

    @Override
    protected void init() {
        super.init();
        // getArguments must be non-null here, so the fragment has to be created with a bundle that
        // holds "id" and "type".
        orderId = getArguments().getInt("id");
        type = getArguments().getInt("type");
        tv_title_center.setText(getResources().getString(R.string.line_item));
        tv_title_right.setVisibility(View.GONE);
        syncData();
    }

    @OnClick(R.id.delete) void clickDelete() {
        TouchableBuilder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(R.string.orders_will_be_deleted_after_reduction);
        // Deletion starts only from the OK button; the cancel button gets no listener, so nothing
        // is deleted from it.
        builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
            @Override
            public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                deleteOrder();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    void syncData() {
        ((MainActivity)getActivity()).showProgressDialog(getResources().getString(R.string.loading));
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", getToken());
        requestParams.put("playtourId", orderId);
        requestParams.put("type", type);
        CustomJsonObjectRequest customJsonObjectRequest = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/PlaytourDetails"+"#playtourId="+orderId+"type="+type),
                                                                                      requestParams, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The response can arrive after the fragment has left its activity, so the dialog
                // is hidden only while the fragment is still attached.
                if(getActivity() != null) {
                    ((MainActivity)getActivity()).hideProgressDialog();
                }
                try {
                    int status = response.getInt("status");
                    String errorMessage = response.optString("message");
                    if (status == 1) {
                        JSONObject data = response.getJSONObject("data");
                        // The amount gets a leading plus sign, e.g. "12.50" is shown as "+12.50".
                        mAmount.setText("+" + data.getString("amount"));
                        mWorkDesc.setText(data.getString("title"));
                        mType.setText(data.getString("tradeType"));
                        String tradeNo = data.getString("tradeNo");
                        // The order-number row is hidden for types 2 and 3 or when tradeNo is
                        // empty, and is shown with tradeNo only for type 1. Any other type with a
                        // tradeNo keeps the layout's own visibility and leaves the number unset.
                        if (type == 2 || type == 3 || StringUtil.isEmpty(tradeNo)) {
                            mOrderNumContainer.setVisibility(View.GONE);
                        }else if(type == 1){
                            mOrderNumContainer.setVisibility(View.VISIBLE);
                            mOrderNum.setText(tradeNo);
                        }
                        mTime.setText(data.getString("time"));
                    } else {
                        // Any status other than 1 is passed to VolleyUtil.assertValidationError
                        // along with the server message.
                        VolleyUtil.assertValidationError(status, errorMessage);
                    }
                }catch (JSONException e){
                    // A missing or mistyped field stops the filling partway, so views set before
                    // it keep their new text and later ones keep their old text.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(volleyError);
            }
        });
        customJsonObjectRequest.setTag(this);
        VolleyUtil.getQueue(getActivity()).add(customJsonObjectRequest);
    }

    private void deleteOrder() {
        ((MainActivity)getActivity()).showProgressDialog(getResources().getString(R.string.deletes));
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", getToken());
        requestParams.put("playtourId", orderId);
        CustomJsonObjectRequest customJsonObjectRequest = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/PlaytourDetele"+"#playtourId="+orderId), requestParams, null,
                                                                                      new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(getActivity() != null) {
                    ((MainActivity)getActivity()).hideProgressDialog();
                }
                try {
                    int status = response.getInt("status");
                    String msg = response.optString("message");
                    // On success the toast comes first, then clickBack leaves the detail screen;
                    // on failure the screen stays and shows the server's message.
                    if (status == 1) {
                        ToastHelper.showToast(R.string.deleted_successfully, Toast.LENGTH_SHORT);
                        clickBack();
                    } else {
                        ToastHelper.showToast(msg, Toast.LENGTH_SHORT);
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(volleyError);
            }
        });
        // Uses the same tag as the details request, so both can be matched to this fragment in the
        // queue.
        customJsonObjectRequest.setTag(this);
        VolleyUtil.getQueue(getActivity()).add(customJsonObjectRequest);
    }
}
