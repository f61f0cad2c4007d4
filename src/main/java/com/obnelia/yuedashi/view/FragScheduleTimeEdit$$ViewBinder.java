/*
 * Connects FragScheduleTimeEdit's annotated fields and click methods to its layout, after the base
 * class has done its own binding. Each view is looked up as required and cast to its field type.
 * Clicks go through debouncing listeners that call the matching target method. unbind clears the
 * fields.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragScheduleTimeEdit$$ViewBinder<T extends FragScheduleTimeEdit> extends BaseFragment$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // The description string is used in the failure message if the id is missing from the layout.
    view = (View) finder.findRequiredView(source, R.id.whole_day_toggle, "field 'tv_all' and method 'clickWholeDayToggle'");
    target.tv_all = (ToggleButton) finder.castView(view, R.id.whole_day_toggle, "field 'tv_all'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickWholeDayToggle(); }});
    view = (View) finder.findRequiredView(source, R.id.time_list, "field 'gv_time'");
    target.gv_time = (GridView) finder.castView(view, R.id.time_list, "field 'gv_time'");
    view = (View) finder.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'add'");
    target.btn_add = (TextView) finder.castView(view, R.id.btn_add, "field 'btn_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.add(); }});
    // The save button gets only a click handler, with no field.
    view = (View) finder.findRequiredView(source, R.id.btn_save, "method 'clickSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickSave(); }});
  }

  /**
   * Only the field references are nulled; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.tv_all = null;
    target.gv_time = null;
    target.btn_add = null;
  }
}
