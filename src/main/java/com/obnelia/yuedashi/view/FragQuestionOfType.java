/*
 * Loads the questions of one type from the server into a pull-to-refresh list, page by page.
 * syncData(false) requests page 0 and replaces the list. syncData(true) runs when the last row
 * becomes visible and appends the next page. pageNo and totalPage are overwritten from each
 * response and decide whether another page may be requested. Tapping a row opens
 * FragQuestionDetail with that question.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.adapter.QuestionListAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.QuestionData;

import org.json.JSONObject;

public class FragQuestionOfType extends BaseFragment {

    /**
     * Number of questions requested per page.
     */
    int size = 10;
    /**
     * Zero-based number of the last page loaded. totalPage starts at 1 so that load-more is
     * blocked until a response reports more pages (0 >= 1 - 1 returns early).
     */
    private int pageNo = 0;
    private int totalPage = 1;

    UList<QuestionData> listQuestions;
    QuestionListAdapter adaper;

    @Bind(R.id.lv_questions)
    PullToRefreshListView lv_questions;

    /**
     * Stays null when the "type_id" argument is absent, and is then sent as-is in the request.
     */
    String type_id;
    protected View mEmptyView;

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_question_of_type;
    }

    @Override
    protected void init() {
        super.init();

        if (getArguments()!=null && getArguments().containsKey("type_id")){
            type_id = getArguments().getString("type_id");
        }

        // The adapter holds this same list instance, and syncData mutates it in place before
        // notifyDataSetChanged, so the list must not be reassigned.
        listQuestions = new UList();
        adaper = new QuestionListAdapter(this, listQuestions);
        lv_questions.getRefreshableView().setAdapter(adaper);
        mEmptyView = getActivity().getLayoutInflater().inflate(
                R.layout.empty_view, null);
        mEmptyView.setVisibility(View.VISIBLE);
        TextView empty_tv_msg = (TextView) mEmptyView.findViewById(R.id.empty_view);
        empty_tv_msg.setText(this.getResources().getString(R.string.str_no_data));
        // Shown by the pull-to-refresh list whenever the adapter has no rows.
        lv_questions.setEmptyView(mEmptyView);

        lv_questions.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                syncData(true);
            }
        });

        lv_questions.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                syncData(false);
            }
        });

        //点击跳转到详情页
        lv_questions.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Subtracting one offsets the header row the pull-to-refresh list puts at
                    // position 0. A tap that maps outside the list is caught below and only
                    // logged.
                    QuestionData questionData = listQuestions.get(position - 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("questionData", questionData);
                    showFragment(FragQuestionDetail.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // First load of page 0 as soon as the view is set up.
        syncData(false);
    }

    private void syncData(final boolean isLoadMore) {
        int targetPage = 0;
        if (isLoadMore) {
            // Example: pageNo 1 and totalPage 3 gives 1 >= 2, which is false, so page 2 is
            // requested. Once page 2 is loaded, 2 >= 2 stops further requests.
            if (pageNo >= totalPage - 1)
                return;
            targetPage = pageNo + 1;
        } else {
            // A refresh resets pageNo before the request, so until the response arrives load-more
            // checks against page 0.
            pageNo = 0;
            targetPage = pageNo;
        }
        ContextManager.getMainActivity().showProgressDialog(getString(R.string.loading));
        VolleyUtil.addTask(UInterface.getQuestionList(type_id,
                targetPage, size, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ContextManager.getMainActivity().hideProgressDialog();
                        // onRefreshComplete is called on both the error and response paths, so the
                        // pull indicator ends either way.
                        lv_questions.onRefreshComplete();
                        VolleyUtil.assertError(error);
                    }
                }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                lv_questions.onRefreshComplete();
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    JSONObject dataJson = responseMsg.getDataOfJson();
                    try {
                        // optInt returns 0 for a missing key, so a response without "total_page"
                        // sets totalPage to 0 and blocks load-more.
                        pageNo = dataJson.optInt("page");
                        totalPage = dataJson.optInt("total_page");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Load-more appends the new page to the list, while a refresh clears the list
                    // before adding the page.
                    if (isLoadMore) {
                        listQuestions.addAll(responseMsg.getDataElementAsList("list", QuestionData.class));
                    } else {
                        listQuestions.clear();
                        listQuestions.addAll(responseMsg.getDataElementAsList("list", QuestionData.class));
                    }
                    adaper.notifyDataSetChanged();
                }
            }
        }).setTag(this).setShouldCache(false));
    }
}
