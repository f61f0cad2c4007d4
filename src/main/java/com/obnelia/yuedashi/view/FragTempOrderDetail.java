/*
 * Shows one order's details to the doctor-side user and runs the actions allowed on that order. On
 * init the fragment reads orderId, from, messageId, consultingId and desktopId from its arguments.
 * syncData then fetches the order and parses it with Gson into orderInfo, and refreshOrderInfoUI
 * followed by refreshStatusUI redraws each section and picks the buttons for the current status.
 * Button handlers branch on isIgsOrder, the order status and consultingType, and lead either to a
 * confirm dialog or to the chat and call flows. The confirm dialog's OK runs confirmOrder,
 * deleteOrder or cancelOrder. The chat and call flows first make sure the local IM id and token
 * and the peer's IM id exist, fetching them through getNeteaseAccount and getUserNeteaseAccount,
 * which call back into getChatOrderLimit or callUser.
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
import com.obnelia.base.util.UUtils;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.manager.UFragmentManager;
import com.obnelia.yuedashi.model.data.ChatOrderData;
import com.obnelia.yuedashi.model.data.OrderDetailData;
import com.obnelia.yuedashi.model.data.PdfInfoData;
import com.obnelia.yuedashi.model.data.TrasnferData;
import com.obnelia.yuedashi.stats.ConstantID;
import com.obnelia.yuedashi.view.widget.CustomGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragTempOrderDetail extends BaseFragment {
    @Bind(R.id.gv_pictures)
    CustomGridView gv_pictures;
    @Bind(R.id.expand_text_view)
    ExpandableTextView tv_txydes;
    @Bind(R.id.progressbar)
    ProgressBar pb_loading;
    @Bind(R.id.ll_network_exception)
    LinearLayout ll_network_exception;
    @Bind(R.id.ll_more_positive_btns)
    LinearLayout ll_more_positive_btns;
    @Bind(R.id.ll_positive_control)
    LinearLayout ll_positive_control;
    @Bind(R.id.ll_nagative_control)
    LinearLayout ll_nagative_control;
    @Bind(R.id.img_illnessVideo)
    ImageView img_video;
    @Bind(R.id.ll_video)
    LinearLayout ll_video;
    @Bind(R.id.ll_order_detail)
    LinearLayout ll_order_detail;
    @Bind(R.id.ll_txydes)
    LinearLayout ll_txydes;
    @Bind(R.id.ll_igs_phone)
    LinearLayout ll_igs_phone;
    @Bind(R.id.ll_igs_info)
    LinearLayout ll_igs_info;
    @Bind(R.id.ll_igs_address)
    LinearLayout ll_igs_address;
    /**
     * Typed as View rather than LinearLayout, so only plain View calls such as setVisibility are
     * made on it.
     */
    @Bind(R.id.ll_transfer_doc)
    View ll_transfer_doc;
    @Bind(R.id.ll_pdf_info)
    LinearLayout ll_pdf_info;
    @Bind(R.id.ll_consluting_info)
    LinearLayout ll_consulting_info;
    @Bind(R.id.ll_appointment_info)
    LinearLayout ll_appointment_info;
    @Bind(R.id.ll_pictures)
    LinearLayout ll_pictures;
    @Bind(R.id.tv_igs_phone)
    TextView tv_igs_phone;
    @Bind(R.id.tv_igs_consult_time)
    TextView tv_igs_consult_time;
    @Bind(R.id.tv_igs_report_type)
    TextView tv_igs_report_type;
    @Bind(R.id.tv_igs_address)
    TextView tv_igs_address;
    @Bind(R.id.tv_transfer_doc)
    TextView tv_transfer_doc;
    @Bind(R.id.tv_transfer_doc_phone)
    TextView tv_transfer_doc_phone;

    @Bind(R.id.tv_transfer_doc_job)
    TextView tv_transfer_doc_job;

    @Bind(R.id.tv_transfer_doc_address)
    TextView tv_transfer_doc_address;
    @Bind(R.id.tv_illness_intro)
    TextView tv_illness_intro;

    @Bind(R.id.tv_igs_title)
    TextView tv_igs_title;
    @Bind(R.id.tv_igs_intro)
    TextView tv_igs_intro;
    @Bind(R.id.tv_appointment_time)
    TextView tv_appointment_time;
    @Bind(R.id.tv_appointment_address)
    TextView tv_appointment_address;

    /**
     * tv_positive_action is the main button, routed by clickPositiveAction. tv_postitive_one and
     * tv_postitive_two belong to ll_more_positive_btns, which refreshStatusUI shows only for IGS
     * statuses 4 and 5 when the type is not 8.
     */
    @Bind(R.id.tv_positive_action)
    TextView tv_positive_action;
    @Bind(R.id.tv_postitive_one)
    TextView tv_postitive_one;
    @Bind(R.id.tv_postitive_two)
    TextView tv_postitive_two;
    @Bind(R.id.tv_nagative_action)
    TextView tv_nagative_action;
    @Bind(R.id.tv_user_age_des)
    TextView tv_user_age_des;
    @Bind(R.id.tv_order_status)
    TextView tv_order_status;
    @Bind(R.id.tv_order_time)
    TextView tv_order_time;
    @Bind(R.id.tv_service_info)
    TextView tv_service_info;
    @Bind(R.id.tv_service_price)
    TextView tv_service_price;
    @Bind(R.id.tv_uname)
    TextView tv_uname;
    @Bind(R.id.tv_user_age)
    TextView tv_user_age;
    @Bind(R.id.tv_user_phone)
    TextView tv_user_phone;
    /**
     * Tapping this tip runs clickNoticeTips. refreshStatusUI hides it first on every redraw and
     * shows it again only for selected statuses.
     */
    @Bind(R.id.tv_notice_tip)
    TextView tv_notice_tip;

    /**
     * All read once from the fragment arguments in initIntentData. orderId keys every request in
     * this class, while desktopId and messageId are passed only to getOrderDetail.
     */
    int orderId;
    int desktopId;
    /**
     * 0 shows the full set of controls. Any other value skips every from == 0 branch in
     * refreshStatusUI, which leaves only the status text. initUi hides both control rows when the
     * value is 1, and setTitleUI picks the title from it.
     */
    int from = 0;
    int messageId;
    /**
     * Filled from the "consultingId" argument. Values 6, 7 and 8 make isIgsOrder true. Elsewhere
     * 1, 3, 4 and 11 choose between the appointment, chat, call and FragHttpChat branches.
     */
    int consultingType;

    /**
     * Null until the first syncData reply parses, and each later syncData replaces it with a new
     * object. The notice-tip and action-button handlers return early while it is null.
     */
    OrderDetailData orderInfo;
    boolean isIgsOrder = false;
    /**
     * callUser creates a new 60-second timer each time it is called. It is cancelled when it
     * finishes, when a call request errors, when getUserNeteaseAccount fails, and in
     * onDestroyView.
     */
    CountDownTimer countDownTimer;
    /**
     * Set from the replies to getChatOrderLimit, acceptTXYOrder or cancelChatConsult, and copied
     * into ChatOrderData by startChat. cancelChatConsult sets both to 20 when the order turns to
     * status 6.
     */
    public int remainingNumber;
    public int total;
    public String remainingTimes;
    /**
     * Built once in initUi and reused for every IM login that getChatOrderLimit or
     * cancelChatConsult starts.
     */
    RequestCallback<LoginInfo> rcbLoginNim;
    /**
     * Mapped from an order status: 2 gives 2, 6 gives 1, anything else gives 0. getChatOrderLimit
     * and acceptTXYOrder map the status before the reply overwrites it. cancelChatConsult maps the
     * new status.
     */
    int reject = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_temp_order_detail;
    }

    /**
     * initIntentData must run first because initUi reads from to hide controls and set the title,
     * and syncData needs orderId, desktopId and messageId.
     */
    @Override
    protected void init() {
        super.init();
        initIntentData();
        initUi();
        syncData();
    }

    /**
     * Builds the shared login callback, then hides both control rows for from == 1 and sets the
     * title.
     */
    private void initUi() {
        // This login callback is shared by getChatOrderLimit and cancelChatConsult, for when the
        // IM client is not yet logged in. On success it keeps the reject code the caller set,
        // refreshes the UI and sets the IM account before opening the chat.
        // On failure or exception it only re-enables the main button, hides the progress dialog
        // and shows a toast.
        rcbLoginNim = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                tv_positive_action.setClickable(true);
                // Forcing cancel type 2 matches the step getChatOrderLimit takes on its
                // already-logged-in path, so orderInfo ends in the same state whichever path
                // reaches startChat.
                orderInfo.setCancelType(2);
                refreshOrderInfoUI();
                ContextManager.getMainActivity().hideProgressDialog();
                NimUIKit.setAccount(getLocalModel().getAccId());
                startChat();
            }

            @Override
            public void onFailed(int i) {
                tv_positive_action.setClickable(true);
                ContextManager.getMainActivity().hideProgressDialog();
                ToastHelper.showToast(R.string.failed, Toast.LENGTH_SHORT);
            }

            @Override
            public void onException(Throwable throwable) {
                tv_positive_action.setClickable(true);
                ContextManager.getMainActivity().hideProgressDialog();
                ToastHelper.showToast(R.string.failed, Toast.LENGTH_SHORT);
            }
        };
        // refreshStatusUI later resets ll_positive_control to GONE and shows it only in from == 0
        // branches, so for from == 1 the row stays hidden after every redraw too.
        if (from == 1) {
            ll_nagative_control.setVisibility(View.GONE);
            ll_positive_control.setVisibility(View.GONE);
        }
        setTitleUI();
    }


    /**
     * Builds ChatOrderData from the current orderInfo, then overrides the order id, counters, type
     * and reject with this fragment's fields. Callers must set remainingNumber, total and reject
     * from the latest reply before calling it. The object is passed to ChatFragment as a
     * Serializable under "orderInfo".
     */
    private void startChat() {
        Bundle bundle = new Bundle();
        ChatOrderData chatOrderData = ChatOrderData.getInstanceByOrderDetail(orderInfo);
        chatOrderData.setOrderId(orderId);
        chatOrderData.setRemainingNumber(remainingNumber);
        chatOrderData.setTotalNum(total);
        chatOrderData.setConsultingType(consultingType);
        chatOrderData.setReject(reject);
        bundle.putSerializable("orderInfo", chatOrderData);
        showFragment(ChatFragment.class, bundle);
    }

    /**
     * from == 0 shows the line_item title and any other value shows order_Single. The right-hand
     * title view is hidden in both cases.
     */
    private void setTitleUI() {
        if (from == 0) {
            tv_title_center.setText(getResources().getString(R.string.line_item));
        } else {
            tv_title_center.setText(getResources().getString(R.string.order_Single));
        }
        tv_title_right.setVisibility(View.GONE);
    }

    /**
     * getArguments must not be null. A missing int key reads as 0, so a missing "from" gives the
     * full controls and a missing "consultingId" gives a non-IGS order that matches no
     * type-specific branch.
     */
    private void initIntentData() {
        Bundle b = getArguments();
        orderId = b.getInt("orderId");
        from = b.getInt("from");
        messageId = b.getInt("messageId");
        consultingType = b.getInt("consultingId");
        desktopId = b.getInt("desktopId");
        // For example, consultingId 7 makes isIgsOrder true, so all later branching reads
        // getIgsOrderSatus instead of getOrderStatus.
        isIgsOrder = (consultingType == 6 || consultingType == 7 || consultingType == 8);
    }

    // 提示框
    @OnClick(R.id.tv_notice_tip)
    void clickNoticeTips() {

        if (orderInfo == null) {
            return;
        }
        // The service dialog opens for every non-IGS order, but for IGS orders only in statuses 7,
        // 8 and 9. An IGS order in status 4, for example, does nothing here even though types 7
        // and 8 show the tip in that status.
        if (!(isIgsOrder && orderInfo.getIgsOrderSatus() != 7
                && orderInfo.getIgsOrderSatus() != 8 && orderInfo.getIgsOrderSatus() != 9)) {
            final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setMessage(getResources().getString(R.string.str_tips_call_server) + ":" + orderInfo.getServerPhone());
            builder.setPositiveButton(getResources().getString(R.string.tall_kefu), new ShalogInterface.OnClickListener() {
                @Override
                public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                    MobclickAgent.onEvent(getActivity(),
                            ConstantID.ABOUTUS_ENSURECUSTOMERSERVICE);
                    // ACTION_CALL dials at once instead of opening the dialer, and Android
                    // requires the CALL_PHONE permission for it.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:" + orderInfo.getServerPhone()));
                    startActivity(intent);
                }
            });
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.create().show();
        }
    }


    @OnClick(R.id.img_illnessVideo)
    void clickVideo() {
        // Hands the URL to an installed player as video/mp4. The image is visible only when
        // refreshOrderInfoUI found a video thumbnail URL.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(orderInfo.getVideoUrl()), "video/mp4");
        startActivity(intent);
    }

    /**
     * 刷新
     */
    @OnClick(R.id.ll_network_exception)
    void clickRefresh() {
        // Hiding the error view before reloading lets syncData's error listener show it again if
        // the retry also fails.
        ll_network_exception.setVisibility(View.INVISIBLE);
        syncData();
    }

    @OnClick(R.id.tv_postitive_one)
    void clickPositiveOne() {
        // Only IGS orders react. showDialog checks isIgsOrder first, so OK in that dialog always
        // runs confirmOrder.
        if (orderInfo == null) {
            return;
        }
        if (isIgsOrder) {
            showDialog(getResources().getString(R.string.completion_Confirmation_Service_Order));
        }
    }

    @OnClick(R.id.tv_postitive_two)
    void clickPositiveTwo() {
        if (orderInfo == null) {
            return;
        }
        // For IGS orders up to status 6 this asks before calling the user. The format argument is
        // an empty string, so the message's placeholder is filled with nothing.
        if (isIgsOrder) {
            if (orderInfo.getIgsOrderSatus() <= 6) {
                final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setMessage(String.format(getResources().getString(R.string.Speak_to_determine), ""));
                builder.setPositiveButton(getResources().getString(R.string.Immediately_launched), new ShalogInterface.OnClickListener() {
                    @Override
                    public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                        callUser();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.Temporarily_not_initiate), null);
                builder.create().show();

            }
        }
    }

    @OnClick(R.id.tv_positive_action)
    void clickPositiveAction() {
        // Routes the main button. For IGS orders, status 6 or lower asks to call the user, except
        // type 8, which asks to confirm completion. Status 8 opens EvaluationFragment, and any
        // other status asks to confirm. Non-IGS orders branch on statuses 3, 2, 4, 5 and 9, then
        // on consultingType, and lead to the chat flow, FragHttpChat, order acceptance, a call
        // prompt or the evaluation page.
        if (orderInfo == null) {
            return;
        }
        if (isIgsOrder) {
            if (orderInfo.getIgsOrderSatus() <= 6) {
                if (consultingType == 8) {
                    showDialog(getResources().getString(R.string.completion_Confirmation_Service_Order));
                    return;
                }
                final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setMessage(String.format(getResources().getString(R.string.Speak_to_determine), ""));
                builder.setPositiveButton(getResources().getString(R.string.Immediately_launched), new ShalogInterface.OnClickListener() {
                    @Override
                    public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                        callUser();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.Temporarily_not_initiate), null);
                builder.create().show();

            } else if (orderInfo.getIgsOrderSatus() == 8) {
                showFragment(EvaluationFragment.class);
            } else {
                showDialog(getResources().getString(R.string.completion_Confirmation_Service_Order));
            }
        } else {
            // Status 3 with confirm type 1 reopens the chat for type 3 or FragHttpChat for type
            // 11. Any other confirm type asks for confirmation, which showDialog turns into
            // confirmOrder.
            if (orderInfo.getOrderStatus() == 3) {
                if (orderInfo.getConfirmType() == 1) {
                    if (consultingType == 3) {
                        MobclickAgent.onEvent(getActivity(),
                                ConstantID.ORDERDETAIL_NOTCOMPLETEDPICTURECONTACT);
                        getChatOrderLimit();
                    }
                    if (consultingType == 11) {
                        Bundle b = new Bundle();
                        b.putInt("orderId", orderId);
                        showFragment(FragHttpChat.class, b);
                    }
                } else {
                    showDialog(getResources().getString(R.string.completion_Confirmation_Service_Order));
                }
            } else if (orderInfo.getOrderStatus() == 2) {
                // Status 2: type 3 starts the chat through getChatOrderLimit, type 11 first
                // accepts the order on the server, and type 4 asks before calling. Other types do
                // nothing.
                if (consultingType == 3) {
                    MobclickAgent.onEvent(getActivity(),
                            ConstantID.ORDERDETAIL_NOTCOMPLETEDPICTURECONTACT);
                    getChatOrderLimit();
                } else if (consultingType == 11) {
                    acceptTXYOrder();
                } else if (consultingType == 4) {
                    MobclickAgent.onEvent(getActivity(),
                            ConstantID.ORDERDETAIL_NOTCOMPLETEDCALLING);
                    final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    builder.setMessage(String.format(getResources().getString(R.string.Speak_to_determine), ""));
                    builder.setPositiveButton(getResources().getString(R.string.Immediately_launched), new ShalogInterface.OnClickListener() {
                        @Override
                        public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                            callUser();
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.Temporarily_not_initiate), null);
                    builder.create().show();
                }
            } else if (orderInfo.getOrderStatus() == 4) {
                if (consultingType == 11) {
                    Bundle b = new Bundle();
                    b.putInt("orderId", orderId);
                    showFragment(FragHttpChat.class, b);
                } else if (consultingType == 3) {
                    MobclickAgent.onEvent(getActivity(),
                            ConstantID.ORDERDETAIL_COMPELETEDPICTUREVIEWDETAIL);
                    getChatOrderLimit();
                }
            } else if (orderInfo.getOrderStatus() == 5) {
                if (consultingType == 3) {
                    MobclickAgent.onEvent(getActivity(), ConstantID.ORDERDETAIL_COMPELETEDPICTUREVIEWDETAIL);
                    getChatOrderLimit();
                } else if (consultingType == 11) {
                    Bundle b = new Bundle();
                    b.putInt("orderId", orderId);
                    showFragment(FragHttpChat.class, b);
                } else {
                    // Types other than 3 and 11 open the evaluation page. Only the analytics event
                    // differs for type 1.
                    if (consultingType == 1) {
                        MobclickAgent.onEvent(getActivity(),
                                ConstantID.ORDERDETAIL_COMPLETEDMEETINGVIEWEVALUATED);
                    } else {
                        MobclickAgent.onEvent(getActivity(),
                                ConstantID.ORDERDETAIL_COMPLETEDCALLINGVIEWEVALUATED);
                    }
                    showFragment(EvaluationFragment.class);
                }
            } else if (orderInfo.getOrderStatus() == 9) {
                // Status 9 logs the same event for every type before branching, which no other
                // status does.
                MobclickAgent.onEvent(getActivity(),
                        ConstantID.ORDERDETAIL_NOTCOMPLETEDPICTURECONTACT);
                if (consultingType == 3) {
                    getChatOrderLimit();
                } else if (consultingType == 11) {
                    Bundle b = new Bundle();
                    b.putInt("orderId", orderId);
                    showFragment(FragHttpChat.class, b);
                } else if (consultingType == 4) {
                    final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    builder.setMessage(String.format(getResources().getString(R.string.Speak_to_determine), ""));
                    builder.setPositiveButton(getResources().getString(R.string.Immediately_launched), new ShalogInterface.OnClickListener() {
                        @Override
                        public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                            callUser();
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.Temporarily_not_initiate), null);
                    builder.create().show();
                }
            }
        }
    }


    private void showConfirmDialog() {

    }

    @OnClick(R.id.tv_nagative_action)
    void clickNagativeAction() {
        // Routes the secondary button. IGS orders up to status 6 call the user directly, with no
        // prompt. For non-IGS orders, status 3 asks to confirm and statuses 4, 5 and 6 ask to
        // delete. Status 2 handles withdrawal of a type 1 appointment or rejection of a type 3 or
        // 11 chat order.
        if (orderInfo == null) {
            return;
        }
        if (isIgsOrder) {
            if (orderInfo.getIgsOrderSatus() <= 6) {
                callUser();
            }
        } else {
            if (orderInfo.getOrderStatus() == 3) {
                showDialog(getResources().getString(R.string.completion_Confirmation_Service_Order));
            } else if (orderInfo.getOrderStatus() == 4 ||
                    orderInfo.getOrderStatus() == 5) {
                if (consultingType == 1) {
                    MobclickAgent.onEvent(getActivity(), ConstantID.ORDERDETAIL_COMPLETEDMEETINGDELETE);
                } else if (consultingType == 3) {
                    MobclickAgent.onEvent(getActivity(),
                            ConstantID.ORDERDETAIL_COMPELETEDPICTUREDELETE);
                } else {
                    MobclickAgent.onEvent(getActivity(),
                            ConstantID.ORDERDETAIL_COMPLETEDCALLINGDELETE);
                }
                showDialog(getResources().getString(R.string.confirm_to_delete_the_order));
            } else if (orderInfo.getOrderStatus() == 6) {
                MobclickAgent.onEvent(getActivity(),
                        ConstantID.ORDERDETAIL_ISCANNELPICTUREDELETE);
                showDialog(getResources().getString(R.string.confirm_to_delete_the_order));
            } else if (orderInfo.getOrderStatus() == 2) {
                if (consultingType == 1) {
                    // An order that already has a transfer doctor's name only gets a notice dialog
                    // and nothing else happens.
                    if (orderInfo != null && orderInfo.getTransferDocList() != null && orderInfo.getTransferDocList().getDocName() != null) {
                        final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                        builder.setMessage(getResources().getString(R.string.Referral_failure));
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.create().show();
                    } else {
                        Calendar c = Calendar.getInstance();
                        // getDoctorTime must match yyyy-MM-dd HH:mm:ss. A parse failure is only
                        // logged and no page opens.
                        SimpleDateFormat format = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        try {
                            Date date = format
                                    .parse(orderInfo.getDoctorTime());
                            // 3600000 ms is one hour. A doctor time 30 minutes ahead gives
                            // 1800000, which is within the limit, so the referral dialog shows.
                            // Two hours ahead gives 7200000, which falls through to
                            // CancelOrderFragment. A time already past gives a negative value and
                            // also shows the referral dialog.
                            if ((date.getTime() - c.getTimeInMillis()) <= 3600000) {
                                final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                                builder.setMessage(getResources().getString(R.string.introduce_one));
                                builder.setPositiveButton(getResources().getString(R.string.enter_the_referral_process), new ShalogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                                        Bundle b = new Bundle();
                                        b.putInt("orderId", orderId);
                                        b.putInt("hospitalId", orderInfo.getHospitalId());
                                        b.putInt("cityId", orderInfo.getCityId());
                                        b.putString("hospitalName", orderInfo.getHospitalName());
                                        b.putString("address", orderInfo.getApponitmentAddress());
                                        b.putInt("consultingType", consultingType);
                                        b.putInt("from", 1);
                                        showFragment(TransExpertFragment.class, b);
                                    }
                                });
                                builder.setNegativeButton(android.R.string.cancel, null);
                                builder.create().show();
                            } else {
                                Bundle b = new Bundle();
                                b.putString("orderTime", orderInfo.getDoctorTime());
                                b.putString("hospitalName", orderInfo.getHospitalName());
                                b.putString("address", orderInfo.getApponitmentAddress());
                                b.putInt("id", orderId);
                                b.putInt("cityId", orderInfo.getCityId());
                                b.putInt("hospitalId",
                                        orderInfo.getHospitalId());
                                b.putInt("jobType", getLocalModel()
                                        .getJobType());
                                showFragment(CancelOrderFragment.class, b);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (consultingType == 3 || consultingType == 11) {
                    // Chat-type orders get a confirm dialog. OK runs cancelChatConsult, which
                    // posts cancleOrder and then opens the chat or FragHttpChat with the resulting
                    // reject code.
                    MobclickAgent.onEvent(getActivity(),
                            ConstantID.ORDERDETAIL_NOTCOMPLETEDNOTACCEPTPICTURE);
                    final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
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
            }
        }
    }

    /**
     * Asks the server through getTXYOrderLimit with the main button disabled. On a valid reply it
     * maps reject from the old status, stores the new status and counters, forces cancel type 2,
     * redraws and opens FragHttpChat. Errors and a null checked reply re-enable the button.
     */
    public void acceptTXYOrder() {
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.under_contact));
        // setClickable(false) blocks further taps, so a second request cannot start while this one
        // is pending.
        tv_positive_action.setClickable(false);
        VolleyUtil.addTask(UInterface.getTXYOrderLimit(orderId, false
                , consultingType
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tv_positive_action.setClickable(true);
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                final UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    try {
                        JSONObject object = responseMsg.getDataOfJson();
                        if (orderInfo.getOrderStatus() == 2) {
                            reject = 2;
                        } else if (orderInfo.getOrderStatus() == 6) {
                            reject = 1;
                        } else {
                            reject = 0;
                        }
                        // getInt throws JSONException when a key is absent. That exception is
                        // caught below and only logged, so FragHttpChat does not open.
                        orderInfo.setOrderStatus(object.getInt("orderStatus"));
                        remainingNumber = object.getInt("remainingNumber");
                        total = object.getInt("total");
                        orderInfo.setCancelType(2);
                        refreshOrderInfoUI();
                        Bundle b = new Bundle();
                        b.putInt("orderId", orderId);
                        showFragment(FragHttpChat.class, b);
                        tv_positive_action.setClickable(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    tv_positive_action.setClickable(true);
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    /**
     * Fetches the local IM id and token from auth/getneteaseinfo using the session token. Each
     * non-empty value is saved to the local model on its own. A status other than 1 goes to
     * assertValidationError with the server's message.
     */
    public void getNeteaseAccount() {
        final RequestParams params = new RequestParams();
        params.put("token", getToken());
        final CustomJsonObjectRequest req = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("auth/getneteaseinfo"), params, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            final int status = response.getInt("status");
                            if (status == 1) {
                                final JSONObject data = response.getJSONObject("data");
                                String accId = data.optString("imId");
                                String token = data.optString("imToken");
                                if (!StringUtil.isEmpty(accId)) {
                                    getLocalModel().setAccId(accId);
                                }
                                if (!StringUtil.isEmpty(token)) {
                                    getLocalModel().setImToken(token);
                                }
                                // The pending action is retried only when both values arrived:
                                // getChatOrderLimit for type 3, callUser for type 4. Other types,
                                // including the IGS types that reach here from callUser, are not
                                // retried. If only one value arrives it is still saved, and the
                                // next attempt sees the other one empty and fetches again.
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
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyUtil.assertError(error);
                    }
                });
        // The tag lets Volley find and cancel this request by this fragment. With caching off,
        // every call goes to the server.
        req.setTag(this);
        req.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(req);
    }

    public void cancelChatConsult() {
        // Posts cancleOrder for this type and order. On a valid reply, status 6 updates the status
        // text and buttons directly instead of calling refreshOrderInfoUI, and resets both
        // counters to 20. reject is then mapped from the new status, so a cancelled order gives 1.
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
        VolleyUtil.addTask(UInterface.cancleOrder(consultingType, orderId
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                final UResponseMsg uResponseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (uResponseMsg != null) {
                    final JSONObject dataJson = uResponseMsg.getModelJson();
                    // optInt yields 0 for a missing key, so a reply without cancelType takes the
                    // final else and, in status 6, shows the withdraw_order text.
                    final int cancelType = dataJson.optInt("cancelType");
                    orderInfo.setOrderStatus(dataJson.optInt("orderStatus"));
                    if (orderInfo.getOrderStatus() == 6) {
                        if (cancelType == 1) {
                            tv_order_status.setText(getResources().getString(R.string.system_cancel));
                            tv_notice_tip.setVisibility(View.VISIBLE);
                            tv_notice_tip.setText(getResources().getString(R.string.inquiry));
                        } else if (cancelType == 2) {
                            tv_order_status.setText(getResources().getString(R.string.specialist_cancel));
                        } else if (cancelType == 3) {
                            tv_order_status.setText(getResources().getString(R.string.user_cancel));
                        } else {
                            tv_order_status.setText(getResources().getString(R.string.withdraw_order));
                        }
                        tv_positive_action.setVisibility(View.GONE);
                        tv_nagative_action.setText(getResources().getString(R.string.delete_order));
                        remainingNumber = 20;
                        total = 20;
                    }
                    if (orderInfo.getOrderStatus() == 2) {
                        reject = 2;
                    } else if (orderInfo.getOrderStatus() == 6) {
                        reject = 1;
                    } else {
                        reject = 0;
                    }
                    if (consultingType == 3) {
                        // The IM status is compared by its string form. Any state other than
                        // LOGINED logs in with the saved id and token, and the flow continues in
                        // rcbLoginNim, which opens the chat on success.
                        if ("LOGINED".equals(NIMClient.getStatus().toString())) {
                            tv_positive_action.setClickable(true);
                            ContextManager.getMainActivity().hideProgressDialog();
                            startChat();
                        } else {
                            LoginInfo info = new LoginInfo(getLocalModel().getAccId(), getLocalModel().getImToken());
                            NIMClient.getService(AuthService.class).login(info).setCallback(rcbLoginNim);
                        }
                    } else if (consultingType == 11) {
                        // Type 11 skips IM and passes reject to FragHttpChat as chatActionType.
                        Bundle b = new Bundle();
                        b.putInt("orderId", orderId);
                        b.putInt("chatActionType", reject);
                        showFragment(FragHttpChat.class, b);
                    }
                    // Runs for every valid reply, whatever the consulting type or resulting
                    // status.
                    UFragmentManager.getInstance().refreshFragmentDataByClass(OrderListFragment.class, null); // 刷新
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    /**
     * Looks up the IM id of the order's user and stores it on orderInfo as the chat peer. With an
     * id it resumes the action that needed it: getChatOrderLimit for type 3, callUser for types 4,
     * 6, 7 and 8. An empty id reports the reply's status and message, and so cancels any running
     * call timer. An exception while handling the reply does the same.
     */
    public void getUserNeteaseAccount() {
        VolleyUtil.addTask(UInterface.getChatUserNimAccidByOrder(orderId, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, false);
                if (responseMsg != null) {
                    try {
                        String accId = responseMsg.getDataOfJson().optString("imId");
                        if (!StringUtil.isEmpty(accId)) {
                            orderInfo.setChatToUserId(accId);
                        }
                        if (!StringUtil.isEmpty(accId)) {
                            if (consultingType == 3) {
                                getChatOrderLimit();
                            } else if (consultingType == 4 || consultingType == 6 || consultingType == 7 || consultingType == 8) {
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

    /**
     * Three-step entry to the chat. Without a local IM token or id it fetches them first, and
     * without the peer's IM id it fetches that first; each fetch calls back here on success. Only
     * when all three exist does it disable the main button and request the chat limits.
     */
    public void getChatOrderLimit() {
        if (StringUtil.isEmpty(getLocalModel().getImToken()) || StringUtil.isEmpty(getLocalModel().getAccId())) {
            getNeteaseAccount();
        } else {
            if (StringUtil.isEmpty(orderInfo.getChatToUserId())) {
                getUserNeteaseAccount();
            } else {
                ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.under_contact));
                tv_positive_action.setClickable(false);
                VolleyUtil.addTask(UInterface.getChatOrderLimit(orderId, consultingType
                        , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        tv_positive_action.setClickable(true);
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(error);
                    }
                }).setResponseListener(new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        ContextManager.getMainActivity().hideProgressDialog();
                        final UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                        if (responseMsg != null) {
                            try {
                                // getString and getInt throw JSONException when a key is absent.
                                // The exception is caught below and only logged, so the chat does
                                // not open.
                                final JSONObject object = responseMsg.getDataOfJson();
                                remainingTimes = object.getString("remainingTimes");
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
                                // Both branches end in startChat: directly when already logged in,
                                // or through rcbLoginNim's onSuccess, which repeats the cancel
                                // type, refresh and account steps.
                                if ("LOGINED".equals(NIMClient.getStatus().toString())) {
                                    orderInfo.setCancelType(2);
                                    refreshOrderInfoUI();
                                    tv_positive_action.setClickable(true);
                                    ContextManager.getMainActivity().hideProgressDialog();
                                    NimUIKit.setAccount(getLocalModel().getAccId());
                                    startChat();
                                } else {
                                    LoginInfo info = new LoginInfo(getLocalModel().getAccId(), getLocalModel().getImToken());
                                    NIMClient.getService(AuthService.class).login(info).setCallback(rcbLoginNim);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            tv_positive_action.setClickable(true);
                        }
                    }
                }).setTag(this).setShouldCache(false));
            }
        }
    }

    /**
     * Posts the end-order request. A valid reply reloads the whole detail through syncData instead
     * of patching single fields.
     */
    public void doEndOrder() {
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.confirmation_of));
        VolleyUtil.addTask(UInterface.doEndOrder(orderId
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                final UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    syncData();
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    /**
     * Same shape as doEndOrder but posts doConfrimOrder, and after starting the reload it toasts
     * the server's message. showDialog's OK reaches it for IGS orders and for non-IGS status 3.
     */
    public void confirmOrder() {
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.confirmation_of));
        VolleyUtil.addTask(UInterface.doConfrimOrder(orderId
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                final UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    syncData();
                    ToastHelper.showToast(responseMsg.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    /**
     * Builds its own request to Appointment/CancelOrder with token and orderid instead of using a
     * UInterface helper. A status other than 1 toasts the server's message and stays on the page.
     */
    public void cancelOrder() {
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loadings));
        final RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("orderid", orderId);
        final CustomJsonObjectRequest req = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/CancelOrder"), params, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ((MainActivity) getActivity()).hideProgressDialog();
                        int status;
                        try {
                            status = response.getInt("status");
                            String message = response.optString("message");
                            if (status == 1) {
                                // The update, status and cancelType flags go into the bundle held
                                // by the local model, not into this fragment's arguments. They are
                                // written just before the back press.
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(error);
                    }
                });
        req.setTag(this);
        req.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(req);
    }

    /**
     * Posts Appointment/DeleteOrder. On status 1 it toasts, sets update to 2 in the local model's
     * bundle and leaves through clickBack. showDialog's OK reaches it for non-IGS statuses 4, 5, 6
     * and 8.
     */
    public void deleteOrder() {
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.deletes));
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("orderid", orderId);
        CustomJsonObjectRequest req = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/DeleteOrder"), params, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ContextManager.getMainActivity().hideProgressDialog();
                        int status;
                        try {
                            status = response.getInt("status");
                            String message = response.optString("message");
                            if (status == 1) {
                                ToastHelper.showToast(R.string.delete_order_success, Toast.LENGTH_SHORT);
                                getLocalModel().getBundle().putInt("update", 2);
                                clickBack();
                            } else {
                                ToastHelper.showToast(message, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(error);
                    }
                });
        req.setTag(this);
        req.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(req);
    }

    /**
     * @param message
     */
    public void showDialog(String message) {
        // The message only labels the dialog. The action on OK is chosen again from isIgsOrder and
        // orderInfo's status at the moment OK is pressed. IGS orders always confirm. Non-IGS
        // status 3 confirms; 4, 5, 6 or 8 delete; 2 cancels; any other status does nothing.
        final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
            @Override
            public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                if (isIgsOrder) {
                    confirmOrder();
                } else {
                    if (orderInfo.getOrderStatus() == 3) {
                        confirmOrder();
                    } else if (orderInfo.getOrderStatus() == 4 ||
                            orderInfo.getOrderStatus() == 5
                            || orderInfo.getOrderStatus() == 6
                            || orderInfo.getOrderStatus() == 8) {
                        deleteOrder();
                    } else if (orderInfo.getOrderStatus() == 2) {
                        cancelOrder();
                    }
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }


    private void callUser() {

        // Uses the same three-step guard as getChatOrderLimit. It then shows the progress dialog
        // and starts a countdown that disables both call buttons and shows the seconds left on
        // them.
        if (StringUtil.isEmpty(getLocalModel().getImToken()) || StringUtil.isEmpty(getLocalModel().getAccId())) {
            getNeteaseAccount();
        } else {
            if (StringUtil.isEmpty(orderInfo.getChatToUserId())) {
                getUserNeteaseAccount();
                return;
            }
            ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.under_contact));
            // 60000 ms in total, ticking every 1000 ms. millisUntilFinished / 1000 truncates, so
            // 45999 ms shows as 45.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // The null check and the try cover ticks that arrive when the button is
                        // null. Any exception cancels the timer, so no further ticks run.
                        if (tv_positive_action != null) {
                            tv_positive_action.setClickable(false);
                            tv_positive_action.setText(getResources()
                                    .getString(R.string.to_call)
                                    + "(" + millisUntilFinished / 1000 + getResources().getString(R.string.second) + ")");
                            tv_postitive_two.setClickable(false);
                            tv_postitive_two.setText(getResources()
                                    .getString(R.string.to_call)
                                    + "(" + millisUntilFinished / 1000 + getResources().getString(R.string.second) + ")");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    finishCallTimer();
                }
            };
            countDownTimer.start();
            // Type 6 posts callUserIGSFace. Both requests handle replies the same way and differ
            // only in endpoint and arguments.
            if (consultingType == 6) {
                VolleyUtil.addTask(UInterface.callUserIGSFace(orderId
                        , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Ending the timer at once restores the buttons instead of leaving them
                        // disabled for the full 60 seconds.
                        finishCallTimer();
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(error);
                    }
                }).setResponseListener(new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // The progress dialog closes on reply, but the countdown keeps running
                        // until its 60 seconds end.
                        ContextManager.getMainActivity().hideProgressDialog();
                        final UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                        if (responseMsg != null) {
                            JSONObject jsonObject = responseMsg.getDataOfJson();
                            int minute = 0;
                            try {
                                // Splits remainingNumber seconds into minutes and seconds for the
                                // toast. For example, 150 gives minute 150 / 60 = 2 and second 150
                                // % 60 = 30. This local shadows the field, which stays unchanged.
                                int remainingNumber = jsonObject.getInt("remainingNumber");
                                if (remainingNumber / 60 > 1) {
                                    minute = remainingNumber / 60;
                                } else if (remainingNumber / 60 < 1) {
                                    minute = 0;
                                }
                                int second = remainingNumber % 60;
                                ToastHelper.showToast(getResources().
                                        getString(R.string.this_time)
                                        + minute + getResources().getString(R.string.minute)
                                        + second + getResources().getString(R.string.second), Toast.LENGTH_SHORT);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).setTag(this).setShouldCache(false));
            } else {
                // Every type other than 6 uses this common call request, including IGS types 7 and
                // 8 and non-IGS type 4. It passes 0 and the local IM id.
                VolleyUtil.addTask(UInterface.callUserCommon(orderId
                        , 0
                        , getLocalModel().getAccId()
                        , new Response.ErrorListener() {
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
                        final UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                        if (responseMsg != null) {
                            JSONObject jsonObject = responseMsg.getDataOfJson();
                            int minute = 0;
                            try {
                                int remainingNumber = jsonObject.getInt("remainingNumber");
                                if (remainingNumber / 60 > 1) {
                                    minute = remainingNumber / 60;
                                } else if (remainingNumber / 60 < 1) {
                                    minute = 0;
                                }
                                int second = remainingNumber % 60;
                                ToastHelper.showToast(getResources().
                                        getString(R.string.this_time)
                                        + minute + getResources().getString(R.string.minute)
                                        + second + getResources().getString(R.string.second), Toast.LENGTH_SHORT);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).setTag(this).setShouldCache(false));
            }
        }
    }

    /**
     * Restores both call buttons to clickable with the call_user label, then cancels the timer.
     * Each part has its own try, so a failure on the views still lets the timer cancel. It runs
     * from onFinish and from both call error listeners.
     */
    private void finishCallTimer() {
        try {
            tv_positive_action.setClickable(true);
            tv_positive_action.setText(getResources().getString(R.string.call_user));
            tv_postitive_two.setClickable(true);
            tv_postitive_two.setText(getResources().getString(R.string.call_user));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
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
        // Cancels a pending call countdown so its ticks stop touching views once they are torn
        // down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Reloads the order with the spinner showing. Network errors show the retry view. A null
     * checked reply, or any exception while parsing or drawing, hides the detail and the control
     * row.
     */
    public void syncData() {
        pb_loading.setVisibility(View.VISIBLE);
        VolleyUtil.addTask(UInterface.getOrderDetail(orderId, desktopId, messageId, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
                        // The parse and the redraw share this try, so an exception in
                        // refreshOrderInfoUI also hides the detail. A failed parse leaves the old
                        // orderInfo in place.
                        orderInfo = new Gson().fromJson(responseMsg.getJsonStr(), OrderDetailData.class);
                        refreshOrderInfoUI();
                        ll_order_detail.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ll_order_detail.setVisibility(View.INVISIBLE);
                        ll_positive_control.setVisibility(View.GONE);
                    }
                } else {
                    ll_positive_control.setVisibility(View.GONE);
                    ll_order_detail.setVisibility(View.INVISIBLE);
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    private void refreshOrderInfoUI() {

        // Redraws every section from orderInfo and ends with refreshStatusUI, so code that changes
        // status or cancel type calls this method rather than refreshStatusUI alone. A null
        // orderInfo changes nothing.
        if (orderInfo != null) {
            tv_service_info.setText(orderInfo.getTitle());
            // The font tag colours only the price. The per-time suffix after it keeps the default
            // colour.
            tv_service_price.setText(Html.fromHtml("<font color="
                    + getResources().getColor(
                    R.color.cur_month_income_amount)
                    + ">"
                    + orderInfo.getPrice() + "</font>"
                    + "元/次"));
            tv_order_time.setText(orderInfo.getSubmitTime());

            if (isIgsOrder) {
                ll_igs_phone.setVisibility(View.VISIBLE);
                ll_igs_info.setVisibility(View.VISIBLE);
                ll_consulting_info.setVisibility(View.GONE);
                ll_appointment_info.setVisibility(View.GONE);
                // 收集信息
                tv_igs_phone.setText(orderInfo.getUserPhone());
                tv_igs_consult_time.setText(orderInfo.getIgsInfoData().getConsultTime());
                tv_igs_report_type.setText(orderInfo.getIgsInfoData().getIGStypeTitle());
                // The IGS address shows only for consult type 6 with a non-null, non-empty
                // address. This type comes from the IGS info, not from consultingType.
                if (orderInfo.getIgsInfoData().getConsultType() == 6 && orderInfo.getIgsInfoData().getConsultAddress() != null && !orderInfo.getIgsInfoData().getConsultAddress().equals("")) {
                    ll_igs_address.setVisibility(View.VISIBLE);
                    tv_igs_address.setText(orderInfo.getIgsInfoData().getConsultAddress());
                } else {
                    ll_igs_address.setVisibility(View.GONE);
                }
            } else {
                ll_igs_phone.setVisibility(View.GONE);
                ll_igs_info.setVisibility(View.GONE);
                ll_appointment_info.setVisibility(View.VISIBLE);
                ll_consulting_info.setVisibility(View.VISIBLE);
                tv_uname.setText(orderInfo.getUserName());
                tv_user_age.setText(orderInfo.getUserAge());
                // Only type 11 relabels the age line. Other types keep the layout's default text.
                if (consultingType == 11) {
                    tv_user_age_des.setText(getString(R.string.str_txy_user_age_des));
                }
                tv_user_phone.setText(orderInfo.getUserPhone());
                tv_illness_intro.setText(orderInfo.getIllnessIntro());
                // A null or empty thumbnail URL hides the video row, so clickVideo cannot be
                // tapped.
                if (orderInfo.getVideoImgUrl() != null && !orderInfo.getVideoImgUrl().equals("")) {
                    ll_video.setVisibility(View.VISIBLE);
                    UImgLoader.disPlay(orderInfo.getVideoImgUrl(), img_video);
                } else {
                    ll_video.setVisibility(View.GONE);
                }
                // ll_appointment_info is made visible just above and hidden again here for every
                // type except 1, so only type 1 shows the appointment time and place.
                if (consultingType == 1) {// 线下会诊
                    ll_appointment_info.setVisibility(View.VISIBLE);
                    tv_appointment_time.setText(orderInfo.getAppointmentDate() + " " + orderInfo.getAppointmentTime());
                    tv_appointment_address.setText(orderInfo.getApponitmentAddress());

                } else {
                    ll_appointment_info.setVisibility(View.GONE);
                }
            }
            // An empty or null description clears the text as well as hiding the row, so an
            // earlier description cannot remain in the expandable view.
            if (TextUtils.isEmpty(orderInfo.getTxy_des())) {
                tv_txydes.setText("");
                ll_txydes.setVisibility(View.GONE);
            } else {
                tv_txydes.setText(orderInfo.getTxy_des());
                ll_txydes.setVisibility(View.VISIBLE);
            }

            // getImgsUrllist must not be null here, and an empty list hides the picture row. The
            // click listener reads orderInfo at click time, so after a reload it opens the new
            // list from the tapped position.
            if (orderInfo.getImgsUrllist().size() > 0) {
                GvOrderDetailAdapter mGvOrderDetailAdapter = new GvOrderDetailAdapter(orderInfo.getImgsUrllist());
                gv_pictures.setAdapter(mGvOrderDetailAdapter);
                gv_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Bundle b = new Bundle();
                        b.putStringArrayList("data", orderInfo.getImgsUrllist());
                        b.putInt("pos", position);
                        showFragment(PhotoViewFragment.class, b);
                    }
                });
                mGvOrderDetailAdapter.notifyDataSetChanged();
                ll_pictures.setVisibility(View.VISIBLE);
            } else {
                ll_pictures.setVisibility(View.GONE);
            }
            // COLLECT PDF INFO
            PdfInfoData pdfInfoData = orderInfo.getPdfInfoData();
            // The PDF block needs both flags true and both title and intro non-null. pdfInfoData
            // is used only after both flags pass, so it must not be null at that point.
            if (orderInfo.isIgs() && orderInfo.isIgsPdfOK() && pdfInfoData.getTitle() != null && pdfInfoData.getIntro() != null) {
                ll_pdf_info.setVisibility(View.VISIBLE);
                tv_igs_title.setText(pdfInfoData.getTitle());
                tv_igs_intro.setText(pdfInfoData.getIntro());
            } else {
                ll_pdf_info.setVisibility(View.GONE);
            }
            // COLLECT TRANSFER
            if (orderInfo.getTransferDocList() != null && orderInfo.getTransferDocList().getDocName() != null) {
                TrasnferData firstTransPos = orderInfo.getTransferDocList();
                tv_transfer_doc.setText(firstTransPos.getDocName());
                tv_transfer_doc_phone.setText(firstTransPos.getDocPhone());
                tv_transfer_doc_job.setText(firstTransPos.getDocJob());
                tv_transfer_doc_address.setText(firstTransPos.getAppointmentAddress());
                ll_transfer_doc.setVisibility(View.VISIBLE);
            } else {
                ll_transfer_doc.setVisibility(View.GONE);
            }
            refreshStatusUI();
        }
    }

    @OnClick(R.id.ll_igs_info)
    void showPdfDownloadPage() {
        // Tapping the IGS info row opens FragPdfdownload when a PDF URL exists, otherwise it
        // toasts that the report is pending. getPdfUrl only gates the branch; the bundle passes
        // the local path under "url". A failure while filling the bundle is logged, and the page
        // still opens with the keys already put.
        if (orderInfo != null && orderInfo.getPdfInfoData() != null) {
            if (orderInfo.getPdfInfoData().getPdfUrl() == null) {
                ToastHelper.showToast(R.string.str_igs_waitting_report, Toast.LENGTH_SHORT);
            } else {
                Bundle bundle = new Bundle();
                try {
                    bundle.putString("url", orderInfo.getPdfInfoData().getLocalpdf_url());
                    bundle.putString("pdfpreviewurl", orderInfo.getPdfInfoData().getPdfPreviewUrl());
                    bundle.putString("orderid", orderId + "");
                    bundle.putString("igsTitle", orderInfo.getPdfInfoData().getTitle());
                    bundle.putString("pdfSize", orderInfo.getPdfInfoData().getPdfSize());
                    bundle.putString("serverPhone", orderInfo.getServerPhone());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showFragment(FragPdfdownload.class, bundle);
            }
        }

    }

    public void refreshStatusUI() {
        // Hiding the tip, both action buttons, the extra-buttons row and the positive row first
        // means each branch turns on only what it needs, and nothing carries over from an earlier
        // status. Branches then set the status text from the IGS or plain status, and add buttons
        // and tips when from is 0.
        tv_notice_tip.setVisibility(View.GONE);
        tv_positive_action.setVisibility(View.GONE);
        tv_nagative_action.setVisibility(View.GONE);
        ll_more_positive_btns.setVisibility(View.GONE);
        ll_positive_control.setVisibility(View.GONE);
        if (isIgsOrder) {
            if (orderInfo.getIgsOrderSatus() == 0) {
                tv_order_status.setText(getResources().getString(R.string.unknown));
            } else if (orderInfo.getIgsOrderSatus() == 1) {
                tv_order_status.setText(getResources().getString(R.string.arrearage));
                if (from == 0) {
                    tv_nagative_action.setVisibility(View.VISIBLE);
                    tv_nagative_action.setText(UUtils.getRichText(getString(R.string.call_user), getResources().getColor(R.color.cl_txt_blue)));
                    if (consultingType == 8) {
                        tv_notice_tip.setVisibility(View.VISIBLE);
                        tv_notice_tip.setText(UUtils.getRichText(getString(R.string.str_igs_weicha_remind), getResources().getColor(R.color.cl_txt_red)));
                    }
                    if (consultingType == 7) {
                        tv_notice_tip.setVisibility(View.VISIBLE);
                        tv_notice_tip.setText(UUtils.getRichText(getString(R.string.str_igs_phone_remind), getResources().getColor(R.color.cl_txt_red))
                        );
                    }
                }
            } else if (orderInfo.getIgsOrderSatus() == 2) {
                // Statuses 2 and 3 share one layout: a call button, hidden again for type 8, which
                // shows only its reminder.
                tv_order_status.setText(getResources().getString(R.string.str_igs_pay_not_sumit));
                if (from == 0) {
                    ll_positive_control.setVisibility(View.VISIBLE);
                    tv_positive_action.setVisibility(View.VISIBLE);
                    tv_positive_action.setText(UUtils.getRichText(getString(R.string.call_user), getResources().getColor(R.color.cl_txt_blue)));
                    if (consultingType == 8) {
                        tv_positive_action.setVisibility(View.GONE);
                        tv_notice_tip.setVisibility(View.VISIBLE);
                        tv_notice_tip.setText(UUtils.getRichText(getString(R.string.str_igs_weicha_remind), getResources().getColor(R.color.cl_txt_red)));
                    }
                    if (consultingType == 7) {
                        tv_notice_tip.setVisibility(View.VISIBLE);
                        tv_notice_tip.setText(UUtils.getRichText(getString(R.string.str_igs_phone_remind), getResources().getColor(R.color.cl_txt_red)));
                    }
                }
            } else if (orderInfo.getIgsOrderSatus() == 3) {
                tv_order_status.setText(getResources().getString(R.string.str_igs_waitting_report));
                if (from == 0) {
                    ll_positive_control.setVisibility(View.VISIBLE);
                    tv_positive_action.setVisibility(View.VISIBLE);
                    tv_positive_action.setText(UUtils.getRichText(getString(R.string.call_user), getResources().getColor(R.color.cl_txt_blue)));
                    if (consultingType == 8) {
                        tv_positive_action.setVisibility(View.GONE);
                        tv_notice_tip.setVisibility(View.VISIBLE);
                        tv_notice_tip.setText(UUtils.getRichText(getString(R.string.str_igs_weicha_remind), getResources().getColor(R.color.cl_txt_red)));
                    }
                    if (consultingType == 7) {
                        tv_notice_tip.setVisibility(View.VISIBLE);
                        tv_notice_tip.setText(UUtils.getRichText(getString(R.string.str_igs_phone_remind), getResources().getColor(R.color.cl_txt_red)));
                    }
                }
            } else if (orderInfo.getIgsOrderSatus() == 4 || orderInfo.getIgsOrderSatus() == 5) {
                // In statuses 4 and 5, type 8 labels the main button as finish, which
                // clickPositiveAction turns into the confirm dialog for IGS status 6 or lower.
                // Other IGS types get the two-button row, whose first button confirms and whose
                // second calls.
                tv_order_status.setText(getResources().getString(R.string.str_consulting));
                if (from == 0) {
                    if (consultingType == 8) {
                        tv_notice_tip.setVisibility(View.VISIBLE);
                        tv_notice_tip.setText(UUtils.getRichText(getString(R.string.str_igs_weicha_remind), getResources().getColor(R.color.cl_txt_red)));
                        tv_positive_action.setVisibility(View.VISIBLE);
                        tv_positive_action.setText(UUtils.getRichText(getString(R.string.str_finish_order), getResources().getColor(R.color.cl_txt_blue)));
                    } else {
                        ll_positive_control.setVisibility(View.VISIBLE);
                        ll_more_positive_btns.setVisibility(View.VISIBLE);
                        if (consultingType == 7) {
                            tv_notice_tip.setVisibility(View.VISIBLE);
                            tv_notice_tip.setText(UUtils.getRichText(getString(R.string.str_igs_phone_remind), getResources().getColor(R.color.cl_txt_red)));
                        }
                    }
                }

            } else if (orderInfo.getIgsOrderSatus() == 6) {
                tv_order_status.setText(getResources().getString(R.string.str_waitting_user_confirm));
            } else if (orderInfo.getIgsOrderSatus() == 7) {
                tv_order_status.setText(R.string.order_status_visited_confirmed);
                if (from == 0) {

                    tv_notice_tip.setVisibility(View.VISIBLE);

                    tv_notice_tip.setText(getResources().getString(R.string.inquiry));
                }
            } else if (orderInfo.getIgsOrderSatus() == 8) {
                tv_order_status.setText(getResources().getString(R.string.order_status_visited_evaluated));
                if (from == 0) {
                    ll_positive_control.setVisibility(View.VISIBLE);
                    tv_positive_action.setVisibility(View.VISIBLE);
                    tv_positive_action.setText(getResources().getString(R.string.see_the_evaluation));
                    tv_notice_tip.setVisibility(View.VISIBLE);
                    tv_notice_tip.setText(getResources().getString(R.string.inquiry));
                }
            } else if (orderInfo.getIgsOrderSatus() == 9) {
                tv_order_status.setText(getResources().getString(R.string.user_cancel));
                if (from == 0) {
                    tv_notice_tip.setVisibility(View.VISIBLE);
                    tv_notice_tip.setText(getResources().getString(R.string.inquiry));
                }
            }
        } else {
            if (orderInfo.getOrderStatus() == 0) {
                tv_order_status.setText(getResources().getString(R.string.unknown));
                if (from == 0) {
                    tv_positive_action.setVisibility(View.GONE);
                    tv_nagative_action.setVisibility(View.GONE);
                }
            } else if (orderInfo.getOrderStatus() == 1) {
                tv_order_status.setText(getResources().getString(R.string.arrearage));
                if (from == 0) {
                    tv_nagative_action.setVisibility(View.GONE);
                    tv_positive_action.setVisibility(View.GONE);
                }
            } else if (orderInfo.getOrderStatus() == 2) {
                // Status 2: type 1 offers only withdrawal, types 3 and 11 offer accept and
                // withdraw, and type 4 offers only a call.
                tv_order_status.setText(getResources().getString(R.string.order_status_to_visit));
                if (from == 0) {
                    if (consultingType == 1) {// 线下会诊
                        tv_positive_action.setVisibility(View.GONE);
                        tv_nagative_action.setVisibility(View.VISIBLE);
                        tv_nagative_action.setText(R.string.withdraw_order);
                    } else if (consultingType == 3 || consultingType == 11) {
                        ll_positive_control.setVisibility(View.VISIBLE);
                        tv_nagative_action.setVisibility(View.VISIBLE);
                        tv_positive_action.setVisibility(View.VISIBLE);
                        tv_positive_action.setText(R.string.order_receiving);
                        tv_nagative_action.setText(R.string.withdraw_order);
                    } else if (consultingType == 4) {
                        tv_nagative_action.setVisibility(View.GONE);
                        ll_positive_control.setVisibility(View.VISIBLE);
                        tv_positive_action.setVisibility(View.VISIBLE);
                        tv_positive_action.setText(R.string.call_user);
                    }
                }
            } else if (orderInfo.getOrderStatus() == 3) {
                // Status 3 splits on confirm type: 1 lets chat types view details, 4 sets no text
                // or buttons here, and any other value offers marking the order done.
                if (orderInfo.getConfirmType() == 1) {
                    tv_order_status.setText(getResources().getString(R.string.str_wait_user_not_confirm));
                    if (from == 0) {
                        if (consultingType == 3 || consultingType == 11) {
                            tv_positive_action.setText(R.string.see_details);
                            ll_positive_control.setVisibility(View.VISIBLE);
                            tv_positive_action.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (orderInfo.getConfirmType() != 4) {
                    tv_order_status.setText(getResources().getString(R.string.str_unconfirm));
                    if (from == 0) {
                        ll_positive_control.setVisibility(View.VISIBLE);
                        tv_positive_action.setVisibility(View.VISIBLE);
                        tv_positive_action.setText(getResources().getString(R.string.accomplishs));
                    }
                }
            } else if (orderInfo.getOrderStatus() == 4) {
                tv_order_status.setText(getResources().getString(R.string.order_status_visited_confirmed));
                if (from == 0) {
                    tv_nagative_action.setVisibility(View.VISIBLE);
                    tv_nagative_action.setText(getResources().getString(R.string.delete_order));
                    ll_positive_control.setVisibility(View.VISIBLE);
                    tv_notice_tip.setVisibility(View.VISIBLE);
                    tv_notice_tip.setText(getResources().getString(R.string.inquiry));
                    if (consultingType == 3 || consultingType == 11) {
                        ll_positive_control.setVisibility(View.VISIBLE);
                        tv_positive_action.setVisibility(View.VISIBLE);
                        tv_positive_action.setText(R.string.see_details);
                    }
                }
            } else if (orderInfo.getOrderStatus() == 5) {
                tv_order_status.setText(getResources().getString(R.string.order_status_visited_evaluated));
                if (from == 0) {
                    tv_nagative_action.setVisibility(View.VISIBLE);
                    tv_nagative_action.setText(getResources().getString(R.string.delete_order));
                    tv_notice_tip.setVisibility(View.VISIBLE);
                    tv_notice_tip.setText(getResources().getString(R.string.inquiry));
                    if (consultingType == 3 || consultingType == 11) {
                        ll_positive_control.setVisibility(View.VISIBLE);
                        tv_positive_action.setVisibility(View.VISIBLE);
                        tv_positive_action.setText(R.string.see_details);
                    } else {
                        // Types other than 3 and 11 in status 5 offer the evaluation only once the
                        // user has commented.
                        if (orderInfo.isUserComment()) {
                            ll_positive_control.setVisibility(View.VISIBLE);
                            tv_positive_action.setVisibility(View.VISIBLE);
                            tv_positive_action.setText(R.string.see_the_evaluation);
                        } else {
                            tv_positive_action.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (orderInfo.getOrderStatus() == 6) {
                if (from == 0) {
                    tv_nagative_action.setVisibility(View.VISIBLE);
                    tv_nagative_action.setText(getResources().getString(R.string.delete_order));
                }
                // Cancel type 1 adds the inquiry tip, types 2 and 3 keep it hidden, and any other
                // value shows the generic order_cancel text.
                if (orderInfo.getCancelType() == 1) {
                    tv_order_status.setText(getResources().getString(R.string.system_cancel));
                    if (from == 0) {
                        tv_notice_tip.setVisibility(View.VISIBLE);
                        tv_notice_tip.setText(getResources().getString(R.string.inquiry));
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
                // Status 8 only sets the text. showDialog still treats this status as deletable.
                tv_order_status.setText(getResources().getString(R.string.have_a_referral));
            } else if (orderInfo.getOrderStatus() == 9) {
                tv_order_status.setText(getResources().getString(R.string.consult));
                if (from == 0) {
                    if (consultingType != 1) {
                        if (consultingType == 3 || consultingType == 11) {
                            ll_positive_control.setVisibility(View.VISIBLE);
                            tv_positive_action.setVisibility(View.VISIBLE);
                            tv_positive_action.setText(R.string.contact_with_patients);
                        } else if (consultingType == 4) {
                            ll_positive_control.setVisibility(View.VISIBLE);
                            tv_positive_action.setVisibility(View.VISIBLE);
                            tv_positive_action.setText(R.string.call_user);
                            tv_notice_tip.setVisibility(View.VISIBLE);
                            tv_notice_tip.setText(getResources().getString(R.string.inquiry_two));
                        }
                    }
                }
            }
        }
        // Written on every redraw whether or not anything changed, so the update flag in the local
        // model's bundle is 1 after any drawn status.
        getLocalModel().getBundle().putInt("update", 1);
    }


    @Override
    public void doReturn() {
        // Reloads only when orderDetailUpdate in the local model's bundle is non-zero, then resets
        // it to 0, so each time the flag is set causes exactly one reload.
        final Bundle b = getLocalModel().getBundle();
        if (b.getInt("orderDetailUpdate") != 0) {
            syncData();
            b.putInt("orderDetailUpdate", 0);
        }
    }

    @Override
    public boolean refreshFragment(Bundle bundle) {
        // Reloads whatever the bundle holds, then returns the base class's result.
        syncData();
        return super.refreshFragment(bundle);
    }

    /**
     * Grid adapter over the image URLs; a null list gives zero items. getView reuses convertView
     * through a GridViewHolder tag, so findViewById runs only when a cell is first inflated. Each
     * URL loads with the imageto placeholder, and a load error is only logged.
     */
    class GvOrderDetailAdapter extends BaseAdapter {
        List<String> imgUrls;

        public GvOrderDetailAdapter(List<String> imgsUrl) {
            imgUrls = imgsUrl;
        }

        @Override
        public int getCount() {
            return (imgUrls == null) ? 0 : imgUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return (imgUrls == null) ? null : imgUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertView,
                            ViewGroup parent) {
            View view = convertView;
            GridViewHolder gh;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_order_detail_picture, parent,
                        false);
                gh = new GridViewHolder();
                gh.mGvImageView = (ImageView) view
                        .findViewById(R.id.item_imageView);
                view.setTag(gh);
            } else {
                gh = (GridViewHolder) view.getTag();
            }
            try {
                UImgLoader.disPlay(imgUrls.get(pos), gh.mGvImageView, R.drawable.imageto);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Keeps the cell's ImageView so a recycled view skips the lookup.
     */
    class GridViewHolder {
        ImageView mGvImageView;
    }
}
