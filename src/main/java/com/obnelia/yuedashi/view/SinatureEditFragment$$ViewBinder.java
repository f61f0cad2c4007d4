/*
 * Binds the signature edit text and the character counter into SinatureEditFragment's fields, and
 * attaches a debounced click on tv_next that calls clickNext. unbind clears the two fields after
 * the base unbind and leaves the listener on its view.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class SinatureEditFragment$$ViewBinder<T extends SinatureEditFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.feedback_et, "field 'mProfileEt'");
    target.mProfileEt = finder.<EditText>castView(view, R.id.feedback_et, "field 'mProfileEt'");
    view = finder.findRequiredView(source, R.id.text_left, "field 'mTextLeft'");
    target.mTextLeft = finder.<TextView>castView(view, R.id.text_left, "field 'mTextLeft'");
    // This view only has a click handler and no field, so unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickNext();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mProfileEt = null;
    target.mTextLeft = null;
  }
}
