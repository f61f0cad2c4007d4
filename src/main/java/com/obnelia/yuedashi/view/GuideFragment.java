/*
 * Hosts the title-less guide pager. init finds the pager, gives it a GuidePagerAdapter on the
 * child fragment manager, and links the page indicator. It sends a GuideFragmentStateChangeEvent
 * with 1 on resume and 2 when the view is destroyed. getCount and setCurrentItem forward to the
 * adapter and the pager, so they need init to have run.
 */
package com.obnelia.yuedashi.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.obnelia.base.util.Messenger;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.controller.event.ui.GuideFragmentStateChangeEvent;

public class GuideFragment extends BaseFragment {

    public static final String TAG = GuideFragment.class.getSimpleName();

    private PagerAdapter mAdapter;
    private ViewPager mViewPager;
    private PageIndicator mIndicator;

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void init() {
        super.init();
        mViewPager = (ViewPager) findViewById(R.id.guide_pager);
        mViewPager.setOffscreenPageLimit(1);
        // The child fragment manager keeps the page fragments nested under this fragment's
        // lifecycle.
        mAdapter = new GuidePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        mIndicator = (PageIndicator) findViewById(R.id.guide_indicator);
        mIndicator.setViewPager(mViewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        Messenger.sendUiEvent(new GuideFragmentStateChangeEvent(1));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Messenger.sendUiEvent(new GuideFragmentStateChangeEvent(2));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.guide;
    }

    public int getCount() {
        return mAdapter.getCount();
    }

    public void setCurrentItem(int index) {
        mViewPager.setCurrentItem(index);
    }
}
