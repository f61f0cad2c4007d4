/*
 * Binds the cancel-order screen's views and taps onto a CancelOrderFragment. After the base binder
 * runs, it looks up the reason field, the remaining-count label and the submit button by id and
 * stores them in the target's fields. Submit and back-button taps go through debouncing listeners
 * to clickFeedback and clickBack. unbind runs the base unbind, then clears the three fields.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class CancelOrderFragment$$ViewBinder<T extends CancelOrderFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.feedback_et, "field 'mReason'");
    target.mReason = finder.castView(view, R.id.feedback_et, "field 'mReason'");
    view = finder.findRequiredView(source, R.id.text_left, "field 'mTextLeft'");
    target.mTextLeft = finder.castView(view, R.id.text_left, "field 'mTextLeft'");
    // The submit button is both stored in mOk and given the clickFeedback listener.
    // findRequiredView fails if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.feedback, "field 'mOk' and method 'clickFeedback'");
    target.mOk = finder.castView(view, R.id.feedback, "field 'mOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.clickFeedback();
      }
    });
    // The back button only gets a listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.img_back, "method 'clickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.clickBack();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mReason = null;
    target.mTextLeft = null;
    target.mOk = null;
  }
}
