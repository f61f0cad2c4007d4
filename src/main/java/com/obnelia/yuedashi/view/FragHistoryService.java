/*
 * Shows the paged list of past consultations under a search header, loads pages from the server
 * and opens the detail screen for a tapped row. init builds the header and empty view, puts the
 * adapter over the shared list, and connects pull-to-refresh to syncData(false) and reaching the
 * last row to syncData(true). syncData keeps its paging state in pageNo, totalPage and
 * loadingMore: a refresh restarts at page 0 and replaces the list, while a load-more requests the
 * next page and appends it.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.adapter.HistoryServiceAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.HistoryServiceData;

import org.json.JSONObject;

/**
 * 历史咨询
 */
public class FragHistoryService extends BaseFragment {
    @Bind(R.id.lv)
    PullToRefreshListView lv;
    View header;
    HistoryServiceAdapter adapter;
    UList<HistoryServiceData> list;
    View viewEmpty;
    TextView tv_service_num;//历史咨询人数

    /**
     * Rows requested per page, sent with every request.
     */
    int size = 10;
    /**
     * pageNo is the last page the server reported, counting from 0. totalPage starts at 1 so the
     * first load-more check can pass before any reply.
     */
    private int pageNo = 0, totalPage = 1;
    /**
     * True while a load-more request is waiting for its reply.
     */
    private boolean loadingMore;


    @Override
    protected int getLayoutId() {
        return R.layout.frag_history_service;
    }

    @Override
    protected void init() {
        super.init();
        tv_title_center.setText(getString(R.string.str_service_count));
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText(getString(R.string.setting));
        header = getActivity().getLayoutInflater().inflate(R.layout.cpn_header_search, null, true);
        tv_service_num = (TextView) header.findViewById(R.id.tv_service_num);
        viewEmpty = getActivity().getLayoutInflater().inflate(R.layout.view_empty, null, true);
        header.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchFragment();
            }
        });

        list = new UList<>();
        adapter = new HistoryServiceAdapter(this, list);
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        lv.getRefreshableView().addHeaderView(header);
        lv.getRefreshableView().setAdapter(adapter);

        lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // This fires each time the last row comes into view. The guard in syncData turns
                // repeats into no-ops while a page is pending or none remain.
                syncData(true);
            }
        });
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                syncData(false);
            }
        });
        // The dialog covers only this first load; both Volley callbacks hide it.
        ContextManager.getMainActivity().showProgressDialog(getString(R.string.loading));
        syncData(false);
        lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 0 and 1 are not data rows. Position i maps to list element i - 2, so a
                // tap at position 2 opens the first consultation.
                if (i > 1) {
                    HistoryServiceData servicedata = list.get(i - 2);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("servicedata", servicedata);
                    showFragment(FragHistoryServiceDetail.class, bundle);
                }
            }
        });
    }

    void showSearchFragment() {
        showFragment(FragSearchHistoryService.class, null, false);
    }

    @OnClick(R.id.tv_next)
    void showSetFreeVisitCount() {
        showFragment(FragSetFreeRevisitCount.class);
    }


    /**
     * Both callbacks capture isLoadMore, so each reply is handled in the mode of the call that
     * sent it.
     */
    private void syncData(final boolean isLoadMore) {
        int page = 0;
        if (isLoadMore) {
            // For example, pageNo 3 with totalPage 3 gives 3 > 2, so the method returns without
            // sending a request.
            if (pageNo > totalPage - 1 || loadingMore) {
                return;
            }
            loadingMore = true;
            page = pageNo + 1;
        } else {
            // A refresh always proceeds and clears the pending flag, so an earlier load-more no
            // longer blocks the next one.
            loadingMore = false;
            pageNo = 0;
            page = pageNo;
        }
        // setTag(this) marks the request with this fragment so it can be cancelled by tag.
        // setShouldCache(false) makes Volley skip its response cache.
        VolleyUtil.addTask(UInterface.getHistoryService(size, page,
                null, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Clearing the flag on failure lets a later scroll to the end retry the
                        // page.
                        if (isLoadMore) {
                            loadingMore = false;
                        }
                        lv.onRefreshComplete();
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(volleyError);
                    }
                }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                if (isLoadMore) {
                    loadingMore = false;
                }
                ContextManager.getMainActivity().hideProgressDialog();
                lv.onRefreshComplete();
                // A null result leaves the list unchanged, but the adapter is still notified and
                // the empty view is still set.
                UResponseMsg uresponse = VolleyUtil.checkJsonResponse(o, false);
                if (uresponse != null) {
                    JSONObject dataJson = uresponse.getDataOfJson();
                    try {
                        // optInt returns 0 for a missing key. A reply without paging fields
                        // therefore sets totalPage to 0, and the next load-more sees 0 > -1 and
                        // returns. The try keeps a failure here from skipping the list update.
                        pageNo = dataJson.optInt("page");
                        totalPage = dataJson.optInt("totalPage");
                        tv_service_num.setText(getString(R.string.str_history_count) + dataJson.optString("servicenum") + "人");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isLoadMore) {
                        list.addAll(uresponse.getDataElementAsList("list", HistoryServiceData.class));
                    } else {
                        // A refresh clears the list first so rows are not duplicated; load-more
                        // keeps the existing rows and adds the page after them.
                        list.clear();
                        list.addAll(uresponse.getDataElementAsList("list", HistoryServiceData.class));
                    }

                }
                adapter.notifyDataSetChanged();
                lv.setEmptyView(viewEmpty);
            }
        }).setTag(this).setShouldCache(false));
    }
}
