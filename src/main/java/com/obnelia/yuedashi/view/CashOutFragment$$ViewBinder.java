/*
 * Connects a CashOutFragment to its layout: bind() looks up each view by resource id, casts it to
 * the field's type and stores it on the target, and unbind() clears those same fields. Two of the
 * views, the tax-calculation text and the OK button, also get click listeners that call
 * clickCalcTax() and clickBtnOk() on the target. The superclass runs first in both methods, so
 * fields declared in the base fragment are handled before these ones.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.view.widget.SelectedTextView;

public class CashOutFragment$$ViewBinder<T extends CashOutFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * findRequiredView fails if the id is absent from the inflated layout, and the quoted text names
   * the field in that error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.account, "field 'mAccount'");
    target.mAccount = finder.castView(view, R.id.account, "field 'mAccount'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.tv_calc_tax, "field 'mTVCalcTax' and method 'clickCalcTax'");
    target.mTVCalcTax = finder.castView(view, R.id.tv_calc_tax, "field 'mTVCalcTax'");
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a quick double tap runs clickCalcTax once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickCalcTax();
        }
      });
    view = finder.findRequiredView(source, R.id.bank_container, "field 'mBankContainer'");
    // mBankContainer is declared as a plain View, so it is stored without a cast.
    target.mBankContainer = view;
    view = finder.findRequiredView(source, R.id.btnOk, "field 'mBtnOk' and method 'clickBtnOk'");
    target.mBtnOk = finder.castView(view, R.id.btnOk, "field 'mBtnOk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickBtnOk();
        }
      });
    view = finder.findRequiredView(source, R.id.selectedTextView, "field 'mSelectedTextView'");
    target.mSelectedTextView = finder.castView(view, R.id.selectedTextView, "field 'mSelectedTextView'");
    view = finder.findRequiredView(source, R.id.tv_amount_info, "field 'mTVAmountInfo'");
    target.mTVAmountInfo = finder.castView(view, R.id.tv_amount_info, "field 'mTVAmountInfo'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clears every field that bind() set, so the fragment keeps no view references after
    // unbinding.
    target.et_name = null;
    target.mAccount = null;
    target.mAmount = null;
    target.mTVCalcTax = null;
    target.mBankContainer = null;
    target.mBtnOk = null;
    target.mSelectedTextView = null;
    target.mTVAmountInfo = null;
  }
}
