/*
 * Shows one invited user's reward history: an avatar, a name and a total amount, a three-stage
 * progress view and a paged list of reward rows. syncData posts a paged request for the user id
 * passed in the arguments. On success, displayData copies the paging counters and stage fields
 * from the response, redraws the header and step view, and replaces or extends
 * mAllRewardsDataArray, which AllRewardsAdapter reads. Pull-to-refresh reloads from page 0, and
 * reaching the last row asks for the next page while pages remain.
 */
package com.obnelia.yuedashi.view;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baoyachi.stepview.HorizontalStepView;
import com.baoyachi.stepview.bean.StepBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ParseJsonUtils;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.AllRewardsData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllRewardsFragment extends BaseFragment {

    @Bind(R.id.all_rewards_refresh) PullToRefreshListView mPullToRefreshListView;
    @Bind(R.id.ll_header) View header;
    @Bind(R.id.all_rewards_head_icon) ImageView mHeadIcon;
    @Bind(R.id.tv_name) TextView mName;
    @Bind(R.id.tv_Allrewards) TextView mAllrewards;
    @Bind(R.id.progressbar) ProgressBar mProgressbar;
    private ListView mAllRewardsData;
    /**
     * Rows shown by the adapter; stays null until the first successful response, and the adapter
     * treats null as an empty list.
     */
    private List<AllRewardsData> mAllRewardsDataArray;
    private AllRewardsAdapter mAllRewardsAdapter;
    /**
     * Last page the server reported, counted from 0. Together with totalPage it decides whether a
     * load-more request is sent at all.
     */
    private int pageNo = 0;
    private int totalPage = 1;
    private String firstStage;
    private String secondStage;
    private String thirdStage;
    private String firstStageTime;
    private String secondStageTime;
    private String thirdStageTime;
    /**
     * Id of the invited user, read from the arguments under "userid" (a missing key yields 0) and
     * sent as inviteUserID.
     */
    private int userid;

    @Override
    protected int getLayoutId() {
        return R.layout.all_rewards_fragment;
    }

    @Override
    protected void init() {
        super.init();
        userid = getArguments().getInt("userid");
        tv_title_center.setText(getResources().getString(R.string.all_rewards));
        mAllRewardsData = mPullToRefreshListView.getRefreshableView();
        // A pull refresh reloads page 0 and first drops any cached response for the endpoint.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                syncData(false, true);
            }
        });
        // Reaching the bottom asks for the following page; syncData ignores this once the last
        // page is shown.
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                syncData(true, false);
            }
        });
        mAllRewardsAdapter = new AllRewardsAdapter();

        mAllRewardsData.setAdapter(mAllRewardsAdapter);

        mAllRewardsData.setDividerHeight(1);
        syncData(false, false);
    }

    /**
     * Builds the three-step progress view from the stage fields, so it must run after displayData
     * has filled them. A stage gets state 1 when its time string is non-empty and -1 otherwise.
     * For example, an empty thirdStageTime with the other two times set gives states 1, 1, -1.
     */
    private void initStepView() {
        HorizontalStepView setpview = (HorizontalStepView) findViewById(R.id.step_view);
        List<StepBean> stepsBeanList = new ArrayList<>();
        StepBean stepBean0 = new StepBean(firstStage, (TextUtils.isEmpty(firstStageTime)) ? -1 : 1,firstStageTime);
        StepBean stepBean1 = new StepBean(secondStage, (TextUtils.isEmpty(secondStageTime))? -1 : 1,secondStageTime);
        // The test is written the other way round here, but it gives the same mapping as the two
        // lines above.
        StepBean stepBean2 = new StepBean(thirdStage, (!TextUtils.isEmpty(thirdStageTime))? 1 : -1,thirdStageTime);

        stepsBeanList.add(stepBean0);
        stepsBeanList.add(stepBean1);
        stepsBeanList.add(stepBean2);

        setpview.setStepViewTexts(stepsBeanList)
                .setStepViewDescTextColor(getResources().getColor(R.color.gray_999999))
                .setStepsViewIndicatorCompletedLineColor(getResources().getColor(R.color.gray_65c4aa))
                .setStepsViewIndicatorUnCompletedLineColor(getResources().getColor(R.color.white))
                .setStepViewComplectedTextColor(getResources().getColor(R.color.common_title_text_color))
                .setStepViewUnComplectedTextColor(getResources().getColor(R.color.common_title_text_color))
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(getActivity(), R.drawable.icon_peer_state_finish))
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(getActivity(), R.drawable.icon_peer_state_unfinish))
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(getActivity(), R.drawable.icon_peer_state_unfinish));
    }

    /**
     * Requests one page of rewards. With isLoadMore it asks for pageNo + 1 and the list will be
     * extended; otherwise pageNo is reset to 0 and the list will be replaced. forceSync removes
     * any cached entry stored under the endpoint URL first.
     */
    private void syncData(final boolean isLoadMore, boolean forceSync) {
        final int targetPage;
        if (isLoadMore) {
            // No request is sent when the last page is already shown. With pageNo 2 and totalPage
            // 3, 2 >= 2 returns; with pageNo 0 and totalPage 3, the target becomes 1.
            if (pageNo >= totalPage - 1) {
                return;
            }
            targetPage = pageNo + 1;
        } else {
            pageNo = 0;
            targetPage = pageNo;
        }

        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("size", 10);
        params.put("page", targetPage);

        params.put("inviteUserID", userid);

        String url = VolleyUtil.getAbsoluteUrl("Appointment/UserAllRewards");

        if (forceSync) {
            VolleyUtil.getQueue(getActivity()).getCache().remove(url);
        }

        CustomJsonObjectRequest request = new CustomJsonObjectRequest(url, params,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("status");
                            // Status 1 is success: the loading bar is hidden, the header revealed
                            // and the pull indicator reset, then the body goes to displayData with
                            // the original isLoadMore.
                            if (status == 1) {
                                mProgressbar.setVisibility(View.GONE);
                                header.setVisibility(View.VISIBLE);
                                mPullToRefreshListView.onRefreshComplete();
                                displayData(isLoadMore, response);

                            } else {
                                // Any other status goes to the shared validation error handler
                                // with the server's message; the progress bar and the refresh
                                // indicator stay as they are.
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
                        // On network failure, the spinner, the refresh indicator and the main
                        // activity's progress dialog are all cleared before the shared error
                        // handler runs.
                        mProgressbar.setVisibility(View.GONE);
                        mPullToRefreshListView.onRefreshComplete();
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(error);
                    }
                });
        // Tagging with this fragment groups its requests in the queue under one tag, the key
        // Volley's cancelAll(tag) matches on.
        request.setTag(this);
        // The response is not stored in the cache, so each call goes to the network.
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * Parses the data object of a successful response. Any missing key in a getString or getInt
     * call throws JSONException, which skips everything after it. Fields read before the failing
     * key keep their new values, and the later steps do not run.
     */
    private void displayData(boolean isLoadMore, JSONObject response) {
        if (mAllRewardsDataArray == null) {
            mAllRewardsDataArray = new ArrayList<>();
        }
        try {
            JSONObject inviteDataObject = response.getJSONObject("data");
            // The server's page and totalPage replace the local counters; this is how a load-more
            // advances pageNo.
            pageNo = inviteDataObject.getInt("page");
            totalPage = inviteDataObject.getInt("totalPage");
            String headIconUrl = inviteDataObject.getString("headIconUrl");
            firstStage = inviteDataObject.getString("firstStage");
            secondStage = inviteDataObject.getString("secondStage");
            thirdStage = inviteDataObject.getString("thirdStage");

            firstStageTime = inviteDataObject.getString("firstStageTime");
            secondStageTime = inviteDataObject.getString("secondStageTime");
            thirdStageTime = inviteDataObject.getString("thirdStageTime");

            // The avatar loads asynchronously; if loading fails, the default avatar is shown, and
            // the other callbacks do nothing.
            ImageLoader.getInstance().displayImage(headIconUrl, mHeadIcon, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    mHeadIcon.setImageResource(R.drawable.default_to_visit_avatar);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            // Runs only after the stage fields above are set, since it reads them.
            initStepView();
            String name = inviteDataObject.getString("name");
            mName.setText(name);
            // optString yields an empty string instead of throwing when totalAmount is absent.
            mAllrewards.setText(inviteDataObject.optString("totalAmount"));
            List<AllRewardsData> data = ParseJsonUtils.parseJson2List(
                    inviteDataObject.getJSONArray("list").toString(), AllRewardsData.class);
            // A null parse result leaves the current rows untouched. Otherwise a fresh load clears
            // them first and a load-more appends; for example, 10 rows plus a second page of 10
            // gives 20.
            if (data != null) {
                if (!isLoadMore) {
                    mAllRewardsDataArray.clear();
                }
                mAllRewardsDataArray.addAll(data);
            }
            // The adapter is notified even when nothing was added, so the list redraws from the
            // current array.
            mAllRewardsAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over mAllRewardsDataArray; it reports zero rows until the first page arrives.
     */
    class AllRewardsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAllRewardsDataArray == null ? 0 : mAllRewardsDataArray.size();
        }

        @Override
        public Object getItem(int position) {
            return mAllRewardsDataArray == null ? null : mAllRewardsDataArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {

            View view = convertView;

            // A row is inflated only when no recycled view is offered. Its three TextViews are
            // cached in a holder tag, so reused rows skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_allrewards, parent, false);

                AllRewardsHolder ar = new AllRewardsHolder();
                ar.mRewardState = (TextView) view.findViewById(R.id.rewardState);
                ar.mRewardTime = (TextView) view.findViewById(R.id.rewardTime);
                ar.mRewardAmount = (TextView) view.findViewById(R.id.rewardAmount);
                view.setTag(ar);
            }

            AllRewardsHolder ar = (AllRewardsHolder) view.getTag();
            // pos is bounded by getCount, so it always indexes within the current array.
            String rewardState = mAllRewardsDataArray.get(pos).getRewardState();
            String rewardTime = mAllRewardsDataArray.get(pos).getRewardTime();
            String rewardAmount = mAllRewardsDataArray.get(pos).getRewardAmount();
            ar.mRewardState.setText(rewardState);
            ar.mRewardTime.setText(rewardTime);
            ar.mRewardAmount.setText(rewardAmount);

            return view;
        }

    }

    /**
     * Per-row cache of the state, time and amount TextViews, stored as the row view's tag.
     */
    class AllRewardsHolder {
        TextView mRewardState;
        TextView mRewardTime;
        TextView mRewardAmount;
    }
}
