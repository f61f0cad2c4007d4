/*
 * Finds each required view of an IncomeDetail screen by resource id through the ButterKnife
 * finder, stores it in the matching field of the target, and wires three containers to click
 * handlers on the target. unbind clears the same fields again. Both methods call the base class
 * first, so the fields that BaseFragment$$ViewBinder handles are set or cleared before these. Each
 * description string names the field, and the method where there is one, and the finder puts it in
 * the error it raises when a view is missing.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

/**
 * T is generic so that subclasses of IncomeDetail reuse this wiring.
 */
public class IncomeDetail$$ViewBinder<T extends IncomeDetail> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // One local is reused for every lookup. Each view found is either stored as a plain View
        // or cast to its widget type with castView, which checks the type against the id.
        View view;
        view = (View) finder.findRequiredView(source, R.id.time_container, "field 'mTimeSelectContainer' and method 'clickTimeContainer'");
        target.mTimeSelectContainer = view;
        // DebouncingOnClickListener suppresses clicks that come in quick succession, so a double
        // tap reaches clickTimeContainer once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.clickTimeContainer();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.year, "field 'mYear'");
        target.mYear = (TextView) finder.castView(view, R.id.year, "field 'mYear'");
        view = (View) finder.findRequiredView(source, R.id.month, "field 'mMonth'");
        target.mMonth = (TextView) finder.castView(view, R.id.month, "field 'mMonth'");
        view = (View) finder.findRequiredView(source, R.id.cur_month_income, "field 'mCurMonthIncome'");
        target.mCurMonthIncome = (TextView) finder.castView(view, R.id.cur_month_income, "field 'mCurMonthIncome'");
        view = (View) finder.findRequiredView(source, R.id.cur_month_withdraw, "field 'mCurMonthWithdraw'");
        target.mCurMonthWithdraw = (TextView) finder.castView(view, R.id.cur_month_withdraw, "field 'mCurMonthWithdraw'");
        view = (View) finder.findRequiredView(source, R.id.cur_month_income_text, "field 'mCurMonthIncomeText'");
        target.mCurMonthIncomeText = (TextView) finder.castView(view, R.id.cur_month_income_text, "field 'mCurMonthIncomeText'");
        view = (View) finder.findRequiredView(source, R.id.cur_month_withdraw_text, "field 'mCurMonthWithdrawText'");
        target.mCurMonthWithdrawText = (TextView) finder.castView(view, R.id.cur_month_withdraw_text, "field 'mCurMonthWithdrawText'");
        // These two containers act as tab buttons, and their handlers switch the shared list
        // between income rows and withdrawal rows.
        view = (View) finder.findRequiredView(source, R.id.cur_month_income_container, "field 'curMonthIncomeContainer' and method 'clickCurMonthIncomeContainer'");
        target.curMonthIncomeContainer = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.clickCurMonthIncomeContainer();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.cur_month_withdraw_container, "field 'curMonthWithdrawContainer' and method 'clickCurMonthWithdrawContainer'");
        target.curMonthWithdrawContainer = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.clickCurMonthWithdrawContainer();
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.income_list, "field 'pullToRefreshListView'");
        target.pullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.income_list, "field 'pullToRefreshListView'");
        // The empty container and its text are looked up separately because IncomeDetail toggles
        // the container's visibility and changes only the text.
        view = (View) finder.findRequiredView(source, R.id.empty_container, "field 'mEmptyView'");
        target.mEmptyView = view;
        view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyText'");
        target.mEmptyText = (TextView) finder.castView(view, R.id.empty_view, "field 'mEmptyText'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Setting every field to null drops the fragment's references to the views; the click
        // listeners stay attached to those views.
        target.mTimeSelectContainer = null;
        target.mYear = null;
        target.mMonth = null;
        target.mCurMonthIncome = null;
        target.mCurMonthWithdraw = null;
        target.mCurMonthIncomeText = null;
        target.mCurMonthWithdrawText = null;
        target.curMonthIncomeContainer = null;
        target.curMonthWithdrawContainer = null;
        target.pullToRefreshListView = null;
        target.mEmptyView = null;
        target.mEmptyText = null;
    }
}
