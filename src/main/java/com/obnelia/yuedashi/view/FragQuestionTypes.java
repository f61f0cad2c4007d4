/*
 * Fetches the list of question types from the server and turns each type into a FragQuestionOfType
 * page that carries its type_id. Those pages go into a ViewPager driven by a sliding tab strip.
 * init styles the tab strip and then starts the request. The response either builds the pages or
 * falls to the empty-view path when no types are known.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.framework.widget.tab.SlidingTabLayout;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.adapter.QuestionViewPageAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.QuestionTypeData;

import java.util.ArrayList;

public class FragQuestionTypes extends BaseFragment {

    @Bind(R.id.viewpager)
    ViewPager vp;

    @Bind(R.id.slidingtab)
    SlidingTabLayout slidingTab;

    /**
     * Starts empty and is replaced only by a successful response, so the size check below falls to
     * the empty path when parsing fails on the first load.
     */
    UList<QuestionTypeData> listTabItems;
    private ArrayList<FragQuestionOfType> listFragments;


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
        return R.layout.frag_question_types;
    }

    @Override
    protected void init() {
        super.init();

        listTabItems = new UList();
        listFragments = new ArrayList<FragQuestionOfType>();

        slidingTab.setBottomBorderEnbaled(false);
        slidingTab.setIndicatorHeight(4);
        slidingTab.setDistributeEvenly(false);
        slidingTab.setTabTextSize(16);
        // The colors are ARGB values. The divider color 0 has zero alpha, so dividers are
        // invisible.
        slidingTab.setTabTextColor(0xff999999, 0xff999999);
        slidingTab.setSelectedIndicatorColors(0xff39e296);
        slidingTab.setDividerColors(0);

        getTabList();
    }

    public void getTabList() {
        ContextManager.getMainActivity().showProgressDialog(getString(R.string.loading));
        VolleyUtil.addTask(UInterface.getQuestionTypes(
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ContextManager.getMainActivity().hideProgressDialog();
                    }
                }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // This handler hides the progress dialog only on the empty branch, and the error
                // handler above also hides it.
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    listTabItems = responseMsg.getDataList(QuestionTypeData.class);
                }
                // When responseMsg is null, the previous list is kept, and it is empty on the
                // first load.
                if (listTabItems.size() > 0) {
                    refreshFragmentList();
                } else {
                    ContextManager.getMainActivity().hideProgressDialog();
                    showEmptyView();
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    private void showEmptyView() {
    }

    private void refreshFragmentList() {
        // Clearing first makes a repeated call rebuild the pages instead of appending duplicates.
        listFragments.clear();
        for (UBean tabItem : listTabItems) {
            FragQuestionOfType fragItem = new FragQuestionOfType();
            Bundle bundle = new Bundle();
            // The cast is needed because the loop iterates the list as UBean.
            bundle.putString("type_id", ((QuestionTypeData)tabItem).getType_id());
            fragItem.setArguments(bundle);
            listFragments.add(fragItem);
        }
        // The pages are fragments nested inside this one, so they are managed by the child
        // fragment manager.
        vp.setAdapter(new QuestionViewPageAdapter(getChildFragmentManager(), listFragments, listTabItems));
        // setViewPager comes after setAdapter so the tab strip is built from the adapter just set.
        slidingTab.setViewPager(vp);
        vp.setCurrentItem(0);
    }
}
