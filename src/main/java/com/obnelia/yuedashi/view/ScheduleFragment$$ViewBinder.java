/*
 * Binds the fragment's pull-to-refresh list to the schedule_area_list view and nulls it on unbind,
 * each time after the base binder handles inherited fields.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class ScheduleFragment$$ViewBinder<T extends ScheduleFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Fails with the quoted field name if the view is missing or is not a PullToRefreshListView.
    view = (View) finder.findRequiredView(source, R.id.schedule_area_list, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.schedule_area_list, "field 'pullToRefreshListView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.pullToRefreshListView = null;
  }
}
