/*
 * Wires IdCardFragment's layout views into its fields and click methods when ButterKnife binds it,
 * and undoes the field part on unbind. bind first lets the base-class binder handle inherited
 * views. It then looks up each view by id and casts it into the matching field, and attaches click
 * listeners that call the fragment's handlers. The two image views get both a field and a
 * listener, the two status texts get only a field, and the submit button gets only a listener.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class IdCardFragment$$ViewBinder<T extends IdCardFragment> extends BaseFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted description if the id is absent from the inflated
        // views, so every id used here must exist there.
        view = finder.findRequiredView(source, R.id.image_idcard_positive, "field 'mICIVPositive' and method 'clickPositiveImage'");
        target.mICIVPositive = finder.castView(view, R.id.image_idcard_positive, "field 'mICIVPositive'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.clickPositiveImage();
          }
        });
        view = finder.findRequiredView(source, R.id.image_idcard_inverse, "field 'mICIVInverse' and method 'clickInverseImage'");
        target.mICIVInverse = finder.castView(view, R.id.image_idcard_inverse, "field 'mICIVInverse'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.clickInverseImage();
          }
        });
        view = finder.findRequiredView(source, R.id.tv_positive_upload_status, "field 'mTVPostiveStatus'");
        target.mTVPostiveStatus = finder.castView(view, R.id.tv_positive_upload_status, "field 'mTVPostiveStatus'");
        view = finder.findRequiredView(source, R.id.tv_inverse_upload_status, "field 'mTVInverseStatus'");
        target.mTVInverseStatus = finder.castView(view, R.id.tv_inverse_upload_status, "field 'mTVInverseStatus'");
        view = finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.submit();
          }
        });
    }

    /**
     * Only the four bound fields are cleared, after the base binder's own cleanup; the submit
     * button never had a field to clear.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.mICIVPositive = null;
        target.mICIVInverse = null;
        target.mTVPostiveStatus = null;
        target.mTVInverseStatus = null;
    }
}
