/*
 * Wires AgreementFragment to its layout: the base class binds its own views first, then the
 * required web view is found and cast into mAgreement.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class AgreementFragment$$ViewBinder<T extends AgreementFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws when the layout lacks this id, so a missing web view shows up at
        // bind time.
        view = finder.findRequiredView(source, R.id.agreement_webView, "field 'mAgreement'");
        target.mAgreement = finder.castView(view, R.id.agreement_webView, "field 'mAgreement'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mAgreement = null;
    }
}
