/*
 * Shows a tabbed schedule screen. init builds a list of child fragments, gives it to a ViewPager
 * through a state-saving adapter and attaches a styled sliding tab strip. A team tab comes first
 * only when the user's fourth service entry has status 1, and the face tab is always added last,
 * so the list holds one or two pages. A page-change listener stores the selected index in curTab,
 * and refreshFragment and both doReturn overloads forward to the fragment at that index. init must
 * build fragmentList before those calls, otherwise forwarding hits a null list, whose exception is
 * only printed.
 */
package com.obnelia.yuedashi.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.OnClick;

import com.obnelia.base.util.Ulog;
import com.obnelia.framework.widget.tab.SlidingTabLayout;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;

import java.util.ArrayList;
import java.util.List;

public class FragUserSchedule extends BaseFragment {

    public static final String TAG = FragUserSchedule.class.getSimpleName();
    /**
     * Index into fragmentList for the shown page; 0 on a new instance and changed only by
     * PageChangeListener.
     */
    int curTab = 0;
    List<BaseFragment> fragmentList;
    private SlidingTabLayout mSlidingTabLayout;
    ViewPager mViewPager;
    /**
     * Created as a field so it already exists when init registers it on the tab strip.
     */
    PageChangeListener pageChangeListener = new PageChangeListener();

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void init() {
        super.init();
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        // The back arrow is wired by hand rather than through the binder and just calls clickBack.
        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack();
            }
        });

        fragmentList = new ArrayList<>();

        //团队：仅当第 4 项服务已开通时显示
        try {
            // Any failure here, such as missing user info or a service list with fewer than four
            // entries, is caught and simply leaves the team tab out.
            if (getUserInfo().getService().get(3).getStatus() == 1) {
                Ulog.v("wztest service status=" + getUserInfo().getService().get(3).getStatus());
                FragTeamSechedule btFragment = new FragTeamSechedule();
                fragmentList.add(btFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //见面预约
        FragFaceSchedule secondFragment = new FragFaceSchedule();
        fragmentList.add(secondFragment);

        // The adapter reads fragmentList directly, so the list must be complete before it is
        // attached.
        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        // Starts on the stored tab index without a scroll animation.
        mViewPager.setCurrentItem(curTab, false);


        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingtab);
        mSlidingTabLayout.setBottomBorderEnbaled(false);
        mSlidingTabLayout.setIndicatorHeight(4);//指示器的高度
        mSlidingTabLayout.setDistributeEvenly(false);
        mSlidingTabLayout.setTabTextSize(16);
        mSlidingTabLayout.setTabTextColor(0xff333333, 0xff39e296);
        mSlidingTabLayout.setSelectedIndicatorColors(0xff39e296);
        // curTab is kept in step with the pager through this listener registered on the tab strip.
        mSlidingTabLayout.setOnPageChangeListener(pageChangeListener);
        mSlidingTabLayout.setDividerColors(Color.TRANSPARENT);
        mSlidingTabLayout.setViewPager(mViewPager);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_schedule;
    }

    @OnClick(R.id.ll_title)
    void onClick() {
    }

    @Override
    public boolean refreshFragment(Bundle bundle) {
        // An empty list or a missing entry is caught and printed; the base refreshFragment still
        // runs and its result is returned.
        try {
            fragmentList.get(curTab).refreshFragment(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.refreshFragment(bundle);
    }

    @Override
    public void doReturn() {
        // Unlike refreshFragment, the base runs before the current child gets the call.
        super.doReturn();
        try {
            fragmentList.get(curTab).doReturn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doReturn(Bundle bundle) {
        super.doReturn(bundle);
        try {
            fragmentList.get(curTab).doReturn(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves pages from fragmentList, returning the stored instances rather than creating new
     * ones.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    // With one page, position 0 is the face page. Example: status not 1 gives
                    // [face], size 1, so position 0 is titled 见面; status 1 gives [team, face], so
                    // positions 0 and 1 are titled 团队 and 见面.
                    title = fragmentList.size() == 1 ? "见面" : "团队";
                    break;
                case 1:
                    title = "见面";
                    break;
                // Any other position gets an empty title, which cannot come up while the list
                // holds at most two pages.
                default:
                    break;
            }
            return title;
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // The only place curTab changes, so the forwarding methods always target the last page
            // selected.
            curTab = index;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
