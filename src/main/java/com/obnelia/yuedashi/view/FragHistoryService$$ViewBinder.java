/*
 * Wires a FragHistoryService to its layout after the base binder runs: the required R.id.lv view
 * becomes the list field, and R.id.tv_next calls showSetFreeVisitCount when tapped. unbind clears
 * that field again.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragHistoryService$$ViewBinder<T extends FragHistoryService> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (PullToRefreshListView) finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_next, "method 'showSetFreeVisitCount'");
    // DebouncingOnClickListener drops a tap that follows another too closely, so a double tap
    // opens the settings screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showSetFreeVisitCount();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.lv = null;
  }
}
