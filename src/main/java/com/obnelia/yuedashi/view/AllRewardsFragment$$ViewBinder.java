/*
 * Binds AllRewardsFragment's pull-to-refresh list, header block, avatar, name, total-rewards text
 * and progress bar after the base fragment's views. Every lookup is required, so any missing id
 * stops binding with an exception. unbind nulls the same fields after releasing the base ones.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class AllRewardsFragment$$ViewBinder<T extends AllRewardsFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.all_rewards_refresh, "field 'mPullToRefreshListView'");
        target.mPullToRefreshListView = finder.castView(view, R.id.all_rewards_refresh, "field 'mPullToRefreshListView'");
        view = finder.findRequiredView(source, R.id.ll_header, "field 'header'");
        // The header is kept as a plain View, so no cast is needed; the fragment only toggles its
        // visibility.
        target.header = view;
        view = finder.findRequiredView(source, R.id.all_rewards_head_icon, "field 'mHeadIcon'");
        target.mHeadIcon = finder.castView(view, R.id.all_rewards_head_icon, "field 'mHeadIcon'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.tv_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.tv_Allrewards, "field 'mAllrewards'");
        target.mAllrewards = finder.castView(view, R.id.tv_Allrewards, "field 'mAllrewards'");
        view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'");
        target.mProgressbar = finder.castView(view, R.id.progressbar, "field 'mProgressbar'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Clearing each reference lets the destroyed views be collected while the fragment
        // instance itself remains.
        target.mPullToRefreshListView = null;
        target.header = null;
        target.mHeadIcon = null;
        target.mName = null;
        target.mAllrewards = null;
        target.mProgressbar = null;
    }
}
