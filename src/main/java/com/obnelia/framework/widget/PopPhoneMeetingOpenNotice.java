/*
 * Shows a bottom sheet where the user picks one call time from a grid, or an always-open option,
 * then confirms or cancels. selectedTimeId carries the choice: -1 for none, 0 for always open,
 * otherwise the chosen TimeData's time id. Grid taps, the always-open toggle and the confirm
 * button all read or write it together with each item's selected flag. Every adapter refresh also
 * updates the confirm button's selected look through changeSureTextSelectStatus. dismiss() clears
 * both the id and all item flags, so the next showing starts with nothing picked.
 */
package com.obnelia.framework.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.TimeData;

/**
 * 开启电话会议, 选择一个时间并开启
 * 
 */
public class PopPhoneMeetingOpenNotice extends PopupWindow implements View.OnClickListener {

	private Context context;
	private View parent;
	public OnPopupWindowClickListener listner;

	public interface OnPopupWindowClickListener {
		/**
		 * 预约开启
		 */
		void firstButtonClick(int id);

		void secondButtonClick();
	}

	private int selectedTimeId = -1;
	private UList<TimeData> timeDataUList;
	private TextView bt_allways_open, tv_cancle, tv_ok;
	private GridView gridView;
	private TimeSelectAdapter adapter;
	public PopPhoneMeetingOpenNotice(Context mContext, View parent, UList<TimeData> timeDataUList, int selectedTimeId) {
		this.context = mContext;
		this.parent = parent;
		this.selectedTimeId = selectedTimeId;
		// A null list becomes an empty one, so the adapter and the loops can call size() safely; a
		// non-null list is the caller's own instance, and its flags are changed in place.
		if (timeDataUList == null) {
			this.timeDataUList = new UList<TimeData>();
		} else {
			this.timeDataUList = timeDataUList;
		}
		initPopupWindow();
	}

	private void initPopupWindow() {
		View view = View.inflate(context, R.layout.pop_open_phone_server, null);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();
		
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup_contain);
		bt_allways_open = (TextView) view.findViewById(R.id.bt_first);
		tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		
		tv_cancle.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		bt_allways_open.setOnClickListener(this);
		((View) ll_popup.getParent()).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		ll_popup.setOnClickListener(this);

		gridView = (GridView) view.findViewById(R.id.gv_times);
		adapter = new TimeSelectAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing from the grid turns off the always-open toggle, so only one kind of
				// choice is active.
				bt_allways_open.setSelected(false);
				// Tapping the selected item deselects it and sets -1, while tapping any other item
				// selects it and clears the rest; for example, with ids 5 and 10, tapping index 1
				// gives 10 and tapping it again gives -1.
				for (int i = 0; i < timeDataUList.size(); i++) {
					TimeData data = timeDataUList.get(i);
					if (i == position) {
						data.setSelected(!data.isSelected());
						if (data.isSelected()) {
							selectedTimeId = data.getTimeId();
						} else {
							selectedTimeId = -1;
						}
					} else {
						data.setSelected(false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void setOnPopupWindowClickListener(OnPopupWindowClickListener listner) {
		this.listner = listner;
	}
	
	@Override
	public void dismiss() {
		// Runs before super.dismiss() and resets the shared list, so its flags do not carry over
		// to the next opening.
		selectedTimeId = -1;
		if (timeDataUList != null) {
			for (int i = 0; i < timeDataUList.size(); i++) {
				TimeData data = timeDataUList.get(i);
				data.setSelected(false);
			}
		}
		super.dismiss();
	}

	public void show() {
		if (!isShowing()) {
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == bt_allways_open) {
			bt_allways_open.setSelected(!bt_allways_open.isSelected());
			if (bt_allways_open.isSelected()) {
				// 0 stands for always open; the grid flags are cleared below, so the two kinds of
				// choice stay exclusive.
				selectedTimeId = 0;
			} else {
				selectedTimeId = -1;
			}
			
			for (int i = 0; i < timeDataUList.size(); i++) {
				TimeData data = timeDataUList.get(i);
				data.setSelected(false);
			}
			adapter.notifyDataSetChanged();
			
		}
		else if (v == tv_cancle) {
			if (listner != null) {
				listner.secondButtonClick();
			}
			dismiss();
		} 
		else if (v == tv_ok) {
			// With nothing picked, a toast is shown and the popup stays open.
			if (selectedTimeId == -1) {
				ToastHelper.showToast(context.getString(R.string.str_no_time_selected), Toast.LENGTH_SHORT);
			} else {
				if (listner != null) {
					// The id is passed before dismiss() resets it to -1, so this order matters.
					listner.firstButtonClick(selectedTimeId);
				}
				dismiss();
			}
		}
	}
	
	/**
	 * 改变tv_ok的选中状态
	 */
	public void changeSureTextSelectStatus() {
		tv_ok.setSelected(selectedTimeId != -1);
	}
	
	class TimeSelectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return timeDataUList.size();
		}

		@Override
		public TimeData getItem(int position) {
			return timeDataUList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so clicks are resolved by position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_time, null, true);

				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

				// The holder is stored under the R.id.tag_holder key and read back with the same
				// key when a row is recycled.
				convertView.setTag(R.id.tag_holder, holder);
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.tag_holder);
			}
			holder.tv_time.setSelected(getItem(position).isSelected());
			// Building a string here makes setText show the value as text; an int passed directly
			// would be read as a resource id.
			holder.tv_time.setText("" + getItem(position).getTimeLength());
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Keeps the confirm button's selected look in step with selectedTimeId after every
			// selection change.
			changeSureTextSelectStatus();
		}

		class ViewHolder {
			TextView tv_time;
		}

	}

}
