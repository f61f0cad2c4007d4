/*
 * Connects ChatFragment to its layout through ButterKnife's Finder. bind looks up each required
 * view id, stores two of them in the fragment's fields and puts debouncing click listeners on
 * three more that call fragment methods. unbind clears the two fields again. Both methods call the
 * base binder first, so inherited bindings are set up and cleared along with these.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class ChatFragment$$ViewBinder<T extends ChatFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.end_consult_evaluate, "field 'mEndConsultEvaluate'");
    target.mEndConsultEvaluate = finder.<TextView>castView(view, R.id.end_consult_evaluate, "field 'mEndConsultEvaluate'");
    view = finder.findRequiredView(source, R.id.textMessageLayout, "field 'mTextMessageLayout'");
    target.mTextMessageLayout = finder.<RelativeLayout>castView(view, R.id.textMessageLayout, "field 'mTextMessageLayout'");
    // This view is only looked up for its click and is not kept in a field; its listener calls the
    // empty onclick, so taps on it are consumed.
    view = finder.findRequiredView(source, R.id.ll_chat_fragment, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_add_qucik_reply, "method 'showEditQuickActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showEditQuickActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'showEndConfirmDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showEndConfirmDialog();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the view fields are cleared; the click listeners stay attached to their views.
    target.mEndConsultEvaluate = null;
    target.mTextMessageLayout = null;
  }
}
