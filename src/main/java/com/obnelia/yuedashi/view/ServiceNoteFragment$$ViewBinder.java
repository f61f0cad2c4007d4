/*
 * Binds the web view of a ServiceNoteFragment to its w field by id after the base class binds its
 * own views, and clears w on unbind.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class ServiceNoteFragment$$ViewBinder<T extends ServiceNoteFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.wv_service_note, "field 'w'");
    target.w = finder.castView(view, R.id.wv_service_note, "field 'w'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // Clearing w drops the fragment's hold on the web view.
    target.w = null;
  }
}
