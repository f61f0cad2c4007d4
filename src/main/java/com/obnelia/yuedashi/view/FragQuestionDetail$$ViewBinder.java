/*
 * Binds the question-detail fragment's views by resource id into the matching fields of the
 * target. It also makes two of them, ll_solved and ll_not_solved, call setDigg and setUnDigg when
 * clicked. bind runs the parent binder first, so the base fragment's fields are already filled
 * before these are set. unbind clears the same eleven fields after the parent's unbind.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragQuestionDetail$$ViewBinder<T extends FragQuestionDetail> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted description is
    // what that error names, so a layout missing any of these ids fails at bind time rather than
    // later.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.wv_common_question, "field 'wv_common_question'");
    target.wv_common_question = finder.castView(view, R.id.wv_common_question, "field 'wv_common_question'");
    view = finder.findRequiredView(source, R.id.ll_common_question_btn, "field 'll_common_question_btn'");
    target.ll_common_question_btn = finder.castView(view, R.id.ll_common_question_btn, "field 'll_common_question_btn'");
    // The description also names setDigg because this one view both fills a field and carries the
    // click handler.
    view = finder.findRequiredView(source, R.id.ll_solved, "field 'll_solved' and method 'setDigg'");
    target.ll_solved = finder.castView(view, R.id.ll_solved, "field 'll_solved'");
    // A debouncing listener drops further clicks that arrive before the main thread re-enables
    // clicking, which keeps a double tap from sending two vote requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setDigg();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_solved, "field 'tv_solved'");
    target.tv_solved = finder.castView(view, R.id.tv_solved, "field 'tv_solved'");
    view = finder.findRequiredView(source, R.id.img_solved, "field 'img_solved'");
    target.img_solved = finder.castView(view, R.id.img_solved, "field 'img_solved'");
    view = finder.findRequiredView(source, R.id.tv_solved_num, "field 'tv_solved_num'");
    target.tv_solved_num = finder.castView(view, R.id.tv_solved_num, "field 'tv_solved_num'");
    view = finder.findRequiredView(source, R.id.ll_not_solved, "field 'll_not_solved' and method 'setUnDigg'");
    target.ll_not_solved = finder.castView(view, R.id.ll_not_solved, "field 'll_not_solved'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setUnDigg();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_not_solved, "field 'tv_not_solved'");
    target.tv_not_solved = finder.castView(view, R.id.tv_not_solved, "field 'tv_not_solved'");
    view = finder.findRequiredView(source, R.id.img_not_solved, "field 'img_not_solved'");
    target.img_not_solved = finder.castView(view, R.id.img_not_solved, "field 'img_not_solved'");
    view = finder.findRequiredView(source, R.id.tv_unsolved_num, "field 'tv_unsolved_num'");
    target.tv_unsolved_num = finder.castView(view, R.id.tv_unsolved_num, "field 'tv_unsolved_num'");
  }

  /**
   * Nulling the fields lets the fragment outlive its view without holding destroyed widgets. The
   * click listeners attached in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_title = null;
    target.wv_common_question = null;
    target.ll_common_question_btn = null;
    target.ll_solved = null;
    target.tv_solved = null;
    target.img_solved = null;
    target.tv_solved_num = null;
    target.ll_not_solved = null;
    target.tv_not_solved = null;
    target.img_not_solved = null;
    target.tv_unsolved_num = null;
  }
}
