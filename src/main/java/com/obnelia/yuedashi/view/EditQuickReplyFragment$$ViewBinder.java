/*
 * Binds the phrase editor, the character counter and the container layout onto an
 * EditQuickReplyFragment, and wires a debounced click on the next view to clickNext. The container
 * serves the fragment as the anchor for its unsaved-changes popup. The next view is only looked up
 * to attach the listener and is not kept, so unbind clears the other three fields after the base
 * binder's fields.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class EditQuickReplyFragment$$ViewBinder<T extends EditQuickReplyFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_quick_reply, "field 'mEtQuickReply'");
    target.mEtQuickReply = finder.castView(view, R.id.et_quick_reply, "field 'mEtQuickReply'");
    view = finder.findRequiredView(source, R.id.tv_character_left, "field 'mCharacterLeft'");
    target.mCharacterLeft = finder.castView(view, R.id.tv_character_left, "field 'mCharacterLeft'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = finder.castView(view, R.id.ll_container, "field 'll_container'");

    // findRequiredView still fails binding if the layout lacks this view, even though no field is
    // filled from it.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickNext();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEtQuickReply = null;
    target.mCharacterLeft = null;
    target.ll_container = null;
  }
}
