/*
 * Binds FragSearchHistoryService for ButterKnife. After the base binder runs, it looks up the
 * required list and input views into lv and et_search. A tap on the tv_cancle view calls
 * onClickCancle through a debouncing listener. unbind nulls the two fields but leaves that click
 * listener on its view.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragSearchHistoryService$$ViewBinder<T extends FragSearchHistoryService> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing id or a view of the wrong type throws here, with the quoted field name in the
    // error.
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.et_key, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_key, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.tv_cancle, "method 'onClickCancle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickCancle();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.lv = null;
    target.et_search = null;
  }
}
