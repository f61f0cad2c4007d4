/*
 * Shows a schedule screen with two parts: a header pager of daily summaries split into seven-day
 * pages, and a list of the selected day's time slots grouped by service point. refreshSumupInfo
 * loads the summaries and chooses the selected day, and refreshCurDateSchedule loads that day's
 * slots. The two requests share a pair of pending flags, so the progress dialog closes only when
 * both have answered. Selecting a day in any page calls back into this fragment, which reloads
 * that day. The add and edit actions open other screens with the date rewritten using dashes, and
 * returning from them reloads both parts.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
import com.obnelia.base.util.DateUtil;
import com.obnelia.base.util.ThreadManager;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.UListeners;
import com.obnelia.base.util.Ulog;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.adapter.ScheduleAdapter;
import com.obnelia.yuedashi.adapter.ScheduleInfoVpAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.FaceScheduleItemData;
import com.obnelia.yuedashi.model.data.ScheduleTime;
import com.obnelia.yuedashi.model.data.SechduleSumInfo;
import com.obnelia.yuedashi.stats.ConstantID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for the add_schedule view and as the selection listener handed to
 * every week page.
 */
public class FragFaceSchedule extends BaseFragment implements View.OnClickListener, UListeners.OnSelecteScheduleListener {

    @Bind(R.id.schedule_area_list)
    PullToRefreshListView pullToRefreshListView;

    /**
     * Raw slots for the selected day, as the server returned them; the edit screen receives the
     * whole list.
     */
    private UList<UBean> list_allTimeItmes;
    /**
     * Daily summaries that refreshHeaderUI consumes seven at a time.
     */
    private UList<SechduleSumInfo> listScheduleInfos;
    private View mEmptyView;// 空视图
    private ListView mAreaList;// 区域列表
    /**
     * Slots grouped by service point; the adapter holds this same instance, so
     * refreshScheduleTimeList clears and refills it in place instead of replacing it.
     */
    private UList<UBean> list_cheduleTime;
    private ScheduleAdapter adapterTimeItems;
    /**
     * The selected day; it stays null until the first summary reply picks the day whose dateStatus
     * is 0, or until the user taps a day.
     */
    private SechduleSumInfo selectSchedleInfoItem;

    private LinearLayout ll_schedule_indicate;

    ViewPager vp_scheduleInfo;
    TextView tv_selected_time;

    ScheduleInfoVpAdapter adapterScheduleInfos;

    ArrayList<FragScheduleSumUpItem> listFragments;

