/*
 * The "More" tab: a grid of eight cells, each with an icon, a caption and a status line, that open
 * the profile, address, invite, service-type, settings, feedback and about screens. The arrays
 * imgs, text and texts share one index per cell, so they must keep the same length and order.
 * texts is rebuilt from the local model by refreshAuthTipsUIinMoreFragment on resume and after
 * each server refresh. doReturn updates the two invite-reward lines at once, then refreshData
 * fetches the expert summary, writes it into the local model and triggers another rebuild and
 * redraw.
 */
package com.obnelia.yuedashi.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.model.data.ExpertCollectData;
import com.obnelia.yuedashi.stats.ConstantID;
import com.obnelia.yuedashi.view.widget.CustomGridView;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragment extends BaseFragment {

    @Bind(R.id.gv_more)
    CustomGridView mGvMore;
    /**
     * The icon ids; their count drives getCount, so the grid shows no cells until init fills this
     * array.
     */
    private Integer[] imgs;
    /**
     * text holds the fixed captions set in init. texts holds the status lines and stays null until
     * the first refresh; until then getView's catch absorbs the failed lookup.
     */
    private String[] text, texts;
    private String mTextAuth = "";
    /**
     * In this class mTextStore only ever holds "", so cell 1's status line is always empty.
     */
    private String mTextStore = "";
    private MoreAdapter mMoreAdapter;
    private String mTextType = "";
    private String mInvitePeerRewards;

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    @Override
    protected boolean hasAuthTips() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.more_fragment;
    }

    @Override
    protected void init() {
        super.init();
        img_title_left.setVisibility(View.GONE);
        tv_title_center.setText(getResources().getString(
                R.string.more));
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_right.setVisibility(View.GONE);

        // The order here must match text and the position checks in the click handler: 0
        // profile/auth, 1 address, 2 invite users, 3 invite peers, 4 service type, 5 settings, 6
        // feedback, 7 about.
        imgs = new Integer[]{R.drawable.img_auth,
                R.drawable.img_store, R.drawable.img_invite, R.drawable.image_invitepeer,
                R.drawable.img_service_type, R.drawable.img_setting,
                R.drawable.img_feedback_t, R.drawable.img_about};
        text = new String[]{getResources().getString(R.string.change_auth),
                getResources().getString(R.string.service_address),
                getResources().getString(R.string.Invite_user), getResources().getString(R.string.invite_peer),
                getResources().getString(R.string.type),
                getResources().getString(R.string.setting),
                getResources().getString(R.string.feedback),
                getResources().getString(R.string.about_Us)};

        mMoreAdapter = new MoreAdapter();
        mGvMore.setAdapter(mMoreAdapter);
        mGvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position == 0) {
                    //个人信息
                    MobclickAgent.onEvent(getActivity(), ConstantID.MORE_PROFILE);

                    // Auth status 0 reopens TypeOfServiceFragment so authentication can be
                    // submitted again; every other status opens BriefUserInfo.
                    if (getLocalModel().getAuthStatus() == 0) {
                        //如果是未提交状态再显示，再次提交认证
                        showFragment(TypeOfServiceFragment.class);
                    } else {
                        //审核中 审核成功  审核失败 均显示原来的界面
                        showFragment(BriefUserInfo.class);
                    }

                }
                if (position == 1) {
                    //出诊地址
                    if (checkUserAuthInfo()) {
                        MobclickAgent.onEvent(getActivity(), ConstantID.MORE_WORKPLACE);
                        showFragment(ServiceAddressListFragment.class);
                    }
                }
                if (position == 2) {
                    //邀请用户
                    MobclickAgent.onEvent(getActivity(), ConstantID.MORE_INVITATIONPATIENTS);
                    Bundle b = new Bundle();
                    b.putString("TAB_FROM", "TAB_USER");
                    showFragment(InviteFragment.class, b);
                }

                // Cell 3 logs the same event id as cell 2; only the "TAB_FROM" extra ("TAB_USER"
                // or "TAB_PEER") tells InviteFragment which tab to show.
                if (position == 3) {
                    //邀请同行
                    MobclickAgent.onEvent(getActivity(), ConstantID.MORE_INVITATIONPATIENTS);
                    Bundle b = new Bundle();
                    b.putString("TAB_FROM", "TAB_PEER");
                    showFragment(InviteFragment.class, b);
                }

                if (position == 4) {
                    //服务类型
                    if (checkUserAuthInfo()) {
                        MobclickAgent.onEvent(getActivity(), ConstantID.MORE_SERVICETYPE);
                        Bundle b = new Bundle();
                        // ConsultationServiceFragment receives "from" = 2; that fragment decides
                        // what the value means.
                        b.putInt("from", 2);
                        showFragment(ConsultationServiceFragment.class, b);
                    }
                }
                if (position == 5) {
                    //设置
                    MobclickAgent.onEvent(getActivity(), ConstantID.MORE_SETTING);
                    showFragment(SettingsFragment.class);
                }

                if (position == 6) {
                    //意见反馈
                    MobclickAgent.onEvent(getActivity(), ConstantID.MORE_SERVICEFEEDBACK);
                    showFragment(FragFAQ.class);
                }
                if (position == 7) {
                    //关于我们
                    MobclickAgent.onEvent(getActivity(), ConstantID.MORE_ABOUTUS);
                    showFragment(AboutFragment.class);
                }
            }

        });

    }

    /**
     * Returns the live array, not a copy, so a caller that writes into it changes what the grid
     * shows after the next notifyDataSetChanged.
     */
    public String[] getTexts() {
        return texts;
    }

    public MoreAdapter getmMoreAdapter() {
        return mMoreAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status lines are rebuilt before the unconfirmed-order check runs on the activity.
        refreshAuthTipsUI();
        ((MainActivity) getActivity()).judgeShowUnConfirmOrderDialog();
    }

    @Override
    protected void refreshAuthTipsUI() {
        // The base refresh runs first, then this class rebuilds its grid texts.
        super.refreshAuthTipsUI();
        refreshAuthTipsUIinMoreFragment();
    }

    private void refreshAuthTipsUIinMoreFragment() {
        try {
            int authStatus = getLocalModel().getAuthStatus();
            // Status mapping: 0 gives Uncommitted, 1 gives authing and 2 gives auth_failed; any
            // other value, including 3, leaves the auth line empty.
            if (authStatus == 0) {
                //未认证
                mTextAuth = getResources().getString(R.string.Uncommitted);
            } else if (authStatus == 1) {
                mTextAuth = getResources().getString(R.string.authing);
            } else if (authStatus == 2) {
                mTextAuth = getResources().getString(R.string.auth_failed);
            } else {
                mTextAuth = "";
            }

            mTextType = getResources().getString(R.string.dredge);


            // A null or empty peer reward is normalised to "" before it goes into the array.
            if ((getLocalModel().getInvitePeerRewards() != null) && (!getLocalModel().getInvitePeerRewards().equals(""))) {
                mInvitePeerRewards = getLocalModel().getInvitePeerRewards();
            } else {
                mInvitePeerRewards = "";
            }

            if (getLocalModel().getJobType() == 1) {
                // Indexes 2 and 3 carry the user and peer invite rewards, which getView colours
                // red when the auth status is 3.
                texts = new String[]{mTextAuth, mTextStore,
                        getLocalModel().getInviteRewards(), mInvitePeerRewards, mTextType,
                        getResources().getString(R.string.modified_data),
                        getResources().getString(R.string.feedback_introduce),
                        getResources().getString(R.string.introduce_yuer)};
            } else {
                texts = new String[]{mTextAuth, mTextStore,
                        getLocalModel().getInviteRewards(), mInvitePeerRewards, mTextType,
                        getResources().getString(R.string.modified_data),
                        getResources().getString(R.string.feedback_introduce),
                        getResources().getString(R.string.introduce_yuer)};
            }


            // Cells are redrawn from the new array only after it is fully rebuilt.
            mMoreAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doReturn() {
        // Needs texts to be non-null, which means a refresh must have run first. The rewards are
        // written raw here, without the "" fallback the rebuild applies to the peer reward.
        texts[2] = getLocalModel().getInviteRewards();
        texts[3] = getLocalModel().getInvitePeerRewards();
        mMoreAdapter.notifyDataSetChanged();

        //如果有待抢单的数据，那么立刻弹出框让用户去抢单
        ((MainActivity) getActivity()).judgeShowUnConfirmOrderDialog();

        // refreshData works asynchronously; its response calls refreshAuthTipsUI again once the
        // server values are in the local model.
        refreshData();
    }

    /**
     * 从服务器获取最新数据
     */
    private void refreshData() {
        VolleyUtil.addTask(UInterface.expertCollect(new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                // A null result means checkJsonResponse rejected the response, and nothing more
                // happens. Status 1 is treated as success; any other status goes to
                // assertValidationError with the server's message.
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    if (responseMsg.getStatus() == 1) {
                        ExpertCollectData data = null;
                        try {
                            // If parsing throws, data stays null, and neither the local model nor
                            // the grid is updated.
                            data = ExpertCollectData.getInstanceFromJsonStr(new JSONObject(responseMsg.getJsonStr()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (data != null) {
                            int status = responseMsg.getStatus();
                            if (status == 1) {
                                // Copies the server summary into the local model, which both the
                                // grid texts and the click handler's auth check read.
                                getLocalModel().setName(data.getExpertName());
                                getLocalModel().setJobType(data.getJobType());
                                getLocalModel().setLevel(data.getJobTitle());
                                getLocalModel().setBalance(data.getTotalBalance());
                                getLocalModel().setPeople(data.getTotalPersons());
                                getLocalModel().setGoodRate(data.getTotalPraise());
                                getLocalModel().setAuthStatus(data.getAuthenticateStatus());
                                getLocalModel().setInviteRewards(data.getInviteRewards());
                                getLocalModel().setInvitePeerRewards(data.getInvitePeerRewards());
                                getLocalModel().setAmount(data.getDiagnosePrice());
                            }

                            refreshAuthTipsUI();
                        }
                    } else {
                        VolleyUtil.assertValidationError(responseMsg.getStatus(), responseMsg.getMessage());
                    }

                }
            }

        }).setTag(this).setShouldCache(false));
    }

    /**
     * Caches a cell's three child views so a recycled cell skips the findViewById lookups.
     */
    class MoreHolder {
        ImageView mImg;
        TextView mText, mTexts;
    }

    class MoreAdapter extends BaseAdapter {

        public MoreAdapter() {

        }

        @Override
        public int getCount() {
            // Before init sets imgs, the adapter reports zero cells.
            return (imgs == null) ? 0 : imgs.length;
        }

        @Override
        public Object getItem(int position) {
            // The item is just its position; the arrays are indexed directly by position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            View view = convertView;
            // A new cell is inflated and its holder stored as the tag only when no recycled view
            // is offered.
            if (view == null) {
                view = LayoutInflater
                        .from(getActivity())
                        .inflate(R.layout.item_more,
                                parent, false);
                MoreHolder holder = new MoreHolder();
                holder.mImg = (ImageView) view.findViewById(R.id.img_title);
                holder.mText = (TextView) view.findViewById(R.id.tv_title);
                holder.mTexts = (TextView) view.findViewById(R.id.tv_introduce);
                view.setTag(holder);
            }
            MoreHolder holder = (MoreHolder) view.getTag();
            // Until the first refresh texts is null, so the exception is caught here and the cell
            // shows its icon and caption with no status line.
            try {
                holder.mImg.setImageResource(imgs[pos]);
                holder.mText.setText(text[pos]);
                holder.mTexts.setText(texts[pos]);
                // Recycled cells may still carry red text, so the gray colour is set explicitly in
                // every other case.
                if (getLocalModel().getAuthStatus() == 3 && (pos == 2 || pos == 3)) {
                    holder.mTexts.setTextColor(Color.rgb(255, 0, 0));
                } else {
                    holder.mTexts.setTextColor(getResources().getColor(R.color.cl_txt_gray_light));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;

        }
    }
}
