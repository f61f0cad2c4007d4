/*
 * Binds MyFansFragment's views and clicks on top of what the base binder sets up. bind looks up
 * each view by id, fills the two view fields and attaches debounced click listeners that call the
 * fragment's handlers. unbind clears the two fields after the base unbind. bind must run before
 * the fragment touches those fields.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class MyFansFragment$$ViewBinder<T extends MyFansFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the base fragment's views are already set before these are
    // looked up.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_new_user_num, "field 'mTVNewUserNum'");
    target.mTVNewUserNum = finder.<TextView>castView(view, R.id.tv_new_user_num, "field 'mTVNewUserNum'");
    // The PullToRefreshListView comes from the toVisit id, not from an id named after fans.
    view = finder.findRequiredView(source, R.id.toVisit, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = finder.<PullToRefreshListView>castView(view, R.id.toVisit, "field 'mPullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.ll_myfans_container, "method 'clickMyFansContainer'");
    // A debounced listener lets one click through and ignores the ones that come right after it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickMyFansContainer();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wantto_consult, "method 'clickConsult'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickConsult();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are cleared. The click listeners stay on their views and keep a reference to
    // the fragment.
    target.mTVNewUserNum = null;
    target.mPullToRefreshListView = null;
  }
}
