/*
 * Binds GoodAtFragment's views and click handlers once the base binder has bound the shared ones.
 * It looks up the list, the list title and the order text by id, stores them in the target's
 * fields, and routes taps on the order text and the next button to setOrder and clickNext through
 * debouncing listeners. unbind clears the same three fields after the base unbind.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class GoodAtFragment$$ViewBinder<T extends com.obnelia.yuedashi.view.GoodAtFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mlist'");
    target.mlist = finder.castView(view, R.id.list, "field 'mlist'");
    view = finder.findRequiredView(source, R.id.list_title, "field 'mListTitle'");
    target.mListTitle = finder.castView(view, R.id.list_title, "field 'mListTitle'");
    // One lookup serves both the field and the click handler, so the same view is cast and then
    // given a listener.
    view = finder.findRequiredView(source, R.id.tv_set_order, "field 'mTvSetOrder' and method 'setOrder'");
    target.mTvSetOrder = finder.castView(view, R.id.tv_set_order, "field 'mTvSetOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.setOrder();
      }
    });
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
    target.mListTitle = null;
    target.mTvSetOrder = null;
  }
}
