/*
 * Binds the count edit field and forwards taps on the background and on the save button to clickBG
 * and onClickSave, on top of the views the base binder sets up.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragEditFreeRevisitCount$$ViewBinder<T extends FragEditFreeRevisitCount> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.editText, "field 'et_num'");
    target.et_num = finder.castView(view, R.id.editText, "field 'et_num'");
    view = finder.findRequiredView(source, R.id.bg, "method 'clickBG'");
    // DebouncingOnClickListener drops a click that follows another too quickly, so a rapid double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickBG();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'onClickSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickSave();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the edit field is stored on the fragment, so it is the only reference cleared here; the
    // two click-only views were never kept.
    target.et_num = null;
  }
}
