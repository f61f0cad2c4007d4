/*
 * Lists the users who want to consult the signed-in user, fetched page by page into a
 * pull-to-refresh list. init sets the title, registers listeners and fetches targetPage. Pulling
 * down resets to page 0 and replaces the adapter rows; reaching the last item advances targetPage
 * and appends. isLoadMore tells the shared response handlers whether to replace or append and
 * whether to roll the page back. Each successful response sets targetPage and totalPage from the
 * server.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ListUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.adapter.FansAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.MyFansData;

public class WhoWanttoConsultFragment extends BaseFragment {

    /**
     * 一页拉取记录数
     */
    private final int PAGE_SIZE = 10;

    @Bind(R.id.toVisit)
    PullToRefreshListView mPullToRefreshListView;

    private FansAdapter mAdapter;

    /**
     * 目标页
     */
    private int targetPage;
    /**
     * 最大页数
     */
    private int totalPage;
    /**
     * 获取的数据
     */
    private MyFansData mDatas;

    private boolean isLoadMore = false;

    /**
     * Inflated again on every empty response and handed to the list as its empty view.
     */
    View mEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.who_wantto_consult_fragment;
    }

    @Override
    protected void init() {
        super.init();
        tv_title_center.setText("谁想咨询我");
        initListeners();
        getExpertViewList();
    }

    private void initListeners() {
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // A refresh always restarts at page 0 and clears isLoadMore, so the
                        // handler replaces rows instead of appending.
                        isLoadMore = false;
                        targetPage = 0;
                        getExpertViewList();
                    }
                });

        mPullToRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                        // Example: targetPage 1 and totalPage 3 request page 2. With targetPage 3
                        // and totalPage 3, the bottom toast is shown instead.
                        if (targetPage < totalPage) {
                            targetPage++;
                            isLoadMore = true;
                            getExpertViewList();
                        } else {
                            ToastHelper.showToast(getResources()
                                            .getString(R.string.str_is_bottom),
                                    0);
                        }
                    }
                });
    }

    /**
     * 查询谁想要咨询
     * <p>
     * 需要登录
     */
    void getExpertViewList() {

        // The request is tagged with this fragment and has caching off, so every call goes to the
        // network.
        VolleyUtil.addTask(UInterface.getExpertViewList(targetPage, PAGE_SIZE,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mPullToRefreshListView.onRefreshComplete();
                        ContextManager.getMainActivity()
                                .hideProgressDialog();
                        VolleyUtil.assertError(error);
                        if (isLoadMore) {
                            // Undoes the increment from onLastItemVisible, so the next scroll to
                            // the bottom asks for the same page again.
                            targetPage--;
                        }
                    }
                }).setResponseListener(new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                mPullToRefreshListView.onRefreshComplete();
                // A load-more steps back to the previous page here; a successful page
                // overwrites targetPage from the server below.
                if (isLoadMore) {
                    targetPage--;
                }
                ContextManager.getMainActivity()
                        .hideProgressDialog();
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(
                        response, true);
                // Status 1 carries data, and 0 and -1 show toasts. A null result or any other
                // status changes nothing on screen.
                if (responseMsg != null) {
                    int status = responseMsg.getStatus();
                    if (status == 1) {
                        mDatas = MyFansData
                                .getInstanceFromJsonStr(responseMsg
                                        .getDataOfJson());
                        if (mDatas != null) {
                            // Server values replace the local paging state, including the value
                            // left by the step-back above.
                            targetPage = mDatas.getPage();
                            totalPage = mDatas.getTotalPage();
                            // An empty or missing user list installs the empty view and leaves any
                            // existing adapter rows as they were.
                            if (ListUtil.isNull(mDatas.getUserList())) {
                                mEmptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
                                mEmptyView.setVisibility(View.VISIBLE);
                                mPullToRefreshListView.setEmptyView(mEmptyView);
                            } else {

                                if (!isLoadMore) {
                                    // The adapter is created on the first non-empty non-load-more
                                    // page; later refreshes reuse it by clearing and refilling.
                                    if (mAdapter == null) {
                                        mAdapter = new FansAdapter(
                                                getActivity(),
                                                mDatas.getUserList());
                                        mPullToRefreshListView.getRefreshableView().setAdapter(
                                                mAdapter);
                                    } else {
                                        mAdapter.clearData();
                                        mAdapter.addList(mDatas.getUserList());
                                    }

                                } else {
                                    // Appending relies on an earlier page having created mAdapter.
                                    mAdapter.addList(mDatas.getUserList());
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (status == 0) {
                        ToastHelper.showToast(R.string.introduce_eleven,
                                0);
                    } else if (status == -1) {
                        // 没登录或非法操作
                        ToastHelper
                                .showToast(R.string.not_login_or_illegal_operation,
                                        0);
                    }
                }

            }
        }).setTag(this).setShouldCache(false));

    }

}
