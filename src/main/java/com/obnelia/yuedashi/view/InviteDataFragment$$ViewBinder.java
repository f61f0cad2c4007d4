/*
 * Wires InviteDataFragment's views after the base binder has run. Each of four ids is looked up as
 * a required view and cast to its field's type. The refresh button also gets a click handler that
 * calls clickRefresh. unbind clears the same four fields, so the fragment keeps no view references
 * after teardown.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class InviteDataFragment$$ViewBinder<T extends InviteDataFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.invite_data, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = finder.castView(view, R.id.invite_data, "field 'mPullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.ll_network_exception, "field 'mLlNetworkException'");
    target.mLlNetworkException = view;
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, R.id.progressbar, "field 'mProgressbar'");
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh' and method 'clickRefresh'");
    target.mBtnRefresh = finder.castView(view, R.id.btn_refresh, "field 'mBtnRefresh'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps do not
    // queue several reloads.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickRefresh();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPullToRefreshListView = null;
    target.mLlNetworkException = null;
    target.mProgressbar = null;
    target.mBtnRefresh = null;
  }
}
