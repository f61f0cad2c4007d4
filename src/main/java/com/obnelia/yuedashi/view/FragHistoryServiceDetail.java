/*
 * Shows one past consultation: a header with the client's details, a paged list of revisit
 * records, and a button that starts a revisit. init resolves the order id from the arguments,
 * fills the header from any item that was passed, and loads page 0. syncData pages like the list
 * screen and also replaces servicedata and revisitSettingData from each reply. The button handler
 * reads those two fields and branches on can_revisit.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.UImgLoader;
import com.obnelia.framework.widget.PopCommon;
import com.obnelia.framework.widget.PopCommonInCenter;
import com.obnelia.framework.widget.PopMakeaRevisit;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.adapter.RevisitAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.HistoryServiceData;
import com.obnelia.yuedashi.model.data.RevisitCountData;
import com.obnelia.yuedashi.model.data.RevisitData;
import com.obnelia.yuedashi.model.data.RevisitSettingData;

import org.json.JSONObject;

/**
 * 历史咨询详情页面
 */
public class FragHistoryServiceDetail extends BaseFragment {

    @Bind(R.id.lv)
    PullToRefreshListView lv;
    @Bind(R.id.btn_make_visit)
    Button btn_make_visit;

    View header;

    RevisitAdapter adapter;
    UList<RevisitData> list;
    /**
     * This id is sent with every detail request. A value of -1 marks that the arguments supplied
     * none.
     */
    int order_id;//咨询id
    HistoryServiceData servicedata;
    int size = 10;
    /**
     * Filled from revisit_info in each reply. Its can_revisit and tips decide what the button
     * does.
     */
    RevisitSettingData revisitSettingData;//可设置和可回访信息
    /**
     * Same rules as the list screen: pageNo counts from 0, and totalPage starts at 1 so the first
     * load-more can be tried.
     */
    private int pageNo = 0, totalPage = 1;
    /**
     * True while a load-more request is waiting for its reply.
     */
    private boolean loadingMore;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_history_service_detail;
    }

    @Override
    protected void init() {
        super.init();
        if (getArguments() != null) {
            // An explicit orderid argument wins. The passed item's order id is used only when
            // orderid is absent.
            order_id = getArguments().getInt("orderid", -1);
            servicedata = (HistoryServiceData) getArguments().getSerializable("servicedata");
            if (order_id == -1 && servicedata != null)
                order_id = servicedata.getOrderId();
        }
        // No request can be built without an id, so the screen shows a load error and goes back
        // without wiring the list.
        if (order_id == -1) {
            ToastHelper.showToast(getString(R.string.str_load_err), Toast.LENGTH_SHORT);
            ContextManager.getMainActivity().onBackPressed();
        } else {
            tv_title_center.setText(getString(R.string.str_history_revisit));
            header = getActivity().getLayoutInflater().inflate(R.layout.cpn_header_history_revisit, null, true);
            // Filling the header from the passed item shows the client's details before the
            // request returns. A caller that passes only orderid gets an unfilled header until the
            // reply arrives.
            if (servicedata != null) {
                refreshHeaderUI();
            }
            list = new UList<>();
            adapter = new RevisitAdapter(this, list);
            lv.getRefreshableView().addHeaderView(header);
            lv.getRefreshableView().setAdapter(adapter);

            lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    syncData(true);
                }
            });
            lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    syncData(false);
                }
            });
            // The dialog covers the first load; both Volley callbacks hide it.
            ContextManager.getMainActivity().showProgressDialog(getString(R.string.loading));
            syncData(false);
            lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                }
            });
        }
    }

    /**
     * Copies servicedata into the header views. The header must already be inflated, and init
     * inflates it before any call.
     */
    private void refreshHeaderUI() {
        //刷新用户信息
        if (servicedata != null) {
            // An exception from any getter or lookup stops the remaining fields from being filled
            // but does not crash the screen, so the header can end up partly filled.
            try {
                UImgLoader.disPlay(servicedata.getHeadIconUrl(), (ImageView) header.findViewById(R.id.img_icon),
                        R.drawable.ic_def_user_hedaer);
                ((TextView) header.findViewById(R.id.tv_name)).setText(servicedata.getUser());
                ((TextView) header.findViewById(R.id.tv_des)).setText(servicedata.getType());
                ((TextView) header.findViewById(R.id.tv_remind)).setText(servicedata.getPrice());
                ((TextView) header.findViewById(R.id.tv_time)).setText(servicedata.getTime());
                ((TextView) header.findViewById(R.id.tv_uname)).setText(servicedata.getName());
                ((TextView) header.findViewById(R.id.tv_user_age)).setText(servicedata.getAge());
                ((TextView) header.findViewById(R.id.tv_illness_intro)).setText(servicedata.getDescript());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as the list screen's syncData, with order_id added to the request. The reply also
     * carries the header data and the revisit settings.
     */
    private void syncData(final boolean isLoadMore) {
        int page = 0;
        if (isLoadMore) {
            // For example, after a reply with page 1 and totalPage 2, 1 > 1 is false, so page 2 is
            // requested. Once pageNo is 2, 2 > 1 returns early.
            if (pageNo > totalPage - 1 || loadingMore) {
                return;
            }
            loadingMore = true;
            page = pageNo + 1;
        } else {
            loadingMore = false;
            pageNo = 0;
            page = pageNo;
        }
        VolleyUtil.addTask(UInterface.getHistoryServiceDetail(order_id, size, page,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Clearing the flag on failure lets the next scroll to the end retry the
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
                UResponseMsg uresponse = VolleyUtil.checkJsonResponse(o, false);
                if (uresponse != null) {
                    JSONObject dataJson = uresponse.getDataOfJson();
                    try {
                        // A missing page or totalPage reads as 0, which makes later load-more
                        // calls return early because 0 > -1.
                        pageNo = dataJson.optInt("page");
                        totalPage = dataJson.optInt("totalPage");
                        revisitSettingData = uresponse.getDataElementAsObject("revisit_info", RevisitSettingData.class);
                        // servicedata is replaced by the reply's copy, so the header shows the
                        // server's data over what the arguments carried.
                        servicedata = uresponse.getDataElementAsObject("serviceInfo", HistoryServiceData.class);
                        refreshHeaderUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Load-more appends the page; a refresh clears the list first so rows are not
                    // duplicated.
                    if (isLoadMore) {
                        list.addAll(uresponse.getDataElementAsList("list", RevisitData.class));
                    } else {
                        list.clear();
                        list.addAll(uresponse.getDataElementAsList("list", RevisitData.class));
                    }

                }
                // This runs after every reply, even one that failed the check, so the handler may
                // still find revisitSettingData null.
                btn_make_visit.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }).setTag(this).setShouldCache(false));
    }

    //发起回访
    @OnClick(R.id.btn_make_visit)
    void showMakeRevisitPop() {
        // Until both fields are set, a tap does nothing.
        if (servicedata != null && revisitSettingData != null) {
            // can_revisit 0 opens the revisit popup. Values 1 and 2 show a message popup, and any
            // other value shows nothing.
            if (revisitSettingData.getCan_revisit() == 0) {
                PopMakeaRevisit popMakeaRevisit = new PopMakeaRevisit(getActivity(), mRootView, servicedata, revisitSettingData);
                popMakeaRevisit.show();
            } else {
                String tips = revisitSettingData.getTips();
                if (revisitSettingData.getCan_revisit() == 1) {
                    // The server's tips text is used when it is non-empty; otherwise the built-in
                    // message is shown.
                    PopCommonInCenter popCommon = new PopCommonInCenter(getActivity(), mRootView, tips != null && !tips.equals("") ? revisitSettingData.getTips() : "该用户有您的订单未结束");
                    popCommon.show();
                } else if (revisitSettingData.getCan_revisit() == 2) {
                    // This popup gets two buttons labelled from str_send_message and cancel, and
                    // the first one calls sendUpgradeMsg.
                    PopCommonInCenter popCommon = new PopCommonInCenter(getActivity(), mRootView,
                            tips != null && !tips.equals("") ? revisitSettingData.getTips() : "对方版本太低，无法进行回访，是否短信邀请对方升级？",
                            getString(R.string.str_send_message), getString(R.string.cancel));
                    popCommon.setOnPopupWindowClickListener(new PopCommon.OnPopupWindowClickListener() {
                        @Override
                        public void firstButtonClick() {
                            sendUpgradeMsg();
                        }

                        @Override
                        public void secondButtonClick() {

                        }
                    });
                    popCommon.show();
                }
            }
        }
    }

    private void sendUpgradeMsg() {//短信邀请升级暂未实现

    }
}
