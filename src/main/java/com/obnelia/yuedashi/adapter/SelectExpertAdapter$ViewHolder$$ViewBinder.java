/*
 * Fills and clears the view fields of a SelectExpertAdapter.ViewHolder for ButterKnife. bind looks
 * up each of the eight child views by id inside the source view and casts it into the matching
 * holder field. unbind sets the same eight fields back to null, so the holder stops referencing
 * the row's views. bind has to run before any holder field is read.
 */
package com.obnelia.yuedashi.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.R;

public class SelectExpertAdapter$ViewHolder$$ViewBinder<T extends SelectExpertAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error carrying the quoted field description when the id is
    // absent, so every id used here must exist in the row layout item_select_expter.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_job, "field 'tv_job'");
    target.tv_job = finder.castView(view, R.id.tv_job, "field 'tv_job'");
    view = finder.findRequiredView(source, R.id.tv_organize, "field 'tv_organize'");
    target.tv_organize = finder.castView(view, R.id.tv_organize, "field 'tv_organize'");
    // The checkbox field is bound from the id radiobtn, not from an id named after the field.
    view = finder.findRequiredView(source, R.id.radiobtn, "field 'cb_isSelected'");
    target.cb_isSelected = finder.castView(view, R.id.radiobtn, "field 'cb_isSelected'");
    view = finder.findRequiredView(source, R.id.tv_department, "field 'tv_department'");
    target.tv_department = finder.castView(view, R.id.tv_department, "field 'tv_department'");
    view = finder.findRequiredView(source, R.id.tv_goodat, "field 'tv_goodat'");
    target.tv_goodat = finder.castView(view, R.id.tv_goodat, "field 'tv_goodat'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.img_icon, "field 'img_icon'");
    target.img_icon = finder.castView(view, R.id.img_icon, "field 'img_icon'");
  }

  @Override public void unbind(T target) {
    target.tv_name = null;
    target.tv_job = null;
    target.tv_organize = null;
    target.cb_isSelected = null;
    target.tv_department = null;
    target.tv_goodat = null;
    target.tv_price = null;
    target.img_icon = null;
  }
}
