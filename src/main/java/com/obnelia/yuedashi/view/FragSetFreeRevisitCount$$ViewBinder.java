/*
 * Binds the revisit-count screen's views for ButterKnife. After the base class binds its own
 * views, bind looks up the required list and next button in the source, and unbind clears the list
 * field.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragSetFreeRevisitCount$$ViewBinder<T extends FragSetFreeRevisitCount> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (PullToRefreshListView) finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_next, "method 'setFreeCount'");
    // The debouncing listener ignores rapid repeat taps, so one tap triggers setFreeCount once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setFreeCount();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the list field is cleared here; the click listener stays on the button view itself.
    target.lv = null;
  }
}
