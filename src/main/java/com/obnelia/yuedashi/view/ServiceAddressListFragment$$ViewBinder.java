/*
 * Binds the pull-to-refresh list of a ServiceAddressListFragment and routes clicks on btn_add to
 * its clickNext, after the base class binds its own views. Unbind clears only the list field,
 * since the button is not stored in a field.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class ServiceAddressListFragment$$ViewBinder<T extends ServiceAddressListFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.Stores_listView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.Stores_listView, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.btn_add, "method 'clickNext'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // calls clickNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.pullToRefreshListView = null;
  }
}
