/*
 * Shows an expert's fan list one page at a time, together with a count of new fans. init sets the
 * title, attaches the pull-to-refresh and last-item listeners, and asks for the first page. Each
 * request goes through getFansList, which reads the shared targetPage and isLoadMore state. Its
 * response listener then replaces the adapter's rows on a refresh or appends them on a load-more.
 * The server's reply sets targetPage and totalPage, and the next last-item event checks them to
 * decide whether another page exists.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.adapter.FansAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.MyFansData;
import com.obnelia.yuedashi.stats.ConstantID;

/**
 * 专家用户：我的粉丝页面
 * 
 */
public class MyFansFragment extends BaseFragment {

    @Bind(R.id.toVisit)
    PullToRefreshListView mPullToRefreshListView;

    @Bind(R.id.tv_new_user_num)
    TextView mTVNewUserNum;

    private FansAdapter mAdapter;
    private MyFansData mDatas;

    /**
     * Rows asked for per request, sent together with targetPage.
     */
    private final int PAGE_SIZE = 10;
    /**
     * Page index of the latest request. It starts at 0, a pull-to-refresh resets it to 0, and it
     * is set to the server's page after each good reply.
     */
    private int targetPage;
    private int totalPage;
    /**
     * Tells the response handlers whether to append rows or replace them, and whether to undo the
     * page step.
     */
    private boolean isLoadMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.my_fans_fragment;
    }

    @Override
    protected void init() {
        super.init();
        tv_title_center.setText("我的粉丝");
        // The listeners are attached before the first request, so a pull made while that request
        // is running is handled too.
        initListeners();
        getFansList();
    }

    private void initListeners() {
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        isLoadMore = false;
                        // A pull always starts over from page 0, and the reply clears the rows
                        // already shown.
                        targetPage = 0;
                        getFansList();
                    }
                });

        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // A new page is asked for only while targetPage is below totalPage. For example,
                // with targetPage 2 and totalPage 3 the next page is 3; with both at 3 the
                // end-of-list toast shows instead.
                if (targetPage < totalPage) {
                    ++targetPage;
                    isLoadMore = true;
                    getFansList();
                } else {
                    ToastHelper.showToast(getResources().getString(R.string.str_is_bottom), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @OnClick({ R.id.ll_myfans_container })
    void clickMyFansContainer(){
    }

    @OnClick({R.id.rl_wantto_consult})
    void clickConsult(){
        // The analytics event is logged before the fragment is switched.
        MobclickAgent.onEvent(getActivity(), ConstantID.HOME_USERSWANTED);
        showFragment(WhoWanttoConsultFragment.class);

    }

    void getFansList() {
        // Every exit of both listeners hides this dialog again.
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Stops the pull-to-refresh spinner whether the request was a refresh or a
                // load-more.
                mPullToRefreshListView.onRefreshComplete();
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
                if (isLoadMore) {
                    // Takes back the step made in onLastItemVisible, so the same page is asked for
                    // again on the next try.
                    --targetPage;
                }
            }
        };

        Response.Listener listener = new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                mPullToRefreshListView.onRefreshComplete();
                // A load-more steps back to the previous page here; a successful page
                // overwrites targetPage from the server below.
                if (isLoadMore) {
                    --targetPage;
                }
                ContextManager.getMainActivity().hideProgressDialog();
                // If this returns null, no message is shown and the list stays as it was.
                UResponseMsg msg = VolleyUtil.checkJsonResponse(response, true);
                if (msg != null) {
                    int status = msg.getStatus();
                    if (status == 1) {
                        mDatas = MyFansData.getInstanceFromJsonStr(msg.getDataOfJson());
                        if(mDatas != null){

                            // The new-fans label is made visible only when the count is above
                            // zero.
                            if(mDatas.getNewFans() > 0){
                                mTVNewUserNum.setVisibility(View.VISIBLE);
                                mTVNewUserNum.setText(mDatas.getNewFans() + "个新用户");
                            }

                            targetPage = mDatas.getPage();
                            totalPage = mDatas.getTotalPage();
                            if (!isLoadMore) {
                                if (mAdapter == null) {
                                    mAdapter = new FansAdapter(getActivity(),
                                            mDatas.getUserList());
                                    mPullToRefreshListView.getRefreshableView()
                                            .setAdapter(mAdapter);
                                } else {
                                    mAdapter.clearData();
                                    mAdapter.addList(mDatas.getUserList());
                                }
                            } else {
                                // Appends to the adapter made by an earlier first-page reply. A
                                // load-more can only follow once the list has rows.
                                mAdapter.addList(mDatas.getUserList());
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (status == 0) {
                        // Fail
                        ToastHelper.showToast(R.string.introduce_eleven, Toast.LENGTH_SHORT);
                    } else if (status == -1) {
                        // Not login or illegal operation
                        ToastHelper.showToast(R.string.not_login_or_illegal_operation, Toast.LENGTH_SHORT);
                    }
                }
            }

        };
        // The tag lets Volley cancel this fragment's requests as a group. With caching off, every
        // page comes from the network.
        VolleyUtil.addTask(UInterface.getExpertFansList(targetPage, PAGE_SIZE,
                errorListener).setResponseListener(listener).setTag(this).setShouldCache(false));
    }
}
