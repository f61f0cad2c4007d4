/*
 * Shows schedule time slots as a grid of start-time labels whose colours and backgrounds depend on
 * each slot's status. getView reuses cells through a holder in the cell tag and marks every label
 * with its ScheduleTime, so code holding the label can reach the slot it shows.
 */
package com.obnelia.yuedashi.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.UbaseAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.ScheduleTime;
import com.obnelia.yuedashi.view.FragTeamSechedule;

public class TimeItemAdapter extends UbaseAdapter {

	public TimeItemAdapter(Fragment fragment, UList listData) {
		super(fragment, listData);
	}

	@Override
	public ScheduleTime getItem(int arg0) {
		return listData == null ? null : (ScheduleTime) listData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {
		GridItemHolder vh = null;
		if (convertView == null) {
			vh = new GridItemHolder();
			convertView = inflater.inflate(R.layout.item_schedule_time, arg2,
					false);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vh);
		} else {
			vh = (GridItemHolder) convertView.getTag();
		}

		ScheduleTime tmp = (ScheduleTime) listData.get(pos);
		// The label's tag holds the slot object itself, replacing whatever slot a recycled cell
		// showed before.
		vh.tv_time.setTag(tmp);
		vh.tv_time.setText(tmp.getStartTime());
		// Status 0 or 1 gives black text on time_unserve; any other status, such as 2, gives white
		// text on time_reserve. Both branches set colour and background, so a recycled cell never
		// keeps the previous slot's look.
		if (tmp.getStatus() == 0 || tmp.getStatus() == 1) {
			vh.tv_time.setTextColor(context.getResources().getColor(
					R.color.cl_txt_black));
			vh.tv_time.setBackgroundResource(R.drawable.time_unserve);
		} else {
			vh.tv_time.setTextColor(context.getResources().getColor(
					R.color.cl_txt_white));
			vh.tv_time.setBackgroundResource(R.drawable.time_reserve);
		}

		return convertView;
	}

	private void deleteTime(final int timeId) {
		VolleyUtil
				.addTask(UInterface
						.deleteScheduleTime(timeId,
								new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError error) {
										ContextManager.getMainActivity()
												.hideProgressDialog();
										VolleyUtil.assertError(error);
									}
								})
						.setResponseListener(new Response.Listener<Object>() {

							@Override
							public void onResponse(Object response) {
								ContextManager.getMainActivity()
										.hideProgressDialog();
								UResponseMsg responseMsg = VolleyUtil
										.checkJsonResponse(response, true);
								if (responseMsg != null) {
									try {
										((FragTeamSechedule) ContextManager
												.getMainActivity().mCurrentFragment)
												.refreshFragment(null);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}).setTag(context).setShouldCache(false));
	}

	class GridItemHolder {
		TextView tv_time;
	}
}
