/*
 * Shows one order's details to the serving side and runs the actions allowed on it. init reads the
 * order id, origin and consulting type from the arguments, builds the NIM login callback and the
 * title, then syncData fetches the order. Each successful fetch replaces orderInfo, and
 * refreshOrderInfoUI redraws every section, ending in refreshStatusUI, which rebuilds the action
 * buttons for the current status. Each button carries its type as a view tag, and
 * btnOnclickListener dispatches on that tag to dialogs, requests or other fragments. The chat and
 * call paths first fetch any missing NIM account and then re-enter the method that needed it.
 */
package com.obnelia.yuedashi.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.PhotoViewFragment;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.UImgLoader;
import com.obnelia.base.util.Ulog;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.manager.UFragmentManager;
import com.obnelia.yuedashi.model.data.ChatOrderData;
import com.obnelia.yuedashi.model.data.ExpertData;
import com.obnelia.yuedashi.model.data.OrderDetailNew;
import com.obnelia.yuedashi.stats.ConstantID;
import com.obnelia.yuedashi.view.widget.CustomGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情界面
 */
public class FragOrderDetail extends BaseFragment {
    @Bind(R.id.ll_order_detail)
    LinearLayout ll_order_detail;
    @Bind(R.id.tv_service_info)
    TextView tv_service_info;
    @Bind(R.id.ll_network_exception)
    LinearLayout ll_network_exception;
    @Bind(R.id.tv_service_price)
    TextView tv_service_price;
    @Bind(R.id.tv_order_time)
    TextView tv_order_time;
    @Bind(R.id.tv_order_status)
    TextView tv_order_status;
    @Bind(R.id.tv_order_id)
    TextView tv_order_id;
    @Bind(R.id.tv_uname)
    TextView tv_uname;
    @Bind(R.id.ll_pictures)
    LinearLayout ll_pictures;
    @Bind(R.id.gv_pictures)
    CustomGridView gv_pictures;
    @Bind(R.id.ll_video)
    LinearLayout ll_video;
    @Bind(R.id.img_illnessVideo)
    ImageView img_video;
    @Bind(R.id.tv_appointment_time)
    TextView tv_appointment_time;
    @Bind(R.id.ll_appintment_times)
    LinearLayout ll_appintment_times;
    @Bind(R.id.tv_appointment_address)
    TextView tv_appointment_address;
    @Bind(R.id.ll_appintment_address)
    LinearLayout ll_appintment_address;
    @Bind(R.id.ll_transfer_doc)
    View ll_transfer_doc;
    @Bind(R.id.tv_transfer_doc)
    TextView tv_transfer_doc;
    @Bind(R.id.tv_transfer_doc_phone)
    TextView tv_transfer_doc_phone;
    @Bind(R.id.tv_transfer_doc_job)
    TextView tv_transfer_doc_job;
    @Bind(R.id.tv_transfer_doc_address)
    TextView tv_transfer_doc_address;
    @Bind(R.id.ll_positive_control)
    LinearLayout ll_positive_control;
    @Bind(R.id.tv_delete_order)
    TextView tv_nagative_action;
    @Bind(R.id.ll_offline_expert)
    LinearLayout ll_offline_expert;
    @Bind(R.id.ll_online_expert)
    LinearLayout ll_online_expert;
    @Bind(R.id.ll_total_prcie)
    LinearLayout ll_total_prcie;
    @Bind(R.id.tv_ofline_expert)
    TextView tv_ofline_expert;
    @Bind(R.id.tv_online_expert)
    TextView tv_online_expert;
    @Bind(R.id.tv_total_price)
    TextView tv_total_price;
    @Bind(R.id.progressbar)
    ProgressBar pb_loading;
    @Bind(R.id.tv_notice_tip)
    TextView tv_notice_tip;

