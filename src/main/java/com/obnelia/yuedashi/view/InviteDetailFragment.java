/*
 * Shows one invitation message. init reads msgId and desktopId from the arguments, sets the title
 * bar and requests the message details while a loading dialog is shown. The response handler keeps
 * the JSON payload in returnData, fills the text views and switches the layout by InviteType. Type
 * 1 shows the schedule block with the meeting time and address, and every other type shows the
 * invite-type block with OpenType. The bt_deal handler reads returnData again to choose which
 * fragment to open, so taps do nothing until a response has been applied.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.joooonho.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.stats.ConstantID;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteDetailFragment extends BaseFragment {

    @Bind(R.id.img_icon)
    SelectableRoundedImageView img_icon;
    @Bind(R.id.tv_invite_title)
    TextView tv_invite_title;
    @Bind(R.id.tv_invite_info)
    TextView tv_invite_info;
    @Bind(R.id.tv_invite_time)
    TextView tv_invite_time;
    @Bind(R.id.tv_invite_user)
    TextView tv_invite_user;
    @Bind(R.id.ll_container)
    LinearLayout ll_container;
    @Bind(R.id.ll_invite_info)
    LinearLayout ll_invite_info;
    @Bind(R.id.tv_invite_content)
    TextView tv_invite_content;
    @Bind(R.id.ll_schedule_info)
    LinearLayout ll_schedule_info;
    @Bind(R.id.ll_invitetype)
    LinearLayout ll_invitetype;
    @Bind(R.id.tv_wish_time)
    TextView tv_wish_time;
    @Bind(R.id.tv_wish_address)
    TextView tv_wish_address;
    @Bind(R.id.tv_wish_open)
    TextView tv_wish_open;
    @Bind(R.id.bt_deal)
    Button bt_deal;

    String str_title;
    /**
     * Payload of the last accepted response. It is null until then, and onClick checks for that
     * before acting.
     */
    JSONObject returnData;
    @Override
    protected int getLayoutId() {
        return R.layout.frag_invite_detail;
    }

    @Override
    protected void init() {
        super.init();
        // Bundle.getInt returns 0 for a missing key, so absent ids request message 0 on desktop 0.
        // The arguments bundle itself must have been set.
        int msgId = getArguments().getInt("msgId");
        int desktopId = getArguments().getInt("desktopId");
        str_title = getResources().getString(R.string.str_invite_notify);
        // tv_title_center and tv_title_right are inherited from BaseFragment.
        tv_title_center.setText(str_title);
        tv_title_right.setVisibility(View.GONE);
        syncMessage(msgId, desktopId);
    }

    /**
     * 显示详情
     */
    public void syncMessage(int messageid, int desktopid) {

        String title = getResources().getString(R.string.loading);
        ContextManager.getMainActivity().showProgressDialog(title);
        // getInviteInfo builds the request with the error listener. The success listener, the tag
        // and the cache flag are chained onto it before it is queued.
        VolleyUtil.addTask(UInterface
                .getInviteInfo(messageid,desktopid, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ((MainActivity)getActivity()).hideProgressDialog();
                        // On a network error no view is filled and returnData keeps its previous
                        // value.
                        VolleyUtil.assertError(error);
                    }
                }).setResponseListener(new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        ((MainActivity)getActivity()).hideProgressDialog();
                        // A null result leaves every view and returnData untouched.
                        UResponseMsg ret = VolleyUtil.checkJsonResponse(response, true);
                        // The catch is there for getInt, which throws when InviteType is missing
                        // or not a number. optString calls fall back to an empty string instead.
                        // Views set before a failure keep their new text.
                        try {
                            if (ret != null) {
                                returnData = ret.getDataOfJson();
                                tv_invite_title.setText(returnData.optString("title"));
                                tv_invite_info.setText(returnData.optString("InviteOverview"));
                                tv_invite_time.setText(returnData.optString("initiateTime"));
                                tv_invite_content.setText(returnData.optString("message"));
                                tv_invite_user.setText(returnData.optString("userName"));
                                // InviteType 1 is the schedule case. It sets the schedule icon and
                                // button text and shows ll_schedule_info with the wished time and
                                // address.
                                if(returnData.getInt("InviteType")==1) {
                                    img_icon.setImageResource(R.drawable.ic_invite_schedule_unread);
                                    bt_deal.setText(getString(R.string.str_deal_invite_schedule));
                                    ll_schedule_info.setVisibility(View.VISIBLE);
                                    ll_invitetype.setVisibility(View.GONE);
                                    tv_wish_time.setText(returnData.optString("MeetingTime"));
                                    tv_wish_address.setText(returnData.optString("MeetingAddress"));

                                }else{
                                    // Type 4 swaps in the consulting icon. Other types keep the
                                    // icon the layout already has.
                                    if(returnData.getInt("InviteType")==4){
                                        img_icon.setImageResource(R.drawable.ic_consulting_chat_unread);
                                    }else if(returnData.getInt("InviteType")==6){

                                    }
                                    // Every type other than 1 gets the open-type button text and
                                    // OpenType value, and ll_invitetype is shown instead of the
                                    // schedule block.
                                    bt_deal.setText(getString(R.string.str_deal_invite_open));
                                    tv_wish_open.setText(returnData.optString("OpenType"));
                                    ll_schedule_info.setVisibility(View.GONE);
                                    ll_invitetype.setVisibility(View.VISIBLE);
                                }

                                // The container is revealed only after all fields for the chosen
                                // case have been set.
                                ll_container.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setTag(this).setShouldCache(false));
    }

    @OnClick(R.id.bt_deal)
    void onClick() {
        // A null returnData means no response has been applied yet, so the tap is ignored.
        if(returnData!=null){
            try {
                // Each InviteType reaches at most one branch. Type 1 logs an analytics event and
                // opens FragUserSchedule. Types 3 and 4 open FragServiceInfo. Any other type does
                // nothing.
                if(returnData.getInt("InviteType")==1){
                    MobclickAgent.onEvent(getActivity(), ConstantID.HOME_MYPLAN);
                    showFragment(FragUserSchedule.class);
                }if(returnData.getInt("InviteType")==3){
                    Bundle args = new Bundle();
                    args.putInt("type", 1);
                    // consultingId mirrors the InviteType value: 3 here and 4 in the next branch.
                    args.putInt("consultingId", 3);
                    showFragment(FragServiceInfo.class, args);
                }else if(returnData.getInt("InviteType")==4){
                    Bundle args = new Bundle();
                    args.putInt("type", 1);
                    args.putInt("consultingId", 4);
                    showFragment(FragServiceInfo.class, args);
                }
            } catch (JSONException e) {
                // This is reached when InviteType is missing. Nothing is opened.
                e.printStackTrace();
            }
        }
    }
}
