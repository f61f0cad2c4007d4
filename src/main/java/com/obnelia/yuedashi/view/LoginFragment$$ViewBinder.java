/*
 * Binds the login screen's views into a LoginFragment and wires three click handlers, then clears
 * the bound fields on unbind. bind runs the base binder first, then looks up each required view by
 * id, casts it into the matching field, and attaches a debouncing listener that calls login,
 * onForgetPassword or onNext. unbind runs the base unbind and then nulls the same four fields.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first so the inherited fields are set before this fragment's own
        // fields.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
        target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
        view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
        target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
        // findRequiredView reports a missing id with this description, so a layout without the
        // view fails at bind time rather than on the first tap.
        view = finder.findRequiredView(source, R.id.login, "field 'mOk' and method 'login'");
        target.mOk = finder.castView(view, R.id.login, "field 'mOk'");
        // The debouncing listener ignores further taps until the main thread has run again, so a
        // quick double tap calls login once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.login();
            }
        });
        view = finder.findRequiredView(source, R.id.forget_password, "field 'mForgetPassword' and method 'onForgetPassword'");
        target.mForgetPassword = finder.castView(view, R.id.forget_password, "field 'mForgetPassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onForgetPassword();
            }
        });
        // tv_next gets only a click handler and no field, which is why unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.tv_next, "method 'onNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onNext();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Only fields are cleared here; the click listeners stay on the views themselves.
        target.mPhone = null;
        target.mPassword = null;
        target.mOk = null;
        target.mForgetPassword = null;
    }
}
