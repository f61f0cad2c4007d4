/*
 * Shows a paged list of invitation records in one of two modes chosen by the toData argument: 1
 * lists invited users with their reward details, and 2 lists invited peers whose rows open a
 * rewards screen. init builds a header and the listeners, then schedules a delayed first load.
 * Pull-to-refresh, the retry button and reaching the last row all call syncData or syncPeerData.
 * Both request a page of ten and pass a successful reply to displayData, which updates pageNo,
 * totalPage, the header totals and the list behind the matching adapter. The adapters read those
 * shared lists directly.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ListUtil;
import com.obnelia.base.util.ParseJsonUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.UImgLoader;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.InvitePeerData;
import com.obnelia.yuedashi.model.data.InviteUserData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户或同行邀请记录页
 */

public class InviteDataFragment extends BaseFragment {
    private ListView mInviteData;
    private InviteDataAdapter inviteAdapter;
    private InvitePeerDataAdapter inviteperAdapter;
    /**
     * pageNo is the last page the server reported, counted from 0 because the first request asks
     * for page 0. totalPage is the server's page count. Both are overwritten by every successful
     * reply and together they gate load-more.
     */
    private int pageNo = 0, totalPage = 1;
    /**
     * Invite count passed in the arguments for user mode; it fills the header slot that peer mode
     * fills with totalPeople from the server.
     */
    private String inviteCount;
    TextView mTvRewardsMoney;
    TextView mRewardAmountData;
    TextView mTVInviteTopText;
    /**
     * Header row with the reward total, the count and the title, shared by both modes; each sync
     * call makes it visible again when a reply arrives.
     */
    View header;
    /**
     * Backing lists for the two adapters, created lazily by displayData, so the adapters treat
     * null as empty.
     */
    private List<InviteUserData> inviteDataArray;
    private List<InvitePeerData> invitePeerDataArray;
    @Bind(R.id.invite_data)
    PullToRefreshListView mPullToRefreshListView;
    @Bind(R.id.ll_network_exception)
    View mLlNetworkException;
    @Bind(R.id.progressbar)
    ProgressBar mProgressbar;
    @Bind(R.id.btn_refresh)
    Button mBtnRefresh;

    /**
     * to flag if it is user or peers data fragment
     */
    private int toData;

    @Override
    protected int getLayoutId() {
        return R.layout.invite_data_fragment;
    }

