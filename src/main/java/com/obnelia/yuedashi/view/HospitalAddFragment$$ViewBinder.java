/*
 * ButterKnife calls bind once the fragment's view exists. Both lookups are required, so a layout
 * without et_hospital_name or tv_next fails at bind, with the quoted field or method name in the
 * error. unbind nulls mHospitalNameEt after the base unbind, so the fragment keeps no reference to
 * a view that has gone.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

/**
 * Binds the hospital name box and the tv_next click after the base class bindings.
 */
public class HospitalAddFragment$$ViewBinder<T extends HospitalAddFragment> extends BaseFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.et_hospital_name, "field 'mHospitalNameEt'");
        target.mHospitalNameEt = finder.castView(view, R.id.et_hospital_name, "field 'mHospitalNameEt'");
        view = finder.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so one double tap does not run clickNext twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.clickNext();
          }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mHospitalNameEt = null;
    }
}
