/*
 * Wires the views of a TypeOfServiceFragment's layout into the fragment and detaches them again.
 * bind looks up each view by id in the source, casts it where the field has a narrower type, and
 * stores it in the matching fragment field. It also attaches click handlers that forward to
 * performServiceNext, performRefresh and performNext. unbind clears the same fields, so bind must
 * run before the fragment touches them and unbind after it is done with them.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.view.widget.CustomGridView;

public class TypeOfServiceFragment$$ViewBinder<T extends TypeOfServiceFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the shared title views used in the fragment's init are filled
    // before this class's own fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // which names the field that could not be bound.
    view = finder.findRequiredView(source, R.id.gv_type_of_service, "field 'mGvTypeOfService'");
    target.mGvTypeOfService = finder.castView(view, R.id.gv_type_of_service, "field 'mGvTypeOfService'");
    view = finder.findRequiredView(source, R.id.btn_type_of_setvice_next, "field 'mBtnTypeOfSetviceNext' and method 'performServiceNext'");
    target.mBtnTypeOfSetviceNext = finder.castView(view, R.id.btn_type_of_setvice_next, "field 'mBtnTypeOfSetviceNext'");
    // The view reference is reused here, so the listener lands on the same button that was just
    // stored in the field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.performServiceNext();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_type_of_service_popup, "field 'mLlTypeOfServicePopup'");
    target.mLlTypeOfServicePopup = view;
    view = finder.findRequiredView(source, R.id.ll_network_exception, "field 'mLlNetworkException'");
    target.mLlNetworkException = view;
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh' and method 'performRefresh'");
    target.mBtnRefresh = finder.castView(view, R.id.btn_refresh, "field 'mBtnRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.performRefresh();
      }
    });
    // tv_next gets only a click handler and no field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'performNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.performNext();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only fields are set to null; the click listeners stay attached to the views.
    super.unbind(target);

    target.mGvTypeOfService = null;
    target.mBtnTypeOfSetviceNext = null;
    target.mLlTypeOfServicePopup = null;
    target.mLlNetworkException = null;
    target.mBtnRefresh = null;
  }
}
