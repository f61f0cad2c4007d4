/*
 * Shows the signed-in expert's wallet: the balance for a chosen month, the total remaining sum, a
 * paged list of that month's trade records, and the routes to withdrawal. init finds the header
 * views, and initData then builds the adapter, requests the balance and certificate state, and
 * loads page 0 for the current month. Pull-to-refresh reloads page 0 without the cached response,
 * reaching the last row requests the next page, and picking a new month in the date dialog reloads
 * from page 0. Trade record responses update pageNo, totalPage and mTradeRecords, which the inner
 * adapter reads directly. A sequence counter discards answers from superseded requests.
 */
package com.obnelia.yuedashi.view;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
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
import com.obnelia.base.util.Ulog;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.ExpertBalanceData;
import com.obnelia.yuedashi.model.data.WalletData;
import com.obnelia.yuedashi.stats.ConstantID;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Number of records requested per page; sent with every trade record request.
	 */
	private static final int PAGE_SIZE = 10;

	@Bind(R.id.ptfl_wallet)
	PullToRefreshListView mPullToRefreshListView;

	private ListView mListView;
	/**
	 * Zero-based index of the last page shown; reset to 0 for a fresh load and then replaced by
	 * the page the server reports.
	 */
	private int pageNo = 0;
	/**
	 * Page count reported by the server. Starting at 1 means a load-more before any answer finds
	 * no further page (0 >= 1 - 1).
	 */
	private int totalPage = 1;
	/**
	 * Incremented for every trade record request; only the response of the latest one is applied.
	 */
	private int requestSeq = 0;
	/**
	 * True while the latest trade record request has not answered yet.
	 */
	private boolean isLoading = false;

	@Bind(R.id.empty_container)
	View mEmptyView;

	@Bind(R.id.empty_view)
	TextView mEmptyText;

	// **布局**//
	private TextView mTVYearAndMonth;
	private TextView mTVMonthBalance;
	private TextView mTVTotalBalance;

	// **对象及参数**//
	private List<WalletData.TradeRecord> mTradeRecords;
	private TradeRecordAdapter mIncomeAdapter;
	/**
	 * Selected year and 1-based month (January is 1); sent with each trade record request and
	 * shown in the header as year/month.
	 */
	private int yearSelect;
	private int monthSelect;
	/**
	 * Filled by syncExpertBalance; the two ints are also copied into the user info, where
	 * clickWithdraw reads them.
	 */
	double totalBalance;
	int isCertSumit;
	int isHaveIdCardPhotos;

	@Override
	protected int getLayoutId() {
		return R.layout.wallet_fragment;
	}

	@Override
	protected void init() {
		super.init();
		// The list inside the pull-to-refresh wrapper; the adapter and the empty view are attached
		// to it, not to the wrapper.
		mListView = mPullToRefreshListView.getRefreshableView();

		mTVYearAndMonth = (TextView) findViewById(R.id.tv_year_and_month);
		mTVMonthBalance = (TextView) findViewById(R.id.tv_month_balance);
		mTVTotalBalance = (TextView) findViewById(R.id.tv_total_balance);

		// initData needs the header views found above, and it runs before the listeners are set,
		// so mTradeRecords exists before any refresh or load-more answer arrives.
		initData();
		initListeners();
	}

	private void initListeners() {
		mTVYearAndMonth.setOnClickListener(this);

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh: no progress dialog, restart at page 0, and drop any cached
				// response for the endpoint first.
				syncIncomeData(true, false, true);
			}
		});

		mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Reaching the last row asks for the next page; syncIncomeData ignores this while
				// a request is pending or when no pages remain.
				syncIncomeData(true, true, false);
			}
		});

	}

	private void initData() {
		mTVYearAndMonth.setText(getInitYearAndMonth());
		tv_title_center.setText(R.string.my_wallet);
		tv_title_right.setText(R.string.str_withdraw_intro);

		mEmptyText.setText(getResources().getString(R.string.no_income_for_the_month));
		mIncomeAdapter = new TradeRecordAdapter();
		mTradeRecords = new ArrayList<>();
		mListView.setAdapter(mIncomeAdapter);
		mListView.setEmptyView(mEmptyView);

		syncExpertBalance();
		// First load of the current month, with the progress dialog; the balance request runs
		// alongside it.
		syncIncomeData(false);
	}

	@OnClick(R.id.tv_next)
	void clickNext() {
		MobclickAgent.onEvent(getActivity(),ConstantID.EXTRACT_WITHDRAWAL_INSTRUCTIONS);

		// Auth status 1 and auth status 2 each only show a message; any other value opens the
		// withdrawal introduction.
		if (getUserInfo().getAuthStatus() == 1) {
			ToastHelper.showToast(R.string.introduce_twelve, Toast.LENGTH_SHORT);
		} else if (getUserInfo().getAuthStatus() == 2) {
			ToastHelper.showToast(R.string.introduce_thirteen, Toast.LENGTH_SHORT);
		} else {
			showFragment(WithdrawIntroFragment.class);
		}

	}

	@OnClick(R.id.btn_withdraw)
	void clickWithdraw() {
		// After the auth check passes, withdrawing needs both ID card photos (idcard status 1) and
		// a certificate (license state 1), read from the user info that syncExpertBalance fills.
		// If only the certificate is missing, the dialog offers CertificateFragment. If the ID
		// card is missing, the dialog offers IdCardFragment, and its message also mentions the
		// certificate when that is missing too.
		if (isAuthAccess(true, null, getResources().getString(R.string.str_authing_withdraw))) {
			if (getUserInfo().getIdcardStatus() == 1)
			{
				if (getUserInfo().getLicenseState() == 1) {
					showFragment(CashOutFragment.class);
				} else {
					TouchableBuilder builder = new CustomDialog.Builder(getActivity());
					builder.setMessage(getResources().getString(R.string.withdraw_cert_noti));
					builder.setPositiveButton(R.string.upload_immediately, new ShalogInterface.OnClickListener() {
						@Override
						public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
							Bundle b = new Bundle();
							// The opened fragment receives BUNDLE_FROM = 1, the same value the ID
							// card dialog passes.
							b.putInt("BUNDLE_FROM", 1);
							showFragment(CertificateFragment.class, b);
						}
					});
					builder.setNegativeButton(R.string.cancel, null);
					builder.create().show();
				}
			} else {
				showIdcardNoticeDialog((getUserInfo().getLicenseState() == 1) ? getResources().getString(R.string.withdraw_idcard_noti) : getResources().getString(R.string.withdraw_idcard_cert_noti));
			}
		}
	}

	private void syncExpertBalance() {
		VolleyUtil.addTask(UInterface.getExpertBalance(new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ContextManager.getMainActivity().hideProgressDialog();
				VolleyUtil.assertError(error);
			}

		}).setResponseListener(new Response.Listener() {

			@Override
			public void onResponse(Object response) {
				ContextManager.getMainActivity().hideProgressDialog();
				UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
				if (responseMsg != null) {
					// The reply is checked at two levels: the envelope status, then the status
					// inside the parsed balance data. The fields are updated only when both equal
					// 1.
					if (responseMsg.getStatus() == 1) {
						ExpertBalanceData data = null;
						try {
							data = ExpertBalanceData.getInstanceFromJsonStr(new JSONObject(responseMsg.getJsonStr()));

						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (data != null) {
							int status = data.getStatus();
							if (status == 1) {
								// 一切正常
								BigDecimal b = new BigDecimal(data.getTotalBalance());
								// Rounds half up to two decimals; for example, 12.346 becomes
								// 12.35.
								totalBalance = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
								isCertSumit = data.getCertificate();
								isHaveIdCardPhotos = data.getIsHaveIdCardPhotos();
								// Stored in the user info so that clickWithdraw sees the current
								// certificate and ID card state.
								getUserInfo().setLicenseState(isCertSumit);
								Ulog.d("tester", "wallet setIsHaveJobImage:" + getUserInfo().getLicenseState());
								getUserInfo().setIdcardStatus(isHaveIdCardPhotos);
							} else {
								VolleyUtil.assertValidationError(status, data.getMessage());
							}
						}
					} else {
						VolleyUtil.assertValidationError(responseMsg.getStatus(), responseMsg.getMessage());
					}

				}
			}
		}).setTag(this).setShouldCache(false));
	}

	private void showIdcardNoticeDialog(String msg) {
		TouchableBuilder builder = new CustomDialog.Builder(getActivity());

		builder.setMessage(msg);
		builder.setPositiveButton(R.string.upload_immediately, new ShalogInterface.OnClickListener() {
			@Override
			public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
				Bundle b = new Bundle();
				b.putInt("BUNDLE_FROM", 1);
				showFragment(IdCardFragment.class, b);
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}

	
	/**
	 * Calendar.MONTH is 0-based, hence the +1. The month is not zero-padded, so March renders with
	 * a trailing /3.
	 */
	private String getInitYearAndMonth() {
		Calendar c = Calendar.getInstance();
		yearSelect = c.get(Calendar.YEAR);
		String ret = yearSelect + "/";
		monthSelect = c.get(Calendar.MONTH) + 1;
		ret += monthSelect;
		return ret;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_year_and_month:
			MobclickAgent.onEvent(getActivity(),ConstantID.ACCOUNT_DATESDATAILS);
			Calendar c = Calendar.getInstance();

			DatePickerDialog datePicker = new DatePickerDialog(getActivity(), 0, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// monthOfYear from the picker is 0-based. Only a real change of year or month
					// reloads, starting from page 0 with the progress dialog.
					if (yearSelect != year || monthSelect != (monthOfYear + 1)) {
						yearSelect = year;
						monthSelect = monthOfYear + 1;
						syncIncomeData(false);
					}

					mTVYearAndMonth.setText(yearSelect + "/" + monthSelect);
				}
			}, yearSelect, monthSelect - 1, 20);

			// The day spinner is looked up by the platform's internal id name. If no view is
			// found, the call throws and is caught, and the day column stays visible.
			try {
				// 隐藏“日”选择列
				datePicker.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}

			datePicker.show();

			break;
		}
	}

	/**
	 * Called after each handled trade record response: a null or empty list shows the empty
	 * container, and any records hide it.
	 */
	protected void handleEmptyView() {
		if (mTradeRecords == null || mTradeRecords.size() == 0) {
			showEmptyView();
		} else {
			hideEmptyView();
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

	public void syncIncomeData(boolean fromUser) {
		syncIncomeData(fromUser, false, false);
	}

	/**
	 * fromUser false shows the progress dialog. isLoadMore requests pageNo + 1 and appends the
	 * results; otherwise page 0 replaces the list. forceSync removes the cached response for the
	 * endpoint URL before requesting. Example: with pageNo 1 and totalPage 3, a load-more requests
	 * page 2; with pageNo 2, it returns without a request.
	 */
	public void syncIncomeData(boolean fromUser, final boolean isLoadMore, boolean forceSync) {
		if (!fromUser) {
			ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
		}

		int targetPage = 0;
		if (isLoadMore) {
			// isLoading blocks a load-more while any trade record request is pending, including a
			// fresh load.
			if (isLoading || pageNo >= (totalPage - 1)) {
				return;
			} else {
				targetPage = pageNo + 1;
			}
		} else {
			targetPage = pageNo = 0;
		}

		String url = VolleyUtil.getAbsoluteUrl("Appointment/TransactionDetails");
		if (forceSync) {
			VolleyUtil.getQueue(getActivity()).getCache().remove(url);
		}

		// Each request takes the next sequence number. An answer whose seq no longer matches
		// belongs to a superseded request, such as an old month's answer that arrives after a new
		// month was picked.
		final int seq = ++requestSeq;
		isLoading = true;

		VolleyUtil.addTask(UInterface.trainsactionDetails(yearSelect, monthSelect, targetPage, PAGE_SIZE, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The refresh indicator and progress dialog close on every answer, but only the
				// latest request clears isLoading, so an older failure cannot unblock load-more.
				mPullToRefreshListView.onRefreshComplete();
				ContextManager.getMainActivity().hideProgressDialog();
				if (seq == requestSeq) {
					isLoading = false;
				}
				VolleyUtil.assertError(error);
			}

		}).setResponseListener(new Response.Listener() {

			@Override
			public void onResponse(Object response) {
				mPullToRefreshListView.onRefreshComplete();
				ContextManager.getMainActivity().hideProgressDialog();
				if (seq != requestSeq) {
					return;
				}
				isLoading = false;

				UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
				WalletData data;
				if (responseMsg != null) {
					int status = responseMsg.getStatus();
					if (status == 1) {
						data = WalletData.getInstanceFromJsonStr(responseMsg.getDataOfJson());
						if (data != null) {
							mTVMonthBalance.setText(data.getMonthBalance() + "");
							mTVTotalBalance.setText(data.getRemainingSum() + "");
							// The server's page and page count replace the local ones and drive
							// the next load-more check.
							totalPage = data.getTotalPage();
							pageNo = data.getPage();

							// A load-more appends its page; any other load replaces the list.
							if (!isLoadMore) {
								mTradeRecords.clear();
							}
							mTradeRecords.addAll(data.getList());
							mIncomeAdapter.notifyDataSetChanged();
						} else {
							// Data that fails to parse leaves the list and the empty view
							// unchanged.
							return;
						}
					} else if (status == 0) {
						ToastHelper.showToast(R.string.introduce_eleven, Toast.LENGTH_SHORT);
					} else if (status == -1) {
						ToastHelper.showToast(R.string.not_login_or_illegal_operation, Toast.LENGTH_SHORT);
					}
					handleEmptyView();
				}
			}
		}).setTag(this).setShouldCache(false));
	}

	/**
	 * Reads the enclosing fragment's mTradeRecords directly, so notifyDataSetChanged must follow
	 * any change to that list.
	 */
	class TradeRecordAdapter extends BaseAdapter {

		public TradeRecordAdapter() {
		}

		@Override
		public int getCount() {
			return mTradeRecords == null ? 0 : mTradeRecords.size();
		}

		@Override
		public Object getItem(int position) {
			Object o = null;
			if (mTradeRecords != null) {
				try {
					o = mTradeRecords.get(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return o;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			IncomeItemHolder holder;
			// Recycled rows reuse the holder stored in their tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.income_item, parent, false);

				holder = new IncomeItemHolder();
				holder.fromUser = (TextView) convertView.findViewById(R.id.tv_from_user);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.amount = (TextView) convertView.findViewById(R.id.amount);
				holder.serveType = (TextView) convertView.findViewById(R.id.serve_type);

				convertView.setTag(holder);
			} else {
				holder = (IncomeItemHolder) convertView.getTag();
			}

			WalletData.TradeRecord data = mTradeRecords.get(pos);
			holder.serveType.setText(data.getInfoTitle());
			holder.fromUser.setText(data.getComeForm());
			holder.amount.setText(data.getMoney());
			holder.time.setText(data.getScheduleDate());

			return convertView;
		}
	}

	/**
	 * Caches the TextViews of one income_item row and is kept in that row's tag.
	 */
	class IncomeItemHolder {
		TextView fromUser;
		TextView amount;
		TextView time;
		TextView serveType;

		int id;
		int consultingId;
		int type;
	}
}
