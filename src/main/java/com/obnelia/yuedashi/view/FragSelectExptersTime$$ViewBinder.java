/*
 * Wires the fragment's tv_next view to its addSchedule method through a debouncing click listener,
 * after the parent binder has bound the shared base-fragment views.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragSelectExptersTime$$ViewBinder<T extends FragSelectExptersTime> extends BaseFragment$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView makes the bind fail if the layout has no tv_next; the debouncing listener
    // drops extra taps that arrive too close together.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'addSchedule'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addSchedule();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
