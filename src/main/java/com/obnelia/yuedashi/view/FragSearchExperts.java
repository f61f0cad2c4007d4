/*
 * Lets the user pick experts from a paged server search, then checks whether they share free time
 * before moving on to time selection. init reads tag, key and department filters, seeds the
 * selection with the current user, wires the list and runs the first search. Pull-down restarts at
 * page 0 and pull-up fetches the next page. Item taps toggle experts in listSelectExpters, and
 * refreshUI recomputes the price total and count from it. clickNext sends the chosen ids, which
 * getExpertIds also copies into the shared UolConstant stores, and doReturn swaps in a new tag or
 * key and searches again.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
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
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.adapter.SelectExpertAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.ExpertData;
import com.obnelia.yuedashi.stats.UolConstant;

import java.math.BigDecimal;

public class FragSearchExperts extends BaseFragment {
	
	
	@Bind(R.id.lvlist)
	PullToRefreshListView listView;
	@Bind(R.id.tv_notice)
	TextView tv_expter_num;
	@Bind(R.id.tv_total_price)
	TextView tv_price;
	@Bind(R.id.empty)
	TextView  empty;
	@Bind(R.id.ll_bottom)
	LinearLayout ll_bottom;
	
 	/**
 	 * Page state from the last reply: nowPage is the page shown and totalPage is the count the
 	 * server reports. Both read 0 when a reply omits them, and that makes load-more return at
 	 * once.
 	 */
 	int nowPage,totalPage;
	/**
	 * Search filters sent with every query; doReturn may set tagIds or searchKey to null.
	 */
	String tagIds = "", searchKey = "",departmentId="";
	UList<UBean> listExperts;
	SelectExpertAdapter adapter;
 	/**
 	 * Experts chosen so far; init puts the current user in first, which is why clickNext asks for
 	 * at least two entries.
 	 */
 	UList<UBean> listSelectExpters;
 	
	
	@Override
	protected void init() {
		super.init();
  		// Each filter keeps its empty-string default unless the arguments carry that key.
  		if(getArguments() != null) {
			if(getArguments().containsKey("tagIds")) {
				tagIds = getArguments().getString("tagIds");
			}
			if(getArguments().containsKey("key")) {
				searchKey = getArguments().getString("key");
			}
			if(getArguments().containsKey("departmentId")) {
				departmentId = getArguments().getString("departmentId");
			}
		}

  		listExperts = new UList<UBean>();
   		listSelectExpters = new UList<UBean>();
		// The user's own entry counts toward the price sum and the count in refreshUI, but
		// getExpertIds leaves it out of the ids sent.
		listSelectExpters.add(getUserInfo());
		adapter = new SelectExpertAdapter(this, listExperts,listSelectExpters);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
				// The position is shifted by one, so the first item row (position 1) maps to index
				// 0 of listExperts. A bad index or a non-ExpertData element lands in the catch,
				// and the tap is ignored.
				ExpertData clickExpert = (ExpertData) listExperts.get(position - 1);
				// Experts with no schedulable time can't be picked; tapping one shows a toast and
				// leaves the selection unchanged.
				if (clickExpert.getHavetime() == 0) {
					ToastHelper.showToast(clickExpert.getName() + getString(R.string.str_expert_no_schedule_time), Toast.LENGTH_SHORT);
				} else {
					// Membership is matched by expert id, so a second tap on the same expert
					// removes it and the selection can't hold that id twice.
					if (isInSelectList(clickExpert.getExpertId())) {
						removeFromSelect(clickExpert.getExpertId());
					} else {
						listSelectExpters.add(clickExpert);
					}
					adapter.notifyDataSetChanged();
					refreshUI();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		});
		listView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
