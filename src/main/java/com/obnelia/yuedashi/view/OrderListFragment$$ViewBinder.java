/*
 * Binds OrderListFragment's two tab labels and three click targets on top of the base binder's
 * bindings. bind looks up each id with findRequiredView, puts the labels into the fragment's
 * fields, and gives the consult tab, the reward tab and the back icon debounced listeners that
 * call the matching fragment handlers. unbind clears only the two label fields after the base
 * unbind.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class OrderListFragment$$ViewBinder<T extends OrderListFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs the base binding first, so any view the base fragment shares is set before these are
    // looked up.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout has no view with this id, so the binding fails at once
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.consult_order_tab, "field 'mConsultOrderTab'");
    target.mConsultOrderTab = finder.<TextView>castView(view, R.id.consult_order_tab, "field 'mConsultOrderTab'");
    view = finder.findRequiredView(source, R.id.reward_order_tab, "field 'mRewardOrderTab'");
    target.mRewardOrderTab = finder.<TextView>castView(view, R.id.reward_order_tab, "field 'mRewardOrderTab'");
    view = finder.findRequiredView(source, R.id.consult_tab_container, "method 'clickConsultTabContainer'");
    // The debounced listener lets one click through and drops the ones that come right after it,
    // so a double tap does not switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickConsultTabContainer();
      }
    });
    view = finder.findRequiredView(source, R.id.reward_tab_container, "method 'clickRewardTabContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRewardTabContainer();
      }
    });
    // The back icon sends the click to the fragment's clickImgBack handler, like the other
    // targets.
    view = finder.findRequiredView(source, R.id.iv_temp_back, "method 'clickImgBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickImgBack();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The listeners set in bind stay on their views. Only the label fields are reset.
    target.mConsultOrderTab = null;
    target.mRewardOrderTab = null;
  }
}
