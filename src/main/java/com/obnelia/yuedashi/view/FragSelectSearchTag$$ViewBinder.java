/*
 * Binds the tag-selection fragment's three list columns and two click handlers to views from its
 * layout, and clears the list references on unbind. The superclass runs first so the base
 * fragment's own views get bound. Every lookup is required, so a missing id fails during binding
 * instead of later. Clicks go through Butter Knife's debouncing listener, so rapid repeat taps do
 * not fire the handler several times.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragSelectSearchTag$$ViewBinder<T extends com.obnelia.yuedashi.view.FragSelectSearchTag> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lv_first, "field 'lv_first'");
    target.lv_first = (ListView) finder.castView(view, R.id.lv_first, "field 'lv_first'");
    view = finder.findRequiredView(source, R.id.lv_second, "field 'lv_second'");
    target.lv_second = (ListView) finder.castView(view, R.id.lv_second, "field 'lv_second'");
    view = finder.findRequiredView(source, R.id.lv_thrid, "field 'lv_thrid'");
    target.lv_thrid = (ListView) finder.castView(view, R.id.lv_thrid, "field 'lv_thrid'");
    view = finder.findRequiredView(source, R.id.btn_add, "method 'clickNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickNext();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_container, "method 'onclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onclick();
        }
      });
  }

  /**
   * Only the three list fields are nulled here; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.lv_first = null;
    target.lv_second = null;
    target.lv_thrid = null;
  }
}
