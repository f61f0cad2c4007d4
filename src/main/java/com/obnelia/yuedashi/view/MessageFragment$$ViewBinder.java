/*
 * Binds MessageFragment's views and click handlers for ButterKnife. bind first runs the
 * BaseFragment binder, then looks up each id in the source, stores the views in the fragment's
 * fields, and attaches listeners that call the fragment's click methods. unbind runs the parent's
 * unbind and then clears the same fields.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class MessageFragment$$ViewBinder<T extends com.obnelia.yuedashi.view.MessageFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field or method text in its message when an id is
   * absent, so every id below must exist in the bound layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.order_tab_container, "field 'mOrderTabContainer' and method 'clickOrderTabContainer'");
    target.mOrderTabContainer = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap normally reaches the fragment once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickOrderTabContainer();
        }
      });
    view = finder.findRequiredView(source, R.id.system_tab_container, "field 'mSystemTabContainer' and method 'clickSystemTabContainer'");
    target.mSystemTabContainer = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickSystemTabContainer();
        }
      });
    view = finder.findRequiredView(source, R.id.order_indicator, "field 'mOrderTabIndicator'");
    target.mOrderTabIndicator = view;
    view = finder.findRequiredView(source, R.id.system_indicator, "field 'mSystemTabIndicator'");
    target.mSystemTabIndicator = view;
    view = finder.findRequiredView(source, R.id.order_tab, "field 'mOrderTab'");
    // castView checks the found view against the field's declared type and fails with the same
    // description text when the two don't match.
    target.mOrderTab = finder.castView(view, R.id.order_tab, "field 'mOrderTab'");
    view = finder.findRequiredView(source, R.id.system_tab, "field 'mSystemTab'");
    target.mSystemTab = finder.castView(view, R.id.system_tab, "field 'mSystemTab'");
    view = finder.findRequiredView(source, R.id.messages, "field 'mMessagesList'");
    target.mMessagesList = finder.castView(view, R.id.messages, "field 'mMessagesList'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, R.id.progressbar, "field 'mProgressbar'");
    // tv_next, img_next and tv_left get only listeners; the fragment holds no fields for them,
    // which is why unbind never touches them.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickNext();
        }
      });
    view = finder.findRequiredView(source, R.id.img_next, "method 'clickImgNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickImgNext();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_left, "method 'clickLeft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickLeft();
        }
      });
  }

  /**
   * Only field references are cleared, after the parent's unbind; the listeners attached in bind
   * stay on the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mOrderTabContainer = null;
    target.mSystemTabContainer = null;
    target.mOrderTabIndicator = null;
    target.mSystemTabIndicator = null;
    target.mOrderTab = null;
    target.mSystemTab = null;
    target.mMessagesList = null;
    target.mProgressbar = null;
  }
}
