/*
 * Connects a WalletFragment to its layout. bind looks up each view by id in the source, casts it
 * where the field has a narrower type and stores it in the target's fields, then hooks two buttons
 * to the fragment's clickNext and clickWithdraw. unbind clears the stored fields so the fragment
 * no longer holds the views. Both call the base binder first, so inherited fields are handled the
 * same way.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class WalletFragment$$ViewBinder<T extends WalletFragment> extends BaseFragment$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout.
        view = finder.findRequiredView(source, R.id.empty_container, "field 'mEmptyView'");
        target.mEmptyView = view;
        view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyText'");
        target.mEmptyText = (TextView) finder.castView(view, R.id.empty_view, "field 'mEmptyText'");
        view = finder.findRequiredView(source, R.id.ptfl_wallet, "field 'mPullToRefreshListView'");
        target.mPullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.ptfl_wallet, "field 'mPullToRefreshListView'");
        view = finder.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
        // The debouncing listener ignores a click that follows another too closely, so a quick
        // double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickNext();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_withdraw, "method 'clickWithdraw'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickWithdraw();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the field references are dropped; the click listeners stay on the buttons.
        target.mEmptyView = null;
        target.mEmptyText = null;
        target.mPullToRefreshListView = null;
    }
}
