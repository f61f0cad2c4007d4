/*
 * Shows one appointment order fetched from the server and offers a single action button whose
 * meaning depends on the order's status. onCreateView reads the order id and binds the views, and
 * every onResume calls syncData, which posts to Appointment/OrderInfo, fills the labels and stores
 * orderStatus together with the address, transfer, hospital and city values. The button click and
 * the dialog's OK button both branch on that shared orderStatus: 3 leads to confirmOrder and 6 or
 * 7 lead to deleteOrder, while 2 opens CancelOrderFragment with the stored values. Each request
 * sends the local token and order id and shows a progress dialog on the hosting MainActivity, and
 * a status of 1 pops the back stack.
 */
package com.obnelia.yuedashi.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.HttpUtil;
import com.obnelia.base.util.Messenger;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.controller.event.ui.BackEvent;
import com.obnelia.yuedashi.model.LocalModel;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailFragment extends Fragment {

    /**
     * Service address from the last successful syncData, forwarded to the cancel screen; it stays
     * null until a load succeeds.
     */
    private String address;
    /**
     * Holds the raw string of the response's "doctortime" field, which is forwarded under the key
     * "isTransfer".
     */
    private String isTransfer;
    /**
     * Read from the "id" argument; it is sent as "orderid" by the action requests and as "orderId"
     * by syncData.
     */
    private int orderId;
    Button mOk;
    /**
     * Stays 0 until syncData succeeds, and 0 matches no branch in the click handler or the dialog,
     * so the button does nothing before the first load.
     */
    private int orderStatus;
    private View mContainer;
    private TextView mName;
    private TextView mPhone;
    private TextView mService;
    private TextView mAmount;
    private TextView mTime;
    private TextView mAddress;
    private TextView mStatus;
    private TextView mIllness;
    /**
     * hospitalId, cityId and hospitalName are filled only by syncData and are passed on to the
     * cancel screen.
     */
    public int hospitalId;
    public int cityId;
    public String hospitalName;
    public static final String TAG = OrderDetailFragment.class
            .getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An arguments bundle is required here; if the "id" key is missing, getInt returns 0 and
        // that id is sent to the server.
        orderId = getArguments().getInt("id");
        // The layout is inflated without a parent, and the returned view is attached by the
        // fragment manager.
        mContainer = inflater.inflate(R.layout.order_detail, null);
        mName = (TextView)mContainer.findViewById(R.id.name);
        mPhone = (TextView)mContainer.findViewById(R.id.phone);
        mService = (TextView)mContainer.findViewById(R.id.service);
        mAmount = (TextView)mContainer.findViewById(R.id.amount);
        mTime = (TextView)mContainer.findViewById(R.id.time);
        mAddress = (TextView) mContainer.findViewById(R.id.address);
        mIllness = (TextView) mContainer.findViewById(R.id.illness);
        mStatus = (TextView)mContainer.findViewById(R.id.status);
        mOk = (Button)mContainer.findViewById(R.id.ok);

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch uses orderStatus as last set by syncData. Statuses 3 and 6/7 ask for
                // confirmation first, status 2 goes straight to the cancel screen, and any other
                // status does nothing.
                if(orderStatus == 3){
                    showDialog("确认完成订单？");
                }else if(orderStatus == 6 || orderStatus == 7) {
                    showDialog("确认删除订单？");
                }else if (orderStatus == 2){
                    // This bundle carries the values loaded by syncData; they are null or 0 if no
                    // load has succeeded yet.
                    Bundle b = new Bundle();
                    b.putInt("id", orderId);
                    b.putString("isTransfer", isTransfer);
                    b.putInt("cityId", cityId);
                    b.putInt("hospitalId", hospitalId);
                    b.putString("hospitalName", hospitalName);
                    b.putString("address", address);
                    BaseFragment.showFragmentByReplace(CancelOrderFragment.class, b);
                }
            }
        });
        // This call must come after mContainer is assigned, because initNavBar looks up views
        // inside it.
        initNavBar();
        return mContainer;
    }

    /**
     * Posts to Appointment/DefineOrder. Server status 1 toasts success and leaves the screen, 0
     * and -1 show fixed messages, and any other status shows nothing beyond hiding the progress
     * dialog.
     */
    public void confirmOrder() {
        ((MainActivity) getActivity()).showProgressDialog("确认中...");
        RequestParams params = new RequestParams();
        params.put("token", getLocalModel().getToken());
        params.put("orderid", orderId);
        HttpUtil.post("Appointment/DefineOrder", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                ((MainActivity) getActivity()).hideProgressDialog();
                Log.v("appdebug", "response:" + response.toString());
                // getInt throws a JSONException if "status" is missing or not numeric; it is
                // caught below after the progress dialog has already been hidden, so the user gets
                // no toast.
                try {
                    int status = response.getInt("status");
                    String data = response.optString("message");
                    if (status == 1) {
                        ToastHelper.showToast("确认订单成功",Toast.LENGTH_SHORT);
                        getFragmentManager().popBackStack();
                    }else if(status == 0){
                        ToastHelper.showToast("确认订单失败，请稍后再试",Toast.LENGTH_SHORT);
                    }
                    else if (status == -1) {
                        ToastHelper.showToast("未登录或非法操作",Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.v("appdebug", "response fail :" + responseString);
                ((MainActivity) getActivity()).hideProgressDialog();
                // The progress dialog is hidden before the network toast, so a failed request
                // never leaves the spinner showing.
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showToast("请确保连接网络",Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The JSON failure variant forwards to the string variant, and String.valueOf
                // turns a missing errorResponse into "null", so both failure kinds share one path.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    /**
     * Posts to Appointment/CancelOrder. Status 1 leaves the screen, and any other status shows the
     * server's "message" text, which can be empty.
     */
    public void cancelOrder() {
        ((MainActivity) getActivity()).showProgressDialog("取消订单中...");
        RequestParams params = new RequestParams();
        params.put("token", getLocalModel().getToken());
        params.put("orderid", orderId);
        HttpUtil.post("Appointment/CancelOrder", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                ((MainActivity) getActivity()).hideProgressDialog();
                Log.v("appdebug", "response:" + response.toString());
                try {
                    int status = response.getInt("status");
                    String data = response.optString("message");
                    if (status == 1) {
                        ToastHelper.showToast("取消订单成功",Toast.LENGTH_SHORT);
                        getFragmentManager().popBackStack();
                    } else {
                        ToastHelper.showToast(data,Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.v("appdebug", "response fail :" + responseString);
                ((MainActivity) getActivity()).hideProgressDialog();
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showToast("请确保连接网络",Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    /**
     * Posts to Appointment/DeleteOrder with the same request shape and result handling as
     * cancelOrder.
     */
    public void deleteOrder() {
        ((MainActivity) getActivity()).showProgressDialog("删除中...");
        RequestParams params = new RequestParams();
        params.put("token", getLocalModel().getToken());
        params.put("orderid", orderId);
        HttpUtil.post("Appointment/DeleteOrder", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                ((MainActivity) getActivity()).hideProgressDialog();
                Log.v("appdebug", "response:" + response.toString());
                try {
                    int status = response.getInt("status");
                    String data = response.optString("message");
                    if (status == 1) {
                        ToastHelper.showToast("删除订单成功",Toast.LENGTH_SHORT);
                        getFragmentManager().popBackStack();
                    } else {
                        ToastHelper.showToast(data,Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.v("appdebug", "response fail :" + responseString);
                ((MainActivity) getActivity()).hideProgressDialog();
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showToast("请确保连接网络",Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    /**
     * The OK listener reads orderStatus when it is clicked, not when the dialog is built, so a
     * reload that finishes in between decides which action runs. The negative button has no
     * listener.
     */
    public void showDialog(String str) {
        TouchableBuilder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(str);
        builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
            @Override
            public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                if(orderStatus == 3) {
                    confirmOrder();
                }else if(orderStatus == 6 || orderStatus == 7) {
                    deleteOrder();
                }else if(orderStatus == 2) {
                    cancelOrder();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);

        builder.create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
        // syncData runs on every resume, so coming back from the cancel screen reloads the order
        // status and the button.
        syncData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * The activity is captured in a final local, so the callbacks keep using the instance that was
     * current when the request started.
     */
    void syncData() {
        final MainActivity activity = (MainActivity) getActivity();
        activity.showProgressDialog("加载中...");

        RequestParams params = new RequestParams();
        params.put("token", getLocalModel().getToken());
        // This key is "orderId" with a capital I, while the action requests use "orderid".
        params.put("orderId", orderId);
        Log.v("appdebug","orderId:"+orderId);
        HttpUtil.post("Appointment/OrderInfo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                activity.hideProgressDialog();
                Log.v("appdebug", "response:" + response.toString());
                try {
                    int status = response.getInt("status");
                    String data = response.optString("message");
                    if (status == 1) {
                        mName.setText("用户："+response.optString("realName"));
                        mPhone.setText("手机号码："+response.optString("mobile"));
                        address = response.optString("serviceAddress");
                        mAddress.setText("服务地址："+address);
                        String date = response.optString("scheduleDate");
                        String time = response.optString("timeCoord");
                        mTime.setText("预约时间："+date+" "+time);
                        // getString throws if "doctortime" is missing. The exception then skips
                        // every later field, including orderStatus, so the labels and button keep
                        // their previous state.
                        isTransfer = response.getString("doctortime");

                        mService.setText("服务内容："+(response.optString("diagnoseTitle")));
                        mAmount.setText("服务价格："+(response.optString("diagnosePrice")));

                        mIllness.setText("病情描述："+response.optString("briefIllness"));

                        // These getInt and getString calls also throw on a missing key, and
                        // because orderStatus is read after them, a missing hospital field leaves
                        // the status and button unchanged.
                        hospitalId = response.getInt("hospitalID");
                        cityId = response.getInt("cityid");
                        hospitalName = response.getString("hospitalname");

                        orderStatus = response.getInt("orderStatus");
                        // Maps status codes 0–8 to labels. Codes 2, 3, 4, 6 and 7 also set and
                        // show the button, the other codes leave it as it was, and values outside
                        // 0–8 leave the status text unchanged too.
                        if(orderStatus == 0){
                            mStatus.setText("咨询状态：未知");
                        }else if(orderStatus == 1){
                            mStatus.setText("咨询状态：未付款");
                        }else if(orderStatus == 2){
                            mStatus.setText(Html.fromHtml("咨询状态："+"<font color='#ff0000'>"+"待咨询"+"</font>"));
                            mOk.setText("取消订单");
                            mOk.setVisibility(View.VISIBLE);
                        }else if(orderStatus == 3){
                            mStatus.setText(Html.fromHtml("咨询状态："+"<font color='#00b42d'>"+"咨询完毕，未确认"+"</font>"));
                            mOk.setText("确认完成");
                            mOk.setVisibility(View.VISIBLE);
                        }else if(orderStatus == 4){
                            mStatus.setText(Html.fromHtml("咨询状态："+"<font color='#303030'>"+"咨询完毕，已确认"+"</font>"));
                            mOk.setText("已经完成");
                            mOk.setVisibility(View.VISIBLE);
                            // For status 4 the button is shown but made unclickable; the click
                            // handler has no branch for 4 in any case.
                            mOk.setClickable(false);
                        }else if(orderStatus == 5){
                            mStatus.setText("咨询状态："+"咨询完毕，已评价");
                        }else if(orderStatus == 6){
                            mStatus.setText(Html.fromHtml("咨询状态："+"<font color='#0064ff'>"+"取消订单"+"</font>"));
                            mOk.setText("删除订单");
                            mOk.setTextColor(Color.rgb(255,0,0));
                            mOk.setVisibility(View.VISIBLE);
                        }else if(orderStatus == 7){
                            mStatus.setText(Html.fromHtml("咨询状态："+"<font color='#0064ff'>"+"取消订单"+"</font>"));
                            mOk.setText("删除订单");
                            mOk.setTextColor(Color.rgb(255,0,0));
                            mOk.setVisibility(View.VISIBLE);
                        }else if(orderStatus == 8){
                            mStatus.setText(Html.fromHtml("咨询状态："+"<font color='#ff0000'>"+"已转诊"+"</font>"));
                        }
                    } else {
                        ToastHelper.showToast(data,Toast.LENGTH_SHORT);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.v("appdebug", "response fail :" + responseString);
                activity.hideProgressDialog();
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showToast("请确保连接网络",Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    /**
     * Delegates to the hosting activity, so the fragment must live in a MainActivity or this cast
     * throws.
     */
    public LocalModel getLocalModel() {
        return ((MainActivity) getActivity()).getLocalModel();
    }

    public void initNavBar() {
        View leftBtn = mContainer.findViewById(R.id.btn_back);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is posted as a BackEvent through Messenger instead of popping the fragment
                // manager here.
                Messenger.sendUiEvent(new BackEvent());
            }
        });

        TextView title = ((TextView) mContainer.findViewById(R.id.title));
        title.setText("订单详情");
        TextView next = ((TextView) mContainer.findViewById(R.id.next));
        // The navigation bar's "next" control is hidden because this screen has no forward step.
        next.setVisibility(View.GONE);
    }
}
