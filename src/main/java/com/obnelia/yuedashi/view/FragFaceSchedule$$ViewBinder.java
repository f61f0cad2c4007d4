/*
 * Binds FragFaceSchedule's views after the base binder has run. It looks up the required schedule
 * list view and stores it in pullToRefreshListView, and it sends clicks on the tv_next view to
 * addSchedule. Unbinding clears only the stored list reference, after the base unbind.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragFaceSchedule$$ViewBinder<T extends FragFaceSchedule> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.schedule_area_list, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.schedule_area_list, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.tv_next, "method 'addSchedule'");
    // The debouncing listener drops rapid repeat taps, so a double tap opens the address screen
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.addSchedule();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.pullToRefreshListView = null;
  }
}
