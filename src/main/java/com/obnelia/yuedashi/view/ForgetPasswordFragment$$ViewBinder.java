/*
 * Connects ForgetPasswordFragment's views to its fields and click handlers, on top of what
 * BaseFragment$$ViewBinder binds. bind looks up each view by id in source, casts it into the
 * matching field of target, and gives the send-code and confirm buttons listeners that call
 * clickSendCode and clickOk. unbind clears the same fields, and after that the fragment must not
 * touch them.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class ForgetPasswordFragment$$ViewBinder<T extends ForgetPasswordFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the fields declared on BaseFragment are filled before
        // this fragment's own.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails when the id is absent from the layout; the quoted text names the
        // field in that failure message.
        view = (View) finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
        target.mPhone = (EditText) finder.castView(view, R.id.phone, "field 'mPhone'");
        view = (View) finder.findRequiredView(source, R.id.btn_send_code, "field 'mBtnSendCode' and method 'clickSendCode'");
        target.mBtnSendCode = (Button) finder.castView(view, R.id.btn_send_code, "field 'mBtnSendCode'");
        // Debouncing drops rapid repeated taps, so a double tap asks for a code only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.clickSendCode();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.password, "field 'mPassword'");
        target.mPassword = (EditText) finder.castView(view, R.id.password, "field 'mPassword'");
        view = (View) finder.findRequiredView(source, R.id.confirm_password, "field 'mConfirmPassword'");
        target.mConfirmPassword = (EditText) finder.castView(view, R.id.confirm_password, "field 'mConfirmPassword'");
        view = (View) finder.findRequiredView(source, R.id.verification_code, "field 'mVerificationCode'");
        target.mVerificationCode = (EditText) finder.castView(view, R.id.verification_code, "field 'mVerificationCode'");
        view = (View) finder.findRequiredView(source, R.id.ok, "field 'mOK' and method 'clickOk'");
        target.mOK = (Button) finder.castView(view, R.id.ok, "field 'mOK'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.clickOk();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // These fields are nulled after super.unbind, so any code that runs later, such as a
        // pending timer tick, finds null here.
        target.mPhone = null;
        target.mBtnSendCode = null;
        target.mPassword = null;
        target.mConfirmPassword = null;
        target.mVerificationCode = null;
        target.mOK = null;

    }
}
