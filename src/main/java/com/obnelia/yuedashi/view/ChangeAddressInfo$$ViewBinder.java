/*
 * Binds the address form's city label, address field and heading into ChangeAddressInfo. Debounced
 * listeners send taps on the city row to clickAdd and taps on the save button to clickSave, and
 * unbind clears the three view fields.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class ChangeAddressInfo$$ViewBinder<T extends ChangeAddressInfo> extends com.obnelia.yuedashi.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first; unbind likewise calls the base before clearing this screen's
    // fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'et_address'");
    target.et_address = finder.castView(view, R.id.et_address, "field 'et_address'");
    view = finder.findRequiredView(source, R.id.tv_big_title, "field 'tv_big_title'");
    target.tv_big_title = finder.castView(view, R.id.tv_big_title, "field 'tv_big_title'");
    // The city row and the save button only get listeners, so unbind leaves them alone.
    view = finder.findRequiredView(source, R.id.ll_city, "method 'clickAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickAdd();
      }
    });
    view = finder.findRequiredView(source, R.id.add_Stores_save, "method 'clickSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_city = null;
    target.et_address = null;
    target.tv_big_title = null;
  }
}
