/*
 * Binds the tv_update button and the tv_info text of FragMustUpdate after the base binder runs,
 * and nulls both fields again on unbind.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragMustUpdate$$ViewBinder<T extends FragMustUpdate> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails on a view missing from the layout, and castView fails if the view
        // is not of the field's type.
        view = finder.findRequiredView(source, R.id.tv_update, "field 'tv_update'");
        target.tv_update = finder.castView(view, R.id.tv_update, "field 'tv_update'");
        view = finder.findRequiredView(source, R.id.tv_info, "field 'tv_info'");
        target.tv_info = finder.castView(view, R.id.tv_info, "field 'tv_info'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.tv_update = null;
        target.tv_info = null;
    }
}
