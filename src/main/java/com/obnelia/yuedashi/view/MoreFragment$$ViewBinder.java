/*
 * Binds MoreFragment's mGvMore field to the gv_more view after the base binder runs, and clears it
 * again on unbind.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class MoreFragment$$ViewBinder<T extends MoreFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted field description when gv_more is missing.
        view = finder.findRequiredView(source, R.id.gv_more, "field 'mGvMore'");
        target.mGvMore = finder.castView(view, R.id.gv_more, "field 'mGvMore'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // The field is cleared after the base unbind.
        target.mGvMore = null;
    }
}
