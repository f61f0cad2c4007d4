/*
 * Binds the FAQ screen's two tab labels, each of which is also the button that switches to its
 * tab. It also routes taps on the back icon, the report-a-problem row and the contact row to the
 * matching FragFAQ methods. Every listener is debounced, so a rapid second tap is dropped. Unbind
 * clears only the two label fields, because they are the only view references the fragment keeps.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragFAQ$$ViewBinder<T extends FragFAQ> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The same view both fills the field and receives the listener, so a tab's label and its click
    // target are always one view.
    view = finder.findRequiredView(source, R.id.tv_common_question, "field 'tv_common_question' and method 'showCommonTabContainer'");
    target.tv_common_question = finder.castView(view, R.id.tv_common_question, "field 'tv_common_question'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showCommonTabContainer();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_type_of_question, "field 'tv_type_of_question' and method 'clickRewardTabContainer'");
    target.tv_type_of_question = finder.castView(view, R.id.tv_type_of_question, "field 'tv_type_of_question'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickRewardTabContainer();
      }
    });
    // Views bound only for clicks are not stored on the fragment, so unbind has nothing of theirs
    // to clear.
    view = finder.findRequiredView(source, R.id.iv_temp_back, "method 'clickImgBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickImgBack();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_report_a_problem, "method 'clickReport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickReport();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_notescontact, "method 'clickNotescontact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickNotescontact();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_common_question = null;
    target.tv_type_of_question = null;
  }
}
