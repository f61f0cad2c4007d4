/*
 * Shows the free revisit counts fetched from the server, lets the user pick one, and saves the
 * choice. init sets up the title, an adapter over a shared list, pull-to-refresh and item clicks,
 * then calls syncData for the first load. Each successful syncData reply refills the list and
 * updates max. An item with id 0 opens an edit screen, and any other item becomes the single
 * selected entry. setFreeCount sends the selected item and goes back once the reply checks out.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.obnelia.yuedashi.adapter.RevisitCountAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.RevisitCountData;

public class FragSetFreeRevisitCount extends BaseFragment {
    @Bind(R.id.lv)
    PullToRefreshListView lv;
    /**
     * Starts at 99 and is overwritten by syncData's "max" value on each usable reply. It is passed
     * on to the edit screen.
     */
    int max = 99;

    RevisitCountAdapter adapter;
    /**
     * The adapter holds this same list, so syncData changes it in place and then notifies the
     * adapter rather than replacing it.
     */
    UList<RevisitCountData> list;

    @Override
    protected void init() {
        super.init();
        tv_title_center.setText(getString(R.string.str_set_free_revisit_count));
        tv_title_right.setText(getString(R.string.str_save));
        list = new UList<>();
        adapter = new RevisitCountAdapter(this, list);
        lv.getRefreshableView().setAdapter(adapter);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                syncData();
            }
        });
        //设置item监听
        lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts a header row at position 0, so tapping the first
                // item gives position 1 and list index 0.
                RevisitCountData itemInfo = list.get(position - 1);
                // An item with id 0 is not selected here. Instead it opens
                // FragEditFreeRevisitCount with the item and the current max.
                if (itemInfo.getId() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("revisitdata", itemInfo);
                    bundle.putInt("max", max);

                    showFragment(FragEditFreeRevisitCount.class, bundle);
                } else {
                    //脏算法
                    for (int i = 0; i < list.size(); i++) {
                        RevisitCountData item = list.get(i);
                        item.setIs_selected((i == (position - 1)));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        syncData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_set_free_revisit_count;
    }

    @Override
    public void doReturn() {
        super.doReturn();
        // Redraws the rows whenever this screen is returned to.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_next)
    void setFreeCount() {
        // The dialog is shown before the selection check, so the else branch must hide it when
        // nothing is selected.
        ContextManager.getMainActivity().showProgressDialog(getString(R.string.please_later));
        RevisitCountData revisitCountData = adapter.getSelecte();
        if (revisitCountData != null) {
            // Sends the selected id, a fixed 0 and the count as text. The request is tagged with
            // this fragment and is not cached.
            VolleyUtil.addTask(UInterface.setFreeRevisitCount(revisitCountData.getId(), 0, revisitCountData.getCount() + "", new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ContextManager.getMainActivity().hideProgressDialog();
                            VolleyUtil.assertError(error);
                            ContextManager.getMainActivity().hideProgressDialog();
                        }
                    }).
                            setResponseListener(new Response.Listener() {
                                @Override
                                public void onResponse(Object response) {
                                    ContextManager.getMainActivity().hideProgressDialog();
                                    // Only a non-null checked reply leaves the screen through
                                    // onBackPressed.
                                    UResponseMsg uresponse = VolleyUtil.checkJsonResponse(response, true);
                                    if (uresponse != null) {
                                        ContextManager.getMainActivity().onBackPressed();
                                    }
                                }
                            }).
                            setTag(this).
                            setShouldCache(false));
        } else {
            ContextManager.getMainActivity().hideProgressDialog();
        }
    }

    /**
     * Fetches the counts and max. It is used for the first load in init and again on each
     * pull-to-refresh.
     */
    private void syncData() {
        VolleyUtil.addTask(UInterface.getFreeRevisitCount(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The refresh spinner is stopped on both the error and success paths.
                lv.onRefreshComplete();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                lv.onRefreshComplete();
                UResponseMsg uresponse = VolleyUtil.checkJsonResponse(response, false);
                if (uresponse != null) {
                    // The list is cleared only on a usable reply, so a failed check keeps the old
                    // rows.
                    list.clear();

                    max = uresponse.getDataOfJson().optInt("max");
                    list.addAll(uresponse.getDataElementAsList("list", RevisitCountData.class));
                }
                // The adapter is notified even when the check fails.
                adapter.notifyDataSetChanged();
            }
        }).setTag(this).setShouldCache(false));
    }
}
