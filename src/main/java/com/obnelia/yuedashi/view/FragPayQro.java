/*
 * Shows a payment QR code for an order and polls the server until the order's status changes, then
 * opens the chat screen. init reads timeIds and orderId from the arguments. With timeIds, syncData
 * submits the order and starts polling after the reply; without them, polling starts at once with
 * the passed orderId. Every reply goes through dealResult, which updates the shared orderId,
 * orderState, payUrl, expert list and the first status seen. The timer is cancelled in onPause and
 * onDestroyView and restarted in onResume, and the two scan tabs switch the QR between payUrl and
 * an order JSON.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.UImgLoader;
import com.obnelia.base.util.Ulog;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.ExpertData;
import com.obnelia.yuedashi.stats.UolConstant;

import org.json.JSONObject;

public class FragPayQro extends BaseFragment {
    /**二维码图片引用*/
    @Bind(R.id.img_qrcode)
    ImageView mImgQrcode;
    @Bind(R.id.img_wechat) ImageView img_wechat;
    @Bind(R.id.img_app) ImageView img_app;
    @Bind(R.id.tv_tips) TextView tv_tips;

    @Bind(R.id.ll_experts) LinearLayout ll_experts;

    /**
     * Drives polling. startTimer cancels any previous timer before making a new one, so only one
     * runs at a time.
     */
    private CountDownTimer countDownTimer;

    /**
     * Replaced by the experts array of each server reply.
     */
    UList<ExpertData> listExpert;

    /**传到服务器的值*/
    String timeids = "";

    /**传到服务器的值，用于查询订单状态*/
    int orderId;

    /**是用于判断是否跳转*/
    int orderState;

    private String payUrl;

    /**
     * 默认为-1，
     * 只记录第一次进这个界面的时候的订单状态
     */
    int firstInOrderState = -1;

    @Override
    protected void init() {
        super.init();

        if(getArguments() != null){
            if(getArguments().containsKey("timeIds")){
                timeids = getArguments().getString("timeIds");
            }

            if(getArguments().containsKey("orderId")){
                orderId = getArguments().getInt("orderId");
            }
        }

        Ulog.v("wztest FragPayQro  timdId=" + timeids);

        // With no timeIds nothing is submitted, and polling runs only if a non-zero orderId came
        // in the arguments.
        if(TextUtils.isEmpty(timeids)){
            startTimer();
        }else{
            syncData();
        }
    }

    public void syncData(){
        // The progress dialog is hidden in both the error and the success callback.
        ContextManager.getMainActivity().showProgressDialog(getString(R.string.loading));
        VolleyUtil.addTask(
                UInterface.submitOrder(timeids,new Response.ErrorListener() {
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
                                if (responseMsg != null) {
                                    dealResult(responseMsg);

                                    // Polling starts only after dealResult has copied orderId from
                                    // the reply; if the reply has no orderId, optInt gives 0 and
                                    // startTimer does nothing.
                                    startTimer();
                                }
                            }
                        })
                        .setTag(this)
                        .setShouldCache(false)
        );
    }

    /**
     * 同步订单的状态，支付状态
     * @param responseMsg
     */
    private void dealResult(UResponseMsg responseMsg){
        try{
            if(firstInOrderState==-1){
                // Only the first reply loads the QR image, so later polls do not replace the image
                // the user is viewing.
                UImgLoader.disPlayErweima(responseMsg.getDataOfJson().optString("payUrl"), mImgQrcode);
            }

            if(listExpert==null){
                listExpert = new UList<>();
            }
            // A null list makes refreshExpertsUI throw; the catch below handles it.
            listExpert = responseMsg.getDataElementAsList("experts", ExpertData.class);
            refreshExpertsUI();
            // optInt returns 0 for a missing key, and a 0 orderId stops any later startTimer from
            // polling.
            orderId = responseMsg.getDataOfJson().optInt("orderId");
            orderState = responseMsg.getDataOfJson().optInt("orderStatus");
            payUrl = responseMsg.getDataOfJson().optString("payUrl");

            if(firstInOrderState==-1){
                // This is set after the QR check above, so the QR loads from the same reply that
                // records the first status.
                firstInOrderState = responseMsg.getDataOfJson().optInt("orderStatus");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void startTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        if(orderId != 0){
            // Runs for 1,200,000 ms (20 minutes) with a tick every 3,000 ms, which gives about 400
            // status requests.
            countDownTimer = new CountDownTimer(1200000,3000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    VolleyUtil.addTask(
                            UInterface.getOrderStatusOnly(orderId,new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    VolleyUtil.assertError(error);
                                }
                            })
                                    .setResponseListener(new Response.Listener() {
                                        @Override
                                        public void onResponse(Object response) {
                                            UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, false);
                                            if(responseMsg!=null) {
                                                dealResult(responseMsg);
                                                // Navigation needs status 1 on the first reply and 9
                                                // now. An order that is already 9 on its first reply
                                                // never navigates.
                                                if(orderState==9 && firstInOrderState==1){
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("orderId",orderId);
                                                    // The timer is cancelled before leaving so no
                                                    // further polls fire during or after the navigation.
                                                    if(countDownTimer != null){
                                                        countDownTimer.cancel();
                                                    }
                                                    popToRoot();

                                                    if(ContextManager.getMainActivity().mCurrentFragment!=null && ContextManager.getMainActivity().mCurrentFragment instanceof UMainFragment){
                                                        ((UMainFragment)ContextManager.getMainActivity().mCurrentFragment).showTab(1);
                                                    }

                                                    // The selection collections are cleared so the next
                                                    // order starts with empty selections.
                                                    UolConstant.selectExpter.clear();
                                                    UolConstant.selectTime.clear();
                                                    UolConstant.selectTimeInPop.clear();
                                                    showFragment(FragHttpChat.class, bundle);

                                                }
                                            }
                                        }
                                    })
                    );
                }

                // Once the 20 minutes end, polling stops until something calls startTimer again,
                // such as onResume.
                @Override
                public void onFinish() {

                }
            }.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while paused. onResume then starts a fresh 20-minute timer.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            startTimer();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void refreshExpertsUI(){
        // Old rows are removed first so repeated polls do not stack duplicate expert rows.
        ll_experts.removeAllViews();
        for(UBean item:listExpert){
            // Inflating with a null parent ignores the item root's layout_* attributes, so addView
            // uses the LinearLayout defaults.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_team_pay_expert, null, false);
            ImageView img_header = (ImageView)view.findViewById(R.id.img_header);
            TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
            UImgLoader.disPlay(((ExpertData)item).getHeadUrl(),img_header);
            tv_name.setText(((ExpertData)item).getName());
            ll_experts.addView(view);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_pay_qrcode;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @OnClick(R.id.icon_back)
    void clickIconback(){
        // The confirmation dialog appears only for status 1 on an order submitted from this screen
        // (timeids not empty); otherwise the screen goes back directly.
        if(orderState==1 && !TextUtils.isEmpty(timeids)){
            TouchableBuilder builder = new CustomDialog.Builder(getActivity());
            builder.setMessage(getResources().getString(R.string.str_nopay_notice));
            builder.setPositiveButton(R.string.str_sure,
                    new ShalogInterface.OnClickListener() {
                        @Override
                        public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                            cancleOrder();
                        }
                    });
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        }else {
            clickBack();
        }
    }

    private void cancleOrder(){
        // Returns to main tab 1; no request is sent here.
        popToMianTab(1);
    }

    /**
     * Setting a click listener makes the container clickable, so taps on it do not reach views
     * behind it.
     */
    @OnClick(R.id.ll_container)
    void clickOther(){

    }

    @OnClick(R.id.ll_wechat_scan)
    void showWeichatQRCode(){
        // payUrl is empty until a reply arrives; before that, only the tab icons change.
        if(!TextUtils.isEmpty(payUrl)){
            UImgLoader.disPlayErweima(payUrl, mImgQrcode);
        }
        img_wechat.setImageResource(R.drawable.icon_wechat_on_01);
        img_app.setImageResource(R.drawable.icon_yuerdashi_off_01);
    }

    @OnClick(R.id.ll_app_scan)
    void showAppQRCode(){
        img_wechat.setImageResource(R.drawable.icon_wechat_off_01);
        img_app.setImageResource(R.drawable.icon_yuerdashi_on_01);

        // Without an order id the icons switch but the QR image stays as it was.
        if(orderId != 0){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type",2);
                jsonObject.put("id",orderId);

                // The QR encodes the JSON text; for orderId 123 it is {"type":2,"id":123}.
                UImgLoader.disPlayErweima(jsonObject.toString(), mImgQrcode);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
