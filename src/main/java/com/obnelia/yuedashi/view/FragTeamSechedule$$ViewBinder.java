/*
 * Binds the team schedule fragment's views and click handler. bind looks up the required scroll
 * view and tips layout by id and casts them into the target's fields, then makes a tap on tv_next
 * call addSchedule through a debouncing listener. unbind clears those two fields after the
 * superclass has done its part.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragTeamSechedule$$ViewBinder<T extends FragTeamSechedule> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds its own fields first, so base-class views are set before this
    // subclass's.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.sv_teamSchedule, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.sv_teamSchedule, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.ll_tips, "field 'll_tips'");
    target.ll_tips = finder.castView(view, R.id.ll_tips, "field 'll_tips'");
    view = finder.findRequiredView(source, R.id.tv_next, "method 'addSchedule'");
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

    // Nulling these fields drops the fragment's references to the views set in bind.
    target.pullToRefreshListView = null;
    target.ll_tips = null;
  }
}
