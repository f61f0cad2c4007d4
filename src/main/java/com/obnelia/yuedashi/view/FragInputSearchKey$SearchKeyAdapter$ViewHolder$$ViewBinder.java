/*
 * Binds the tv_key text view of one history row to its ViewHolder and clears that reference in
 * unbind; the ViewHolder constructor reaches this through ButterKnife.bind.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.R;

public class FragInputSearchKey$SearchKeyAdapter$ViewHolder$$ViewBinder<T extends FragInputSearchKey.SearchKeyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_key, "field 'tv_key'");
        target.tv_key = finder.castView(view, R.id.tv_key, "field 'tv_key'");
    }

    @Override public void unbind(T target) {
        target.tv_key = null;
    }
}
