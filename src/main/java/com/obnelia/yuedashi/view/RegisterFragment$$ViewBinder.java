/*
 * Wires RegisterFragment's views and click handlers through Butter Knife. bind looks up each view
 * by id in the source, casts it to the field's type, stores it on the target, and attaches
 * listeners that call the fragment's click methods; unbind clears the same fields. The superclass
 * binder runs first in both methods, so the base fragment's views are bound before these and
 * released before these fields are nulled. A missing or wrongly typed view makes the lookup fail,
 * and the quoted description names the field or method in that failure message.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

// Generated code from Butter Knife. Do not modify!
public class RegisterFragment$$ViewBinder<T extends com.obnelia.yuedashi.view.RegisterFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails instead of returning null when the id is absent; the quoted text only
    // feeds that failure message.
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.confirm_password, "field 'mConfirmPassword'");
    target.mConfirmPassword = finder.castView(view, R.id.confirm_password, "field 'mConfirmPassword'");
    view = finder.findRequiredView(source, R.id.verification_code, "field 'mVerificationCode'");
    target.mVerificationCode = finder.castView(view, R.id.verification_code, "field 'mVerificationCode'");
    view = finder.findRequiredView(source, R.id.agreement_url, "field 'mAgreementUrl' and method 'clickAgreementUrl'");
    target.mAgreementUrl = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap on
    // the agreement link opens it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickAgreementUrl(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.agreement, "field 'mAgreementBox'");
    target.mAgreementBox = finder.castView(view, R.id.agreement, "field 'mAgreementBox'");
    view = finder.findRequiredView(source, R.id.btn_send_code, "field 'mBtnSendCode' and method 'clickBtnSendCode'");
    target.mBtnSendCode = finder.castView(view, R.id.btn_send_code, "field 'mBtnSendCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickBtnSendCode(
        );
      }
    });
    // The next view is only a click target, so no field receives it and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickNext(
        );
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The references are dropped once the view is gone, which is why RegisterFragment's timer tick
    // checks mBtnSendCode for null.
    target.mPhone = null;
    target.mPassword = null;
    target.mConfirmPassword = null;
    target.mVerificationCode = null;
    target.mAgreementUrl = null;
    target.mAgreementBox = null;
    target.mBtnSendCode = null;
  }
}
