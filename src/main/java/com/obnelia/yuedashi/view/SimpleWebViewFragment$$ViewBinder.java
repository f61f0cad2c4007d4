/*
 * Binds the view with id agreement_webView into SimpleWebViewFragment.mAgreement after the base
 * binding runs, and clears that field after the base unbind. A missing view makes bind fail with
 * the field name in its message.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class SimpleWebViewFragment$$ViewBinder<T extends SimpleWebViewFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.agreement_webView, "field 'mAgreement'");
    target.mAgreement = finder.<WebView>castView(view, R.id.agreement_webView, "field 'mAgreement'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mAgreement = null;
  }
}
