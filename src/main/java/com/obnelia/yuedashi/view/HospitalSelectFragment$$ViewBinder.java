/*
 * Binds the hospital selection screen's views and click handlers into the fragment for Butter
 * Knife. bind first lets the base binder do its own part, then looks up each required view by id,
 * casts it to the field's type and stores it. It also attaches debounced listeners that call the
 * fragment's clickClear and clickNext. unbind clears the same fields after the base unbind.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class HospitalSelectFragment$$ViewBinder<T extends com.obnelia.yuedashi.view.HospitalSelectFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the id is not in the layout, so each
    // string names the field or method that needed the view.
    view = finder.findRequiredView(source, R.id.hospital_level, "field 'mHospitalLevelList'");
    target.mHospitalLevelList = finder.castView(view, R.id.hospital_level, "field 'mHospitalLevelList'");
    view = finder.findRequiredView(source, R.id.hospital_name, "field 'mHospitalNameList'");
    target.mHospitalNameList = finder.castView(view, R.id.hospital_name, "field 'mHospitalNameList'");
    view = finder.findRequiredView(source, R.id.search, "field 'mSearchEt'");
    target.mSearchEt = finder.castView(view, R.id.search, "field 'mSearchEt'");
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'mBtnClear' and method 'clickClear'");
    target.mBtnClear = finder.castView(view, R.id.btn_clear, "field 'mBtnClear'");
    // The clear button is both a field and a click target, so the same view gets a listener right
    // after it is stored.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickClear();
        }
      });
    view = finder.findRequiredView(source, R.id.search_result, "field 'mSearchResult'");
    target.mSearchResult = finder.castView(view, R.id.search_result, "field 'mSearchResult'");
    view = finder.findRequiredView(source, R.id.Ll_search_result, "field 'mLlSearchResult'");
    // No cast is needed here because the field is declared as a plain View.
    target.mLlSearchResult = view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    // The next view is only a click target, so it is never stored on the fragment.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickNext();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are cleared; the listeners set in bind stay on their views.
    target.mHospitalLevelList = null;
    target.mHospitalNameList = null;
    target.mSearchEt = null;
    target.mBtnClear = null;
    target.mSearchResult = null;
    target.mLlSearchResult = null;
    target.emptyView = null;
  }
}
