/*
 * Supplies the guide's five pages, each a GuideSubFragment with its own image; only the last one
 * shows the skip button. getItem returns null for positions outside 0 to 4, and getCount keeps the
 * pager from asking for those.
 */
package com.obnelia.yuedashi.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obnelia.yuedashi.R;

public class GuidePagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match the number of cases in getItem, or the pager receives a null page.
     */
    static final int GUIDE_TAB_COUNT = 5;

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        switch (position) {
            case 0:
                f = GuideSubFragment.newInstance(R.drawable.guide_img_1, false);
                break;
            case 1:
                f = GuideSubFragment.newInstance(R.drawable.guide_img_2, false);
                break;
            case 2:
                f = GuideSubFragment.newInstance(R.drawable.guide_img_3,false);
                break;
            case 3:
                f = GuideSubFragment.newInstance(R.drawable.guide_img_4,false);
                break;
            case 4:
                f = GuideSubFragment.newInstance(R.drawable.guide_img_5,true);
                break;
        }
        return f;
    }

    @Override
    public int getCount() {
        return GUIDE_TAB_COUNT;
    }
}
