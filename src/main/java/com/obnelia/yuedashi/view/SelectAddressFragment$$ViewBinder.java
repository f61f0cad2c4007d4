/*
 * Extends the address-list binder with a debounced click on img_back that calls
 * target.clickBack(); unbind only delegates because no field is bound here.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.R;

public class SelectAddressFragment$$ViewBinder<T extends SelectAddressFragment> extends ServiceAddressListFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.img_back, "method 'clickBack'");
    // The debouncing listener ignores clicks that arrive in rapid succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
