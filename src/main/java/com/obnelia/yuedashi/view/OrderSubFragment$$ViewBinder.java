/*
 * Generated ButterKnife binder for OrderSubFragment: bind runs the parent binder first, then looks
 * up the required tv_big_title view and stores it in the fragment; unbind clears the parent
 * bindings, then nulls that field.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class OrderSubFragment$$ViewBinder<T extends OrderSubFragment> extends BaseFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.tv_big_title, "field 'tv_big_title'");
        target.tv_big_title = finder.castView(view, R.id.tv_big_title, "field 'tv_big_title'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.tv_big_title = null;
    }
}
