/*
 * Shows a team schedule, type 3 in every request: a pager of weekly summary pages and a grid of
 * time items for the selected day. init wires pull-to-refresh, the grid and the add button, shows
 * a progress dialog and, 300 ms later, starts two Volley requests. refreshSumupInfo fills the
 * pager in pages of seven days, and refreshCurDateSchedule loads one date's time list. The flags
 * isRefreshingScheduleInfos and isGettingCurrentDateInfo are shared so the dialog is hidden only
 * after both requests finish. Picking a day in a page reloads that day, and coming back from the
 * edit screen reloads both.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.DateUtil;
import com.obnelia.base.util.ThreadManager;
import com.obnelia.base.util.UListeners;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.adapter.ScheduleInfoVpAdapter;
import com.obnelia.yuedashi.adapter.TimeItemAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.ScheduleTime;
import com.obnelia.yuedashi.model.data.SechduleSumInfo;
import com.obnelia.yuedashi.stats.ConstantID;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队时间安排
 */
public class FragTeamSechedule extends BaseFragment implements
		View.OnClickListener, UListeners.OnSelecteScheduleListener {
	@Bind(R.id.sv_teamSchedule)
	PullToRefreshScrollView pullToRefreshListView;
	/**
	 * list_allTimeItmes holds every time item from the last day response, while list_cheduleTime
	 * holds only those with nonzero status and is what the grid shows.
	 */
	private UList<UBean> list_allTimeItmes, list_cheduleTime;

	private GridView gv_times;
	private TimeItemAdapter adapterTimeItems;

	@Bind(R.id.ll_tips)
	LinearLayout ll_tips;

	/**
	 * Found by id in init; the show and hide helpers check it for null, so they do nothing when
	 * the layout has no R.id.empty view.
	 */
	private TextView mEmptyView;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void init() {
		super.init();
		// Only pull-down does work: it reloads the week summary and the selected day, or today
		// when no day is selected yet. Pull-up is empty.
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						refreshSumupInfo();
						// isPull true means no new progress dialog opens; the pull indicator is
						// the feedback and is stopped in both callbacks.
						refreshCurDateSchedule((selectSchedleInfoItem == null ? DateUtil.getCurDateNormal() : selectSchedleInfoItem.getDate()), true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

					}
				});
		gv_times = (GridView) findViewById(R.id.gv_times);
		vp_scheduleInfo = (ViewPager) findViewById(R.id.vp_sumup);
		vp_scheduleInfo.setFocusableInTouchMode(true);
		vp_scheduleInfo.requestFocus();
		mEmptyView = (TextView) findViewById(R.id.empty);
		findViewById(R.id.add_team_schedule).setOnClickListener(this);

		// Both lists are created before the adapter takes list_cheduleTime, so the adapter and
		// refreshScheduleTimeList share one instance that is later cleared and refilled in place.
		list_allTimeItmes = new UList<>();
		list_cheduleTime = new UList<>();
		adapterTimeItems = new TimeItemAdapter(this, list_cheduleTime);
		gv_times.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any item click opens the time editor; the position is not used.
				goEditTime();
			}
		});

		gv_times.setAdapter(adapterTimeItems);

		tv_title_right.setVisibility(View.VISIBLE);
		// listFragments must exist before refreshHeaderUI runs, because that method clears it.
		listFragments = new ArrayList<>();
		ContextManager.getMainActivity().showProgressDialog("加载中");
		// This dialog is hidden by whichever request callback finishes last. Both requests pass
		// isPull true here, so no second dialog opens.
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

	}

	public void refreshCurDateTextView() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_team_schedule:
			goEditTime();
			break;
		}
	}

	/**
	 * Passes all time items, the first nonzero schedule id among them, the selected date with
	 * slashes turned into dashes (x/y/z becomes x-y-z) and type 3 to FragScheduleTimeEdit. If no
	 * day is selected yet, getDate on null throws, and the catch only prints the trace, so no
	 * editor opens.
	 */
	private void goEditTime() {
		try {

			MobclickAgent.onEvent(getActivity(),
					ConstantID.MYPLAN_INCREASEPLAN);
			Bundle b = new Bundle();
			b.putSerializable("timeitems", list_allTimeItmes);
			b.putInt("scheduleId", getScheduleId());
			b.putString("scheduleDate",
					selectSchedleInfoItem.getDate().replaceAll("/", "-"));
			b.putInt("scheduleType", 3);
			showFragment(FragScheduleTimeEdit.class, b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	ViewPager vp_scheduleInfo;
	ScheduleInfoVpAdapter adapterScheduleInfos;


	public void refreshSumupInfo() {
		// Set before the request is queued so that a day response arriving first does not hide the
		// dialog early.
		isRefreshingScheduleInfos = true;
		VolleyUtil
				.addTask(UInterface.getOneWeekSchedule(3,
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								VolleyUtil.assertError(error);
								isRefreshingScheduleInfos = false;
								if (!isGettingCurrentDateInfo
										&& !isRefreshingScheduleInfos)
									ContextManager.getMainActivity()
											.hideProgressDialog();
							}
						}).setResponseListener(new Response.Listener() {
					@Override
					public void onResponse(Object response) {
						isRefreshingScheduleInfos = false;
						UResponseMsg responseMsg = VolleyUtil
								.checkJsonResponse(response, true);
						if (responseMsg != null) {
							listScheduleInfos = responseMsg
									.getDataList(SechduleSumInfo.class);
							// initDate runs on every item. The first item with dateStatus 0
							// becomes the selection only if none exists yet, so a day the user
							// picked survives reloads.
							for (UBean item : listScheduleInfos) {
								((SechduleSumInfo) item).initDate();
								if (selectSchedleInfoItem == null
										&& ((SechduleSumInfo) item)
												.getDateStatus() == 0) {
									selectSchedleInfoItem = (SechduleSumInfo) item;
								}
							}
							refreshHeaderUI();
						}
						// Runs even when checkJsonResponse returns null, so a bad response still
						// releases the dialog once the other request is done.
						if (!isGettingCurrentDateInfo
								&& !isRefreshingScheduleInfos)
							ContextManager.getMainActivity()
									.hideProgressDialog();
					}
				}).setTag(this).setShouldCache(false));

	}

	ArrayList<FragScheduleSumUpItem> listFragments;
	private UList<SechduleSumInfo> listScheduleInfos;

	private void refreshHeaderUI() {
		// The old pages are dropped and the pager is detached before new pages are built.
		listFragments.clear();
		vp_scheduleInfo.setAdapter(null);

		int selectedFragmentIndex = 0;

		// Days are split into pages of seven, and integer division drops a trailing partial week.
		// For example, 17 days give 2 pages covering days 0–13, and days 14–16 get no page.
		for (int i = 0; i < listScheduleInfos.size() / 7; i++) {
			// The subList range is copied into a new UList so each page owns its own list.
			List<SechduleSumInfo> templist = listScheduleInfos.subList(i * 7, (i + 1) * 7);
			UList<SechduleSumInfo> listData = new UList<>();
			listData.addAll(templist);

			// The pager opens on the page whose days include the selected date; it stays on page 0
			// when no page matches.
			if (selectSchedleInfoItem != null) {
				for (UBean item : listData) {
					if (((SechduleSumInfo) item).getDate().equals(
							selectSchedleInfoItem.getDate())) {
						selectedFragmentIndex = i;
						break;
					}
				}
			}

			FragScheduleSumUpItem iemtFrag = FragScheduleSumUpItem.getInstance(
					listData, selectSchedleInfoItem);
			iemtFrag.setOnScheduleInfoItemSelectListener(this);
			listFragments.add(iemtFrag);
		}

		adapterScheduleInfos = new ScheduleInfoVpAdapter(getChildFragmentManager(), listFragments);
		vp_scheduleInfo.setAdapter(adapterScheduleInfos);
		vp_scheduleInfo.setCurrentItem(selectedFragmentIndex);
		refreshCurDateTextView();
	}

	private SechduleSumInfo selectSchedleInfoItem;

	@Override
	public void onSelectedScheduleInfo(FragScheduleSumUpItem nowFragment,
			SechduleSumInfo selectedSchedule) {
		// Other pages are told setSelectedUI(-1), and the page that raised the event keeps its own
		// mark, so only one day looks selected across pages.
		selectSchedleInfoItem = selectedSchedule;

		for (FragScheduleSumUpItem item : listFragments) {
			if (nowFragment != item) {
				item.setSelectedUI(-1);
			}
		}
		refreshCurDateTextView();
		// isPull false, so this reload opens its own progress dialog.
		refreshCurDateSchedule(selectSchedleInfoItem.getDate(), false);
	}

	// isGettingCurrentDateInfo，isRefreshingScheduleInfos避免重复进度条
	boolean isRefreshingScheduleInfos = true, isGettingCurrentDateInfo = false;

	public void refreshCurDateSchedule(String date, final boolean isPull) {
		if (!isPull)
			ContextManager.getMainActivity().showProgressDialog("加载中...");

		// Cleared in both callbacks before the shared check, so each check then waits only on the
		// summary request.
		isGettingCurrentDateInfo = true;
		VolleyUtil
				.addTask(UInterface.getScheduleCommon(date, 3,
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								pullToRefreshListView.onRefreshComplete();
								isGettingCurrentDateInfo = false;
								if (!isGettingCurrentDateInfo
										&& !isRefreshingScheduleInfos)
									ContextManager.getMainActivity()
											.hideProgressDialog();
								handleEmptyView();
								VolleyUtil.assertError(error);

							}
						})
						.setResponseListener(new Response.Listener() {
							@Override
							public void onResponse(Object response) {
								// Stops the pull indicator; this call also runs when the load did
								// not start from a pull.
								pullToRefreshListView.onRefreshComplete();
								isGettingCurrentDateInfo = false;
								UResponseMsg responseMsg = VolleyUtil
										.checkJsonResponse(response, true);
								if (responseMsg != null) {
									list_allTimeItmes = responseMsg
											.getDataElementAsList("timeList",
													ScheduleTime.class);
									// Rebuilds the filtered list in place; setListData gets the
									// same instance the adapter already holds.
									refreshScheduleTimeList();
									adapterTimeItems
											.setListData(list_cheduleTime);
									adapterTimeItems.notifyDataSetChanged();
								}
								// Also runs when responseMsg is null, and then judges emptiness
								// from the previous filtered list.
								handleEmptyView();
								if (!isGettingCurrentDateInfo
										&& !isRefreshingScheduleInfos)
									ContextManager.getMainActivity()
											.hideProgressDialog();

							}
						}).setTag(this)
						.setShouldCache(false));
	}

	protected void handleEmptyView() {
		// With no usable times, the tips row is hidden and the empty text shown; otherwise the
		// reverse.
		if (list_cheduleTime == null || list_cheduleTime.size() == 0) {
			ll_tips.setVisibility(View.GONE);
			showEmptyView();
		} else {
			ll_tips.setVisibility(View.VISIBLE);
			hideEmptyView();
		}
	}

	private void hideEmptyView() {
		if ((mEmptyView != null) && mEmptyView.getVisibility() == View.VISIBLE) {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	private void showEmptyView() {
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}

	/***
	 * 从编辑时间及其他页面返回 刷新列表
	 */
	@Override
	public void doReturn() {
		// Before any day is selected, the delayed task falls back to the current date.
		new Handler().postDelayed(new ThreadManager.RunnableEx() {
			@Override
			public void run() {
				// Unlike init, this reload passes isPull false, so refreshCurDateSchedule opens a
				// progress dialog.
				refreshSumupInfo();
				refreshCurDateSchedule(
						(selectSchedleInfoItem == null ? DateUtil.getCurDateNormal() : selectSchedleInfoItem.getDate()), false);
			}
		}, 300);

	}

	@Override
	public boolean refreshFragment(Bundle bundle) {
		// Reloads at once, without the 300 ms delay used by init and doReturn; the return value
		// comes from the superclass.
		refreshSumupInfo();
		refreshCurDateSchedule((selectSchedleInfoItem == null ? DateUtil.getCurDateNormal() : selectSchedleInfoItem.getDate()), false);
		return super.refreshFragment(bundle);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_team_schedule;
	}

	/**
	 * 在TimeList中去除不可用时间(status=0)
	 */
	public void refreshScheduleTimeList() {
		// Cleared first so that repeated loads do not append. Items with status 0 are skipped, so
		// statuses 1, 0, 2 leave two items.
		list_cheduleTime.clear();
		if(list_allTimeItmes!=null){
			for (UBean item : list_allTimeItmes) {
				if (((ScheduleTime) item).getStatus() != 0) {
					list_cheduleTime.add(item);
				}
			}
		}
	}

	/**
	 * Returns the first nonzero scheduleId in list order, or 0 when the list is empty or every id
	 * is 0.
	 */
	public int getScheduleId() {
		for (UBean item : list_allTimeItmes) {
			if (((ScheduleTime) item).getScheduleId() != 0) {
				return ((ScheduleTime) item).getScheduleId();
			}
		}
		return 0;
	}

}
