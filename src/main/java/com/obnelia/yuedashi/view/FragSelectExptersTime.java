/*
 * Lets the user pick a time slot for the selected experts. Type 1 picks one slot shared by all
 * experts; other types chain one fragment per expert by index. init reads type and index, builds
 * the expert id string, and 300 ms later starts two requests: a week summary that setSelectedUI
 * draws into seven day columns, and the slot list for the chosen day. Two pending flags let
 * whichever response finishes last hide the progress dialog. Tapping a slot stores it in the
 * shared UolConstant maps keyed by expert id, then either pushes the next expert's picker or opens
 * a confirmation popup that leads to payment with the joined time ids.
 */
package com.obnelia.yuedashi.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.obnelia.base.util.UUtils;
import com.obnelia.base.util.Ulog;
import com.obnelia.framework.widget.PopCommon;
import com.obnelia.framework.widget.PopEnsureTime;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.ExpertData;
import com.obnelia.yuedashi.model.data.ScheduleTime;
import com.obnelia.yuedashi.model.data.SechduleSumInfo;
import com.obnelia.yuedashi.stats.ConstantID;
import com.obnelia.yuedashi.stats.UolConstant;
import com.obnelia.yuedashi.view.widget.TeamCommonTimeAdapter;

import java.util.Iterator;

public class FragSelectExptersTime extends BaseFragment implements View.OnClickListener {
    private TextView mEmptyView;
    private TeamCommonTimeAdapter adapterTimeItems;
    /**
     * Holds the slot list; its pull-down gesture reloads both the summary and the selected day.
     */
    PullToRefreshListView pullToRefreshListView;
    /**
     * Slots of the selected day. Each day-schedule response replaces the whole object, and the
     * item click handler and getScheduleId read it by position.
     */
    private UList<UBean> list_allTimeItmes;
    private TextView mMonday;
    private TextView mTuesday;
    private TextView mWednesday;
    private TextView mThursday;
    private TextView mFriday;
    private TextView mSaturday;
    private TextView mSunday;

    private TextView mMondayAmount;
    private TextView mTuesdayAmount;
    private TextView mWednesdayAmount;
    private TextView mThursdayAmount;
    private TextView mFridayAmount;
    private TextView mSaturdayAmount;
    private TextView mSundayAmount;

    private DateView mMondayDate;
    private DateView mTuesdayDate;
    private DateView mWednesdayDate;
    private DateView mThursdayDate;
    private DateView mFridayDate;
    private DateView mSaturdayDate;
    private DateView mSundayDate;

    private UList<SechduleSumInfo> listScheduleInfos;//保存所有日期信息
    /**
     * Day currently highlighted. Its date drives every later slot query, and summary reloads keep
     * it by matching on date. It stays null until the first summary response picks a day.
     */
    private SechduleSumInfo selectSchedleInfoItem;
    /**
     * 1 selects one shared slot stored under selectExpter index 0; any other value means a chained
     * per-expert picker. Stays 1 when the arguments omit it.
     */
    int type = 1;
    /**
     * Position in UolConstant.selectExpter of the expert this picker serves; only the non-1
     * branches read it.
     */
    int index = 1;


    /**
     * Pending flags for the summary and day requests. Each response clears its own flag and hides
     * the dialog only when both are false, so the dialog stays up until the slower request ends.
     */
    boolean isRefreshingScheduleInfos = true;
    boolean isGettingCurrentDateInfo = false;

    /**
     * Text colours that setSelectedUI applies: selected or current day, unavailable day, and
     * bookable day.
     */
    private int colorSelected = Color.parseColor("#39e296");// 亮绿色
    private int color_disable = Color.parseColor("#999999");  // 灰色
    private int color_enable = Color.parseColor("#333333");// 黑色

    private int colorCurDay = Color.rgb(255, 255, 255);// 白色

