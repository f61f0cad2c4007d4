/*
 * A dialog that lists orders still waiting for confirmation and lets the user confirm them one at
 * a time. The adapter builds one row per entry of mDatas, and each row's button calls confirmOrder
 * with that row's order. On success the order is taken out of mDatas and the list is refreshed.
 * The close icon and the last confirmation both dismiss the dialog. The same MainActivity supplies
 * the inflater context and the progress dialog that brackets each request.
 */
package com.obnelia.yuedashi.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.model.data.OrderSubData;

import java.util.List;

/**
 * 类描述:	待确认订单对话框, 逐条确认服务完成
 */
public class OrderSuredDialog extends Dialog {

	/**
	 * Used for its progress dialog and resources, and as the inflater context for the rows.
	 */
	private MainActivity mActivity;

	/**
	 * The very list the caller passed, not a copy, so each removal after a confirmation also shows
	 * in the caller's list.
	 */
	private List<OrderSubData> mDatas;

	private OrderSuredAdapter mAdapter;

	public OrderSuredDialog(MainActivity activity, List<OrderSubData> list) {
		super(activity, R.style.common_one_option_dialog);
		setContentView(R.layout.dialog_order_sured);
		mActivity = activity;
		mDatas = list;
		findViewById(R.id.iv_sured_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mAdapter = new OrderSuredAdapter();
		((ListView) findViewById(R.id.lv_sured_orders)).setAdapter(mAdapter);
	}

	/**
	 * 确认本次服务完成, 同订单详情; 成功后移除该条, 全部确认后关闭
	 */
	private void confirmOrder(final OrderSubData order) {
		// Both listeners below hide this progress dialog, so it never stays up after a reply or an
		// error.
		mActivity.showProgressDialog(mActivity.getResources().getString(R.string.confirmation_of));
		// setTag(this) marks the request with this dialog, so Volley can cancel it by that tag.
		// With caching off, every confirmation goes to the server instead of being answered from a
		// stored response.
		VolleyUtil.addTask(UInterface.doConfrimOrder(order.getOrderId(), new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mActivity.hideProgressDialog();
				VolleyUtil.assertError(error);
			}
		}).setResponseListener(new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				mActivity.hideProgressDialog();
				// Only a non-null result counts as success. On null nothing is removed, and the
				// row and its button stay so the user can try again.
				UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
				if (responseMsg != null) {
					ToastHelper.showToast(responseMsg.getMessage(), Toast.LENGTH_SHORT);
					// Removing by object rather than by position still finds the right entry if
					// rows shifted while the request was in flight.
					mDatas.remove(order);
					mAdapter.notifyDataSetChanged();
					// Confirming the last order leaves nothing to show, so the dialog closes
					// itself.
					if (mDatas.isEmpty()) {
						dismiss();
					}
				}
			}
		}).setTag(this).setShouldCache(false));
	}

	/**
	 * Caches a row's views in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	class OrderSuredHolder {
		TextView mName;
		TextView mType;
		TextView mDate;
		Button mConfirm;
	}

	class OrderSuredAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list shows as an empty dialog rather than throwing.
			return mDatas == null ? 0 : mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderSuredHolder holder;
			// The views are inflated and looked up only for a new row. A recycled row takes its
			// holder back from its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_order_sured, parent, false);
				holder = new OrderSuredHolder();
				holder.mName = (TextView) convertView.findViewById(R.id.tv_sured_name);
				holder.mType = (TextView) convertView.findViewById(R.id.tv_sured_type);
				holder.mDate = (TextView) convertView.findViewById(R.id.tv_sured_date);
				holder.mConfirm = (Button) convertView.findViewById(R.id.btn_sured_confirm);
				convertView.setTag(holder);
			} else {
				holder = (OrderSuredHolder) convertView.getTag();
			}
			final OrderSubData order = mDatas.get(position);
			holder.mName.setText(order.getRealName());
			holder.mType.setText(order.getDiagnoseTitle());
			holder.mDate.setText(order.getScheduleDate());
			// The listener is set again on every bind, because a recycled row's button would
			// otherwise still confirm the order it showed before.
			holder.mConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					confirmOrder(order);
				}
			});
			return convertView;
		}
	}
}
