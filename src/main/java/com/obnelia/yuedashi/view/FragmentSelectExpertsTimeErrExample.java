/*
 * Lets the user pick a time slot, either for all selected experts together (type 1) or for one
 * expert at a time (type 2, stepping through UolConstant.selectExpter by index). init reads the
 * arguments and builds expertids from the shared UolConstant maps. It wires the slot list and the
 * summary pager, then after a short delay fires two Volley requests: one for the date summaries,
 * shown as pages of seven in the pager, and one for the time slots of a single date, shown in the
 * list. Tapping a day in a page calls back onSelectedScheduleInfo, which reloads the slot list.
 * Tapping a slot either moves on to the next expert's page or to FragPayQro with the chosen time
 * ids. Two flags track the two requests, so the progress dialog is hidden only once both have
 * answered.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.obnelia.base.util.UListeners;
import com.obnelia.base.util.Ulog;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.adapter.ScheduleInfoVpAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.ScheduleTime;
import com.obnelia.yuedashi.model.data.SechduleSumInfo;
import com.obnelia.yuedashi.stats.ConstantID;
import com.obnelia.yuedashi.stats.UolConstant;
import com.obnelia.yuedashi.view.widget.TeamCommonTimeAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择日期和时间
 * 
 */
public class FragmentSelectExpertsTimeErrExample extends BaseFragment implements
		View.OnClickListener, UListeners.OnSelecteScheduleListener {

	public FragmentSelectExpertsTimeErrExample() {
	}

	// 根页面数据
	private UList<SechduleSumInfo> listScheduleInfos; // 日程摘要
	/**
	 * Holds the slots of the selected date. Each successful refreshCurDateSchedule response
	 * replaces it, and item clicks, getScheduleId, onClick and handleEmptyView read it.
	 */
	private UList<UBean> list_allTimeItmes; // 时间片集合
	private TeamCommonTimeAdapter adapterTimeItems;

	/**
	 * The day whose slots are listed. A refresh sets it to the first summary with date status 0
	 * when nothing is chosen yet, and a tap in a pager page sets it otherwise. doReturn,
	 * refreshFragment, deleteTime, addSchedule and onClick read its date directly.
	 */
	private SechduleSumInfo selectSchedleInfoItem; // 选中日程摘要项

	// UI
	ViewPager vp_scheduleInfo; // 日程摘要，可以滑动
	ScheduleInfoVpAdapter adapterScheduleInfos;
	/**
	 * Holds one page fragment per full group of seven summaries, rebuilt by refreshHeaderUI.
	 */
	ArrayList<FragScheduleSumUpItem> listFragments;
	PullToRefreshListView pullToRefreshListView;
	private View mEmptyView;


	int type = 1;// 类型 选择时间的页面1--表示选择团队的时间，2表示选择专家的时间
	int index = 0 ;//专家列表的索引
	/**
	 * Holds the comma-joined ids of all experts with a stored time for type 1, or the current
	 * expert's id for type 2. It is computed once in init and sent with both requests.
	 */
	String expertids ;

	/* 用于区分刷新状态 */
	boolean isRefreshingScheduleInfos = true; // 是否正在刷新scheduleInfos
	boolean isGettingCurrentDateInfo = false; // 刷新日常计划

	@Override
	protected int getLayoutId() {
		return R.layout.frag_select_experts_time_err;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void init() {
		super.init();

		pullToRefreshListView = (PullToRefreshListView) (findViewById(R.id.lvlist));

		//初始化type和index
		if(getArguments() !=null) {
			if(getArguments().containsKey("type"))
				type = getArguments().getInt("type" , 1);

			if(getArguments().containsKey("index"))
				index = getArguments().getInt("index" , 0);
		}

		Ulog.v("wztest frag select experts time type=" + type + " index=" + index);

		expertids = getCurrentExpertids();
		// An empty id string means getCurrentExpertids found nothing to use, so the page shows an
		// error toast and goes back instead of wiring anything or loading.
		if(expertids.equals("")) {
			ToastHelper.showToast(getString(R.string.str_read_err), Toast.LENGTH_SHORT);
			clickBack();
		} else {

			pullToRefreshListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {

							refreshSumupInfo();
							// Pull-down reloads the summaries and the slots of the selected day,
							// or of today when nothing is selected. Passing true skips the
							// progress dialog, because the pull header shows progress itself.
							refreshCurDateSchedule(
									selectSchedleInfoItem == null ? DateUtil
											.getCurDateNormal()
											: selectSchedleInfoItem.getDate(),
									true);
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {

						}

					});

			vp_scheduleInfo = (ViewPager) findViewById(R.id.vp_sumup);
			vp_scheduleInfo.setFocusableInTouchMode(true);
			vp_scheduleInfo.requestFocus();

			mEmptyView = findViewById(R.id.empty);

			findViewById(R.id.add_team_schedule).setOnClickListener(this);

			list_allTimeItmes = new UList<UBean>();
			adapterTimeItems = new TeamCommonTimeAdapter(this,
					list_allTimeItmes);
			pullToRefreshListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							try {

								// The click position is one ahead of the data index: position 1
								// maps to the first slot.
								ScheduleTime selectScheduleTime = (ScheduleTime) (list_allTimeItmes
										.get(position - 1));
								// In type 1 the slot's time ids go straight to the payment page.
								if(type == 1) {
									Bundle b = new Bundle();
									b.putString("timeIds", selectScheduleTime.getTimeIdString());
									showFragment(FragPayQro.class, b);
								} else {

									//选中某一个专家
									UolConstant.selectTime.put(UolConstant.selectExpter.get(index).getExpertId(), selectScheduleTime.getTimeIdString());
									Ulog.v("wztest put timeId=" + selectScheduleTime.getTimeIdString() +" expertid="+UolConstant.selectExpter.get(index).getExpertId());
									// By this point the slot has been stored under the current
									// expert's id. The last expert (index at size-1 or beyond)
									// goes to payment with every stored time id joined by
									// getCurrentTimeids. An earlier expert opens a new selection
									// page with index+1. With three experts, index 0 and 1 push
									// pages and index 2 goes to payment.
									if(index>=UolConstant.selectExpter.size()-1) {
										//跳转到费用输入页面
										Bundle b = new Bundle();
										b.putString("timeIds",getCurrentTimeids());
										showFragment(FragPayQro.class , b);

									} else {

										//前往下一个专家
										Bundle b = new Bundle();
										b.putInt("type", 2);
										b.putInt("index" , index+1);
										// The next page is added on top of this one and pushed
										// onto the back stack under a tag built from the current
										// index, so Back returns to this expert.
										// commitAllowingStateLoss lets the commit proceed even
										// after state has been saved.
										Fragment f = new FragSelectExptersTime();
										f.setArguments(b);
										FragmentTransaction fragmentTransaction = getActivity().
												getSupportFragmentManager()
												.beginTransaction();
										// 设置fragment特效
										fragmentTransaction.setCustomAnimations(
												R.anim.slide_left_in,
												R.anim.slide_left_exit,
												R.anim.slide_right_in,
												R.anim.slide_right_exit);
										fragmentTransaction.add(R.id.whole, f, "FragSelectExptersTime_"+index);
										fragmentTransaction.addToBackStack("FragSelectExptersTime_"+index);
										fragmentTransaction.commitAllowingStateLoss();
										// The activity's current-fragment field is set here for
										// the page just added by hand.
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
			if(type==1) {
				tv_title_center.setText(getString(R.string.select_time));
			} else {
					try {
						// In type 2 the title also names the current expert. If the lookup throws,
						// the title change is skipped.
						tv_title_center.setText(getString(R.string.select_time)+ "—"+ UolConstant.selectExpter.get(index).getName());
					} catch (Exception e) {
						e.printStackTrace();
					}
			}

			listFragments = new ArrayList<FragScheduleSumUpItem>();
			ContextManager.getMainActivity().showProgressDialog("加载中");
			// Both first requests start 300 ms later, and the dialog shown just above stays up
			// until both have ended.
			new Handler().postDelayed(new ThreadManager.RunnableEx() {

					@Override
					public void run() {
						refreshSumupInfo();
						refreshCurDateSchedule(DateUtil.getCurDateNormal(), true);
					}
				}, 300);
			}

	}

	@Override
	protected boolean hasTitle() {
		return true;
	}

	@Override
	protected boolean hasStatusBar() {
		return true;
	}

	
	@OnClick(R.id.tv_next)
	void addSchedule() {
		// Does nothing until summaries have loaded. Otherwise the selected date, with slashes
		// turned into dashes (a/b/c becomes a-b-c), is passed to SelectAddressFragment. Any
		// exception, such as no selected day, is printed and the click is dropped.
		if (listScheduleInfos == null || listScheduleInfos.size() == 0) {
			return;
		}
		try {
			MobclickAgent.onEvent(getActivity(),
					ConstantID.MYPLAN_INCREASEPLAN);
			Bundle b = new Bundle();
			b.putString("date",
					selectSchedleInfoItem.getDate().replaceAll("/", "-"));
			showFragment(SelectAddressFragment.class, b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the time editor with the current slot list, the first non-zero schedule id among
		// the slots and the selected date in dash form.
		case R.id.add_team_schedule:
			try {
				MobclickAgent.onEvent(getActivity(),
						ConstantID.MYPLAN_INCREASEPLAN);
				Bundle b = new Bundle();
				b.putSerializable("timeitems", list_allTimeItmes);
				b.putInt("scheduleId", getScheduleId());
				b.putString("scheduleDate",
						selectSchedleInfoItem.getDate().replaceAll("/", "-"));
				showFragment(FragScheduleTimeEdit.class, b);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 刷新日程摘要
	 */
	public void refreshSumupInfo() {
		// Marking the summary request as running stops the slot callback from hiding the dialog
		// before this request answers.
		isRefreshingScheduleInfos = true;

		VolleyUtil.addTask(UInterface.GetTogetherScheduleCollect(
						expertids,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						VolleyUtil.assertError(error);
						isRefreshingScheduleInfos = false;
						if (!isGettingCurrentDateInfo
								&& !isRefreshingScheduleInfos) {
							ContextManager.getMainActivity()
									.hideProgressDialog();
						}
					}
				}).setResponseListener(new Response.Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				isRefreshingScheduleInfos = false;
				UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(
						response, true);
				if (responseMsg != null) {

					// The list is replaced on each success. A selection is taken from it only when
					// none exists, so a refresh keeps the user's choice.
					listScheduleInfos = responseMsg.getDataElementAsList(
							"timeList", SechduleSumInfo.class);
					for (UBean item : listScheduleInfos) {
						((SechduleSumInfo) item).initDate();
						if (null == selectSchedleInfoItem
								&& 0 == ((SechduleSumInfo) item).getDateStatus()) {
							selectSchedleInfoItem = (SechduleSumInfo) item;
						}
					}

					refreshHeaderUI();

				}
				if (!isGettingCurrentDateInfo && !isRefreshingScheduleInfos) {
					ContextManager.getMainActivity()
							.hideProgressDialog();
				}

			}
		}).setTag(this).setShouldCache(false));

	}

	private void refreshHeaderUI() {
		// Pages are rebuilt from scratch, and the pager is detached from its adapter while the
		// list changes.
		listFragments.clear();
		vp_scheduleInfo.setAdapter(null);

		int selectedFragmentIndex = 0;

		// Integer division makes the pages: 16 summaries give 16/7 = 2 pages covering entries
		// 0–13. The pager opens on the page holding the selected date, or on page 0 when none
		// matches.
		for (int i = 0; i < listScheduleInfos.size() / 7; i++) {

			List<SechduleSumInfo> templist = listScheduleInfos.subList(i * 7, (i + 1)
					* 7);
			UList<SechduleSumInfo> listData = new UList<SechduleSumInfo>();
			listData.addAll(templist);

			if (null != selectSchedleInfoItem) {
				for (UBean item : listData) {
					if (((SechduleSumInfo) item).getDate().equals(
							selectSchedleInfoItem.getDate())) {
						selectedFragmentIndex = i;
						break;
					}
				}
			}

			FragScheduleSumUpItem iemtFrag = FragScheduleSumUpItem
					.getInstance(listData, selectSchedleInfoItem);
			// Each page reports taps back to onSelectedScheduleInfo.
			iemtFrag.setOnScheduleInfoItemSelectListener(this);
			listFragments.add(iemtFrag);
		}

		Ulog.v("wztest listFragments size=" + listFragments.size());

		adapterScheduleInfos = new ScheduleInfoVpAdapter(getActivity()
				.getSupportFragmentManager(), listFragments);
		vp_scheduleInfo.setAdapter(adapterScheduleInfos);

		vp_scheduleInfo.setCurrentItem(selectedFragmentIndex);
	}

	/**
	 * 选中选项
	 */
	@Override
	public void onSelectedScheduleInfo(FragScheduleSumUpItem nowFragment,
			SechduleSumInfo selectedSchedule) {
		// Only one day shows as selected across all pages: every other page gets -1 to clear its
		// highlight. The slots of the new day then load with the progress dialog.
		selectSchedleInfoItem = selectedSchedule;

		/* 其他不相干的fragments设置为未选中状态 */
		for (FragScheduleSumUpItem item : listFragments) {
			if (nowFragment != item) {
				item.setSelectedUI(-1);
			}
		}

		refreshCurDateSchedule(selectSchedleInfoItem.getDate(), false);
	}

	

	public void deleteTime(int timeId) {
		// On success the server message is shown as a toast and both the summaries and the
		// selected day's slots reload. On error the dialog is hidden and the error goes to
		// assertError.
		VolleyUtil.addTask(UInterface.dodeleteSchedule(timeId,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ContextManager.getMainActivity().hideProgressDialog();
						VolleyUtil.assertError(error);
					}
				})
				.setResponseListener(new Response.Listener<Object>() {

					@Override
					public void onResponse(Object response) {
						((MainActivity) (getActivity()))
								.hideProgressDialog();
						UResponseMsg responseMsg = VolleyUtil
								.checkJsonResponse(response, false);
						if (responseMsg != null) {

							ToastHelper.showToast(responseMsg.getMessage(),
									Toast.LENGTH_SHORT);
							refreshSumupInfo();
							refreshCurDateSchedule(
									selectSchedleInfoItem.getDate(), false);
						}
					}
				}).setTag(this).setShouldCache(false));
	}

	/**
	 * 刷新当日日程
	 */
	public void refreshCurDateSchedule(String date, boolean isPull) {
		// A non-pull refresh shows the dialog. Both callbacks call onRefreshComplete, which ends
		// any running pull animation.
		if (!isPull) {
			ContextManager.getMainActivity().showProgressDialog("加载中...");
		}
		isGettingCurrentDateInfo = true;

		VolleyUtil
				.addTask(UInterface.getTogetherScheduleOneDate(expertids, date,
						new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								pullToRefreshListView.onRefreshComplete();
								isGettingCurrentDateInfo = false;
								if (!isGettingCurrentDateInfo
										&& !isRefreshingScheduleInfos) {
									ContextManager.getMainActivity()
											.hideProgressDialog();
								}
								handleEmptyView();
								VolleyUtil.assertError(error);
							}
						})
						.setResponseListener(
								new Response.Listener<Object>() {

									@Override
									public void onResponse(Object response) {
										pullToRefreshListView.onRefreshComplete();
										isGettingCurrentDateInfo = false;

										UResponseMsg responseMsg = VolleyUtil
												.checkJsonResponse(response,
														true);

										if (responseMsg != null) {

											// The list field gets a new object, and setListData
											// hands the adapter that same reference so clicks and
											// the adapter agree. If checkJsonResponse returns
											// null, the old slots stay in place.
											list_allTimeItmes = responseMsg
													.getDataElementAsList(
															"timeList",
															ScheduleTime.class);
											adapterTimeItems
													.setListData(list_allTimeItmes);
											adapterTimeItems
													.notifyDataSetChanged();
										}

										// The empty view follows the current slot count whether or
										// not the response parsed.
										handleEmptyView();

										if (!isGettingCurrentDateInfo
												&& !isRefreshingScheduleInfos) {
											ContextManager.getMainActivity()
													.hideProgressDialog();
										}
									}
								}).setTag(this).setShouldCache(false));
	}

	protected void handleEmptyView() {
		// A null or empty slot list shows the empty view, and any slots hide it.
		if (list_allTimeItmes != null && list_allTimeItmes.size() != 0) {
			hideEmptyView();
		} else {
			showEmptyView();
		}
	}

	private void hideEmptyView() {
		if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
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

	@Override
	public void doReturn() {
		// Returning to this page reloads the summaries and the selected day's slots after 300 ms,
		// with the dialog.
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
		// Both parts reload before the base class decides the return value.
		refreshSumupInfo();
		refreshCurDateSchedule(selectSchedleInfoItem.getDate(), false);
		return super.refreshFragment(bundle);
	}

	public int getScheduleId() {
		// Returns the first non-zero schedule id among the slots, or 0 when the list is empty or
		// no slot has one.
		for (UBean item : list_allTimeItmes) {
			if (((ScheduleTime) item).getScheduleId() != 0) {
				return ((ScheduleTime) item).getScheduleId();
			}
		}
		return 0;
	}


	/**
	 * 获取当前选中医生的id
	 */
	public String getCurrentExpertids() {
		String returnStr = "";
		// When selectTime is null or empty the result is "" whatever the type. Type 1 joins every
		// key with commas and drops the trailing one: keys 5 and 9 give "5,9," and then "5,9", in
		// the map's own iteration order. Type 2 returns only the id of the expert at index in
		// selectExpter.
		if(UolConstant.selectTime !=null&&UolConstant.selectTime.size()>0) {
			if(type ==1) {
				Iterator it = UolConstant.selectTime.keySet().iterator();
				while(it.hasNext()) {
					returnStr+=it.next()+",";

				}
				returnStr = returnStr.substring(0, returnStr.length() - 1);

			} else {
				//获取当次选中的专家
				if(UolConstant.selectTime!=null&&UolConstant.selectTime.size()>=index) {
					returnStr +=UolConstant.selectExpter.get(index).getExpertId();
				}
			}
		}
		return returnStr;
	}

	public String getCurrentTimeids() {
		String returnStr = "";
		// Joins the time-id string stored for each expert, in the map's key order, with commas and
		// no trailing comma. An empty or null map gives "".
		if(UolConstant.selectTime !=null&&UolConstant.selectTime.size()>0) {
			Iterator it = UolConstant.selectTime.keySet().iterator();
			while(it.hasNext()) {
				returnStr+=UolConstant.selectTime.get(it.next())+",";

			}
			Ulog.v("wztest returnStr="+returnStr);
			returnStr = returnStr.substring(0,returnStr.length()-1);
		}
		return returnStr;
	}
}
