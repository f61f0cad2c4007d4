/*
 * Binds GoodAtOrderFragment's drag list into mlist and routes taps on tv_next to clickNext through
 * a debouncing listener, after the base binder has run. unbind clears mlist after the base unbind.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class GoodAtOrderFragment$$ViewBinder<T extends com.obnelia.yuedashi.view.GoodAtOrderFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mlist'");
    target.mlist = finder.castView(view, R.id.list, "field 'mlist'");
    // tv_next is looked up only to attach its listener and is not kept in a field.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickNext();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mlist = null;
  }
}
