/*
 * Shows the user's orders in four swipeable tabs, each a pull-to-refresh list backed by its own
 * list and OrderAdapter. Selecting a tab, resuming, pulling down or scrolling to the end calls
 * syncData, which sends one paged order-list request at a time, tagged with this fragment. The
 * response goes through displayData into the list of the tab the request was made for. Paging is
 * kept per tab in tabPageNo and tabTotalPage, and isRequesting stops requests from overlapping.
 * Tapping a row reads the order bound to it and opens the payment or detail screen.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.DateUtil;
import com.obnelia.base.util.ParseJsonUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.UImgLoader;
import com.obnelia.framework.widget.tab.SlidingTabLayout;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.OrderSubData;
import com.obnelia.yuedashi.stats.ConstantID;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubFragment extends BaseFragment {
		public static final String TAG =  OrderSubFragment.class.getSimpleName();
		/**
		 * Number of tabs; pager pages, adapters, lists and the per-tab paging arrays are all
		 * indexed 0 to 3.
		 */
		private static final int TAB_COUNT = 4;

		ViewPager viewPager;

		private OrderAdapter adapterAll;
		private OrderAdapter adapterVisiting;
		private OrderAdapter adapterUnConfirm;
		private OrderAdapter adapterUnPay;
		/**
		 * Backing lists, one per tab, created in init; each OrderAdapter holds the same list
		 * object, so adding to the list and calling setData refreshes that tab.
		 */
		public  List<OrderSubData> listAll ;
		
		public 	List<OrderSubData> listVisiting ;
		public List<OrderSubData> listUnConfirm ;
		public List<OrderSubData> listUnPay ;
		private SlidingTabLayout mSlidingTabLayout;
		/**
		 * Scratch paging values for the request in flight: syncData loads them from the tab's
		 * slots before a load-more, and displayData overwrites them from each response.
		 */
		private int pageNo = 0;
		private int totalPage = 1;
		/**
		 * Paging as last returned for each tab, so load-more continues that tab's own pages.
		 */
		private final int[] tabPageNo = new int[TAB_COUNT];
		/**
		 * Starts at 1 for each tab, so a load-more before any response sees page 0 of 1 (0 >= 0)
		 * and sends nothing.
		 */
		private final int[] tabTotalPage = {1, 1, 1, 1};
		/** The tab the request in flight was made for. */
		private int requestTab = 0;
		
		int curTab = 0;//1:未付款 2:问诊中 3：待确认   0：全部 默认是0
		PageChangeListener pageChangeListener = new PageChangeListener();
		/**
		 * Set true by the first successful response; until then each onResume shows the loading
		 * dialog and loads again.
		 */
		public boolean isResumed;
		
		
		private OrderListAdapter mPagerAdapter;

		/**
		 * Maps the current tab to the type code sent with the order-list request: tab 0 gives 0, 1
		 * gives 11, 2 gives 1, and 3 or any other value gives 4.
		 */
		public int getType(){
			if(curTab==0){
				return 0;
			}else if(curTab==1){
				return 11;
			}else if(curTab==2){
				return 1;
			}else{
				return 4;
			}
		}
		
		@Override
		protected boolean hasStatusBar() {
			return false;
		}
		
		@Override
		protected boolean hasAuthTips() {
			return true;
		}

		@Override
		protected boolean hasTitle() {
			return false;
		}
		
		@Override
		protected int getLayoutId() {
			return R.layout.order_sub_fragment;
		}

		/**
		 * Clears the unread count of the order with the same id in each of the four lists, because
		 * the same order can sit as separate objects in the all list and in a filtered list; only
		 * the first match per list is cleared, and only that list's adapter is refreshed.
		 */
		private void changeTeamOrderUnreadCount(OrderSubData tagget) {
			for(OrderSubData item: listAll) {
				if(item.getOrderId() == tagget.getOrderId()) {
					item.setUnRead(0);
					adapterAll.notifyDataSetChanged();
					break;
				}
			}
			for(OrderSubData item: listVisiting) {
				if(item.getOrderId() == tagget.getOrderId()) {
					item.setUnRead(0);
					adapterVisiting.notifyDataSetChanged();
					break;
				}
			}
			for(OrderSubData item: listUnConfirm) {
				if(item.getOrderId() == tagget.getOrderId()) {
					item.setUnRead(0);
					adapterUnConfirm.notifyDataSetChanged();
					break;
				}
			}
			for(OrderSubData item: listUnPay) {
				if(item.getOrderId() == tagget.getOrderId()) {
					item.setUnRead(0);
					adapterUnPay.notifyDataSetChanged();
					break;
				}
			}
		}
		
		@Override
		protected void init() {
			super.init();
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			// A limit of four with four pages keeps every page alive, so each tab's adapter gets
			// created and pages are not rebuilt when swiping.
			viewPager.setOffscreenPageLimit(TAB_COUNT);
			tv_big_title.setText(R.string.str_order);
			mPagerAdapter = new OrderListAdapter();
			viewPager.setAdapter(mPagerAdapter);
			viewPager.setCurrentItem(curTab, false);//setCurrentItem(int item, boolean smoothScroll)
			mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingtab);
			mSlidingTabLayout.setBottomBorderEnbaled(false);
			mSlidingTabLayout.setIndicatorHeight(4);
			mSlidingTabLayout.setDistributeEvenly(false);
			mSlidingTabLayout.setTabTextSize(16);
			mSlidingTabLayout.setTabTextColor(0xff333333,0xFF39E296);
			mSlidingTabLayout.setSelectedIndicatorColors(0xFF39E296);
			mSlidingTabLayout.setOnPageChangeListener(pageChangeListener);
			mSlidingTabLayout.setDividerColors(0);
			mSlidingTabLayout.setViewPager(viewPager);
			
			// One empty view, inflated without a parent, is shared as the empty view of every
			// tab's list.
			mEmptyView = ContextManager.getLayoutInflater().inflate(R.layout.empty_view, null);
			mEmptyView.setVisibility(View.VISIBLE);
			((TextView)mEmptyView.findViewById(R.id.empty_view)).setText(this.getResources().getString(R.string.no_order));
			// OrderAdapter wraps these exact list objects, and displayData and PageChangeListener
			// read them.
			listAll = new ArrayList<OrderSubData>();
			listVisiting = new ArrayList<OrderSubData>();
			listUnConfirm = new ArrayList<OrderSubData>();
			listUnPay = new ArrayList<OrderSubData>();
		}

		@Override
		public void onResume() {
			super.onResume();
			
			ContextManager.getMainActivity().refreshUserInfoFromServer(null);
			
			if(!isResumed) {
				ContextManager.getMainActivity().showProgressDialog(getString(R.string.loading));
				syncData(false, false, false);
			}
		}

		@Override
		public void onPause() {
			super.onPause();
		}
		
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Matches setTag(this) in syncData, so only this fragment's order requests are
			// dropped.
			VolleyUtil.getQueue(getActivity()).cancelAll(this);
			// Cancelled requests never run their callbacks, so the in-flight flag is cleared here.
			isRequesting = false;
		}

		/**
		 * Applies one order-list response: it stores page and totalPage into the requesting tab's
		 * slots, then for status 1 parses dataList into that tab's list, replacing the rows on a
		 * refresh and appending them on a load-more; status 0 and -1 show a toast. A missing key
		 * throws JSONException, which is printed and ends the method, e.g. no page key leaves the
		 * tab's paging unchanged.
		 */
		private void displayData(boolean isLoadMore, JSONObject response) {
			try {
				int status = response.getInt("status");
				pageNo = response.getInt("page");
				totalPage = response.getInt("totalPage");
				tabPageNo[requestTab] = pageNo;
				tabTotalPage[requestTab] = totalPage;
				if (status == 1) {
					PullToRefreshListView ptr = (PullToRefreshListView) viewPager.getChildAt(viewPager.getCurrentItem());
					ListView lv = ptr.getRefreshableView();
					lv.setEmptyView(mEmptyView);
					// The list filled is the one for the tab the request was made for.
					if(requestTab==0){
						List<OrderSubData> OneData=ParseJsonUtils.parseJson2List(response.getJSONArray("dataList").toString(), OrderSubData.class);
						// A null parse result leaves the list as it was, though the adapter is
						// still refreshed.
						if (OneData != null) {
							if (!isLoadMore)
								listAll.clear();
							listAll.addAll(OneData);
						}
						adapterAll.setData(listAll);
					}else if(requestTab==2){
						List<OrderSubData> TwoData=ParseJsonUtils.parseJson2List(response.getJSONArray("dataList").toString(), OrderSubData.class);
						if (TwoData != null) {
							if (!isLoadMore)
								listVisiting.clear();
							listVisiting.addAll(TwoData);
						}
						adapterVisiting.setData(listVisiting);
					}else if(requestTab==3){
						List<OrderSubData> TwoData=ParseJsonUtils.parseJson2List(response.getJSONArray("dataList").toString(), OrderSubData.class);
						if (TwoData != null) {
							if (!isLoadMore)
								listUnConfirm.clear();
							listUnConfirm.addAll(TwoData);
						}
						adapterUnConfirm.setData(listUnConfirm);
					}else if(requestTab==1){
						List<OrderSubData> ThreeData = ParseJsonUtils.parseJson2List(response.getJSONArray("dataList").toString(),
								OrderSubData.class);
						if (ThreeData != null) {
							if (!isLoadMore)
								listUnPay.clear();
							listUnPay.addAll(ThreeData);
						}
						adapterUnPay.setData(listUnPay);
					}
				} else if(status==0){
					ToastHelper.showToast(R.string.introduce_eleven, Toast.LENGTH_SHORT);
				} else if (status == -1) {
					ToastHelper.showToast(R.string.not_login_or_illegal_operation, Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * True while one order-list request is pending; syncData drops calls made meanwhile, and
		 * both callbacks and onDestroyView reset it.
		 */
		boolean isRequesting = false;

		public void syncData(boolean isPull) {
			syncData(isPull, false, false);
		}

		/**
		 * Requests one page of orders for curTab. A refresh asks for page 0; a load-more asks for
		 * the tab's stored page plus one, unless that was the last page. Example: stored page 1
		 * with totalPage 3 gives 1 >= 2 false, so page 2 is requested; stored page 2 of 3 gives 2
		 * >= 2 and nothing is sent. Pages are zero-based and hold 10 orders.
		 */
		public void syncData(boolean isPull, boolean isLoadMore, boolean forceSync) {
			if(!isRequesting) {
				isRequesting = true;
				// Remembers the tab so displayData fills that tab's list even if the user swipes
				// before the reply.
				requestTab = curTab;
				if(isLoadMore) {
					pageNo = tabPageNo[curTab];
					totalPage = tabTotalPage[curTab];
					if(pageNo >= totalPage-1) {
						// 没有更多数据
						isRequesting = false;
						return;
					}
				}
				
				int nextPageNo = 0;
				if(isLoadMore) {
					nextPageNo = pageNo + 1;
				} else {
					pageNo = 0;
					nextPageNo = pageNo;
				}
				
				// Removes any cached entry stored under the order-list URL before sending.
				if(forceSync) {
					VolleyUtil.getQueue(getActivity()).getCache().remove(VolleyUtil.getAbsoluteUrl("Appointment/OrderList"));
				}
				
				VolleyUtil.addTask(
					UInterface.getOrderList(nextPageNo, 10, getType(), new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ContextManager.getMainActivity().hideProgressDialog();
							VolleyUtil.assertError(error);
							isRequesting = false;
							// Stops the pull-to-refresh spinner of the page at the current pager
							// index.
							PullToRefreshListView ptr = (PullToRefreshListView) viewPager.getChildAt(viewPager.getCurrentItem());
							ptr.onRefreshComplete();
							// If the user switched tabs while this request was pending, re-runs
							// the tab selection, which loads the new tab when its list is empty.
							if(requestTab != curTab) {
								pageChangeListener.onPageSelected(curTab);
							}
						}
					}).setResponseListener(new Response.Listener() {
						@Override
						public void onResponse(Object response) {
							// Only a reply, not an error, marks the first load done for onResume.
							isResumed = true;
							isRequesting = false;
							ContextManager.getMainActivity().hideProgressDialog();
							PullToRefreshListView ptr = (PullToRefreshListView) viewPager.getChildAt(viewPager.getCurrentItem());
							ptr.onRefreshComplete();
							// A null result from checkJsonResponse skips displayData, yet the
							// spinner and dialog are already cleared above.
							UResponseMsg responmessage=VolleyUtil.checkJsonResponse(response, false);
							if(responmessage!=null){
								displayData(isLoadMore, responmessage.getModelJson());
							}
							if(requestTab != curTab) {
								pageChangeListener.onPageSelected(curTab);
							}
						}
					}).setTag(this).setShouldCache(false)
				);
			}
		}

		@Override
		public void doReturn() {
			// Forces a reload of page 0 for the current tab, dropping any cached list first.
			syncData(true, false, true);
			
		}
		
		class PageChangeListener implements ViewPager.OnPageChangeListener {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageSelected(int index) {
				curTab = index;
				if((curTab == 0 && listAll.size() == 0)|| (curTab == 1 && listUnPay.size() == 0) 
						||(curTab == 2 && listVisiting.size() == 0) ||(curTab == 3 && listUnConfirm.size() == 0)) {
					OrderSubFragment.this.syncData(false, false, false);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
		}

		class OrderListAdapter extends PagerAdapter {

			@Override
			public int getCount() {
				return TAB_COUNT;
			}
			@Override
			public View instantiateItem(ViewGroup view, int position) {
				PullToRefreshListView plv = (PullToRefreshListView) LayoutInflater.from(view.getContext()).inflate(R.layout.ptr_in_viewpager, view,false);
				// lv keeps only the list view of the most recently built page.
				lv = plv.getRefreshableView();
				if(position == 0){
					MobclickAgent.onEvent(getActivity(), ConstantID.MYORDER_ALLORDER);//全部
					if(adapterAll == null){
					adapterAll = new OrderAdapter(listAll);
					}
				lv.setAdapter(adapterAll);
				}else if(position==2){
					if(adapterVisiting == null){
						adapterVisiting = new OrderAdapter(listVisiting);
						}
					lv.setAdapter(adapterVisiting);
				}else if(position==3){
					if(adapterUnConfirm==null){
						adapterUnConfirm=new OrderAdapter(listUnConfirm);
					}
					lv.setAdapter(adapterUnConfirm);
				}else if(position==1){
					if(adapterUnPay==null){
						adapterUnPay=new OrderAdapter(listUnPay);
					}
					lv.setAdapter(adapterUnPay);
				}
				lv.setEmptyView(mEmptyView);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long id) {
						// The order comes from the tag set in getView, not from the adapter
						// position.
						OrderSubData holder = (OrderSubData) view.getTag(R.id.tag_bean);
						//友盟
						if(holder.getOrderState()==2){
							MobclickAgent.onEvent(getActivity() ,ConstantID.MYOREDER_NOTCOMPLETEDPENDING);
						}else if(holder.getOrderState()==3){
							MobclickAgent.onEvent(getActivity() ,ConstantID.MYORDER_COMPLETEDNOTCONFIRM);
						}else if(holder.getOrderState()==4){
							MobclickAgent.onEvent(getActivity() ,ConstantID.MYORDER_COMPLETEDNOTEVALUATED);
						}else if(holder.getOrderState()==5){
							MobclickAgent.onEvent(getActivity() ,ConstantID.MYORDER_COMPLETEDISEVALUATED);
						}else if(holder.getOrderState()==6){
							MobclickAgent.onEvent(getActivity() ,ConstantID.MYORDER_USERCANCEL);
						}else if(holder.getOrderState()==7){
							MobclickAgent.onEvent(getActivity() ,ConstantID.MYORDER_EXPERTCANCEL);
						}else if(holder.getOrderState()==8){
							MobclickAgent.onEvent(getActivity() ,ConstantID.MYORDER_REFERRAL);
						}
						
						// For consulting type 19, opening a row clears its unread badge in every
						// tab, and an order in state 1 opens FragPayQro instead of the detail
						// screen.
						if(holder.getConsultingType() == 19) {
							if(holder.getUnRead() > 0) {
								changeTeamOrderUnreadCount(holder);
							}
							if(holder.getOrderState() == 1) {
								Bundle b = new Bundle();
								b.putInt("orderId", holder.getOrderId());
								showFragment(FragPayQro.class, b);
								return;
							}
						}
						// Every other row opens FragOrderDetail with the order id, from set to 0,
						// the consulting type under consultingId and the name under touname.
						Bundle b = new Bundle();
						b.putInt("orderId", holder.getOrderId());
						b.putInt("from", 0);
						b.putInt("consultingId", holder.getConsultingType());
						b.putString("touname", holder.getRealName());
						showFragment(FragOrderDetail.class, b);
					}
				});

				// Set a listener to be invoked when the list should be
				// refreshed.
				plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> listView) {
						// A pull forces a reload of page 0 after dropping the cached entry.
						syncData(true, false, true);
					}
				});
				plv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Reaching the last row asks for the next page; syncData ignores it when
						// the tab has no more pages or a request is pending.
						syncData(true, true, false);
					}
				});
				
				// Width and height of -1 are MATCH_PARENT, so the list fills the page.
				view.addView(plv, -1, -1);
				return plv;
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return (arg0 == arg1);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}
			
			@Override
			public CharSequence getPageTitle(int position) {
				// Titles follow the same position order as the lists: 0 all, 1 unpaid, 2 consult,
				// 3 unconfirmed; any other position gives an empty title.
				switch (position) {
				case 0:
					return getResources().getString(R.string.all);
				case 2:
					return getResources().getString(R.string.consult);
				case 3:
					return getResources().getString(R.string.str_unconfirm);
				case 1:
					return getResources().getString(R.string.str_no_pay);
				default:
					break;
				}
				return "";
			}
		}
		
		/**
		 * Holds a row's child views, stored under the tag_holder key so the row view can also
		 * carry its order under tag_bean.
		 */
		class OrderItemHolder {
			ImageView icon;
			TextView month;  //月信息
			TextView date; //日信息
			TextView time; // 时分信息
			TextView name; // 名字
			TextView message; //消息
			TextView status; //状态
			TextView tv_notice;   // 未读数
		}

		ListView lv;
		/**
		 * Row adapter for one tab; it reads the list object it was given, which displayData
		 * refills in place before calling setData.
		 */
		class OrderAdapter extends BaseAdapter {
			List<OrderSubData> data;
			
			public OrderAdapter(List<OrderSubData> d) {
				data = d;
			}
			
			public void setData(List<OrderSubData> data) {
				this.data = data;
				notifyDataSetChanged();
			}
			
			@Override
			public int getCount() {
				return data == null ? 0 : data.size();
			}
			
			@Override
			public Object getItem(int position) {
				return data == null ? null : data.get(position);
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public View getView(int pos, View convertView, ViewGroup parent) {
				OrderItemHolder vh = null;
				if(convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.order_item, parent, false);
					vh = new OrderItemHolder();
					vh.icon = (ImageView) convertView.findViewById(R.id.icon);
					vh.month = (TextView) convertView.findViewById(R.id.month_index_txt); 
					vh.date = (TextView) convertView.findViewById(R.id.date_index_txt); //日信息
					vh.time = (TextView) convertView.findViewById(R.id.time);
					vh.name = (TextView) convertView.findViewById(R.id.name);
					vh.message = (TextView) convertView.findViewById(R.id.serve_type);
					vh.status = (TextView) convertView.findViewById(R.id.status);
					vh.tv_notice = (TextView) convertView.findViewById(R.id.tv_notice);
					
					convertView.setTag(R.id.tag_holder, vh);
				} else {
					vh = (OrderItemHolder) convertView.getTag(R.id.tag_holder);
				}
				OrderSubData item = data.get(pos);
				convertView.setTag(R.id.tag_bean, item);                 // 点击时从tag中取出数据
				String time = null;
				// Any exception while binding is printed and the row is still returned with the
				// fields set so far.
				try {
					UImgLoader.disPlay(item.getHeadIconUrl(), vh.icon, R.drawable.default_to_visit_avatar);
					
					if (TextUtils.isEmpty(item.getRealName())) {
						// An empty real name falls back to a fixed string.
						vh.name.setText(getString(R.string.master_of_parenting));
					} else {
						String name=item.getRealName();
						vh.name.setText(name);
					}
					String message = item.getDiagnoseTitle();
					vh.message.setText(message);
					
					time = item.getScheduleDate();
					vh.time.setText(time);
					
					int status = item.getOrderState();
					// Consulting types 6, 7 and 8 take their label from the IGS order state; all
					// others from the order state, confirm type and cancel type.
					if (data.get(pos).getConsultingType() == 6 || data.get(pos).getConsultingType() == 7 || data.get(pos).getConsultingType() == 8) {
						setStatusTextByIgsStatus(vh, item.getCancelType(), data.get(pos).getIgsOrderState());
					} else {
						setStatusTextNew(vh, item.getCancelType(), status, data.get(pos).getConfirmType());
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(item.getConsultingType() == 19 && item.getUnRead() > 0) { // 未读数
					vh.tv_notice.setVisibility(View.VISIBLE);
					// Counts above 99 show "..." to fit the badge: 120 shows ..., 5 shows 5.
					vh.tv_notice.setText(item.getUnRead() > 99 ? "..." : item.getUnRead() + "");
				} else {
					vh.tv_notice.setVisibility(View.GONE);
				}
				
				//显示月信息
				//判定该显示还是隐藏
				if(pos==0){
					vh.month.setVisibility(View.GONE);
				}else{
					String prevTime = "";
					try {
						prevTime = data.get(pos-1).getScheduleDate();
					} catch (Exception e) {
						e.printStackTrace(); 
					}
					int year = DateUtil.getYearFromString(time);
					int month = DateUtil.getMonthFromString(time);
					DateUtil.getDateFromString(time);
					int prevYear = DateUtil.getYearFromString(prevTime);
					int prevMonth = DateUtil.getMonthFromString(prevTime);
					DateUtil.getDateFromString(prevTime);
					//当前月份和年份相同则不显示月信息。
					if(year == prevYear && month == prevMonth){
						vh.month.setVisibility(View.GONE);
					}else{
						// When the previous row falls in another month, e.g. previous in month 3
						// and this row in month 4, the header shows this row's year and month
						// joined by the year and month strings.
						vh.month.setText(year + getString(R.string.year) + month + getString(R.string.month));
						vh.month.setVisibility(View.VISIBLE);
					}
				}
				
				return convertView;
			}

			/**
			 * Maps an IGS order state to a label and colour: 3 or below order_status_to_visit; 4
			 * to 6 consult or str_wait_user_not_confirm, all in red; 7 and 8 the confirmed and
			 * evaluated labels in black; anything above 8 user_cancel in blue.
			 */
			private void setStatusTextByIgsStatus(OrderItemHolder vh,int cancelType,int status) {
				if(status<=3){
					//待咨询
					vh.status.setText(R.string.order_status_to_visit);
					vh.status.setTextColor(getResources().getColor(R.color.cl_txt_red));
				}else if(status<=6){
					if(status==4){
						vh.status.setText(R.string.consult);
					}else if(status==5){
						vh.status.setText(R.string.consult);
					}else if(status==6){
						vh.status.setText(R.string.str_wait_user_not_confirm);
					}
					vh.status.setTextColor(getResources().getColor(R.color.cl_txt_red));
				}else if(status ==7 ){
					vh.status.setText(R.string.order_status_visited_confirmed);
					vh.status.setTextColor(getResources().getColor(R.color.cl_txt_black));
				}else if(status ==8 ){
					vh.status.setText(R.string.order_status_visited_evaluated);
					vh.status.setTextColor(getResources().getColor(R.color.cl_txt_black));
				}else{
					vh.status.setText(R.string.user_cancel);
					vh.status.setTextColor(getResources().getColor(R.color.cl_txt_blue_deep));
				}
			}

			private void setStatusTextNew(OrderItemHolder vh,int cancelType,int status,int comfirmType) {
				// All states share one colour, set before the label because recycled rows may
				// still carry a colour from the IGS path.
				vh.status.setTextColor(getResources().getColor(R.color.gray_65c4aa));
				if(status==1){
					//未付款
					vh.status.setText(R.string.str_no_pay);
				}else if(status==2){
					//待处理
					vh.status.setText(R.string.order_status_to_visit);
				}else if(status==3){
					//未确认
					if(comfirmType ==1){
						vh.status.setText(R.string.str_wait_user_not_confirm);
					}else{
						vh.status.setText(R.string.str_unconfirm);
					}
				}else if(status ==4){
					vh.status.setText(R.string.order_status_visited_confirmed);
				}else if(status ==5){
					vh.status.setText(R.string.order_status_visited_evaluated);
				}else if(status ==6){
					// A cancelled order's label comes from cancelType 1, 2 or 3; any other cancel
					// type gets the generic cancel string.
					if(cancelType == 1){
						vh.status.setText(R.string.system_cancel);
					}else if(cancelType ==2){
						vh.status.setText(R.string.specialist_cancel);
					}else if(cancelType == 3){
						vh.status.setText(R.string.user_cancel);
					}else {
						vh.status.setText(R.string.order_cancel);
					}
				}else if(status ==8){
					vh.status.setText(R.string.have_a_referral);
				}else if(status ==9){
					vh.status.setText(R.string.consult);
				}else{
					// Any other state, including 7, clears the label so a recycled row shows no
					// stale status.
					vh.status.setText("");
				}
			}

		}
		/**
		 * The shared empty view built in init and set on every tab's list.
		 */
		protected View mEmptyView;
		
		/**
		 * Filled by the generated binder's bind and set to null by its unbind; init sets its title
		 * text.
		 */
		@Bind(R.id.tv_big_title) TextView tv_big_title;
		
	}
