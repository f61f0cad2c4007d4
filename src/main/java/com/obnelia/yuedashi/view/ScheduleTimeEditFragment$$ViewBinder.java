/*
 * Connects the schedule-time layout to ScheduleTimeEditFragment. bind runs the base binding first,
 * then stores the whole-day toggle and the time list in the fragment's fields. It routes taps on
 * the toggle, the add button and the next label to the fragment's handlers. unbind clears the two
 * view fields after the base class has unbound.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class ScheduleTimeEditFragment$$ViewBinder<T extends ScheduleTimeEditFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description string names the field and method involved, so a layout that lacks this id
    // fails with a message pointing at them.
    view = finder.findRequiredView(source, R.id.whole_day_toggle, "field 'mWholeDayToggle' and method 'clickWholeDayToggle'");
    target.mWholeDayToggle = finder.castView(view, R.id.whole_day_toggle, "field 'mWholeDayToggle'");
    // DebouncingOnClickListener filters out repeat clicks that arrive together, so a double tap
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.clickWholeDayToggle();
      }
    });
    view = finder.findRequiredView(source, R.id.time_list, "field 'mTimeList'");
    target.mTimeList = finder.castView(view, R.id.time_list, "field 'mTimeList'");
    // btn_add and tv_next are bound only for clicks, and both handlers call submit.
    view = finder.findRequiredView(source, R.id.btn_add, "method 'clickSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.clickSave();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.clickNext();
      }
    });
  }

  /**
   * Only the two fields bound in bind are nulled here, and the click listeners stay on their
   * views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mWholeDayToggle = null;
    target.mTimeList = null;
  }
}
