/*
 * Binds FragJobSelect's views after the base fragment binder has run. The messages view is cast to
 * PullToRefreshListView for lv_message and tv_big_title to a TextView; unbind clears both after
 * the base unbind.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragJobSelect$$ViewBinder<T extends FragJobSelect> extends BaseFragment$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an error naming the field if the layout lacks this id.
        view = finder.findRequiredView(source, R.id.messages, "field 'lv_message'");
        target.lv_message = (PullToRefreshListView) finder.castView(view, R.id.messages, "field 'lv_message'");
        view = finder.findRequiredView(source, R.id.tv_big_title, "field 'tv_big_title'");
        target.tv_big_title = (TextView) finder.castView(view, R.id.tv_big_title, "field 'tv_big_title'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.lv_message = null;
        target.tv_big_title = null;
    }
}
