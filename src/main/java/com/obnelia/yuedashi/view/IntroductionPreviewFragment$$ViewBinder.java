/*
 * Binds IntroductionPreviewFragment's introduction text view into mPersonalIntroduction and makes
 * tv_next call clickNext, after the base binder's own work. unbind clears only that one field.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class IntroductionPreviewFragment$$ViewBinder<T extends IntroductionPreviewFragment> extends BaseFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.personal_introduction, "field 'mPersonalIntroduction'");
        target.mPersonalIntroduction = finder.castView(view, R.id.personal_introduction, "field 'mPersonalIntroduction'");
        // tv_next gets no field, only a debounced click listener that forwards to the fragment.
        view = finder.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.clickNext();
          }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mPersonalIntroduction = null;
    }
}