//				 正在刷新...
				searchExpter(false, true, searchKey, tagIds,departmentId);
			}
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
//				加载中...
				searchExpter(true, false, searchKey, tagIds,departmentId);
			}
		});
		// 清除获取时间时暂存的时间数据
		UolConstant.selectExpter.clear();
		UolConstant.selectTime.clear();
		UolConstant.selectTimeInPop.clear();
		refreshUI();
		// First load: neither load-more nor pull, so it resets to page 0 and shows the progress
		// dialog.
		searchExpter(false, false, searchKey, tagIds,departmentId);
	}
	
	@OnClick(R.id.ll_search) void clickSearch() {
		popOrShowFragment(FragSearchExperts.class, FragInputSearchKey.class, null);
	}
 	
	@OnClick(R.id.icon_back) void clickImageBack() {
		clickBack();
	}
	
	@OnClick(R.id.btn_next) void clickNext() {
		// With fewer than two entries a toast is shown and no request is made.
		if (listSelectExpters.size() < 2) {
			ToastHelper.showToast(getString(R.string.str_no_select_expert),Toast.LENGTH_SHORT);
 		} else {
 			ContextManager.getMainActivity().showProgressDialog(getString(R.string.loading));
    		// getExpertIds also clears and refills the UolConstant stores with the chosen experts
    		// before the request goes out.
    		String expertIds = getExpertIds();
			VolleyUtil.addTask(UInterface.checkExpertsCommonTime(expertIds,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// The dialog is hidden on both paths so a failed check doesn't leave
							// it on screen.
							ContextManager.getMainActivity().hideProgressDialog();
							VolleyUtil.assertError(error);
						}
					}).setResponseListener(new Response.Listener() {
				@Override
				public void onResponse(Object response) {
					ContextManager.getMainActivity().hideProgressDialog();
					UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
					if (responseMsg != null) {
						// optInt gives 0 when canSelect is missing, which takes the dialog path;
						// an empty tips string falls back to str_no_common_time.
						int canSelect = responseMsg.getDataOfJson().optInt("canSelect");
						String msg = responseMsg.getDataOfJson().optString("tips");
						if (canSelect == 1) {
							Bundle bundle = new Bundle();
     						// type 1 opens time selection directly, while the dialog's confirm
     						// button opens the same fragment with type 2 and index 0.
     						bundle.putInt("type", 1);
        					Fragment f = new FragSelectExptersTime();
     						f.setArguments(bundle);
							FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			    			transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
			    			// Both branches add the fragment over this one under the same tag and
			    			// back-stack name, so going back pops it and returns here.
			    			transaction.add(R.id.whole, f, "FragSelectExptersTime_" + 0);
			    			transaction.addToBackStack("FragSelectExptersTime_" + 0);
			    			// commitAllowingStateLoss lets the commit run even if the activity
			    			// state was saved while the reply was pending.
			    			transaction.commitAllowingStateLoss();
			    			ContextManager.getMainActivity().mCurrentFragment = f;
						} else {
							TouchableBuilder builder = new CustomDialog.Builder(getActivity());
							if (msg.equals("")) {
								msg = getResources().getString(R.string.str_no_common_time);
							}
							builder.setMessage(msg);
 			    			builder.setPositiveButton(R.string.str_make_reserve, new ShalogInterface.OnClickListener() {
								@Override
								public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
									Bundle bundle = new Bundle();
		    						bundle.putSerializable("type", 2);
		    						bundle.putSerializable("index", 0);
		    						Fragment f = new FragSelectExptersTime();
		        					f.setArguments(bundle);
			    					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			    			    	transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_exit, R.anim.slide_right_in, R.anim.slide_right_exit);
			    			    	transaction.add(R.id.whole, f, "FragSelectExptersTime_" + 0);
			    			    	transaction.addToBackStack("FragSelectExptersTime_" + 0);
			    			    	transaction.commitAllowingStateLoss();
			    			    	ContextManager.getMainActivity().mCurrentFragment = f;
								}
							  });
			    			builder.setNegativeButton(android.R.string.cancel, null);
			    			builder.create().show();
						}
					}
				}
			}).setTag(this).setShouldCache(false));
		}
	}

	/**
	 * 更新界面控件
	 */
	private void refreshUI() {
		// Sums getTeamPrice over every selected entry, the user's included; each entry must be an
		// ExpertData or the cast throws. The sum is rounded to two places with mode 5 (half-down),
		// and doubleValue drops trailing zeros, so a total of 100.5 shows as "￥ 100.5".
		double priceSum = 0;
		if(listSelectExpters != null){
			UList<UBean> list = listSelectExpters;
			for (UBean item : list) {
				priceSum = priceSum + ((ExpertData)item).getTeamPrice();
			}
		}
		BigDecimal b = new BigDecimal(priceSum);
		tv_price.setText("￥ "+b.setScale(2, 5).doubleValue());
		// Counts above 99 show as "99+".
		tv_expter_num.setText(listSelectExpters.size() > 99 ? "99+" : ""+ listSelectExpters.size());
	}
 	
	/**
	 * 将指定专家从已选专家列表中删除
	 * @param expertId
	 */
	private void removeFromSelect(int expertId) {
		// Keeps every entry whose id differs, then copies them back into the same UList object
		// that was handed to the adapter in init.
		UList<UBean> temp = new UList<UBean>();
		if(listSelectExpters != null) {
			for (UBean item : listSelectExpters) {
				if (((ExpertData)item).getExpertId() != expertId) {
					temp.add(item);
				}
			}
		}
		listSelectExpters.clear();
		listSelectExpters.addAll(temp);
	}
	
	/**
	 * 判断当前专家是否在已选列表中
	 * @param expertId
	 * @return true如果存在；listSelectExpters为null时返回false
	 */
	private boolean isInSelectList(int expertId) {
		if(listSelectExpters != null) {
			for (UBean item : listSelectExpters) {
				if (((ExpertData)item).getExpertId() == expertId) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	/**
	 * 搜索专家
	 * @param isLoadMore 是否为加载更多
	 * @param isPull   是否为下拉刷新
	 * @param searchKey 搜索关键字
	 * @param tagIds 标签
	 * @param departmentId 科室
	 */
	private void searchExpter(final boolean isLoadMore, boolean isPull, String searchKey, final String tagIds,String departmentId) {
		// Load-more moves on only while nowPage < totalPage. For example, after a reply with
		// nowPage 2 and totalPage 3 it asks for page 3, and after nowPage 3 it returns without a
		// request.
		if(isLoadMore) {
			if(nowPage < totalPage) {
				nowPage ++;
 			} else {
				return;
			}
		} else {
			// Any other call restarts at page 0; only a non-pull search shows the progress dialog,
			// since a pull already shows the list's own refresh header.
			nowPage = 0;
			if(!isPull){
				ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
			}
		}
		VolleyUtil.addTask(UInterface.searchExperts(nowPage, searchKey, tagIds,departmentId,
				new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failure also ends the pull animation and hides the dialog, then tells the user
				// the load failed.
				listView.onRefreshComplete();
				ContextManager.getMainActivity().hideProgressDialog();
				ToastHelper.showToast(getResources().getString(R.string.load_fail), Toast.LENGTH_SHORT);
				VolleyUtil.assertError(error);
			}
		}).setResponseListener(new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				listView.onRefreshComplete();
				ContextManager.getMainActivity().hideProgressDialog();
				UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
				if(responseMsg != null) {
					try {
						// Server values replace the local page counters, so the next load-more
						// continues from what this reply reports.
						nowPage = responseMsg.getDataOfJson().optInt("nowPage");
						totalPage = responseMsg.getDataOfJson().optInt("totalPage");
						// Load-more appends this response's items to listExperts; otherwise it is
						// reassigned. The click handler and the adapter then index the same list. On a
						// parse failure the previous list stays.
						UList<UBean> pageList = (UList<UBean>) responseMsg.getDataElementAsList("list", ExpertData.class);
						if (isLoadMore && listExperts != null) {
							listExperts.addAll(pageList);
						} else {
							listExperts = pageList;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The adapter is pointed at listExperts again because a reassignment above
					// would otherwise leave it holding the old list.
					adapter.setListData(listExperts);
				}
				// Runs even when checkJsonResponse returns null, so a rejected reply still updates
				// the empty view from the current list.
				showOrHideExceptionView();
			}
		}).setTag(this).setShouldCache(false));
	}
	
	private void showOrHideExceptionView(){
		// A null or empty list hides the list and the bottom price bar and shows the empty text
		// instead.
		if(listExperts != null && listExperts.size()>0){
			empty.setVisibility(View.GONE);
 			ll_bottom.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
 		}else{
			empty.setVisibility(View.VISIBLE);
  			ll_bottom.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
	}
	@Override
	protected int getLayoutId() {
		return R.layout.frag_search_experts;
	}

	@Override
	protected boolean hasTitle() {
		return false;
	}
  	
	/**
	 * Returns the selected ids except the user's own, joined by commas. As a side effect it clears
	 * and refills UolConstant: selectExpter gets each such expert, and selectTime and
	 * selectTimeInPop map its id to an empty string. Ids 12 and 30 build "12,30,", and the last
	 * character is cut to give "12,30". With fewer than two entries it returns an empty string and
	 * the stores stay empty.
	 */
	public String getExpertIds(){
		String expertIds = "";
		// 清除获取时间时暂存的时间数据
		UolConstant.selectTime.clear();
		UolConstant.selectExpter.clear();
		UolConstant.selectTimeInPop.clear();
		if (listSelectExpters.size() >= 2) {
			// 专家Id集合
			for (UBean item : listSelectExpters) {
				int expterid = ((ExpertData)item).getExpertId();
				if (expterid != getUserInfo().getExpertId()) {
					expertIds = expertIds + expterid + ",";
					UolConstant.selectExpter.add((ExpertData) item);
					UolConstant.selectTime.put(expterid, "");
					UolConstant.selectTimeInPop.put(expterid, "");
				}
			}
			expertIds = expertIds.substring(0, expertIds.length() - 1);
 		}
		return expertIds;
	}
	
  	@Override
	public void doReturn(Bundle b) {
 		super.doReturn(b);
 		try {
 			 if(b != null) {
				  if(b.containsKey("tagIds")) {
					tagIds = b.getString("tagIds");
					searchKey = null;
				  }
				  if(b.containsKey("key")) {
					searchKey = b.getString("key");
					tagIds = null;
				 }
			 }
 			 // 清除获取时间时暂存的时间数据
 			 UolConstant.selectExpter.clear();
			 UolConstant.selectTime.clear();
			 UolConstant.selectTimeInPop.clear();
			 refreshUI();
			 searchExpter(false, false, searchKey, tagIds,departmentId);
		} catch (Exception e) {
			e.printStackTrace();
		}
 	}
	  
 }