    @Bind(R.id.expand_text_view)
    ExpandableTextView tv_txydes;
    @Bind(R.id.ll_illness_des)
    LinearLayout ll_illness_des;
    @Bind(R.id.ll_morebtn)
    LinearLayout ll_morebtn;
    /**
     * Order key read from the arguments. Every request made by this class sends it.
     */
    int orderId;
    /**
     * Null until the first successful fetch. The action buttons are only built from a non-null
     * value, so methods reached from them can read it directly.
     */
    OrderDetailNew orderInfo;
    /**
     * True for consulting types 6, 7 and 8. It is derived once, from the arguments.
     */
    boolean isIgsOrder = false;
    /**
     * 0 makes syncData show ll_positive_control, lets refreshStatusUI add most status buttons and
     * picks the line_item title. Any other value hides that panel and uses the order_Single title.
     */
    int from = 0;
    /**
     * Passed to the chat screens through setReject or chatActiontType. It takes the order status
     * at the moment it is computed: status 2 gives 2, status 6 gives 1, and anything else gives 0.
     */
    int reject = 0;
    /**
     * Sent with the detail request alongside orderId.
     */
    int messageId;
    /**
     * Filled from the accept and chat-limit responses, and set to 20 when a chat consult is
     * cancelled. startChat copies it into ChatOrderData.
     */
    public int remainingNumber;
    /**
     * Raw remainingTimes string stored from the chat-limit response.
     */
    public String remainingTimes;
    /**
     * Total count sent to the chat screen. It is updated at the same points as remainingNumber.
     */
    public int total;
    /**
     * Built anew on each call attempt in callUser. It is cancelled when the call request fails,
     * when the user account lookup fails, and in onDestroyView.
     */
    CountDownTimer countDownTimer;
    /**
     * Shared by the NIM logins started from cancelChatConsult and getChatOrderLimit. On success it
     * redraws the order and opens the chat.
     */
    RequestCallback<LoginInfo> rcbLoginNim;
    /**
     * Read from the "consultingId" argument. It chooses which buttons appear and which request
     * each action sends: for example, 3 goes through the NIM chat, 11 and 19 open FragHttpChat,
     * and 4 and 6 to 8 reach callUser.
     */
    int consultingType;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_order_detail;
    }


    /**
     * Order matters here. The arguments must be read before the title, which depends on from, and
     * before syncData, which sends orderId and messageId.
     */
    @Override
    protected void init() {
        super.init();
        initIntentData();
        initUi();
        syncData();
    }

    private void initUi() {
        // After a successful NIM login, this repeats the already-logged-in branch of
        // getChatOrderLimit: it marks cancel type 2, recomputes reject from the current status,
        // redraws, hides the progress dialog and opens the chat.
        rcbLoginNim = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) { // NIM登陆成功
                // Cancel type 2 makes refreshStatusUI show the specialist-cancel text when the
                // status is 6.
                orderInfo.setCancelType(2);
                if (orderInfo.getOrderStatus() == 2) {
                    reject = 2;
                } else if (orderInfo.getOrderStatus() == 6) {
                    reject = 1;
                } else {
                    reject = 0;
                }
                refreshOrderInfoUI();
                ContextManager.getMainActivity().hideProgressDialog();
                // NimUIKit is given the local account id before ChatFragment opens.
                NimUIKit.setAccount(getLocalModel().getAccId());
                startChat();

            }

            @Override
            public void onFailed(int code) {
                ContextManager.getMainActivity().hideProgressDialog();
                ToastHelper.showToast(R.string.failed, Toast.LENGTH_SHORT);
            }

            @Override
            public void onException(Throwable throwable) {
                ContextManager.getMainActivity().hideProgressDialog();
                ToastHelper.showToast(R.string.failed, Toast.LENGTH_SHORT);
            }
        };
        setTitleUI();
    }

    private void startChat() {
        // Packs the order together with orderId, the counters, consultingType and reject into a
        // ChatOrderData stored under "orderInfo", then opens ChatFragment. Callers must update
        // remainingNumber, total and reject first, because their values are read at this moment.
        Bundle bundle = new Bundle();
        ChatOrderData chatOrderData = ChatOrderData.getInstanceByOrderDetaiNew(orderInfo);
        chatOrderData.setOrderId(orderId);
        chatOrderData.setRemainingNumber(remainingNumber);
        chatOrderData.setTotalNum(total);
        chatOrderData.setConsultingType(consultingType);
        chatOrderData.setReject(reject);
        bundle.putSerializable("orderInfo", chatOrderData);
        BaseFragment.showFragment(ChatFragment.class, bundle);
    }

    private void setTitleUI() {
        // The title depends only on from: 0 shows the line_item string, and any other value shows
        // order_Single.
        if (from == 0) {
            tv_title_center.setText(getResources().getString(R.string.line_item));
        } else {
            tv_title_center.setText(getResources().getString(R.string.order_Single));
        }

        // The right-hand title is not used on this screen.
        tv_title_right.setVisibility(View.GONE);
    }

    private void initIntentData() {
        // The arguments bundle is read without a null check, so callers must supply it. Missing
        // int keys read as 0, so a missing "from" gives the full controls and a missing
        // "consultingId" matches no consulting type.
        Bundle b = getArguments();
        orderId = b.getInt("orderId");
        from = b.getInt("from");
        messageId = b.getInt("messageId");
        consultingType = b.getInt("consultingId");
        // For example, a consultingId of 7 sets isIgsOrder to true, while 3 sets it to false.
        isIgsOrder = consultingType == 6 || consultingType == 7 || consultingType == 8;
    }


    @OnClick(R.id.btn_refresh)
    void clickRefresh() {
        // Hides the error panel before retrying. syncData shows it again if this attempt also
        // fails.
        ll_network_exception.setVisibility(View.INVISIBLE);
        syncData();
    }

    @OnClick(R.id.tv_delete_order)
    void clickNagativeAction() {
        // A tap before the first fetch completes does nothing.
        if (orderInfo == null) {
            return;
        }
        // The delete request runs only after the user confirms in this dialog.
        TouchableBuilder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.confirm_to_delete_the_order));

        builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
            @Override
            public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                deleteOrder();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }


    /**
     * Accepts a chat order for types 11 and 19 (button 7). It asks the server for the order limit,
     * takes the new status and counters from the response data, redraws, and then opens
     * FragHttpChat with the order id.
     */
    public void acceptTXYOrder() {
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.under_contact));
        VolleyUtil.addTask(UInterface.getTXYOrderLimit(orderId, false, consultingType, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                // A null result means checkJsonResponse did not accept the response, and nothing
                // else happens.
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                try {
                    if (responseMsg != null) {
                        JSONObject object = responseMsg.getDataOfJson();
                        // reject is taken from the status before the server's orderStatus
                        // overwrites it, so accepting a status-2 order passes reject 2.
                        if (orderInfo.getOrderStatus() == 2) {
                            reject = 2;
                        } else if (orderInfo.getOrderStatus() == 6) {
                            reject = 1;
                        } else {
                            reject = 0;
                        }
                        // A missing key throws JSONException and stops the update partway. Fields
                        // set before the missing key keep their new values, and no chat opens.
                        orderInfo.setOrderStatus(object.getInt("orderStatus"));
                        remainingNumber = object.getInt("remainingNumber");
                        total = object.getInt("total");
                        orderInfo.setCancelType(2);
                        refreshOrderInfoUI();
                        Bundle b = new Bundle();
                        b.putInt("orderId", orderId);
                        BaseFragment.showFragment(FragHttpChat.class, b);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setTag(this).setShouldCache(false));
    }


    /**
     * Fetches the serving side's own NIM id and token and stores each non-empty value in the user
     * info. Only when both are present does it resume the action that needed them:
     * getChatOrderLimit for type 3, or callUser for type 4. Other types stop here.
     */
    public void getNeteaseAccount() {
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("auth/getneteaseinfo"),
                params, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Status 1 marks success. Any other status goes to assertValidationError with
                    // the server's message.
                    int status = response.getInt("status");
                    if (status == 1) {
                        JSONObject object = response.getJSONObject("data");
                        String accId = object.optString("imId");
                        String token = object.optString("imToken");
                        if (!StringUtil.isEmpty(accId)) {
                            getUserInfo().setNimId(accId);
                        }
                        if (!StringUtil.isEmpty(token)) {
                            getUserInfo().setNimToken(token);
                        }
                        // Requiring both values keeps the chain from cycling, because
                        // getChatOrderLimit and callUser call this method again whenever either
                        // value is still empty.
                        if (!StringUtil.isEmpty(accId) && !StringUtil.isEmpty(token)) {
                            if (consultingType == 3) {
                                getChatOrderLimit();
                            } else if (consultingType == 4) {
                                callUser();
                            }
                        }
                    } else {
                        VolleyUtil.assertValidationError(status, response.optString("message"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyUtil.assertError(error);
            }
        });
        request.setTag(this);
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    public void cancelChatConsult() {
        // Cancels a chat consult once the user confirms button 6 for types 3 and 11. On success it
        // sets the new status and its cancel text, recomputes reject, opens the matching chat
        // screen, and asks OrderListFragment to refresh.
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
        // 关闭会话
        VolleyUtil.addTask(UInterface.cancleOrder(consultingType, orderId, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                UResponseMsg uResponseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (uResponseMsg != null) {
                    // optInt turns a missing key into 0 instead of throwing. A missing orderStatus
                    // therefore skips the cancel branch and gives reject 0.
                    JSONObject dataJson = uResponseMsg.getModelJson();
                    int cancelType = dataJson.optInt("cancelType");
                    orderInfo.setOrderStatus(dataJson.optInt("orderStatus"));
                    // Only status 6 changes the label and resets both counters to 20. The text is
                    // set directly here, not through refreshStatusUI. For example, cancelType 2
                    // shows the specialist-cancel text, and 0 or any unknown value shows the
                    // withdraw text.
                    if (orderInfo.getOrderStatus() == 6) {
                        if (cancelType == 1) {
                            tv_order_status.setText(getResources().getString(R.string.system_cancel));
                        } else if (cancelType == 2) {
                            tv_order_status.setText(getResources().getString(R.string.specialist_cancel));
                        } else if (cancelType == 3) {
                            tv_order_status.setText(getResources().getString(R.string.user_cancel));
                        } else {
                            tv_order_status.setText(getResources().getString(R.string.withdraw_order));
                        }
                        remainingNumber = 20;
                        total = 20;
                    }
                    // Computed after the status update, so a cancelled order (status 6) gives
                    // reject 1.
                    if (orderInfo.getOrderStatus() == 2) {
                        reject = 2;
                    } else if (orderInfo.getOrderStatus() == 6) {
                        reject = 1;
                    } else {
                        reject = 0;
                    }
                    // 关闭成功后跳到 聊天页面
                    if (consultingType == 3) {

                        // The NIM status is compared through its string form. Any state other than
                        // LOGINED starts a fresh login, and rcbLoginNim opens the chat when that
                        // login succeeds.
                        if ("LOGINED".equals(NIMClient.getStatus().toString())) {
                            ContextManager.getMainActivity().hideProgressDialog();
                            startChat();
                        } else {
                            LoginInfo info = new LoginInfo(getUserInfo().getNimId(), getUserInfo().getNimToken());
                            NIMClient.getService(AuthService.class).login(info).setCallback(rcbLoginNim);
                        }
                    } else if (consultingType == 11) {
                        // Type 11 goes straight to the HTTP chat, with reject passed as
                        // chatActiontType.
                        Bundle b = new Bundle();
                        b.putInt("orderId", orderId);
                        b.putInt("chatActiontType", reject);
                        BaseFragment.showFragment(FragHttpChat.class, b);
                    }

                    // Runs for every accepted response, including types that open no chat.
                    UFragmentManager.getInstance().refreshFragmentDataByClass(OrderListFragment.class, null);
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    /**
     * Looks up the chat user's imId for this order. A non-empty value is stored through
     * the order's user (orderInfo.getUser().setNimId). Then type 3 goes back to getChatOrderLimit, and types 4, 6, 7 and 8
     * go back to callUser.
     */
    public void getUserNeteaseAccount() {
        VolleyUtil.addTask(UInterface.getChatUserNimAccidByOrder(orderId, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyUtil.assertError(error);
            }
        })
                .setResponseListener(new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        // No progress dialog is shown or hidden on this path. Only assertError
                        // handles a failed request.
                        UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, false);
                        if (responseMsg != null) {
                            try {
                                String accId = responseMsg.getDataOfJson().optString("imId");
                                if (!StringUtil.isEmpty(accId)) {
                                    orderInfo.getUser().setNimId(accId);
                                }
                                if (!StringUtil.isEmpty(accId)) {
                                    if (consultingType == 3) {
                                        getChatOrderLimit();
                                    } else if (consultingType == 4 || consultingType == 6
                                            || consultingType == 7 || consultingType == 8) {
                                        callUser();
                                    }
                                } else {
                                    VolleyUtil.assertValidationError(responseMsg.getStatus(), responseMsg.getMessage());
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                            }
                        }

                    }
                }).setTag(this).setShouldCache(false));
    }

    public void getChatOrderLimit() {
        // Entry point for the type-3 chat. It first makes sure the serving side's NIM id and token
        // exist, then the order user's NIM id, each through a fetch that calls back here on
        // success. Only with all three present does it request the chat limit.
        if (StringUtil.isEmpty(getUserInfo().getNimId()) || StringUtil.isEmpty(getUserInfo().getNimToken())) {
            getNeteaseAccount();
            return;
        }
        // orderInfo and its user must be non-null here. The user's id is checked only after the
        // local account, so a single call triggers at most one account fetch.
        if (StringUtil.isEmpty(orderInfo.getUser().getNimId())) {
            getUserNeteaseAccount();
            return;
        }
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.under_contact));
        VolleyUtil.addTask(UInterface.getChatOrderLimit(orderId, consultingType, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        })
                .setResponseListener(new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        ContextManager.getMainActivity().hideProgressDialog();
                        UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                        try {
                            if (responseMsg != null) {
                                JSONObject object = responseMsg.getDataOfJson();
                                // getString and getInt throw on missing keys. The catch then
                                // leaves the dialog hidden and no chat open.
                                remainingTimes = object.getString("remainingTimes");
                                // reject comes from the status before the server's value is
                                // applied, as in acceptTXYOrder.
                                if (orderInfo.getOrderStatus() == 2) {
                                    reject = 2;
                                } else if (orderInfo.getOrderStatus() == 6) {
                                    reject = 1;
                                } else {
                                    reject = 0;
                                }
                                orderInfo.setOrderStatus(object.getInt("orderStatus"));
                                remainingNumber = object.getInt("remainingNumber");
                                total = object.getInt("total");
                                // If NIM is already logged in, the chat opens at once. Otherwise
                                // rcbLoginNim finishes the same steps after logging in with the
                                // stored id and token.
                                if ("LOGINED".equals(NIMClient.getStatus().toString())) {
                                    orderInfo.setCancelType(2);
                                    refreshOrderInfoUI();
                                    ContextManager.getMainActivity().hideProgressDialog();
                                    NimUIKit.setAccount(getLocalModel().getAccId());
                                    startChat();
                                } else {
                                    LoginInfo info = new LoginInfo(getUserInfo().getNimId(), getUserInfo().getNimToken());
                                    NIMClient.getService(AuthService.class).login(info).setCallback(rcbLoginNim);
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }).setTag(this).setShouldCache(false));
    }

    /**
     * 确认本次服务完成
     */
    public void confirmOrder() {
        // Reached from the dialog in showConfirmDialog (button 2). A successful response refetches
        // the order, so the status and buttons update, and then shows the server's message as a
        // toast.
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.confirmation_of));
        VolleyUtil.addTask(UInterface.doConfrimOrder(orderId, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    syncData();
                    ToastHelper.showToast(responseMsg.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    /**
     * Cancels the order by posting the token and order id to Appointment/CancelOrder. Status 1
     * records the result in the shared bundle and goes back. Any other status shows the server's
     * message.
     */
    public void cancelOrder() {
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loadings));
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("orderid", orderId);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/CancelOrder"),
                params, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ((MainActivity) getActivity()).hideProgressDialog();
                try {
                    int status = response.getInt("status");
                    String message = response.optString("message");
                    if (status == 1) {

                        // The bundle from getLocalModel() is shared state: update 1, status 6 and
                        // cancel type 2 are left in it for whichever screen reads that bundle
                        // after this one is left.
                        Bundle b = getLocalModel().getBundle();
                        b.putInt("update", 1);
                        b.putInt("status", 6);
                        b.putInt("cancelType", 2);
                        ToastHelper.showToast(R.string.cancel_the_order_successfully, Toast.LENGTH_SHORT);
                        ContextManager.getMainActivity().onBackPressed();
                    } else {
                        ToastHelper.showToast(message, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        });
        request.setTag(this);
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }


    /**
     * Posts the token and order id to Appointment/DeleteOrder once clickNagativeAction's dialog
     * has been confirmed. Status 1 shows a toast, sets update to 2 in the shared bundle and leaves
     * through clickBack.
     */
    public void deleteOrder() {
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.deletes));
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("orderid", orderId);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/DeleteOrder"),
                params, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ContextManager.getMainActivity().hideProgressDialog();
                try {
                    int status = response.getInt("status");
                    String message = response.optString("message");
                    if (status == 1) {
                        ToastHelper.showToast(R.string.delete_order_success, Toast.LENGTH_SHORT);
                        //刷新订单列表
                        getLocalModel().getBundle().putInt("update", 2);
                        clickBack();
                    } else {
                        ToastHelper.showToast(message, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        });
        request.setTag(this);
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    public void showConfirmDialog() {
        // Puts a confirmation step in front of confirmOrder. Cancel closes the dialog and sends
        // nothing.
        TouchableBuilder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.completion_Confirmation_Service_Order));
        builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
            @Override
            public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                confirmOrder();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    /**
     * 呼叫此用户
     */
    private void callUser() {
        // The same account checks as getChatOrderLimit. A missing local id or token goes to
        // getNeteaseAccount, which comes back here only for type 4. A missing user id goes to
        // getUserNeteaseAccount, which comes back here for types 4 and 6 to 8.
        if (StringUtil.isEmpty(getUserInfo().getNimToken()) || StringUtil.isEmpty(getUserInfo().getNimId())) {
            getNeteaseAccount();
            return;
        }
        if (StringUtil.isEmpty(orderInfo.getUser().getNimId())) {
            getUserNeteaseAccount();
            return;
        }
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.under_contact));
        // A 60-second countdown (60 * 1000 ms, ticking every 1000 ms with no work per tick) whose
        // only action is finishCallTimer when it runs out. Each call replaces the field with a new
        // timer.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                finishCallTimer();
            }
        };
        countDownTimer.start();
        // Type 6 uses the callUserIGSFace request. Every other type uses callUserCommon with the
        // local NIM id.
        if (consultingType == 6) {
            VolleyUtil.addTask(UInterface.callUserIGSFace(orderId, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request cancels the timer at once. A successful one leaves it to
                    // run out.
                    finishCallTimer();
                    ContextManager.getMainActivity().hideProgressDialog();
                    VolleyUtil.assertError(error);
                }
            }).setResponseListener(new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    ContextManager.getMainActivity().hideProgressDialog();
                    UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                    if (responseMsg != null) {
                        JSONObject jsonObject = responseMsg.getDataOfJson();
                        int minute = 0;
                        try {
                            // remainingNumber is split into minutes and seconds for the toast. For
                            // example, 125 gives minute 2 and second 5, and 45 gives minute 0 and
                            // second 45.
                            int remainingNumber = jsonObject.getInt("remainingNumber");
                            if (remainingNumber / 60 >= 1) {
                                minute = remainingNumber / 60;
                            } else {
                                if (remainingNumber / 60 < 1) {
                                    minute = 0;
                                }
                            }
                            int second = remainingNumber % 60;
                            ToastHelper.showToast(getResources().getString(R.string.this_time) + minute + getResources().getString(R.string.minute)
                                    + second + getResources().getString(R.string.second), Toast.LENGTH_SHORT);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).setTag(this).setShouldCache(false));
        } else {
            VolleyUtil.addTask(UInterface.callUserCommon(orderId, 0, getUserInfo().getNimId(), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    finishCallTimer();
                    ContextManager.getMainActivity().hideProgressDialog();
                    VolleyUtil.assertError(error);
                }
            }).setResponseListener(new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    ContextManager.getMainActivity().hideProgressDialog();
                    UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                    if (responseMsg != null) {
                        JSONObject jsonObject = responseMsg.getDataOfJson();
                        int minute = 0;
                        try {
                            // Same minute and second split as the type-6 branch. For example, 60
                            // gives minute 1 and second 0.
                            int remainingNumber = jsonObject.getInt("remainingNumber");
                            if (remainingNumber / 60 >= 1) {
                                minute = remainingNumber / 60;
                            } else {
                                if (remainingNumber / 60 < 1) {
                                    minute = 0;
                                }
                            }
                            int second = remainingNumber % 60;
                            ToastHelper.showToast(getResources().getString(R.string.this_time) + minute + getResources().getString(R.string.minute)
                                    + second + getResources().getString(R.string.second), Toast.LENGTH_SHORT);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).setTag(this).setShouldCache(false));
        }


    }

    /**
     * 关闭定时器
     */
    private void finishCallTimer() {
        try {
            // Does nothing when no call has created a timer. Exceptions from cancel are printed
            // and not passed on.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending call timer so that its onFinish does not run after the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void syncData() {
        // Fetches the order detail by orderId and messageId and rebuilds the screen. It is called
        // at init, on retry, after confirming, from refreshFragment and from doReturn. The
        // progress bar stays visible until one of the two listeners hides it.
        pb_loading.setVisibility(View.VISIBLE);
        VolleyUtil.addTask(UInterface.getOrderDetailNew(orderId, messageId, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows the retry panel, whose button calls clickRefresh.
                ll_network_exception.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                pb_loading.setVisibility(View.GONE);
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {

                    try {
                        // If Gson throws, orderInfo keeps its earlier value. If the redraw throws
                        // instead, the new value stays. Either way the catch hides the detail
                        // panel and the controls.
                        orderInfo = new Gson().fromJson(responseMsg.getData(), OrderDetailNew.class);
                        refreshOrderInfoUI();
                        ll_order_detail.setVisibility(View.VISIBLE);
                        if (from == 0) {
                            ll_positive_control.setVisibility(View.VISIBLE);
                        } else {
                            ll_positive_control.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ll_order_detail.setVisibility(View.INVISIBLE);
                        ll_positive_control.setVisibility(View.GONE);
                    }
                } else {
                    // A response that checkJsonResponse rejects hides both panels but does not
                    // show the retry panel.
                    ll_positive_control.setVisibility(View.GONE);
                    ll_order_detail.setVisibility(View.GONE);
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    private void refreshOrderInfoUI() {
        // Does nothing before the first successful fetch.
        if (orderInfo != null) {
            //商品信息和Id
            tv_service_info.setText(orderInfo.getServiceType() == 19 ? getString(R.string.str_team) : orderInfo.getTitle());
            tv_order_id.setText(orderInfo.getOrderNo());
            //订单金额
            if (orderInfo.getServiceType() == 19) {
                // 服务人员显示：线下和线上 通道，以及总服务费
                ll_offline_expert.setVisibility(View.VISIBLE);
                ll_online_expert.setVisibility(View.VISIBLE);
                ll_total_prcie.setVisibility(View.VISIBLE);
                // For service type 19, getOriginExpert and getTeamExperts must be non-null.
                tv_ofline_expert.setText(orderInfo.getOriginExpert().getName());
                // Each team expert adds one line "name  date  time\n", and the trailing newline is
                // then cut. Two experts therefore give two lines with nothing after the last. With
                // no experts, str stays empty and the cut is skipped.
                String str = "";
                for (ExpertData item : orderInfo.getTeamExperts()) {
                    str += item.getNameInmax(4) + "  " + item.getScheduleDate() + "  " + item.getTimeCoord() + "\n";
                }
                if (str.length() > 2) {
                    str = str.substring(0, str.length() - 1);
                }
                tv_online_expert.setText(str);
                // Each price is wrapped in a font tag that carries the colour resource's int
                // value, then rendered with Html.fromHtml. The total uses getPrice, while the
                // service line uses getDocPrice in both branches.
                tv_total_price.setText(Html.fromHtml("<font color=" + getResources().getColor(R.color.cur_month_income_amount) + ">" + "￥" + orderInfo.getPrice() + "</font>"));
                tv_service_price.setText(Html.fromHtml("<font color="
                        + getResources().getColor(R.color.cur_month_income_amount) + ">" + "￥" + orderInfo.getDocPrice() + "</font>"));
            } else {
                ll_offline_expert.setVisibility(View.GONE);
                ll_online_expert.setVisibility(View.GONE);
                ll_total_prcie.setVisibility(View.GONE);
                tv_service_price.setText(Html.fromHtml("<font color="
                        + getResources().getColor(R.color.cur_month_income_amount) + ">" + "￥" + orderInfo.getDocPrice() + "</font>"));
            }
            //下单时间
            tv_order_time.setText(orderInfo.getOrderTime());
            //用户名
            try {
                // A null user is caught here so the rest of the redraw still runs.
                tv_uname.setText(orderInfo.getUser().getUserName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // These rows follow consultingType from the arguments, not the order's service type.
            // Only type 1 shows the appointment time and address. Type 19 and all other types hide
            // them.
            if (consultingType == 1) {
                ll_appintment_times.setVisibility(View.VISIBLE);
                ll_appintment_address.setVisibility(View.VISIBLE);
                tv_appointment_time.setText(orderInfo.getAppointmentDate() + " " + orderInfo.getAppointmentTime());
                tv_appointment_address.setText(orderInfo.getApponitmentAddress());
            } else if (consultingType == 19) {
                //组合服务
                ll_appintment_times.setVisibility(View.GONE);
                ll_appintment_address.setVisibility(View.GONE);
            } else {
                ll_appintment_times.setVisibility(View.GONE);
                ll_appintment_address.setVisibility(View.GONE);
            }

            // The illness section is shown only for a non-empty intro. An empty or null intro
            // hides it.
            if (!TextUtils.isEmpty(orderInfo.getIllnessIntro())) {
                tv_txydes.setText(orderInfo.getIllnessIntro());
                ll_illness_des.setVisibility(View.VISIBLE);
            } else {
                ll_illness_des.setVisibility(View.GONE);
            }

            // 是否有图片
            if (orderInfo.getImgsUrllist().size() > 0) {
                // getImgsUrllist must be non-null. A new adapter is built on every redraw.
                GvOrderDetailAdapter mGvOrderDetailAdapter = new GvOrderDetailAdapter(orderInfo.getImgsUrllist());
                gv_pictures.setAdapter(mGvOrderDetailAdapter);
                gv_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The click reads orderInfo when it is tapped, so PhotoViewFragment
                        // receives the full list of the latest fetched order, opened at the tapped
                        // position.
                        Bundle b = new Bundle();
                        b.putStringArrayList("data", orderInfo.getImgsUrllist());
                        b.putInt("pos", position);
                        BaseFragment.showFragment(PhotoViewFragment.class, b);
                    }
                });
                mGvOrderDetailAdapter.notifyDataSetChanged();
                ll_pictures.setVisibility(View.VISIBLE);
            } else {
                ll_pictures.setVisibility(View.GONE);
            }

            // 是否有转诊医生
            if (orderInfo.getTransExpert() != null && orderInfo.getTransExpert().getName() != null) {
                // 转诊专家
                ExpertData firstTransPos = orderInfo.getTransExpert();
                // A transfer expert counts only when it has a name. Button 6 uses the same test to
                // show a message instead of starting a withdrawal.
                tv_transfer_doc.setText(firstTransPos.getName());
                tv_transfer_doc_phone.setText(firstTransPos.getPhone());
                tv_transfer_doc_job.setText(firstTransPos.getJobName());
                tv_transfer_doc_address.setText(firstTransPos.getAddress());
                ll_transfer_doc.setVisibility(View.VISIBLE);
            } else {
                ll_transfer_doc.setVisibility(View.GONE);
            }

            // Status text and buttons are redrawn last, after all the data fields.
            refreshStatusUI();

        }
    }

    public void refreshStatusUI() {
        // Rebuilds the status text and the button row from orderStatus, confirmType, cancelType,
        // consultingType and from. Clearing the row first means each call leaves only the buttons
        // for the current state. For example, status 2 with type 3 and from 0 gives buttons 7 then
        // 6. Status 4 with type 4 gives only button 1, plus the visible negative action. It reads
        // orderInfo without a null check.
        tv_nagative_action.setVisibility(View.GONE);
        ll_morebtn.removeAllViews();
        Ulog.v("wztest " + orderInfo.getOrderStatus() + " " + orderInfo.getCancelType() + "  " + consultingType);
        tv_notice_tip.setVisibility(View.GONE);
        if (orderInfo.getOrderStatus() == 0) {
            tv_order_status.setText(getResources().getString(R.string.unknown));
            if (from == 0) {
                tv_nagative_action.setVisibility(View.GONE);
            }
        } else if (orderInfo.getOrderStatus() == 1) {
            tv_order_status.setText(getResources().getString(R.string.arrearage));
            if (from == 0) {
                tv_nagative_action.setVisibility(View.GONE);
            }
        } else if (orderInfo.getOrderStatus() == 2) {
            tv_order_status.setText(getResources().getString(R.string.order_status_to_visit));
            if (from == 0) {
                if (consultingType == 1) {
                    tv_nagative_action.setVisibility(View.GONE);
                    createButtonByType(6);
                } else if (consultingType == 3 || consultingType == 11) {
                    // 图文
                    tv_nagative_action.setVisibility(View.GONE);
                    createButtonByType(7);//接单
                    createButtonByType(6);
                } else if (consultingType == 4) {
                    tv_nagative_action.setVisibility(View.GONE);
                    createButtonByType(0);//呼叫此用户
                }
            }
        } else if (orderInfo.getOrderStatus() == 3) {
            // Status 3 depends on confirmType. A value of 1 shows the waiting text and adds a
            // history button for types 3 and 11. A value of 4 sets no text and adds nothing. Any
            // other value shows the unconfirmed text and adds the confirm button for every type
            // except 19. These buttons are added whatever from is.
            if (orderInfo.getConfirmType() == 1) {
                tv_order_status.setText(getResources().getString(R.string.str_wait_user_not_confirm));
                if (consultingType == 3 || consultingType == 11) {
                    createButtonByType(3);//聊天记录
                }
            } else if (orderInfo.getConfirmType() != 4) {
                tv_order_status.setText(getResources().getString(R.string.str_unconfirm));
                if (consultingType != 19) {
                    createButtonByType(2);//完成确认
                }
            }
        } else if (orderInfo.getOrderStatus() == 4) {
            tv_order_status.setText(getResources().getString(R.string.order_status_visited_confirmed));
            if (from == 0) {
                tv_nagative_action.setVisibility(View.VISIBLE);
                if (consultingType == 3 || consultingType == 11 || consultingType == 19) {
                    // 图文
                    createButtonByType(1);//记事联系
                    createButtonByType(3);//继续联系
                }
                if (consultingType == 4 || consultingType == 1) {
                    createButtonByType(1);//记事联系
                }
            }
        } else if (orderInfo.getOrderStatus() == 5) {
            tv_order_status.setText(getResources().getString(R.string.order_status_visited_evaluated));
            if (from == 0) {
                tv_nagative_action.setVisibility(View.VISIBLE);
                createButtonByType(1);//记事联系
                if (consultingType == 3 || consultingType == 11 || consultingType == 19) {
                    // 图文或者组合服务
                    createButtonByType(3);//继续联系
                }
                if (orderInfo.isUserComment()) {
                    createButtonByType(4);//评论服务项目
                }

            }
        } else if (orderInfo.getOrderStatus() == 6) {
            // Every cancelled order gets the delete action and the customer service button when
            // from is 0. The label then follows cancelType, with the generic cancel text for 0 or
            // any unknown value.
            if (from == 0) {
                tv_nagative_action.setVisibility(View.VISIBLE);//删除订单
                createButtonByType(1);//记事联系
            }
            if (orderInfo.getCancelType() == 1) {
                tv_order_status.setText(getResources().getString(R.string.system_cancel));
                if (from == 0) {
                }
            } else if (orderInfo.getCancelType() == 2) {
                tv_order_status.setText(getResources().getString(R.string.specialist_cancel));
                if (from == 0) {
                    tv_notice_tip.setVisibility(View.GONE);
                }
            } else if (orderInfo.getCancelType() == 3) {
                tv_order_status.setText(getResources().getString(R.string.user_cancel));
                if (from == 0) {
                    tv_notice_tip.setVisibility(View.GONE);
                }
            } else {
                tv_order_status.setText(getResources().getString(R.string.order_cancel));
            }


        } else if (orderInfo.getOrderStatus() == 8) {
            tv_order_status.setText(getResources().getString(R.string.have_a_referral));
        } else if (orderInfo.getOrderStatus() == 9) {
            tv_order_status.setText(getResources().getString(R.string.consult));
            // Status 9 adds buttons only when from is 0 and the type is not 1. Types 3, 11 and 19
            // get button 9, and type 4 gets buttons 0 and 1.
            if (from == 0 && consultingType != 1) {
                if (consultingType == 3 || consultingType == 11 || consultingType == 19) {
                    createButtonByType(9);
                } else if (consultingType == 4) {
                    createButtonByType(0);
                    createButtonByType(1);
                }
            }

        }

        // 刷新订单管理列表
        getLocalModel().getBundle().putInt("update", 1);
    }

    /**
     * One listener serves every button made by createButtonByType. The type stored as the view's
     * tag picks the case, and each click starts a new dialog builder.
     */
    View.OnClickListener btnOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer set in createButtonByType, so this unboxing relies on every
            // button coming from there.
            int btnType = (int) v.getTag();
            TouchableBuilder builder = new CustomDialog.Builder(getActivity());
            switch (btnType) {
                case 0:// 呼叫此用户
                    // The order's NIM phone is placed into the confirmation text before callUser
                    // runs.
                    builder.setMessage(String.format(getResources().getString(R.string.Speak_to_determine), orderInfo.getNimPhone()));
                    builder.setPositiveButton(getResources().getString(R.string.Immediately_launched), new ShalogInterface.OnClickListener() {
                        @Override
                        public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                            callUser();
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.Temporarily_not_initiate), null);
                    builder.create().show();
                    break;

                case 1:// 记事联系：呼叫客服
                    builder.setMessage(getResources().getString(R.string.str_tips_call_server) + ":" + orderInfo.getServerPhone());
                    builder.setPositiveButton(getResources().getString(R.string.tall_kefu), new ShalogInterface.OnClickListener() {
                        @Override
                        public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                            MobclickAgent.onEvent(getActivity(), ConstantID.ABOUTUS_ENSURECUSTOMERSERVICE);
                            // ACTION_CALL dials the customer service number directly, so the app
                            // must hold the CALL_PHONE permission.
                            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + orderInfo.getServerPhone()));
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.create().show();
                    break;

                case 2:// 确认服务完成
                    showConfirmDialog();
                    break;

                case 3:// 继续联系
                    // Type 3 goes through getChatOrderLimit, types 11 and 19 open the HTTP chat
                    // screen, and any other type does nothing.
                    if (consultingType == 3) {
                        MobclickAgent.onEvent(getActivity(), ConstantID.ORDERDETAIL_NOTCOMPLETEDPICTURECONTACT);
                        getChatOrderLimit();
                    }
                    // 跳转到聊天记录此页面
                    if (consultingType == 11 || consultingType == 19) {
                        Bundle b = new Bundle();
                        b.putInt("orderId", orderId);
                        BaseFragment.showFragment(FragHttpChat.class, b);
                    }
                    break;

                case 4:// 评论服务项目
                    // The evaluation screen opens with no arguments.
                    BaseFragment.showFragment(EvaluationFragment.class);
                    break;

                case 5:
                    if (consultingType == 3) {
                        MobclickAgent.onEvent(getActivity(), ConstantID.ORDERDETAIL_NOTCOMPLETEDPICTURECONTACT);
                        getChatOrderLimit();
                    }
                    // 跳转到聊天记录此页面
                    if (consultingType == 11 || consultingType == 19) {
                        Bundle b = new Bundle();
                        b.putInt("orderId", orderId);
                        BaseFragment.showFragment(FragHttpChat.class, b);
                    }
                    break;

                case 6:// 退单：预约单走转诊流程，图文单确认后取消
                    if (consultingType == 1) {
                        // An order that already has a named transfer expert only gets an
                        // information dialog.
                        if (orderInfo != null && orderInfo.getTransExpert() != null && orderInfo.getTransExpert().getName() != null) {
                            builder.setMessage(getResources().getString(R.string.Referral_failure));
                            builder.setPositiveButton(android.R.string.ok, null);
                            builder.create().show();
                        } else {
                            Calendar c = Calendar.getInstance();
                            // getDoctorTime must match yyyy/MM/dd HH:mm:ss and is read in the
                            // device's default time zone. A parse failure is printed, and no
                            // dialog appears.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            try {
                                // For example, a visit at 15:00 checked at 13:30 is 90 minutes
                                // away, which is more than 60 * 60 * 1000 ms, so
                                // CancelOrderFragment opens. Checked at 14:30 it is 30 minutes
                                // away, so the referral dialog appears. Exactly one hour also goes
                                // to the referral dialog.
                                Date date = format.parse(orderInfo.getDoctorTime());
                                // 距离就诊时间超过一小时
                                if (date.getTime() - c.getTimeInMillis() > 60 * 60 * 1000) {
                                    Bundle b = new Bundle();
                                    b.putString("orderTime", orderInfo.getDoctorTime());//就诊时间
                                    // getOriginExpert must be non-null on both paths below, since
                                    // the hospital and city ids are read from it.
                                    b.putString("hospitalName", orderInfo.getOriginExpert().getOrganName());//医院名称
                                    b.putString("address", orderInfo.getApponitmentAddress());//医院地址
                                    b.putInt("id", orderId);//订单Id
                                    b.putInt("cityId", orderInfo.getOriginExpert().getCityId());//城市Id
                                    b.putInt("hospitalId", orderInfo.getOriginExpert().getOrganId());//医院Id
                                    b.putInt("jobType", getUserInfo().getJobType());//职称
                                    BaseFragment.showFragment(CancelOrderFragment.class, b);
                                } else {
                                    builder.setMessage(getResources().getString(R.string.introduce_one));
                                    builder.setPositiveButton(getResources().getString(R.string.enter_the_referral_process), new ShalogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                                            Bundle b = new Bundle();
                                            b.putInt("orderId", orderId);//订单号
                                            b.putInt("hospitalId", orderInfo.getOriginExpert().getOrganId());//医院Id
                                            b.putInt("cityId", orderInfo.getOriginExpert().getCityId());//城市Id
                                            b.putString("hospitalName", orderInfo.getOriginExpert().getOrganName());//医院名称
                                            b.putString("address", orderInfo.getApponitmentAddress());//医院地址
                                            b.putInt("consultingType", consultingType);//咨询类型
                                            b.putInt("from", 1);
                                            BaseFragment.showFragment(TransExpertFragment.class, b);
                                        }
                                    });
                                    builder.setNegativeButton(android.R.string.cancel, null);
                                    builder.create().show();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (consultingType == 3 || consultingType == 11) {
                        // For chat types the order is withdrawn through cancelChatConsult, but
                        // only after the user confirms.
                        MobclickAgent.onEvent(getActivity(), ConstantID.ORDERDETAIL_NOTCOMPLETEDNOTACCEPTPICTURE);
                        builder.setMessage(R.string.Donnot_accept_tips);
                        builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
                            @Override
                            public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                                cancelChatConsult();
                            }
                        });
                        builder.setNegativeButton(android.R.string.cancel, null);
                        builder.create().show();
                    }
                    break;

                case 7://接单
                    // Type 3 accepts by opening the NIM chat through getChatOrderLimit. Types 11
                    // and 19 use acceptTXYOrder.
                    if (consultingType == 3) {
                        MobclickAgent.onEvent(getActivity(), ConstantID.ORDERDETAIL_NOTCOMPLETEDPICTURECONTACT);
                        getChatOrderLimit();
                    } else if (consultingType == 11 || consultingType == 19) {
                        acceptTXYOrder();
                    }
                    break;

                case 9:// 联系用户
                    // Same routing as case 3: type 3 goes to the NIM chat, and types 11 and 19 go
                    // to the HTTP chat.
                    if (consultingType == 3) {
                        MobclickAgent.onEvent(getActivity(), ConstantID.ORDERDETAIL_NOTCOMPLETEDPICTURECONTACT);
                        getChatOrderLimit();
                    }
                    if (consultingType == 11 || consultingType == 19) {
                        // 跳转到聊天记录此页面
                        Bundle b = new Bundle();
                        b.putInt("orderId", orderId);
                        BaseFragment.showFragment(FragHttpChat.class, b);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 创建按钮
     *
     * @param buttonType
     */
    void createButtonByType(int buttonType) {
        // Inflates one button, labels it, tags it with its type for btnOnclickListener and appends
        // it to ll_morebtn. Buttons appear in the order they are created.
        String btnText = getTextByType(buttonType);
        // With a null root, attachToRoot has no effect and the item's own layout params are
        // dropped, which is why lp is set explicitly below with a 10dp right margin.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_more_btn, null, true);
        ((TextView) view.findViewById(R.id.tv_name)).setText(btnText);
        view.setTag(buttonType);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, ScreenUtil.dip2px(10), 0);
        view.setLayoutParams(lp);
        view.setOnClickListener(btnOnclickListener);
        ll_morebtn.addView(view);
    }

    /**
     * 按钮类型对应的文字
     *
     * @param buttonType
     * @return
     */
    private String getTextByType(int buttonType) {
        // Maps a button type to its label. Type 8 and any type outside 0 to 7 and 9 return null,
        // which gives the button an empty label.
        String string;
        switch (buttonType) {

            case 0://呼叫此用户
                string = getString(R.string.call_user);
                break;
            case 1://记事联系
                string = getString(R.string.notescontact);
                break;
            case 2: //  确认服务完成
                string = getString(R.string.accomplishs);
                break;
            case 3://继续联系
                string = getString(R.string.str_history);
                break;
            case 4://评价服务项目
                string = getString(R.string.str_user_comment);
                break;
            case 5: //  查看详情
                string = getString(R.string.see_details);
                break;
            case 6://退单
                string = getString(R.string.withdraw_order);
                break;
            case 7://接单
                string = getString(R.string.order_receiving);
                break;
            case 9://联系用户
                string = getString(R.string.str_contract_user);
                break;
            default:
                string = null;
                break;

        }
        return string;
    }

    @Override
    public boolean refreshFragment(Bundle bundle) {
        // Refetches before the base class handles the bundle. This method does not read the
        // bundle's contents.
        syncData();
        return super.refreshFragment(bundle);
    }

    @Override
    public void doReturn() {
        // A non-zero orderDetailUpdate in the shared bundle triggers a refetch. The flag is then
        // reset to 0, so the next return does not fetch again.
        Bundle b = getLocalModel().getBundle();
        if (b.getInt("orderDetailUpdate") != 0) {
            syncData();
            b.putInt("orderDetailUpdate", 0);
        }
    }

    /**
     * Holds the image view found in a grid cell, so a recycled cell needs no second findViewById.
     */
    class GridViewHolder {
        ImageView mGvImageView;
    }

    /**
     * Adapter over the order's image URLs. It keeps the list it is given, and getView reads from
     * that list each time.
     */
    class GvOrderDetailAdapter extends BaseAdapter {

        List<String> imgUrls;

        public GvOrderDetailAdapter(List<String> imgsUrl) {
            imgUrls = imgsUrl;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no cells.
            return imgUrls == null ? 0 : imgUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return imgUrls == null ? null : imgUrls.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            // Every item reports id 0. The click handler uses the position, not the id.
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            GridViewHolder gh;
            View view = convertView;
            // Only new cells are inflated and get a holder. Recycled cells reuse the holder stored
            // in their tag.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_detail_picture, parent, false);
                gh = new GridViewHolder();
                gh.mGvImageView = (ImageView) view.findViewById(R.id.item_imageView);
                view.setTag(gh);
            } else {
                gh = (GridViewHolder) view.getTag();
            }

            try {
                // Load errors are printed, and the cell is still returned, so one bad URL does not
                // break the grid.
                UImgLoader.disPlay(imgUrls.get(pos), gh.mGvImageView, R.drawable.imageto);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }
    }

}
