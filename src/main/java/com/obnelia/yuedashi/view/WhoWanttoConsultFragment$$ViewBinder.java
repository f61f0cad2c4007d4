/*
 * Binds WhoWanttoConsultFragment's list. After the parent binder runs, bind finds the required
 * toVisit view in source, casts it to PullToRefreshListView and stores it. unbind clears that
 * field after the parent unbinds.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class WhoWanttoConsultFragment$$ViewBinder<T extends WhoWanttoConsultFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.toVisit, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = finder.castView(view, R.id.toVisit, "field 'mPullToRefreshListView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mPullToRefreshListView = null;
  }
}
