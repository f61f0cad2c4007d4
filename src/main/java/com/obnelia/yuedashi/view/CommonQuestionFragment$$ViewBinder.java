/*
 * Binds the common-question screen's views onto a CommonQuestionFragment after the base binder has
 * bound its own fields. Each view is looked up as required, so a layout without one of these ids
 * fails during binding. The report and contact rows get debounced click listeners that call the
 * fragment's handlers. unbind clears every field this class set.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class CommonQuestionFragment$$ViewBinder<T extends CommonQuestionFragment> extends BaseFragment$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.wv_common_question, "field 'mWVCommonQuestion'");
        target.mWVCommonQuestion = finder.castView(view, R.id.wv_common_question, "field 'mWVCommonQuestion'");

        // This row is both stored on the fragment and given a click listener, so one lookup serves
        // both.
        view = finder.findRequiredView(source, R.id.ll_report_a_problem, "field 'mLlRreportAProblem' and method 'clickReport'");
        target.mLlRreportAProblem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickReport();
            }
        });

        view = finder.findRequiredView(source, R.id.ll_notescontact, "field 'mLlNotescontact' and method 'clickNotescontact'");
        target.mLlNotescontact = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNotescontact();
            }
        });

        // Stored with no listener, because the fragment only shows or hides this bottom button as
        // pages load.
        view = finder.findRequiredView(source, R.id.ll_common_question_btn, "field 'mLlCommonQuestionBtn'");
        target.mLlCommonQuestionBtn = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // These are the same four fields bind filled in, cleared after the base binder clears its
        // own.
        target.mWVCommonQuestion = null;
        target.mLlRreportAProblem = null;
        target.mLlNotescontact = null;
        target.mLlCommonQuestionBtn = null;
    }

}
