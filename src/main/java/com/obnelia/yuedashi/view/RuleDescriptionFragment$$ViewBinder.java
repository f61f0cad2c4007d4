/*
 * Butter Knife binder that runs the base binding, finds the required wv_rule_description WebView
 * and assigns it to mWvRuleDescription; unbind clears that field after the base unbind.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class RuleDescriptionFragment$$ViewBinder<T extends RuleDescriptionFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The text names the field in the error raised when the layout lacks this view.
    view = finder.findRequiredView(source, R.id.wv_rule_description, "field 'mWvRuleDescription'");
    target.mWvRuleDescription = finder.castView(view, R.id.wv_rule_description, "field 'mWvRuleDescription'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mWvRuleDescription = null;
  }
}
