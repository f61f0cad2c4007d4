/*
 * Binds the service price screen's views for ButterKnife. After the base binding, it assigns the
 * price input and the clear icon to the fragment and routes clicks on the submit view to
 * clickSubmit through a debouncing listener. unbind nulls both fields, so the fragment keeps no
 * view references once it is unbound.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragSetServicePrice$$ViewBinder<T extends FragSetServicePrice> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_service_charge, "field 'mEtServiceCharge'");
    target.mEtServiceCharge = (EditText) finder.castView(view, R.id.et_service_charge, "field 'mEtServiceCharge'");
    view = finder.findRequiredView(source, R.id.img_delete, "field 'img_delete'");
    target.img_delete = (ImageView) finder.castView(view, R.id.img_delete, "field 'img_delete'");
    view = finder.findRequiredView(source, R.id.submit, "method 'clickSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickSubmit();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEtServiceCharge = null;
    target.img_delete = null;
  }
}
