/*
 * Binds the three message-detail text views into a MessageDetailFragment after the base binder has
 * bound its own fields, and nulls them again on unbind. None of these views gets a click handler.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class MessageDetailFragment$$ViewBinder<T extends MessageDetailFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Each lookup is required, so a layout missing any of these ids fails at bind time with
        // the quoted field name in the error.
        view = finder.findRequiredView(source, R.id.tv_msg_info, "field 'tv_msg_info'");
        target.tv_msg_info = finder.castView(view, R.id.tv_msg_info, "field 'tv_msg_info'");
        view = finder.findRequiredView(source, R.id.tv_msg_title, "field 'tv_msg_title'");
        target.tv_msg_title = finder.castView(view, R.id.tv_msg_title, "field 'tv_msg_title'");
        view = finder.findRequiredView(source, R.id.tv_msg_time, "field 'tv_msg_time'");
        target.tv_msg_time = finder.castView(view, R.id.tv_msg_time, "field 'tv_msg_time'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Only this class's fields are cleared here; the base unbind handles the inherited ones.
        target.tv_msg_info = null;
        target.tv_msg_title = null;
        target.tv_msg_time = null;
    }
}
