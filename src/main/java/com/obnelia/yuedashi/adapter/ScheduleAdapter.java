/*
 * Lists schedule areas from FaceScheduleItemData items, each shown as an address line above a grid
 * of its time slots. getView gives each row a fresh inner GridAdapter over the area's ScheduleTime
 * list. Each slot cell keeps its ScheduleTime in its tag and shares the one click listener passed
 * to the constructor, which can read the slot back from the clicked view. deleteTime queues a
 * server request to remove a slot and, on a checked success, refreshes the current schedule
 * fragment.
 */
package com.obnelia.yuedashi.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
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
import com.obnelia.yuedashi.model.data.FaceScheduleItemData;
import com.obnelia.yuedashi.model.data.ScheduleTime;
import com.obnelia.yuedashi.view.FragUserSchedule;

import java.util.List;

public class ScheduleAdapter extends UbaseAdapter {
    int type;
    View.OnClickListener clickListener;

    public ScheduleAdapter(Fragment hostFragment, UList listData, int t, View.OnClickListener
            listener) {
        super(hostFragment, listData);
        type = t;
        clickListener = listener;
    }

    @Override
    public FaceScheduleItemData getItem(int i) {
        // Returns null only when there is no list; otherwise i must be a valid index.
        return listData == null ? null : (FaceScheduleItemData) listData.get(i);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ScheduleItemHolder vh;

        if (convertView == null) {
            // Inflating against the parent without attaching gives the row layout params suited to
            // the parent.
            convertView = inflater.inflate(R.layout.schedule_area_item, viewGroup, false);
            vh = new ScheduleItemHolder();
            vh.address = (TextView) convertView.findViewById(R.id.address);
            vh.timeGrid = (GridView) convertView.findViewById(R.id.time_grid);
            convertView.setTag(vh);
        } else {
            vh = (ScheduleItemHolder) convertView.getTag();
        }

        FaceScheduleItemData itemData = getItem(i);
        vh.address.setText(itemData.getServiceAddressInfo());
        // A new GridAdapter is built on every call, recycled rows included, so each grid shows
        // only this area's slots. A null time list yields an empty grid.
        vh.timeGrid.setAdapter(new GridAdapter(itemData.getTimeCoordList()));
        return convertView;
    }

    /**
     * Queues the delete for the slot id through VolleyUtil, with the context as request tag and
     * caching off. The error and success paths both hide the main activity's progress dialog.
     */
    private void deleteTime(int id) {
        VolleyUtil.addTask(UInterface.deleteScheduleTime(id, new Response
                .ErrorListener() {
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
                // A null result from checkJsonResponse skips the refresh. On success the main
                // activity's current fragment is cast to FragUserSchedule. If that cast or the
                // refresh throws, the exception is printed and dropped.
                if (null != responseMsg) {
                    try {
                        ((FragUserSchedule) ContextManager.getMainActivity()
                                .mCurrentFragment).refreshFragment(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).setTag
                (context).setShouldCache
                (false));
    }

    class ScheduleItemHolder {
        TextView address;
        GridView timeGrid;
    }

    class GridItemHolder {
        TextView btn;
    }

    /**
     * Adapter for one area's slot grid. It uses inflater, context and clickListener from the
     * enclosing adapter.
     */
    class GridAdapter extends BaseAdapter {
        List<ScheduleTime> list_timeItem;

        public GridAdapter(List<ScheduleTime> list) {
            list_timeItem = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero slots.
            return list_timeItem == null ? 0 : list_timeItem.size();
        }

        @Override
        public ScheduleTime getItem(int position) {
            return list_timeItem == null ? null : list_timeItem.get(position);
        }

        @Override public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            GridItemHolder vh;

            if (null == convertView) {
                vh = new GridItemHolder();
                convertView = inflater.inflate(R.layout.item_schedule_time, parent, false);
                vh.btn = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(vh);
            } else {
                vh = (GridItemHolder) convertView.getTag();
            }

            ScheduleTime tmp = list_timeItem.get(pos);
            // The slot rides on the cell's tag so the shared listener can tell which slot was
            // tapped.
            vh.btn.setTag(tmp);
            vh.btn.setOnClickListener(clickListener);
            // For example, a start time of 09:00 and an end time of 10:00 show as "09:00-10:00".
            vh.btn.setText(tmp.getStartTime() + "-" + tmp.getEndTime());

            // Status 1 draws black text on time_unserve, and any other status draws white text on
            // time_reserve. Both branches set colour and background, so a recycled cell never
            // keeps the previous slot's look.
            if (tmp.getStatus() == 1) {
                vh.btn.setTextColor(context.getResources().getColor(R.color.cl_txt_black));
                vh.btn.setBackgroundResource(R.drawable.time_unserve);
            } else {
                vh.btn.setTextColor(context.getResources().getColor(R.color.cl_txt_white));
                vh.btn.setBackgroundResource(R.drawable.time_reserve);
            }
            return convertView;
        }
    }
}
