/*
 * Binds WithdrawIntroFragment's info view. bind runs the parent binder, then finds the required
 * info view in source, casts it to WebView and stores it in mWebView. unbind clears that field
 * after the parent unbinds.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class WithdrawIntroFragment$$ViewBinder<T extends WithdrawIntroFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.info, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.info, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mWebView = null;
  }
}
