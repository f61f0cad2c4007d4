/*
 * Binds the profile intro edit screen's views and its save click onto a ProfileEditFragment, after
 * the base binder has done its own binding. bind looks each view up by id and assigns it to the
 * matching field. It then attaches a debounced click listener that calls clickNext. unbind clears
 * those same fields, so the fragment holds no views once the screen is torn down.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class ProfileEditFragment$$ViewBinder<T extends ProfileEditFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so the layout must contain feedback_et, text_left and tv_next.
    view = finder.findRequiredView(source, R.id.feedback_et, "field 'mProfileEt'");
    target.mProfileEt = finder.castView(view, R.id.feedback_et, "field 'mProfileEt'");
    view = finder.findRequiredView(source, R.id.text_left, "field 'mTextLeft'");
    target.mTextLeft = finder.castView(view, R.id.text_left, "field 'mTextLeft'");
    view = finder.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on save sends one request
    // rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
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
