/*
 * Binds FragCitySelect's province, city and area lists and their two container layouts from source
 * into target, after the base binder has run. Taps on ll_partent go to onclick through a
 * debouncing listener. unbind clears the five view fields; ll_partent has no field, so only its
 * listener is attached.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragCitySelect$$ViewBinder<T extends FragCitySelect> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // Each lookup fails if the id is missing from the inflated layout, and the quoted text
        // names the field in the message.
        view = (View) finder
                .findRequiredView(source, R.id.lv_province, "field 'lv_province'");
        target.lv_province = (ListView) finder.castView(view, R.id.lv_province,
                "field 'lv_province'");
        view = (View) finder
                .findRequiredView(source, R.id.lv_city, "field 'lv_city'");
        target.lv_city = (ListView) finder.castView(view, R.id.lv_city,
                "field 'lv_city'");
        view = (View) finder
                .findRequiredView(source, R.id.ll_city, "field 'll_city'");
        target.ll_city = (LinearLayout) finder.castView(view, R.id.ll_city,
                "field 'll_city'");
        view = (View) finder
                .findRequiredView(source, R.id.lv_area, "field 'lv_area'");
        target.lv_area = (ListView) finder.castView(view, R.id.lv_area,
                "field 'lv_area'");
        view = (View) finder
                .findRequiredView(source, R.id.ll_area, "field 'll_area'");
        target.ll_area = (LinearLayout) finder.castView(view, R.id.ll_area,
                "field 'll_area'");
        // Only a listener is wanted for ll_partent, so the view is looked up but never stored.
        view = (View) finder
                .findRequiredView(source, R.id.ll_partent, "method 'onclick'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onclick();

            }
        });

    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // The fields are cleared after the base unbind, so the fragment must not use them
        // afterward.
        target.lv_province = null;
        target.lv_city = null;
        target.ll_city = null;
        target.lv_area = null;
        target.ll_area = null;
    }
}
