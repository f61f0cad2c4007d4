/*
 * Wires a MsgOfTypeAdapter.ViewHolder to its row views. bind looks up each of eight required views
 * by resource id in the source and casts it into the matching holder field. The ids do not always
 * match the field names: message fills tv_title, radiobtn fills cb_isSelected, nextbtn fills
 * img_next and unread_tip fills img_unread_tip. unbind sets the same eight fields back to null.
 */
package com.obnelia.yuedashi.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.R;

public class MsgOfTypeAdapter$ViewHolder$$ViewBinder<T extends MsgOfTypeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is a required one, so a row layout missing any of these ids makes bind fail here
    // instead of leaving a null field. The quoted field name only labels that failure.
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
    view = finder.findRequiredView(source, R.id.tv_remind, "field 'tv_remind'");
    target.tv_remind = finder.castView(view, R.id.tv_remind, "field 'tv_remind'");
  }

  /**
   * Clearing the fields only drops the holder's references to the row views; the views themselves
   * are not touched.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_time = null;
    target.tv_des = null;
    target.cb_isSelected = null;
    target.img_next = null;
    target.img_unread_tip = null;
    target.img_icon = null;
    target.tv_remind = null;
  }
}
