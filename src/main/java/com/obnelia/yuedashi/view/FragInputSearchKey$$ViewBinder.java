/*
 * Wires FragInputSearchKey's views after the base fragment binder has run. The view with id
 * tv_back is stored in the tv_right field, and taps on ll_container go through a debouncing
 * listener to onClickContainer.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragInputSearchKey$$ViewBinder<T extends FragInputSearchKey> extends BaseFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tv_right'");
        target.tv_right = finder.castView(view, R.id.tv_back, "field 'tv_right'");
        view = finder.findRequiredView(source, R.id.ll_container, "method 'onClickContainer'");
        // DebouncingOnClickListener filters out rapid repeat clicks, so a burst of taps calls
        // onClickContainer once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickContainer();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Only the field is cleared here; the click listener set in bind stays on the container
        // view.
        target.tv_right = null;
    }
}
