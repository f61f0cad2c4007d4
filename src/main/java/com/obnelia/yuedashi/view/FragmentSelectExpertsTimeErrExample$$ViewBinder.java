/*
 * Binds the tv_next view of the fragment's layout so that a click on it calls addSchedule on the
 * target. The base binder binds the inherited views first.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragmentSelectExpertsTimeErrExample$$ViewBinder<T extends FragmentSelectExpertsTimeErrExample> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView gets a description naming the bound method, which ButterKnife puts into its
    // error when the view is missing.
    view = (View) finder.findRequiredView(source, R.id.tv_next, "method 'addSchedule'");
    // ButterKnife's DebouncingOnClickListener ignores clicks that come in quick succession, so a
    // double tap runs addSchedule once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addSchedule();
        }
      });
  }

  /**
   * No views are kept in fields here, so only the base unbind has work to do.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