    @Override
    protected void init() {
        super.init();
        // getArguments must be non-null here, so the fragment has to be created with a Bundle
        // carrying toData.
        toData = getArguments().getInt("toData");
        mProgressbar.setVisibility(View.VISIBLE);
        // Inflated without a parent, so the root's layout params are ignored; it is attached to
        // the list as a header below.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.invite_data_header, null);
        mTvRewardsMoney = (TextView) header.findViewById(R.id.tv_rewards_money);
        mRewardAmountData = (TextView) header.findViewById(R.id.reward_amount_data);
        mTVInviteTopText = (TextView) header.findViewById(R.id.tv_invite_top_text);
        // Pull-to-refresh reloads page 0 with forceSync true; in user mode this also evicts the
        // cached entry for the request URL.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (toData == 1) {
                    syncData(false, header, true);
                } else if (toData == 2) {
                    syncPeerData(false, header, true);
                }
            }
        });

        // Asks for the next page. The sync methods return early once pageNo reaches totalPage - 1,
        // so repeated calls at the end send no request.
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (toData == 1) {
                    syncData(true, header);
                } else if (toData == 2) {
                    syncPeerData(true, header);
                }
            }
        });
        // The first load is deferred by 500 ms. In user mode the header count is filled from the
        // arguments at that moment.
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {

                if (toData == 1) {
                    inviteCount = getArguments().getString("inviteCount");
                    mRewardAmountData.setText(inviteCount);
                    syncData(false, header);
                } else if (toData == 2) {
                    syncPeerData(false, header);
                }
            }
        }, 500);

        // addHeaderView runs before setAdapter, which ListView requires on older Android versions.
        mInviteData = mPullToRefreshListView.getRefreshableView();
        mInviteData.addHeaderView(header);
        if (toData == 1) {
            inviteAdapter = new InviteDataAdapter();
            mInviteData.setAdapter(inviteAdapter);
            tv_title_center.setText(getResources().getString(R.string.Invite_the_user_data));
            mTVInviteTopText.setText(getResources().getString(R.string.rewards_detail));
        } else if (toData == 2) {
            inviteperAdapter = new InvitePeerDataAdapter();
            mInviteData.setAdapter(inviteperAdapter);
            tv_title_center.setText(getResources().getString(R.string.Invite_the_peer_data));
            mTVInviteTopText.setText(getResources().getString(R.string.rewards_detail));
            mInviteData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // the first two positions are header rows, not peer entries
                    if (position > 1) {
                        // Example: position 2 maps to index 0 and position 5 to index 3. The
                        // chosen peer's userid is passed on to AllRewardsFragment.
                        int userid = invitePeerDataArray.get(position - 2).getUserid();
                        Bundle b = new Bundle();
                        b.putInt("userid", userid);
                        showFragment(AllRewardsFragment.class, b);
                    }
                }
            });
        }
    }

    @OnClick(R.id.btn_refresh)
    void clickRefresh() {
        // Hides the error panel and shows the spinner before reloading page 0. The request
        // listeners hide the spinner again on either outcome.
        mLlNetworkException.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.VISIBLE);
        if (toData == 1) {
            syncData(false, header);
        } else if (toData == 2) {
            syncPeerData(false, header);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initImageLoader();
    }

    public void syncData(final boolean isLoadMore, View header) {
        syncData(isLoadMore, header, false);
    }

    /**
     * Loads one page of invited users. Example: with totalPage 3 and pageNo 1, load-more requests
     * page 2. That reply sets pageNo to 2, so the next load-more sees 2 >= 2 and returns. A call
     * without load-more resets pageNo to 0 before sending.
     */
    public void syncData(final boolean isLoadMore, View header, boolean forceSync) {
        int targetPage = 0;
        if (isLoadMore) {
            if (pageNo >= totalPage - 1) {
                return;//已经返回了最后一页，没必要再执行下去
            }
            targetPage = pageNo + 1;
        } else {
            pageNo = 0;
        }
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("size", "10");
        params.put("page", targetPage + "");

        final View finalHeader = header;

        String url = VolleyUtil.getAbsoluteUrl("Appointment/InviteUserList");
        if (forceSync) {
            // Removes any cache entry stored under this URL before a forced reload.
            VolleyUtil.getQueue(getActivity()).getCache().remove(url);
        }

        CustomJsonObjectRequest jr = new CustomJsonObjectRequest(url, params, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The spinner, the header and the refresh state are reset before parsing, so a
                // malformed body still ends the refresh animation.
                mProgressbar.setVisibility(View.GONE);

                finalHeader.setVisibility(View.VISIBLE);
                mPullToRefreshListView.onRefreshComplete();
                try {
                    int status = response.getInt("status");
                    // Status 1 hands the whole response to displayData, which reads status again.
                    // Any other status goes to assertValidationError with the server message.
                    if (status == 1) {
                        displayData(isLoadMore, response, toData);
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
                mProgressbar.setVisibility(View.GONE);
                mPullToRefreshListView.onRefreshComplete();
                // Shows the retry panel; its button calls clickRefresh, which starts again from
                // page 0 rather than the failed page.
                mLlNetworkException.setVisibility(View.VISIBLE);

                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        });
        // Tagging with the fragment lets the queue cancel these requests as a group with
        // cancelAll(tag).
        jr.setTag(this);
        jr.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(jr);
    }

    public void syncPeerData(final boolean isLoadMore, View header) {
        syncPeerData(isLoadMore,header,false);
    }

    /**
     * Follows the same paging rules as syncData. The request is built by
     * UInterface.getInvitePeerInfo with page size 10 and the target page, then queued through
     * VolleyUtil.addTask.
     */
    public void syncPeerData(final boolean isLoadMore, View header,boolean forceSync) {
        int targetPage = 0;
        if (isLoadMore) {
            if (pageNo >= totalPage - 1) {
                return;//已经返回了最后一页，没必要再执行下去
            }
            targetPage = pageNo + 1;
        } else {
            pageNo = 0;
        }

        final View finalHeader = header;
        VolleyUtil.addTask(UInterface.getInvitePeerInfo("10", targetPage + "", new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mProgressbar.setVisibility(View.GONE);
                        mPullToRefreshListView.onRefreshComplete();
                        mLlNetworkException.setVisibility(View.VISIBLE);

                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(error);
                    }
                }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                mProgressbar.setVisibility(View.GONE);

                finalHeader.setVisibility(View.VISIBLE);
                mPullToRefreshListView.onRefreshComplete();
                // A null result from checkJsonResponse skips displayData; otherwise its model JSON
                // is displayed.
                UResponseMsg msg = VolleyUtil.checkJsonResponse(response, true);
                if (msg != null) {
                    displayData(isLoadMore, msg.getModelJson(), toData);
                }

            }
        }).setTag(this).setShouldCache(false));
    }

    /**
     * Applies one page reply. The page numbers and reward total go to the fields and the header.
     * The current mode's list is replaced on a first-page reply or extended on load-more, and its
     * adapter is notified. Status 0 or -1 shows the server message as a toast; other statuses
     * change nothing. A JSONException, such as a missing key, is only logged, and fields set
     * before the failing key keep their new values.
     */
    private void displayData(boolean isLoadMore, JSONObject modelJson, int toData) {
        // Both lists are created on the first reply whatever the mode, so from then on neither
        // adapter sees null.
        if (inviteDataArray == null) {
            inviteDataArray = new ArrayList<InviteUserData>();
        }
        if (invitePeerDataArray == null) {
            invitePeerDataArray = new ArrayList<InvitePeerData>();
        }


        try {
            int status = modelJson.getInt("status");
            String message = modelJson.getString("message");
            if (status == 1) {
                JSONObject data = modelJson.getJSONObject("data");

                pageNo = data.getInt("page");
                totalPage = data.getInt("totalPage");
                mTvRewardsMoney.setText(data.optString("totalAmount"));

                if (toData == 1) {
                    JSONArray list = data.getJSONArray("list");
                    String listString = list.toString();
                    List<InviteUserData> iud = ParseJsonUtils.parseJson2List(listString, InviteUserData.class);
                    // If parsing yields null, the old rows stay, even on a first-page reload, and
                    // the adapter is still notified.
                    if (iud != null) {
                        if (!isLoadMore) {
                            inviteDataArray.clear();
                        }

                        inviteDataArray.addAll(iud);
                    }
                    inviteAdapter.notifyDataSetChanged();
                } else if (toData == 2) {
                    int totalPeople = data.getInt("totalPeople");
                    mRewardAmountData.setText(String.valueOf(totalPeople));
                    JSONArray array = data.getJSONArray("list");
                    String listString = array.toString();
                    List<InvitePeerData> invi = ParseJsonUtils.parseJson2List(listString, InvitePeerData.class);
                    if (invi != null) {
                        if (!isLoadMore) {
                            invitePeerDataArray.clear();
                        }

                        invitePeerDataArray.addAll(invi);
                    }
                    inviteperAdapter.notifyDataSetChanged();
                }
            }
            if (status == 0) {
                ToastHelper.showToast(message, Toast.LENGTH_SHORT);
            }
            if (status == -1) {
                ToastHelper.showToast(message, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * View holders are stored in each row's tag, so recycled rows skip the findViewById lookups.
     */
    class InviteDataHolder {
        SelectableRoundedImageView mInviteDataHeadIcon;
        TextView mInviteDataName;
        TextView mTVTotalBalance;
        LinearLayout ll_detail_list;
    }
    class InvitePeerHolder {
        SelectableRoundedImageView mInvitePeerDataHeadIcon;
        TextView mInvitePeerDataName;
        TextView mTvAllrewards;
        TextView mTVState;
        ImageView mEnter;
    }

    class InviteDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return inviteDataArray == null ? 0 : inviteDataArray.size();
        }

        @Override
        public Object getItem(int position) {
            return inviteDataArray == null ? null : inviteDataArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            InviteDataHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_invite_data, parent, false);
                holder = new InviteDataHolder();
                holder.ll_detail_list = (LinearLayout) convertView.findViewById(R.id.ll_detail_list);
                holder.mInviteDataHeadIcon = (SelectableRoundedImageView) convertView.findViewById(R.id.invite_data_head_icon);
                holder.mInviteDataName = (TextView) convertView.findViewById(R.id.invite_data_name);
                holder.mTVTotalBalance = (TextView) convertView.findViewById(R.id.tv_total_balance);
                convertView.setTag(holder);
            } else {
                holder = (InviteDataHolder) convertView.getTag();
            }
            try {
                UImgLoader.disPlay(inviteDataArray.get(pos).getHeadIconUrl(), holder.mInviteDataHeadIcon, R.drawable.default_to_visit_avatar);//头像
                InviteUserData iu = inviteDataArray.get(pos);
                String name = iu.getName();
                double totalBalance = iu.getPersonalrewards();
                holder.mInviteDataName.setText(name);
                holder.mTVTotalBalance.setText(String.valueOf(totalBalance) + "元");

                // A recycled row still holds the previous user's detail rows, so they are cleared
                // first. Then one row is inflated and added for each reward detail.
                holder.ll_detail_list.removeAllViews();
                List<InviteUserData.RewardsDetail> details = iu.getRewardSubsidiary();
                if (!ListUtil.isNull(details)) {
                    for (InviteUserData.RewardsDetail detailsItem : details) {
                        LinearLayout child = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_invite_user_reward, null);
                        ((TextView) child.findViewById(R.id.tv_money)).setText(detailsItem.getMoney() + "");
                        ((TextView) child.findViewById(R.id.tv_time)).setText(detailsItem.getTime());
                        ((TextView) child.findViewById(R.id.tv_reward_detail)).setText(detailsItem.getRewardDetails());

                        holder.ll_detail_list.addView(child);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

    }

    class InvitePeerDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return invitePeerDataArray == null ? 0 : invitePeerDataArray.size();
        }

        @Override
        public Object getItem(int position) {
            return invitePeerDataArray == null ? null : invitePeerDataArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            View view = convertView;

            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_invite_peer_data, parent, false);
                InvitePeerHolder holder = new InvitePeerHolder();
                holder.mInvitePeerDataHeadIcon = (SelectableRoundedImageView) view.findViewById(R.id.invite_peer_data_head_icon);
                holder.mInvitePeerDataName = (TextView) view.findViewById(R.id.tv_peer_name);
                holder.mTvAllrewards = (TextView) view.findViewById(R.id.tv_reward_num);
                holder.mTVState = (TextView) view.findViewById(R.id.tv_peer_state);
                holder.mEnter = (ImageView) view.findViewById(R.id.iv_enter_to_peer);

                view.setTag(holder);
            }
            // The holder is read from the tag on both paths, whether the row was just inflated or
            // recycled.
            InvitePeerHolder holder = (InvitePeerHolder) view.getTag();

            InvitePeerData entity = invitePeerDataArray.get(pos);
            String headIconUrl = entity.getHeadIconUrl();
            UImgLoader.disPlay(headIconUrl, holder.mInvitePeerDataHeadIcon, R.drawable.default_to_visit_avatar);//头像
            holder.mInvitePeerDataName.setText(entity.getName());
            holder.mTvAllrewards.setText(entity.getRewardAmount() + "");
            holder.mTVState.setText(getDescByState(entity.getInvitState()));

            return view;
        }
    }

    /**
     * Maps invite states 1, 2 and 3 to fixed labels. Any other value gives an empty string,
     * leaving the state cell blank.
     */
    private String getDescByState(int state) {
        String res = "";
        if(state == 1) {
            res = "成功注册";
        } else if (state == 2) {
            res = "成功登录";
        } else if (state == 3) {
            res = "成功认证";
        }

        return res;
    }

    /**
     * Configures the ImageLoader singleton with the default avatar for empty or failed URLs,
     * memory and disk caching, one cached size per image in memory, MD5-named disk files, lowered
     * thread priority and newest-first task order. It is called from onResume, so it runs on every
     * resume.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_to_visit_avatar)
                .showImageOnFail(R.drawable.default_to_visit_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                ContextManager.getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
