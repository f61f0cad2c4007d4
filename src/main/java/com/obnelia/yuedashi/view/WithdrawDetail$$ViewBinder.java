/*
 * Binds the six TextViews of WithdrawDetail's layout. After the parent binder runs, bind looks up
 * each required id in source (name, bank, account, amount, time, receive), casts it to TextView
 * and stores it on the matching field. A missing id fails with the quoted field description.
 * unbind calls the parent first and then nulls each of those fields, so the fragment drops its
 * references to the destroyed views.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class WithdrawDetail$$ViewBinder<T extends WithdrawDetail> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = (View) finder.findRequiredView(source, R.id.bank, "field 'mBank'");
    target.mBank = finder.castView(view, R.id.bank, "field 'mBank'");
    view = (View) finder.findRequiredView(source, R.id.account, "field 'mAccount'");
    target.mAccount = finder.castView(view, R.id.account, "field 'mAccount'");
    view = (View) finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = (View) finder.findRequiredView(source, R.id.time, "field 'mWithdrawTime'");
    target.mWithdrawTime = finder.castView(view, R.id.time, "field 'mWithdrawTime'");
    view = (View) finder.findRequiredView(source, R.id.receive, "field 'mReceiveTime'");
    target.mReceiveTime = finder.castView(view, R.id.receive, "field 'mReceiveTime'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mName = null;
    target.mBank = null;
    target.mAccount = null;
    target.mAmount = null;
    target.mWithdrawTime = null;
    target.mReceiveTime = null;
  }
}