    @Override
    protected int getLayoutId() {
        return R.layout.frag_select_experts_time;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Order matters here: expertids must be set before any request, because both the pull listener
     * and the delayed load send it with each query.
     */
    @Override
    protected void init() {
        super.init();
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lvlist);
        if (getArguments() != null) {
            if (getArguments().containsKey("type"))
                type = getArguments().getInt("type", 1);
            if (getArguments().containsKey("index"))
                index = getArguments().getInt("index", 0);//为选定的时间中的第几个特聘专家
        }
        Ulog.v("wztest frag select experts time type=" + type + " index=" + index);

        // An empty id string ends init here, before listeners, adapter, title and the delayed load
        // are set up. This happens when no time is stored yet or, for chained pickers, when
        // selectTime holds no more than index entries.
        FragSelectExptersTime.this.expertids = getCurrentExpertids();
        if (expertids.equals("")) {
            ToastHelper.showToast(getString(R.string.str_read_err), Toast.LENGTH_SHORT);
            return;
        }
        //这里的时间列表之需要一个刷新就足以。但这里的日期列表肯需要两个刷新。即上方日历区域刷新以及下边时间时间数据刷新。
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshSumupInfo();
                refreshCurDateSchedule((selectSchedleInfoItem == null ? DateUtil.getCurDateNormal() : selectSchedleInfoItem.getDate()), true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mEmptyView = (TextView) findViewById(R.id.empty);
        findViewById(R.id.add_team_schedule).setOnClickListener(this);
        list_allTimeItmes = new UList<>();
        adapterTimeItems = new TeamCommonTimeAdapter(this, list_allTimeItmes);

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // List positions are one ahead of the slot list, e.g. tapping position 1 reads
                    // slot 0. Cast errors, a bad index or a null selected day are caught and only
                    // printed, so the tap does nothing.
                    ScheduleTime selectScheduleTime = (ScheduleTime) list_allTimeItmes.get(position - 1);
                    if (type == 1) {
                        // The popup text swaps dashes in the date for slashes and appends a space
                        // and start-end; the time id goes into selectTime. Both use the first
                        // expert's id as key.
                        UolConstant.selectTimeInPop.put(UolConstant.selectExpter.get(0).getExpertId(), selectSchedleInfoItem.getDate().replaceAll("-", "/") + " " + selectScheduleTime.getStartTime() + "-" + selectScheduleTime.getEndTime());
                        UolConstant.selectTime.put(UolConstant.selectExpter.get(0).getExpertId(), selectScheduleTime.getTimeIdString());
                        showEnsureTimePop();
                    } else {
                        UolConstant.selectTime.put(UolConstant.selectExpter.get(index).getExpertId(), selectScheduleTime.getTimeIdString());
                        UolConstant.selectTimeInPop.put(UolConstant.selectExpter.get(index).getExpertId(), selectSchedleInfoItem.getDate().replaceAll("-", "/") + " " + selectScheduleTime.getStartTime() + "-" + selectScheduleTime.getEndTime());
                        Ulog.v("wztest put timeId=" + selectScheduleTime.getTimeIdString() + " expertid=" + UolConstant.selectExpter.get(index).getExpertId());
                        // The popup opens only for the last expert (index equals size - 1).
                        // Otherwise a picker for index + 1 with type 2 is pushed. With three
                        // experts, index 1 pushes index 2, and a tap in index 2 opens the popup.
                        if (index >= UolConstant.selectExpter.size() - 1) {// 准备进入确认页面了。
                            showEnsureTimePop();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 2);//type 2就代表着是非第一个
                            bundle.putInt("index", index + 1);
                            Fragment f = new FragSelectExptersTime();
                            f.setArguments(bundle);
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
                            // The new picker is added on top of this one, not swapped in, and goes
                            // on the back stack under a tag built from this index, so Back returns
                            // here. commitAllowingStateLoss lets the commit run even after state
                            // was saved, and mCurrentFragment is pointed at the new picker.
                            transaction.add(R.id.whole, f, "FragSelectExptersTime_" + index);
                            transaction.addToBackStack("FragSelectExptersTime_" + index);
                            transaction.commitAllowingStateLoss();
                            ContextManager.getMainActivity().mCurrentFragment = f;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        pullToRefreshListView.setAdapter(adapterTimeItems);

        tv_title_right.setVisibility(View.GONE);
        // The first picker shows the plain title; chained pickers append the expert's name, and a
        // bad index is caught, leaving the title unchanged.
        if (type == 1)
            tv_title_center.setText(getString(R.string.select_time));
        else {
            try {
                tv_title_center.setText(getString(R.string.select_time) + "—" + UolConstant.selectExpter.get(index).getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //显示进度框
        ContextManager.getMainActivity().showProgressDialog("加载中");
        // The dialog opens now, and both loads run 300 ms later on this thread's looper. They pass
        // isPull true, so refreshCurDateSchedule does not open a second dialog over this one.
        new Handler().postDelayed(new ThreadManager.RunnableEx() {
            @Override
            public void run() {
                refreshSumupInfo();

                refreshCurDateSchedule(DateUtil.getCurDateNormal(), true);
            }
        }, 300);
        // Only the seven date views take clicks; the weekday and count labels are for display. The
        // delayed load cannot reach them early, because it runs only after init returns.
        mMonday = (TextView) findViewById(R.id.monday);
        mMondayDate = (DateView) findViewById(R.id.monday_date);
        mMondayDate.setOnClickListener(this);
        mMondayAmount = (TextView) findViewById(R.id.monday_amount);

        mTuesday = (TextView) findViewById(R.id.tuesday);
        mTuesdayAmount = (TextView) findViewById(R.id.tuesday_amount);
        mTuesdayDate = (DateView) findViewById(R.id.tuesday_date);
        mTuesdayDate.setOnClickListener(this);

        mWednesday = (TextView) mRootView.findViewById(R.id.wednesday);
        mWednesdayAmount = (TextView) mRootView.findViewById(R.id.wednesday_amount);
        mWednesdayDate = (DateView) mRootView.findViewById(R.id.wednesday_date);
        mWednesdayDate.setOnClickListener(this);

        mThursday = (TextView) findViewById(R.id.thursday);
        mThursdayAmount = (TextView) findViewById(R.id.thursday_amount);
        mThursdayDate = (DateView) findViewById(R.id.thursday_date);
        mThursdayDate.setOnClickListener(this);

        mFriday = (TextView) findViewById(R.id.friday);
        mFridayAmount = (TextView) mRootView.findViewById(R.id.friday_amount);
        mFridayDate = (DateView) findViewById(R.id.friday_date);
        mFridayDate.setOnClickListener(this);

        mSaturday = (TextView) findViewById(R.id.saturday);
        mSaturdayAmount = (TextView) mRootView.findViewById(R.id.saturday_amount);
        mSaturdayDate = (DateView) mRootView.findViewById(R.id.saturday_date);
        mSaturdayDate.setOnClickListener(this);

        mSunday = (TextView) findViewById(R.id.sunday);
        mSundayAmount = (TextView) mRootView.findViewById(R.id.sunday_amount);
        mSundayDate = (DateView) findViewById(R.id.sunday_date);
        mSundayDate.setOnClickListener(this);

    }

    /**
     * The popup text comes from getTimeStr. Its first button clears the app cache and then opens
     * payment; its second button adds no action here.
     */
    private void showEnsureTimePop() {
        PopEnsureTime popCommon = new PopEnsureTime(getActivity(), ll_frag_container, getTimeStr());
        popCommon.setOnPopupWindowClickListener(new PopCommon.OnPopupWindowClickListener() {
            @Override
            public void firstButtonClick() {
                UUtils.clearAppCache(getActivity());
                goPayFragment();
            }

            @Override
            public void secondButtonClick() {

            }
        });
    }

    /**
     * Payment receives the comma-joined time ids from getCurrentTimeids under the key timeIds.
     */
    private void goPayFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("timeIds", getCurrentTimeids());
        showFragment(FragPayQro.class, bundle);
    }

    /**
     * Comma-joined expert ids sent with both requests; init sets it once from getCurrentExpertids.
     */
    String expertids;

    /**
     * Does nothing until a summary has loaded. It draws at most seven days even if more arrive,
     * then colours each column against the selected day and reloads that day's slots.
     */
    public void setSelectedUI() {
        if (listScheduleInfos == null)
            return;

        TextView[] tv_weeks = new TextView[]{mMonday, mTuesday, mWednesday, mThursday, mFriday, mSaturday, mSunday};
        TextView[] tv_counts = new TextView[]{mMondayAmount, mTuesdayAmount, mWednesdayAmount, mThursdayAmount, mFridayAmount, mSaturdayAmount, mSundayAmount};
        DateView[] tv_dates = new DateView[]{mMondayDate, mTuesdayDate, mWednesdayDate, mThursdayDate, mFridayDate, mSaturdayDate, mSundayDate};


        for (int i = 0; i < listScheduleInfos.size() && i < 7; i++) {//要求不要超过1周。
            SechduleSumInfo item = listScheduleInfos.get(i);
            tv_dates[i].setDate(item.getDateInfo());
            tv_weeks[i].setText(item.getWeek());//i<7 以防数目大于7时超出
            // Count text: 0 shows the fully-booked label, a positive n shows the can-schedule
            // label followed by n (3 gives the label then 3), and a negative count shows the
            // not-scheduled label.
            tv_counts[i].setText(item.getCount() == 0 ? getResources().getString(R.string.booked)//约满了
                    : item.getCount() > 0 ? (getResources().getString(R.string.str_canSchedule) + item.getCount())//可约
                    : getResources().getString(R.string.Not_scheduling));//未排班
        }

        for (int i = 0; i < listScheduleInfos.size() && i < tv_dates.length; i++) {
            SechduleSumInfo item = listScheduleInfos.get(i);
            boolean isSelcted = false;
            if (selectSchedleInfoItem != null && selectSchedleInfoItem.getDate().equals(item.getDate()))
                isSelcted = true;
            // Resource 0 clears the circle from a day that was selected before. The colour checks
            // run in order: selected, dateStatus 0, dateStatus -1, count below 1, else dark. So an
            // unselected day with status 0 and count 0 stays green, while status 1 with count 0
            // turns grey.
            tv_dates[i].setBackgroundResource(isSelcted ? R.drawable.bg_blue_circle_fill : 0);
            // The selected day's date text is white on the filled circle, while its weekday and
            // count below turn green.
            tv_dates[i].setTextColor(isSelcted ? colorCurDay
                    : item.getDateStatus() == 0 ? colorSelected
                    : item.getDateStatus() == -1 ? color_disable
                    : item.getCount() < 1 ? color_disable
                    : color_enable);


            tv_weeks[i].setTextColor(isSelcted ? colorSelected
                    : item.getDateStatus() == 0 ? colorSelected
                    : item.getDateStatus() == -1 ? color_disable
                    : item.getCount() < 1 ? color_disable
                    : color_enable);//当天日期在2种状态时，均为绿色字体
            tv_counts[i].setTextColor(isSelcted ? colorSelected
                    : item.getDateStatus() == 0 ? colorSelected
                    : item.getDateStatus() == -1 ? color_disable
                    : item.getCount() < 1 ? color_disable
                    : color_enable);//当天日期在2种状态时，均为绿色字体

        }

        // Uses isPull false, so each call shows the dialog. A summary response therefore also
        // reloads slots for whichever day it selected.
        refreshCurDateSchedule((selectSchedleInfoItem == null ? DateUtil.getCurDateNormal() : selectSchedleInfoItem.getDate()), false);

    }

    @Override
    protected boolean hasTitle() {
        return true;
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    /**
     * Runs from the tv_next binding. It returns until a summary has loaded, logs an analytics
     * event, and passes the selected date with slashes turned to dashes. A null selected day is
     * caught.
     */
    @OnClick(R.id.tv_next)
    void addSchedule() {
        if (listScheduleInfos == null || listScheduleInfos.size() == 0)
            return;
        try {
            MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_INCREASEPLAN);
            Bundle b = new Bundle();
            b.putString("date", selectSchedleInfoItem.getDate().replaceAll("/", "-"));
            showFragment(SelectAddressFragment.class, b);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        // Date column i, counting Monday as 0, maps to listScheduleInfos index i. A tap is ignored
        // when the list is too short. Otherwise the tapped day becomes the selection, and
        // setSelectedUI redraws and reloads its slots.
        switch (v.getId()) {
            case R.id.monday_date:
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_MONDAY);
                if (listScheduleInfos != null && listScheduleInfos.size() > 0) {
                    SechduleSumInfo clickItem = listScheduleInfos.get(0);
                    // This break leaves the switch, so tapping the day that is already selected
                    // neither redraws nor reloads.
                    if (selectSchedleInfoItem != null && clickItem.getDate().equals(selectSchedleInfoItem.getDate()))
                        break;
                    selectSchedleInfoItem = clickItem;
                    setSelectedUI();
                }


                break;
            case R.id.tuesday_date:
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_TUESDAY);
                if (listScheduleInfos != null && listScheduleInfos.size() > 1) {
                    SechduleSumInfo clickItem = listScheduleInfos.get(1);
                    if (selectSchedleInfoItem != null && clickItem.getDate().equals(selectSchedleInfoItem.getDate()))
                        break;
                    selectSchedleInfoItem = clickItem;
                    setSelectedUI();
                }
                break;
            case R.id.wednesday_date:
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_WEDNESDAY);
                if (listScheduleInfos != null && listScheduleInfos.size() > 2) {
                    SechduleSumInfo clickItem = listScheduleInfos.get(2);
                    if (selectSchedleInfoItem != null && clickItem.getDate().equals(selectSchedleInfoItem.getDate()))
                        break;
                    selectSchedleInfoItem = clickItem;
                    setSelectedUI();
                }
                break;
            case R.id.thursday_date:
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_THURSDAY);
                if (listScheduleInfos != null && listScheduleInfos.size() > 3) {
                    SechduleSumInfo clickItem = listScheduleInfos.get(3);
                    if (selectSchedleInfoItem != null && clickItem.getDate().equals(selectSchedleInfoItem.getDate()))
                        break;
                    selectSchedleInfoItem = clickItem;
                    setSelectedUI();
                }
                break;
            case R.id.friday_date:
                MobclickAgent.onEvent(getActivity(), ConstantID.MYPLAN_FIRDAY);
                if (listScheduleInfos != null && listScheduleInfos.size() > 4) {
                    SechduleSumInfo clickItem = listScheduleInfos.get(4);
                    if (selectSchedleInfoItem != null && clickItem.getDate().equals(selectSchedleInfoItem.getDate()))
                        break;
                    selectSchedleInfoItem = clickItem;
                    setSelectedUI();
                }
                break;
            // Unlike the weekday cases, Saturday and Sunday log no analytics event.
            case R.id.saturday_date:
                if (listScheduleInfos != null && listScheduleInfos.size() > 5) {
                    SechduleSumInfo clickItem = listScheduleInfos.get(5);
                    if (selectSchedleInfoItem != null && clickItem.getDate().equals(selectSchedleInfoItem.getDate()))
                        break;
                    selectSchedleInfoItem = clickItem;
                    setSelectedUI();
                }
                break;
            case R.id.sunday_date:
                if (listScheduleInfos != null && listScheduleInfos.size() > 6) {
                    SechduleSumInfo clickItem = listScheduleInfos.get(6);
                    if (selectSchedleInfoItem != null && clickItem.getDate().equals(selectSchedleInfoItem.getDate()))
                        break;
                    selectSchedleInfoItem = clickItem;
                    setSelectedUI();
                }
                break;
        }

    }


    /**
     * 执行刷新日期整体情况，大多数为DateView中的。此时一般显示进度条。
     */
    public void refreshSumupInfo() {
        // Loads the summary for expertids. Results are not cached, and the request is tagged with
        // this fragment. It shows no dialog of its own and relies on one already opened by the
        // caller.
        isRefreshingScheduleInfos = true;
        VolleyUtil.addTask(UInterface.GetTogetherScheduleCollect(expertids,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyUtil.assertError(error);
                        // On error the old summary and selection stay, and the dialog closes only
                        // if the day request has also finished.
                        isRefreshingScheduleInfos = false;
                        if (!isGettingCurrentDateInfo && !isRefreshingScheduleInfos)
                            ContextManager.getMainActivity().hideProgressDialog();
                    }
                }).setResponseListener(
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        isRefreshingScheduleInfos = false;
                        UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                        if (responseMsg != null) {
                            // A null message from checkJsonResponse leaves the previous summary
                            // and selection untouched, apart from clearing the flag.
                            listScheduleInfos = responseMsg.getDataElementAsList("timeList", SechduleSumInfo.class);

                            // Each day gets initDate before use. A previous selection moves to the
                            // new object with the same date. With no selection, the first day with
                            // dateStatus 0 wins: statuses [1,0,0] select index 1, and index 2
                            // fails the date match. If the old date is missing, the old object
                            // stays selected.
                            for (int i = 0; i < listScheduleInfos.size(); i++) {
                                SechduleSumInfo item = listScheduleInfos.get(i);
                                item.initDate();
                                //标记时间匹配
                                if ((selectSchedleInfoItem == null && item.getDateStatus() == 0)
                                        || (selectSchedleInfoItem != null && item.getDate().equals(selectSchedleInfoItem.getDate()))
                                        )
                                    selectSchedleInfoItem = item;
                            }

                            // Fallback when no day matched and nothing was selected: the first
                            // day. An empty list leaves the selection null, and setSelectedUI then
                            // queries today's date.
                            if (selectSchedleInfoItem == null && listScheduleInfos != null && listScheduleInfos.size() > 0)
                                selectSchedleInfoItem = listScheduleInfos.get(0);
                            setSelectedUI();
                        }
                        if (!isGettingCurrentDateInfo && !isRefreshingScheduleInfos)
                            ContextManager.getMainActivity().hideProgressDialog();

                    }
                }).setTag(this).setShouldCache(false));
    }

    /**
     * Deletes one slot by id and hides the dialog on either outcome. On success it toasts the
     * server's message and reloads both the summary and the selected day's slots, and the slot
     * reload shows the dialog again.
     */
    public void deleteTime(int timeId) {
        VolleyUtil.addTask(UInterface.dodeleteSchedule(timeId,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(error);
                    }
                }).setResponseListener(
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        ((MainActivity) getActivity()).hideProgressDialog();
                        UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, false);
                        if (responseMsg != null) {
                            ToastHelper.showToast(responseMsg.getMessage(), Toast.LENGTH_SHORT);
                            refreshSumupInfo();
                            refreshCurDateSchedule((selectSchedleInfoItem == null ? DateUtil.getCurDateNormal() : selectSchedleInfoItem.getDate()), false);
                        }

                    }
                }).setTag(this).setShouldCache(false));
    }

    /**
     * 执行刷新选定日期的排班情况，即下方时间列表刷新
     *
     * @param date   要查询的日期
     * @param isPull 为下拉刷新时不显示进度框
     */
    public void refreshCurDateSchedule(String date, boolean isPull) {
        // A non-pull call shows the dialog. Both callbacks stop the pull spinner, clear the flag
        // and update the empty view. On error the old slots stay listed.
        if (!isPull) ContextManager.getMainActivity().showProgressDialog("加载中...");
        isGettingCurrentDateInfo = true;
        VolleyUtil.addTask(UInterface.getTogetherScheduleOneDate(expertids, date,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pullToRefreshListView.onRefreshComplete();
                        isGettingCurrentDateInfo = false;
                        if (!isGettingCurrentDateInfo && !isRefreshingScheduleInfos)
                            ContextManager.getMainActivity().hideProgressDialog();
                        handleEmptyView();
                        VolleyUtil.assertError(error);
                    }
                }).setResponseListener(
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        pullToRefreshListView.onRefreshComplete();
                        isGettingCurrentDateInfo = false;
                        UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                        if (responseMsg != null) {
                            // The field is replaced, not refilled, so the adapter gets the new
                            // list through setListData. The click handler reads the same field,
                            // which keeps taps and rows in step.
                            list_allTimeItmes = responseMsg.getDataElementAsList("timeList", ScheduleTime.class);
                            adapterTimeItems.setListData(list_allTimeItmes);
                            adapterTimeItems.notifyDataSetChanged();//立即刷新
                        }
                        handleEmptyView();
                        if (!isGettingCurrentDateInfo && !isRefreshingScheduleInfos)
                            ContextManager.getMainActivity().hideProgressDialog();
                    }
                }).setTag(this).setShouldCache(false));
    }

    /**
     * 处理排班列表为空的情况
     */
    protected void handleEmptyView() {
        // A null or empty slot list shows the no-schedule message; any slot hides it. Nothing
        // happens if the empty view was never found.
        if (list_allTimeItmes == null || list_allTimeItmes.size() == 0)
            showEmptyView();
        else
            hideEmptyView();
    }

    private void hideEmptyView() {
        if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            // Sets the text on every show, so the view's layout text never appears in its place.
            mEmptyView.setText(getString(R.string.str_team_no_chedule));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Leaving a picker that meets this condition (type 1, or type 0 at index 2) wipes every
        // stored choice. Backing out of a type 2 picker keeps the choices made for earlier
        // experts, and the next tap overwrites the current one.
        if (type == 1 || (type == 0 && index == 2)) {//清空所有选定的时间
            UolConstant.selectTime.clear();
            UolConstant.selectTimeInPop.clear();
        }
        return super.onBackPressed();
    }

    @Override
    public void doReturn() {
        // The same reload as refreshFragment, with the dialog shown, but run 300 ms later.
        new Handler().postDelayed(new ThreadManager.RunnableEx() {
            @Override
            public void run() {
                refreshSumupInfo();
                refreshCurDateSchedule((selectSchedleInfoItem == null ? DateUtil.getCurDateNormal() : selectSchedleInfoItem.getDate()), false);
            }
        }, 300);

    }

    @Override
    public boolean refreshFragment(Bundle bundle) {
        // Reloads both views with the dialog, then returns whatever the base class decides for the
        // bundle.
        refreshSumupInfo();
        refreshCurDateSchedule((selectSchedleInfoItem == null ? DateUtil.getCurDateNormal() : selectSchedleInfoItem.getDate()), false);
        return super.refreshFragment(bundle);
    }

    /**
     * 获取排班id：返回时间列表中第一个不为0的排班id，没有则返回0。
     */
    public int getScheduleId() {
        // Casts each UBean to ScheduleTime, so the list must hold only slots; for example, ids
        // [0,0,7,9] return 7.
        for (UBean item : list_allTimeItmes) {
            if (((ScheduleTime) item).getScheduleId() != 0)
                return ((ScheduleTime) item).getScheduleId();
        }
        return 0;
    }

    /**
     * Type 1 joins every key of selectTime with commas and trims the last comma, e.g. keys 11 and
     * 12 give 11,12 in the map's iteration order. Other types return only the expert at index, and
     * only when selectTime has more than index entries; index 1 needs two. An empty or null map
     * gives an empty string, which stops init.
     */
    public String getCurrentExpertids() {
        String returnStr = "";
        if (UolConstant.selectTime != null && UolConstant.selectTime.size() > 0) {
            if (type == 1) {
                Iterator<?> it = UolConstant.selectTime.keySet().iterator();
                while (it.hasNext()) {//考虑转化为跟需求相同的顺序。现在就是不确定的。
                    returnStr += (it.next() + ",");
                }
                returnStr = returnStr.substring(0, returnStr.length() - 1);
            } else {
                if (UolConstant.selectTime != null && UolConstant.selectTime.size() > index)
                    returnStr = "" + UolConstant.selectExpter.get(index).getExpertId();
            }
        }


        return returnStr;
    }

    /**
     * Type 1 returns the single time id stored under the first expert. Other types join every
     * stored time id in key iteration order, e.g. 5 and 8 give 5,8. With nothing stored, the
     * result is an empty string.
     */
    public String getCurrentTimeids() {
        String returnStr = "";
        if (type == 1) {
            if (UolConstant.selectTime != null && UolConstant.selectTime.size() > 0)
                returnStr = UolConstant.selectTime.get(UolConstant.selectExpter.get(0).getExpertId());
        } else {
            if (UolConstant.selectTime != null && UolConstant.selectTime.size() > 0) {
                Iterator<?> it = UolConstant.selectTime.keySet().iterator();
                while (it.hasNext()) {
                    returnStr += (UolConstant.selectTime.get(it.next()) + ",");
                }
                Ulog.v("wztest returnStr=" + returnStr);
                returnStr = returnStr.substring(0, returnStr.length() - 1);
            }
        }

        return returnStr;
    }

    /**
     * Builds one line per expert in selectExpter: the name capped by getNameInmax(4), a space, the
     * display time, and a newline. Type 1 prints the shared time stored under the first expert on
     * every line; other types look up each expert's own entry. An exception midway returns the
     * lines built so far.
     */
    public String getTimeStr() {
        String timeStr = "";
        if (type == 1) {
            if (UolConstant.selectTimeInPop != null && UolConstant.selectTimeInPop.size() > 0) {
                try {
                    Ulog.v("wztest UolConstant.selectExpter size==" + UolConstant.selectExpter.size());
                    for (ExpertData item : UolConstant.selectExpter) {
                        timeStr += (item.getNameInmax(4) + " " + UolConstant.selectTimeInPop.get(UolConstant.selectExpter.get(0).getExpertId()) + "\n");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            if (UolConstant.selectTimeInPop != null && UolConstant.selectTimeInPop.size() > 0) {
                try {
                    for (ExpertData item : UolConstant.selectExpter) {
                        timeStr = timeStr + (item.getNameInmax(4) + " " + UolConstant.selectTimeInPop.get(item.getExpertId()) + "\n");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return timeStr;
    }
}
