/*
 * Links the ten view fields of MsgOfOrderAdapter.ViewHolder to views in a row and releases them in
 * unbind. Six field names differ from their ids: tv_title uses message, tv_time uses time,
 * cb_isSelected uses radiobtn, img_next uses nextbtn, img_unread_tip uses unread_tip and img_tag
 * uses iv_tag. These pairings must match the @Bind annotations in MsgOfOrderAdapter.
 */
package com.obnelia.yuedashi.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.R;

public class MsgOfOrderAdapter$ViewHolder$$ViewBinder<T extends MsgOfOrderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description if the row lacks that id; castView
   * converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.message, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'tv_des'");
    target.tv_des = finder.castView(view, R.id.tv_des, "field 'tv_des'");
    view = finder.findRequiredView(source, R.id.radiobtn, "field 'cb_isSelected'");
    target.cb_isSelected = finder.castView(view, R.id.radiobtn, "field 'cb_isSelected'");
    view = finder.findRequiredView(source, R.id.nextbtn, "field 'img_next'");
    target.img_next = finder.castView(view, R.id.nextbtn, "field 'img_next'");
    view = finder.findRequiredView(source, R.id.unread_tip, "field 'img_unread_tip'");
    target.img_unread_tip = finder.castView(view, R.id.unread_tip, "field 'img_unread_tip'");
    view = finder.findRequiredView(source, R.id.img_icon, "field 'img_icon'");
    target.img_icon = finder.castView(view, R.id.img_icon, "field 'img_icon'");
    view = finder.findRequiredView(source, R.id.iv_tag, "field 'img_tag'");
    target.img_tag = finder.castView(view, R.id.iv_tag, "field 'img_tag'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    // divider is declared as a plain View, so the found view is assigned directly without
    // castView.
    target.divider = view;
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = finder.castView(view, R.id.ll_container, "field 'll_container'");
  }

  /**
   * Nulls all ten fields so the holder keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_time = null;
    target.tv_des = null;
    target.cb_isSelected = null;
    target.img_next = null;
    target.img_unread_tip = null;
    target.img_icon = null;
    target.img_tag = null;
    target.divider = null;
    target.ll_container = null;
  }
}
