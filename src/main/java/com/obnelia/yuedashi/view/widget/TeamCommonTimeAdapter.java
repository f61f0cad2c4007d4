/*
 * Shows a list of ScheduleTime entries as rows that read "start-end". It uses the listData and
 * inflater inherited from UbaseAdapter. getView inflates item_team_time only when no recycled row
 * is passed in, and caches that row's TextView in a GridItemHolder kept in the view's tag. Later
 * calls for a recycled row read the holder from the tag and only reset its text.
 */
package com.obnelia.yuedashi.view.widget;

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

public class TeamCommonTimeAdapter extends UbaseAdapter
{
	/**
	 * The fragment and list are handed straight to UbaseAdapter, which holds them for getItem and
	 * getView.
	 */
	public TeamCommonTimeAdapter(Fragment fragment, UList listData)
	{
		super(fragment, listData);
	}

	@Override
	public ScheduleTime getItem(int position)
	{
        // A null list gives null rather than throwing, so callers must check the result; an
        // out-of-range position is left to UList.get.
        return listData == null ? null : (ScheduleTime) listData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent)
	{
		GridItemHolder vh;
		// A recycled row always carries a GridItemHolder in its tag, since a row only gets created
		// in this branch, where the tag is set.
		if (convertView == null)
		{
			vh = new GridItemHolder();
			convertView = inflater.inflate(R.layout.item_team_time, parent, false);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(vh);
		}
		else
		{
			vh = (GridItemHolder) convertView.getTag();
		}
		
		ScheduleTime tmp = (ScheduleTime) listData.get(pos);
        // For example, a start of 09:00 and an end of 10:30 show as "09:00-10:30"; the values are
        // joined as given, with no formatting.
        vh.tv_time.setText(tmp.getStartTime() + "-" + tmp.getEndTime());

		return convertView;
	}
	
    private void deleteTime(int timeId)
    {
        VolleyUtil.addTask(UInterface.deleteScheduleTime(timeId, new Response.ErrorListener()
        {            
            @Override
            public void onErrorResponse(VolleyError error)
            {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener()
        {

            @Override
            public void onResponse(Object response)
            {
                ContextManager.getMainActivity().hideProgressDialog();
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null)
                {
                    try
                    {
                        FragTeamSechedule teamSechedule = (FragTeamSechedule)ContextManager.getMainActivity().mCurrentFragment;
                        teamSechedule.refreshFragment(null);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).setTag(context).setShouldCache(false));
    }
	
	/**
	 * Holds the row's TextView so a recycled row skips the findViewById lookup.
	 */
	class GridItemHolder
	{
        TextView tv_time;
	}


}
