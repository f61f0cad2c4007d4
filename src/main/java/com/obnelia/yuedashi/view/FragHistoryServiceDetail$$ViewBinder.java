/*
 * Wires a FragHistoryServiceDetail to its layout after the base binder runs. It stores the
 * required R.id.lv view as the list and R.id.btn_make_visit as the button, and makes a debounced
 * tap on that button call showMakeRevisitPop. unbind nulls both fields.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragHistoryServiceDetail$$ViewBinder<T extends FragHistoryServiceDetail> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (PullToRefreshListView) finder.castView(view, R.id.lv, "field 'lv'");
    // This one lookup serves both the button field and its click handler.
    view = finder.findRequiredView(source, R.id.btn_make_visit, "field 'btn_make_visit' and method 'showMakeRevisitPop'");
    target.btn_make_visit = (Button) finder.castView(view, R.id.btn_make_visit, "field 'btn_make_visit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showMakeRevisitPop();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.lv = null;
    target.btn_make_visit = null;
  }
}
