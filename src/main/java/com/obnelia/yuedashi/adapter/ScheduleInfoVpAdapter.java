/*
 * Feeds a ViewPager from a list of FragScheduleSumUpItem fragments. The pager asks getCount for
 * the number of pages and getItem for page i, and FragmentStatePagerAdapter saves and destroys the
 * pages it moves away from.
 */
package com.obnelia.yuedashi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obnelia.yuedashi.view.FragScheduleSumUpItem;

import java.util.ArrayList;

/**
 * One page per schedule summary fragment (a week of days), in list order.
 */
public class ScheduleInfoVpAdapter extends FragmentStatePagerAdapter {
    ArrayList<FragScheduleSumUpItem> listFrag;

    public ScheduleInfoVpAdapter(FragmentManager fm, ArrayList<FragScheduleSumUpItem> listFrag) {
        super(fm);
        this.listFrag = listFrag;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never called on it.
        return listFrag == null ? 0 : listFrag.size();
    }

    @Override
    public Fragment getItem(int i) {
        return listFrag.get(i);
    }
}