    /**
     * Pending flags for the summary and slot requests; each callback clears its own flag on
     * success and on error before checking both.
     */
    boolean isRefreshingScheduleInfos = true;
    boolean isGettingCurrentDateInfo = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_face_schedule;
    }

    @Override
    protected void init() {
        super.init();
        // Pull to refresh reloads both parts with refresh=true, so no dialog is shown, and it
        // falls back to today's date when no day is selected.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshSumupInfo();
                refreshCurDateSchedule(selectSchedleInfoItem == null ? DateUtil.getCurDateNormal() : selectSchedleInfoItem.getDate(),
                        true);
            }
        });
        mAreaList = pullToRefreshListView.getRefreshableView();
        // The header goes into the list as a header view, so the pager, indicator and empty
        // placeholder scroll together with the slots.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.cpn_header_of_schedule, null);
        ll_schedule_indicate=(LinearLayout) header.findViewById(R.id.ll_schedule_indicate);
        vp_scheduleInfo= (ViewPager) header.findViewById(R.id.vp_scheduleInfo);
        mEmptyView = header.findViewById(R.id.empty_container);
        tv_selected_time = (TextView) header.findViewById(R.id.tv_selected_time);
        mEmptyView.setBackgroundColor(getResources().getColor(R.color.white));
        TextView tv = (TextView) header.findViewById(R.id.empty_view);
        tv.setText(getResources().getString(R.string.str_no_schedule));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_tx_x));
        // The padding values are raw pixels, not dp.
        tv.setPadding(0, 80, 0, 80);
        mAreaList.addHeaderView(header);
        findViewById(R.id.add_schedule).setOnClickListener(this);

        list_allTimeItmes = new UList<UBean>();
        list_cheduleTime = new UList<UBean>();
        // Type 1 is used for a doctor and 2 otherwise; the request calls and bundles below use the
        // same coding.
        adapterTimeItems = new ScheduleAdapter(FragFaceSchedule.this, list_cheduleTime, getUserInfo().isDoctor() ? 1 : 2,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // The tapped view's tag must be a ScheduleTime; a wrong tag or a
                            // missing selected day throws, and the exception is printed and
                            // ignored.
                            ScheduleTime tmp = (ScheduleTime) v.getTag();
                            Bundle newBundle = new Bundle();
                            newBundle.putSerializable("timeitems", list_allTimeItmes);
                            newBundle.putInt("scheduleId", tmp.getScheduleId());
                            newBundle.putInt("servicePointId", tmp.getServicePointsId());
                            newBundle.putInt("scheduleType", getUserInfo().isDoctor() ? 1 : 2);
                            // Summary dates use slashes, and the edit screen receives them with
                            // dashes instead.
                            newBundle.putString("scheduleDate", selectSchedleInfoItem.getDate().replaceAll("/", "-"));
                            BaseFragment.showFragment(FragScheduleTimeEdit.class, newBundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        mAreaList.setAdapter(adapterTimeItems);
        mAreaList.setDivider(null);

        tv_title_right.setVisibility(View.VISIBLE);
        listFragments = new ArrayList<FragScheduleSumUpItem>();

        // The dialog opens at once, and the first loads run 300 ms later through a Handler on the
        // current thread's looper.
        ContextManager.getMainActivity().showProgressDialog("加载中");
        new Handler().postDelayed(new ThreadManager.RunnableEx() {

            @Override
            public void run() {
                refreshSumupInfo();
                refreshCurDateSchedule(DateUtil.getCurDateNormal(), true);
            }
        }, 300);
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    @OnClick(R.id.tv_next)
    void addSchedule() {
        // Does nothing until at least one summary day has loaded.
        if (listScheduleInfos == null || listScheduleInfos.size() == 0) {
            return;
        }
        try {
            MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_INCREASEPLAN);
            Bundle b = new Bundle();
            b.putString("date", selectSchedleInfoItem.getDate().replaceAll("/", "-"));
            showFragment(SelectAddressFragment.class , b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void refreshCurDateTextView(){
        // Without a selection, both the text and the add control's visibility stay as they were.
        if(selectSchedleInfoItem!=null){
            tv_selected_time.setText(selectSchedleInfoItem.getDate());
            if(selectSchedleInfoItem.getDateStatus()<0){//过去的日子不能添加排班
                tv_title_right.setVisibility(View.GONE);
            }else {
                tv_title_right.setVisibility(View.VISIBLE);
            }
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Follows the same steps as addSchedule but has no guard for an empty summary.
            case R.id.add_schedule:
                try {
                    MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_INCREASEPLAN);
                    Bundle b = new Bundle();
                    b.putString("date", selectSchedleInfoItem.getDate().replaceAll("/", "-"));
                    showFragment(SelectAddressFragment.class , b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    // 刷新一周汇总信息
    public void refreshSumupInfo() {
       // The flag is set before the request is queued, so a slot reply arriving in between cannot
       // close the dialog early.
       isRefreshingScheduleInfos=true;
        VolleyUtil.addTask(UInterface.getOneWeekSchedule(!getUserInfo().isDoctor() ? 2 : 1, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyUtil.assertError(error);
                isRefreshingScheduleInfos=false;
                if(!isGettingCurrentDateInfo&&!isRefreshingScheduleInfos){
                    ContextManager.getMainActivity().hideProgressDialog();
                }
            }

        }).setResponseListener(new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                isRefreshingScheduleInfos=false;
                // A null message skips the update, but the flag is already cleared so the dialog
                // can still close.
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    listScheduleInfos=responseMsg.getDataList(SechduleSumInfo.class);
                    // initDate runs on every day; an existing selection is kept across refreshes,
                    // and only when none exists does a day with dateStatus 0 become selected.
                    for(UBean item:listScheduleInfos){
                        ((SechduleSumInfo)item).initDate();
                        if(selectSchedleInfoItem==null){
                            if (((SechduleSumInfo)item).getDateStatus()==0) {
                                selectSchedleInfoItem=(SechduleSumInfo)item;
                            }
                        }
                    }
                    refreshHeaderUI();
                }
                if(!isGettingCurrentDateInfo&&!isRefreshingScheduleInfos){
                    ContextManager.getMainActivity().hideProgressDialog();
                }
            }
        }).setTag(FragFaceSchedule.this).setShouldCache(false));
    }

    private void refreshHeaderUI(){
        // The pages are rebuilt from scratch, and the adapter is detached before the list behind
        // it changes.
        listFragments.clear();
        vp_scheduleInfo.setAdapter(null);
        int selectedFragmentIndex = 0;
        // Integer division drops any partial week: 14 days give pages 0–6 and 7–13, while 10 days
        // give a single page and the last 3 days are skipped.
        for(int i=0;i<listScheduleInfos.size()/7;i++){
            List<SechduleSumInfo> tempList=listScheduleInfos.subList(i*7, (i+1)*7);
            UList<SechduleSumInfo> listData =new UList<SechduleSumInfo>();
            listData.addAll(tempList);
            for(UBean item:listData){
                // The page holding the selection is found by comparing date strings, since the
                // selected object may come from an earlier reply; the break exits only the inner
                // loop, and with no match the index stays 0 or the last page found.
                if(selectSchedleInfoItem!=null){
                    if(((SechduleSumInfo)item).getDate().equals(selectSchedleInfoItem.getDate())){
                        selectedFragmentIndex=i;
                        break;
                    }
                }
            }
            // Each page receives the current selection so it can mark that day itself.
            FragScheduleSumUpItem iemtFrag  = FragScheduleSumUpItem.getInstance(listData, selectSchedleInfoItem);
            iemtFrag.setOnScheduleInfoItemSelectListener(FragFaceSchedule.this);
            listFragments.add(iemtFrag);
        }
        adapterScheduleInfos=new ScheduleInfoVpAdapter(getChildFragmentManager(), listFragments);
        vp_scheduleInfo.setAdapter(adapterScheduleInfos);
        vp_scheduleInfo.setCurrentItem(selectedFragmentIndex);

        refreshCurDateTextView();
    }

    @Override
    public void onSelectedScheduleInfo(FragScheduleSumUpItem nowFragment, SechduleSumInfo selectedSchedule) {
        // Every other page is told -1 so that only the tapped page shows a highlighted day.
        selectSchedleInfoItem = selectedSchedule;
        for(FragScheduleSumUpItem item:listFragments){
            if(nowFragment!=item){
                item.setSelectedUI(-1);
            }
        }

       refreshCurDateTextView();
        // refresh=false makes the reload show the progress dialog.
        refreshCurDateSchedule(selectSchedleInfoItem.getDate(), false);
    }

    public void deleteTime(int timeId) {
        // On success the server message is shown as a toast and both parts reload for the current
        // or today's date.
        VolleyUtil.addTask(UInterface.dodeleteSchedule(timeId, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                ((MainActivity) getActivity()).hideProgressDialog();
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, false);
                if (responseMsg != null) {
                    ToastHelper.showToast(responseMsg.getMessage(), Toast.LENGTH_SHORT);
                    refreshSumupInfo();
                    refreshCurDateSchedule(selectSchedleInfoItem == null ? DateUtil.getCurDateNormal() : selectSchedleInfoItem.getDate(),
                            false);
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    /**
     * 刷新已选日期排班
     * 
     * @param date
     *            日期
     * @param refresh
     *            是否是下拉刷新
     */
    public void refreshCurDateSchedule(String date, final boolean refresh) {
        // A pull to refresh already shows the list's own indicator, so the dialog is only shown
        // for other reloads.
        if (!refresh) {
            ContextManager.getMainActivity().showProgressDialog("加载中...");
        }
        isGettingCurrentDateInfo=true;
        VolleyUtil.addTask(UInterface.getScheduleCommon(date, !getUserInfo().isDoctor() ? 2 : 1, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The pull-to-refresh spinner is stopped on both paths so it never stays spinning
                // after a failure.
                pullToRefreshListView.onRefreshComplete();
                isGettingCurrentDateInfo=false;
                if(!isGettingCurrentDateInfo&&!isRefreshingScheduleInfos){
                    ContextManager.getMainActivity().hideProgressDialog();
                }
                handleEmptyView();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                pullToRefreshListView.onRefreshComplete();
                isGettingCurrentDateInfo=false;
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    // The "timeList" element replaces the raw slots, which are then regrouped into
                    // list_cheduleTime before the adapter is notified.
                    list_allTimeItmes = responseMsg.getDataElementAsList("timeList", ScheduleTime.class);
                    refreshScheduleTimeList();
                    adapterTimeItems.setListData(list_cheduleTime);
                    adapterTimeItems.notifyDataSetChanged();
                }
                // The empty check runs on failure too, and then reflects whatever groups were
                // already present.
                handleEmptyView();
                if(!isGettingCurrentDateInfo&&!isRefreshingScheduleInfos){
                    ContextManager.getMainActivity().hideProgressDialog();
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    // 按服务点分组排班时间
    private void refreshScheduleTimeList() {
        // Slots are keyed by servicePointsId, and the first slot seen for a point supplies the
        // group's scheduleId and address. Slots at points 3, 5 and 3 give two groups, with point 3
        // holding two slots. Slots whose point id is 0 are dropped.
        HashMap<Integer, FaceScheduleItemData> tempList = new HashMap<Integer, FaceScheduleItemData>();
        for (UBean item : list_allTimeItmes) {
            int itemServicePointId = ((ScheduleTime) item).getServicePointsId();
            if (itemServicePointId != 0) {
                if (!tempList.containsKey(itemServicePointId)) {
                    FaceScheduleItemData tempInstance = new FaceScheduleItemData();
                    tempInstance.setScheduleId(((ScheduleTime) item).getScheduleId());
                    tempInstance.setServicePointsId(((ScheduleTime) item).getServicePointsId());
                    tempInstance.setServiceAddressInfo(((ScheduleTime) item).getServiceAddressInfo());
                    List<ScheduleTime> times = new ArrayList<ScheduleTime>();
                    times.add((ScheduleTime) item);
                    tempInstance.setTimeCoordList(times);
                    tempList.put(itemServicePointId, tempInstance);
                } else {
                    tempList.get(itemServicePointId).getTimeCoordList().add((ScheduleTime) item);
                }
            }
        }
        list_cheduleTime.clear();
        // HashMap iteration order is unspecified, so the group order does not follow the server's
        // order.
        list_cheduleTime.addAll(tempList.values());
        adapterTimeItems.notifyDataSetChanged();
    }

    protected void handleEmptyView() {
        // With no groups, the indicator is hidden and the placeholder shown in its place.
        if (list_cheduleTime == null || list_cheduleTime.size() == 0) {
            ll_schedule_indicate.setVisibility(View.GONE);
            showEmptyView();
        } else {
            ll_schedule_indicate.setVisibility(View.VISIBLE);
            hideEmptyView();
        }

    }

    /** 隐藏空视图 **/
    private void hideEmptyView() {
        // Acts only when the placeholder is visible, then restores a 1 px divider.
        if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
            mAreaList.setDividerHeight(1);// 设置分割线高度
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /** 显示空视图 **/
    private void showEmptyView() {
        if (mEmptyView != null) {
            mAreaList.setDividerHeight(0);// 设置分割线高度
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void doReturn(Bundle b) {
        super.doReturn(b);
        // Command 5 arrives after an address is picked and opens the editor for that address; its
        // scheduleId comes from the current groups.
        if(b.containsKey("commond")){
            switch (b.getInt("commond")) {
            case 5:
                try {
                    int addressId = b.getInt("addressId");
                    b.getString("address");
                    int scheduleId=getScheduleIdByAddressId(addressId);
                    Bundle newBundle = new Bundle();
                    newBundle.putSerializable("timeitems", list_allTimeItmes);
                    newBundle.putInt("scheduleId", scheduleId);
                    newBundle.putInt("servicePointId", addressId);
                    newBundle.putInt("scheduleType", getUserInfo().isDoctor() ? 1 : 2);
                    newBundle.putString("scheduleDate", selectSchedleInfoItem.getDate().replaceAll("/", "-"));
                    BaseFragment.showFragment(FragScheduleTimeEdit.class, newBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
            }
        }

    }

    @Override
    public void doReturn() {
        Ulog.v("wztest222");
        // After a return, both parts reload for the selected day 300 ms later.
        new Handler().postDelayed(new ThreadManager.RunnableEx() {

            @Override
            public void run() {
                refreshSumupInfo();
                refreshCurDateSchedule(selectSchedleInfoItem.getDate(), false);
            }
        }, 300);

    }

    @Override
    public boolean refreshFragment(Bundle bundle) {
        // Reloads both parts and then passes on the base class's result.
        refreshSumupInfo();
        refreshCurDateSchedule(selectSchedleInfoItem.getDate(), false);
        return super.refreshFragment(bundle);
    }

    /**
     * Returns the scheduleId of the group whose service point equals addressId. It returns 0 when
     * addressId is 0, when there are no groups, or when nothing matches. Groups are unique per
     * point, so at most one group matches.
     */
    public int getScheduleIdByAddressId(int addressId){
        int returnId=0;
        if(addressId==0|| list_cheduleTime==null ||list_cheduleTime.size()<=0){
            return returnId;
        }
        for(UBean item : list_cheduleTime){
            if (((FaceScheduleItemData)item).getServicePointsId()==addressId) {
                returnId=((FaceScheduleItemData)item).getScheduleId();
            }

        }
        return returnId;
    }

}
