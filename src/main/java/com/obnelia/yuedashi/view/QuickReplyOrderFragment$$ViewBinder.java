/*
 * Binds the reorder screen's list onto a QuickReplyOrderFragment and wires its two buttons, after
 * the base binder runs. The list is found by id and stored in mlist. The title's right button and
 * the back button each get a debounced listener that calls clickNext and clickBack. unbind clears
 * mlist.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class QuickReplyOrderFragment$$ViewBinder<T extends QuickReplyOrderFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mlist'");
    target.mlist = finder.castView(view, R.id.list, "field 'mlist'");
    // Only mlist is kept in a field; tv_next and img_back are found only to attach their click
    // handlers.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickNext();
      }
    });
    view = finder.findRequiredView(source, R.id.img_back, "method 'clickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickBack();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mlist = null;
  }
}
