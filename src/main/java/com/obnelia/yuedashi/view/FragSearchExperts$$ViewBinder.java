/*
 * Binds FragSearchExperts to its inflated layout for ButterKnife. After the base binder runs, it
 * looks up five required views into the fragment's fields. It also attaches click handlers that
 * call the fragment's clickSearch, clickImageBack and clickNext. bind must run before the fragment
 * touches those fields, and unbind sets them back to null after the base unbind.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragSearchExperts$$ViewBinder<T extends FragSearchExperts> extends BaseFragment$$ViewBinder<T> {
  /**
   * Each lookup throws when the id is missing from source, and castView throws when the view has
   * another type. The quoted field or method name is carried into that error, so a layout change
   * surfaces here rather than as a later null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The view with id tv_notice fills tv_expter_num, which the fragment's refreshUI uses to show
    // the selected-expert count.
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'tv_expter_num'");
    target.tv_expter_num = finder.castView(view, R.id.tv_notice, "field 'tv_expter_num'");
    view = finder.findRequiredView(source, R.id.lvlist, "field 'listView'");
    target.listView = finder.castView(view, R.id.lvlist, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_total_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty, "field 'empty'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.ll_search, "method 'clickSearch'");
    // This only wires the click through ButterKnife's debouncing listener, which suppresses rapid
    // repeat clicks; nothing is stored on the target, so unbind leaves these listeners on their
    // views.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.icon_back, "method 'clickImageBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickImageBack();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_next, "method 'clickNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickNext();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_expter_num = null;
    target.listView = null;
    target.tv_price = null;
    target.empty = null;
    target.ll_bottom = null;
  }
}
