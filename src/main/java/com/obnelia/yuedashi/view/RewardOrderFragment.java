/*
 * Shows a pull-to-refresh list of reward entries fetched from the "Appointment/PlaytourList"
 * endpoint, and adds a year-month header row wherever the month changes from the row above. On
 * resume it either reattaches an adapter kept from an earlier fetch or fetches with a progress
 * dialog; a pull fetches again without the dialog. Each successful response replaces the JSON
 * array and builds a new adapter over it. Rows keep a holder in their tag, and a tap opens
 * RewardOrderDetail with the row's id and type 1. Requests are tagged with the fragment and
 * cancelled in onDestroyView.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.DateUtil;
import com.obnelia.base.util.UImgLoader;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.LocalModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardOrderFragment extends BaseFragment {

	private ListView mRewardList;
	private View mEmptyView;
	/**
	 * The "list" array from the last successful response; it is replaced whole each time, never
	 * merged.
	 */
	private JSONArray mRewardData;
	/**
	 * Stays null until the first successful fetch; onResume uses that null to choose between
	 * fetching and reattaching.
	 */
	private RewardOrderAdapter mRewardAdapter;
	private PullToRefreshListView pullToRefreshListView;

	protected boolean hasTitle() {
		return false;
	}

	protected boolean hasStatusBar() {
		return false;
	}

	@Override
	protected void init() {
		super.init();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.reward_list);
		// The inner ListView that receives the adapter and loses its dividers.
		mRewardList = pullToRefreshListView.getRefreshableView();
		mRewardList.setDivider(null);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				syncRewardData(true);
			}
		});
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The holder is the tag set in getView, so vh.id is the "playtourId" of the tapped
				// row.
				RewardItemHolder vh = (RewardItemHolder) view.getTag();
				Bundle b = new Bundle();
				b.putInt("id", vh.id);
				b.putInt("type", 1);
				showFragment(RewardOrderDetail.class, b);
			}
		});

		// Inflated without a parent and handed to the pull-to-refresh view, which shows it while
		// the list has no rows.
		mEmptyView = ContextManager.getLayoutInflater().inflate(R.layout.empty_view, null);
		mEmptyView.setVisibility(View.VISIBLE);
		TextView tv = (TextView) mEmptyView.findViewById(R.id.empty_view);
		tv.setText(getResources().getString(R.string.no_order));
		pullToRefreshListView.setEmptyView(mEmptyView);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A recreated view has a fresh ListView, so the kept adapter must be set again; this path
		// shows the earlier data without a request.
		if (mRewardAdapter != null) {
			mRewardList.setAdapter(mRewardAdapter);
		} else {
			syncRewardData(false);
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels every request still queued under the tag set in syncRewardData, so no callback
		// touches the destroyed views.
		VolleyUtil.getQueue(getActivity()).cancelAll(this);
	}

	/**
	 * isPull is true only from the refresh listener; both callbacks hide the dialog and end the
	 * refresh whether or not a dialog was shown.
	 */
	public void syncRewardData(boolean isPull) {
		if (!isPull) {
			ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
		}
		RequestParams params = new RequestParams();
		params.put("token", getToken());
		// Always page 0 with 10 items, so a refresh reloads the first page and shows nothing
		// beyond the first 10 entries.
		params.put("page", 0);
		params.put("size", 10);
		CustomJsonObjectRequest request = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/PlaytourList"), params, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				((MainActivity) getActivity()).hideProgressDialog();
				pullToRefreshListView.onRefreshComplete();
				try {
					int status = response.getInt("status");
					String message = response.optString("message");
					// Status 1 is success; any other status is passed to
					// VolleyUtil.assertValidationError with the server message.
					if (status == 1) {
						JSONObject data = response.getJSONObject("data");
						mRewardData = data.getJSONArray("list");
						mRewardAdapter = new RewardOrderAdapter(mRewardData);
						mRewardList.setAdapter(mRewardAdapter);
					} else {
						VolleyUtil.assertValidationError(status, response.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ContextManager.getMainActivity().hideProgressDialog();
				pullToRefreshListView.onRefreshComplete();
				VolleyUtil.assertError(error);
			}
		});
		request.setTag(this);
		VolleyUtil.getQueue(getActivity()).add(request);
	}


	@Override
	public LocalModel getLocalModel() {
		return ContextManager.getMainActivity().getLocalModel();
	}


	@Override
	protected int getLayoutId() {
		return R.layout.reward_order_view;
	}

	class RewardOrderAdapter extends BaseAdapter {

		JSONArray data;

		public RewardOrderAdapter(JSONArray data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			// A null array yields zero rows, which lets the empty view appear.
			return data == null ? 0 : data.length();
		}

		@Override
		public Object getItem(int position) {
			Object obj = null;
			if (data != null) {
				try {
					// JSONArray.get throws for an index with no value, so an out-of-range position
					// returns null.
					obj = data.get(position);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return obj;
		}

		@Override
		public long getItemId(int position) {
			// Row ids are not used; the tap handler reads the id from the holder instead.
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View item = convertView;
			// Only newly inflated rows build a holder; recycled rows reuse the one in their tag.
			if (item == null) {
				item = LayoutInflater.from(getActivity()).inflate(R.layout.reward_order_item, parent, false);
				RewardItemHolder vh = new RewardItemHolder();
				vh.indexLayout = item.findViewById(R.id.income_item_index_layout);
				vh.icon = (ImageView) item.findViewById(R.id.icon);
				vh.month = (TextView) item.findViewById(R.id.income_item_index_txt);
				vh.name = (TextView) item.findViewById(R.id.name);
				vh.time = (TextView) item.findViewById(R.id.time);
				vh.message = (TextView) item.findViewById(R.id.serve_type);
				vh.status = (TextView) item.findViewById(R.id.status);
				item.setTag(vh);
			}
			RewardItemHolder vh = (RewardItemHolder) item.getTag();
			String imagePath, name, serveType, time, incomeCash;
			int year, month;
			// Starts empty so the header logic below still gets a string if reading "time" fails.
			time = "";
			// The first missing key stops filling the remaining fields; the exception is logged
			// and the header logic still runs.
			try {
				vh.id = data.getJSONObject(pos).getInt("playtourId");
				imagePath = data.getJSONObject(pos).getString("icon");
				UImgLoader.disPlay(imagePath, vh.icon, R.drawable.default_to_visit_avatar);// 头像

				name = data.getJSONObject(pos).getString("userName");// 用户名
				vh.name.setText(name);

				serveType = data.getJSONObject(pos).getString("describe");// 奖励获得描述
				vh.message.setText(serveType);
				time = data.getJSONObject(pos).getString("time");
				vh.time.setText(time);

				incomeCash = data.getJSONObject(pos).getString("amount");
				// For an amount of "20" the text is "+20" followed by the R.string.element suffix.
				vh.status.setText("+" + incomeCash + getResources().getString(R.string.element));
				vh.status.setTextColor(getResources().getColor(R.color.cur_month_income_amount));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The first row never shows a header. Later rows compare their year and month, parsed
			// by DateUtil, with the row above. For a March row followed by a February row, the
			// February row shows a header built from its own year and month.
			if (pos == 0) {
				vh.indexLayout.setVisibility(View.GONE);
			} else {
				String preTime = "";
				year = DateUtil.getYearFromString(time);
				month = DateUtil.getMonthFromString(time);
				try {
					preTime = data.getJSONObject(pos - 1).getString("time");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				int preYear = DateUtil.getYearFromString(preTime);
				int preMonth = DateUtil.getMonthFromString(preTime);
				if (year == preYear && month == preMonth) {
					vh.indexLayout.setVisibility(View.GONE);
				} else {
					vh.month.setText(year + getResources().getString(R.string.year) + month + getResources().getString(R.string.month));
					vh.indexLayout.setVisibility(View.VISIBLE);
				}
			}

			return item;
		}
	}

	/**
	 * Caches a row's views plus the id of the entry last bound to it, for the tap handler.
	 */
	class RewardItemHolder {
		View indexLayout;
		ImageView icon;// 头像
		TextView month;
		TextView name;// 用户名
		TextView time;
		TextView message;// 奖励获得描述
		TextView status;// 奖励金额
		int id;
	}
}
