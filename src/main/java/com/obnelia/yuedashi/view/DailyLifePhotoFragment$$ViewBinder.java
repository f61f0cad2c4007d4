/*
 * Binds the life-photo image onto a DailyLifePhotoFragment and wires two debounced clicks. Tapping
 * the image calls clickImage and the submit button calls submit. The submit button is looked up
 * only to attach its listener and is never stored, so unbind clears just the image field after the
 * base binder's fields.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.view.widget.RateImageView;

public class DailyLifePhotoFragment$$ViewBinder<T extends DailyLifePhotoFragment> extends BaseFragment$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;

        view = finder.findRequiredView(source, R.id.image_life_photo, "field 'mICIVLifePhoto' and method 'clickImage'");
        // castView gives the field its RateImageView type. The same view then receives the click
        // listener, so the image is both displayed and tappable.
        target.mICIVLifePhoto = finder.castView(view, R.id.image_life_photo, "field 'mICIVLifePhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickImage();
            }
        });

        view = finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mICIVLifePhoto = null;
    }

}
