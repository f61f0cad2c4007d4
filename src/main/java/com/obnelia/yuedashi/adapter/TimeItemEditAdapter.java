/*
 * Lets the user pick schedule time slots for one service point in an editable grid and turns the
 * picks into a JSON string. Each slot carries a status and the id of the service point holding it,
 * and the code treats an id of 0 as held by no point. Tapping a label runs the shared click
 * listener, which finds the slot through the position stored in the label's tag, changes its
 * status and owner, and redraws. setAll changes all free or own slots in one pass, and
 * getTimeCoorString then collects the slots held by this point with status 1.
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
import com.obnelia.base.util.Ulog;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.UbaseAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.ScheduleTime;
import com.obnelia.yuedashi.view.FragTeamSechedule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeItemEditAdapter extends UbaseAdapter {
    /**
     * One listener is shared by all cells; it relies on getView putting the cell position in each
     * label's tag.
     */
    protected View.OnClickListener onclickListener;
    /**
     * Id of the service point being edited; slots held by any other nonzero id cannot be toggled
     * here.
     */
    protected int servicePointId;
    private int scheduleType;

    public TimeItemEditAdapter(Fragment fragment, UList listData, int serviceaddId, int scheduleType) {
        super(fragment, listData);
        this.scheduleType = scheduleType;
        servicePointId = serviceaddId;
        onclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Integer position set in getView, unboxed before the lookup.
                int pos = (int) (Integer) v.getTag();
                ScheduleTime tmp = getItem(pos);
                Ulog.v("wztest click time=" + tmp.getStartTime() + "clickServicePointId=" + tmp.getServicePointsId() + "  servicePointId=" + servicePointId);
                // Example with servicePointId 5: a slot held by point 7 only brings up the
                // str_time_used dialog and stays unchanged, while slots held by 0 or 5 fall
                // through to the status toggle.
                if (tmp.getServicePointsId() != 0 && tmp.getServicePointsId() != servicePointId) {        //如果不属于发布服务时间
                    TouchableBuilder builder = new CustomDialog.Builder(context);
                    builder.setMessage(R.string.str_time_used);
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.create().show();
                } else {
                    // Status 0 or 3 becomes 1 and is taken by this point; 1 goes back to 0 and is
                    // released; 2 becomes 3 and is released. Any other status is left alone.
                    if (tmp.getStatus() == 0 || tmp.getStatus() == 3) {
                        tmp.setStatus(1);
                        tmp.setServicePointsId(servicePointId);
                    } else if (tmp.getStatus() == 1) {
                        tmp.setStatus(0);
                        tmp.setServicePointsId(0);
                    } else if (tmp.getStatus() == 2) {
                        tmp.setStatus(3);
                        tmp.setServicePointsId(0);
                    }
                }
                // Redraws even when the dialog was shown, so every tap repaints the grid.
                notifyDataSetChanged();
            }
        };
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
            convertView = inflater.inflate(R.layout.item_schedule_time, arg2, false);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(vh);
        } else {
            vh = (GridItemHolder) convertView.getTag();
        }
        ScheduleTime tmp = (ScheduleTime) listData.get(pos);
        // Set on every bind, so a recycled label reports its current position to the click
        // listener.
        vh.tv_time.setTag(pos);
        vh.tv_time.setOnClickListener(onclickListener);
        // With type 2, a slot from "08:00" to "08:30" reads "08:00-08:30"; other types show only
        // "08:00".
        vh.tv_time.setText(scheduleType == 2 ? tmp.getStartTime() + "-" + tmp.getEndTime() : tmp.getStartTime());//类型为2时显示起止时间
        // Ownership by another point is tested first, so such a slot is grey on
        // time_reserve_in_edit whatever its status; otherwise status 0 or 3 is black on
        // time_unserve, and any other status is white on time_un_reserve_in_edit.
        if (tmp.getServicePointsId() != 0 && tmp.getServicePointsId() != servicePointId) {//显示被其他发布服务占用了
            vh.tv_time.setTextColor(context.getResources().getColor(R.color.color_aaaaaa_content_text));
            vh.tv_time.setBackgroundResource(R.drawable.time_reserve_in_edit);
        } else if (tmp.getStatus() == 0 || tmp.getStatus() == 3) {
            vh.tv_time.setTextColor(context.getResources().getColor(R.color.cl_txt_black));
            vh.tv_time.setBackgroundResource(R.drawable.time_unserve);
        } else {
            vh.tv_time.setTextColor(context.getResources().getColor(R.color.white));
            vh.tv_time.setBackgroundResource(R.drawable.time_un_reserve_in_edit);
        }

        return convertView;
    }

    @SuppressWarnings("unused")
    private void deleteTime(final int timeId) {
        VolleyUtil.addTask(UInterface.deleteScheduleTime(timeId, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    try {
                        ((FragTeamSechedule) ContextManager.getMainActivity().mCurrentFragment).refreshFragment(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).setTag(context).setShouldCache(false));
    }

    /**
     * Requires listData to be set. Slots held by another point are skipped; the rest get status 1
     * and this point's id when isAllreserve is true, or status 0 and id 0 when false, whatever
     * status they had before, including 2.
     */
    public void setAll(boolean isAllreserve) {
        for (int i = 0; i < listData.size(); i++) {
            ScheduleTime tmp = getItem(i);
            if (tmp.getServicePointsId() == 0 || tmp.getServicePointsId() == servicePointId) {
                tmp.setStatus(isAllreserve ? 1 : 0);
                tmp.setServicePointsId(isAllreserve ? servicePointId : 0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only slots held by this point with status 1 go in, in list order, each as an object with
     * startTime and endTime; with servicePointId 5, slots (5, status 1) and (5, status 0) give one
     * entry. A null or empty list gives "[]".
     */
    public String getTimeCoorString() {
        JSONArray timeListJson = new JSONArray();
        if (listData != null && listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (getItem(i).getServicePointsId() == servicePointId && getItem(i).getStatus() == 1) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("startTime", getItem(i).getStartTime());
                        object.put("endTime", getItem(i).getEndTime());
                        timeListJson.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return timeListJson.toString();
        }
        return timeListJson.toString();
    }

    class GridItemHolder {
        TextView tv_time;
    }
}
