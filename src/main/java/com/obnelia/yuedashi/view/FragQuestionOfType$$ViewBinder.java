/*
 * Binds the pull-to-refresh question list by id into lv_questions after the parent binder runs,
 * and unbind clears that field again after the parent's unbind.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragQuestionOfType$$ViewBinder<T extends FragQuestionOfType> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lv_questions, "field 'lv_questions'");
    target.lv_questions = finder.castView(view, R.id.lv_questions, "field 'lv_questions'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.lv_questions = null;
  }
}
