/*
 * Connects FragMsgofType to its layout. It stores the R.id.messages list in lv_message and sends
 * taps on tv_next, img_next and tv_left to clickNext, clickImgNext and clickLeft. The base binder
 * runs first, and unbind clears the field but leaves the click listeners on their views.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragMsgofType$$ViewBinder<T extends FragMsgofType> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails when the view is missing from the layout, so every id bound here
        // must exist in it.
        view = finder.findRequiredView(source, R.id.messages, "field 'lv_message'");
        target.lv_message = finder.castView(view, R.id.messages, "field 'lv_message'");
        view = finder.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
        // The debouncing listener ignores taps that come before its reset is posted back to the
        // main thread, so a rapid double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNext();
            }
        });
        view = finder.findRequiredView(source, R.id.img_next, "method 'clickImgNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickImgNext();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_left, "method 'clickLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLeft();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.lv_message = null;
    }
}
