/*
 * Reuses the service-location list to pick an address for a date received in the arguments, then
 * opens ScheduleTimeEditFragment. The tapped row's holder supplies the address text and
 * servicePointsID, which are forwarded with the date and a scheduleId of 0.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;

public class SelectServiceLocation extends ServiceLocationFragment {
    private String date;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The date is read before super builds the view and is passed on unchanged with each
        // selection.
        date = getArguments().getString("date");
        Log.v("appdebug","date:"+date);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row's tag must be a ToVisitItemHolder, or this cast throws.
        ToVisitItemHolder holder = (ToVisitItemHolder)view.getTag();
        String address = holder.maddress.getText().toString();
        Bundle b = new Bundle();
        b.putString("date", date);
        b.putString("address", address);
        b.putInt("scheduleId", 0);
        b.putInt("addressId", holder.servicePointsID);
        BaseFragment.showFragment(ScheduleTimeEditFragment.class, b);
    }
}
