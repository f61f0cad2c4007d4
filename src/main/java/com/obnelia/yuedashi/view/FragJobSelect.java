/*
 * Lists the jobs for the current user's department and job type, fetched from the server, and
 * returns the tapped job to the previous screen. init sets up the title, pull-to-refresh and row
 * taps, then starts the first load, and syncMessages runs again on each pull. Each reply replaces
 * listData and installs a fresh JobAdapter, so the row-tap handler reads the same list the adapter
 * shows.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.Ulog;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.adapter.JobAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.JobData;

public class FragJobSelect extends BaseFragment {

    @Bind(R.id.messages) PullToRefreshListView lv_message;
    @Bind(R.id.tv_big_title) TextView tv_big_title;

    /**
     * Jobs behind the list; each successful reply replaces the whole list.
     */
    protected UList<UBean> listData;
    protected JobAdapter adapter;

    /**
     * ListView inside lv_message, which receives the row-tap listener.
     */
    private ListView lv_actureContent;

    @Override protected int getLayoutId() {
        return R.layout.frag_job_select;
    }

    @Override protected void init() {
        super.init();
        Ulog.v("wztest1");

        // The base title bar's center and right views are hidden, and the large title is used
        // instead.
        tv_title_center.setVisibility(View.GONE);
        tv_big_title.setText(getString(R.string.str_select_job));

        Ulog.v("wztest2");
        lv_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // Pull-to-refresh reloads the whole job list. The request carries no page, so
            // reaching the last row has nothing more to load.
            @Override public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                syncMessages();
            }
        });

        Ulog.v("wztest3");
        lv_actureContent = lv_message.getRefreshableView();
        lv_actureContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Ulog.v(TAG, "onItemClickListener click position " + position);
                try {
                    // Subtracting one maps the tapped row into listData, so position 0 is treated
                    // as a row before the data; a tap that maps outside listData throws, and the
                    // catch only prints the error.
                    JobData selected = (JobData) listData.get(position - 1);

                    Bundle bundle = new Bundle();
                    // The selection goes back through MainActivity.onBackPressed as command 7,
                    // with the job's id and name.
                    bundle.putInt("commond", 7);
                    bundle.putInt("jobId", selected.getId());
                    bundle.putString("jobName", selected.getName());
                    ((MainActivity) getActivity()).onBackPressed(bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_title_right.setVisibility(View.GONE);

        Ulog.v("wztest4");
        // An empty list is shown until the first reply arrives.
        listData = new UList<UBean>();
        adapter = new JobAdapter(this, listData);
        lv_message.setAdapter(adapter);

        Ulog.v("wztest5");
        syncMessages();
    }

    public void syncMessages(){
        ((MainActivity)getActivity()).showProgressDialog(getResources().getString(R.string.loading));
        // Builds the request from the logged-in user's department id and job type, tags it with
        // this fragment and turns off Volley's response cache, so every load goes to the network.
        // The error listener and the success listener both close the progress dialog and end the
        // pull-refresh animation.
        VolleyUtil.addTask(UInterface.getJobByDepartment(getUserInfo().getDepartmentId(), getUserInfo().getJobType(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                lv_message.onRefreshComplete();
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(arg0);
            }

        })
                        .setResponseListener(new Response.Listener() {
                            public void onResponse(Object response) {
                                lv_message.onRefreshComplete();
                                ContextManager.getMainActivity().hideProgressDialog();
                                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, false);
                                // If parsing throws, listData keeps its previous rows and the
                                // adapter is rebuilt with them after the toast; a null check
                                // result leaves the list untouched.
                                if (responseMsg != null) {
                                    try {
                                        listData = responseMsg.getDataList(JobData.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastHelper.showToast("数据错误", Toast.LENGTH_SHORT);
                                    }
                                    adapter = new JobAdapter(FragJobSelect.this, listData);
                                    lv_message.setAdapter(adapter);
                                } else {
                                    ToastHelper.showToast("数据错误", Toast.LENGTH_SHORT);
                                }
                            }
                        }).setTag(this).setShouldCache(false));
    }
}
