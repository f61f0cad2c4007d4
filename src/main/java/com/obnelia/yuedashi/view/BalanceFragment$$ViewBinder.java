/*
 * Wires BalanceFragment's views once the base class has bound its own. The balance text, the
 * explanation web view and the withdraw view are looked up by id and stored in the fragment's
 * fields. Debounced taps on the next-arrow image call clickImgNext. unbind clears those three
 * fields after the base unbind, and the click listener stays on its view.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class BalanceFragment$$ViewBinder<T extends BalanceFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView raises an error naming the field when the id is missing from the layout, so
    // all four ids must exist in the inflated view tree.
    view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
    target.mBalance = finder.castView(view, R.id.balance, "field 'mBalance'");
    view = finder.findRequiredView(source, R.id.info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.withdraw, "field 'mWithdraw'");
    target.mWithdraw = view;
    view = finder.findRequiredView(source, R.id.img_next, "method 'clickImgNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickImgNext();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mBalance = null;
    target.mInfo = null;
    target.mWithdraw = null;
  }
}
