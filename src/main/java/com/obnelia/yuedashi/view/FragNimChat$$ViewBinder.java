/*
 * Binds FragNimChat's views and clicks to the fragment. bind first lets the base binder set the
 * inherited fields. It then stores the end-consult label and the text-message layout on the
 * target, and makes three views call the target's onclick, showEditQuickActivity and
 * showEndConfirmDialog. unbind clears the same two fields after the base clears its own.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragNimChat$$ViewBinder<T extends com.obnelia.yuedashi.view.FragNimChat> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // the source view, so every id bound here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.end_consult_evaluate, "field 'mEndConsultEvaluate'");
        target.mEndConsultEvaluate = finder.castView(view, R.id.end_consult_evaluate, "field 'mEndConsultEvaluate'");
        view = finder.findRequiredView(source, R.id.textMessageLayout, "field 'mTextMessageLayout'");
        target.mTextMessageLayout = finder.castView(view, R.id.textMessageLayout, "field 'mTextMessageLayout'");
        view = finder.findRequiredView(source, R.id.ll_chat_fragment, "method 'onclick'");
        // DebouncingOnClickListener drops a click that arrives right after another debounced
        // click, so a double tap on the end button opens one confirm dialog, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick();
            }
        });
        view = finder.findRequiredView(source, R.id.img_add_qucik_reply, "method 'showEditQuickActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showEditQuickActivity();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_next, "method 'showEndConfirmDialog'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showEndConfirmDialog();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the two field references are cleared; the click listeners stay attached to their
        // views.
        super.unbind(target);
        target.mEndConsultEvaluate = null;
        target.mTextMessageLayout = null;
    }
}
