/*
 * Binds the five view fields of MsgCenterAdapter.ViewHolder to views in a row by id and nulls them
 * in unbind. Each id here matches its field name; findRequiredView fails with the quoted field
 * description if a view is absent, and castView converts the view to the field's declared type.
 */
package com.obnelia.yuedashi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.R;

public class MsgCenterAdapter$ViewHolder$$ViewBinder<T extends MsgCenterAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_icon, "field 'img_icon'");
    target.img_icon = finder.castView(view, R.id.img_icon, "field 'img_icon'");
    view = finder.findRequiredView(source, R.id.tv_remind, "field 'tv_remind'");
    target.tv_remind = finder.castView(view, R.id.tv_remind, "field 'tv_remind'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'tv_des'");
    target.tv_des = finder.castView(view, R.id.tv_des, "field 'tv_des'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
  }

  /**
   * Releases the same five fields that bind set, so the holder keeps no views afterwards.
   */
  @Override public void unbind(T target) {
    target.img_icon = null;
    target.tv_remind = null;
    target.tv_title = null;
    target.tv_des = null;
    target.tv_time = null;
  }
}
