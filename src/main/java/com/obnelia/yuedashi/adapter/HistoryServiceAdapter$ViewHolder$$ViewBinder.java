/*
 * Fills each view field of a HistoryServiceAdapter.ViewHolder from a row view and clears them
 * again. bind looks up each id with findRequiredView, which fails with an error quoting the field
 * description when the layout lacks that id, and castView converts the view to the field's
 * declared type. Field tv_uage is bound to the view with id tv_user_age rather than an id of the
 * same name. unbind nulls the same eight fields so the holder stops referencing the views.
 */
package com.obnelia.yuedashi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.R;

public class HistoryServiceAdapter$ViewHolder$$ViewBinder<T extends HistoryServiceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view handed to ButterKnife.bind; finder resolves each id against it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_icon, "field 'img_icon'");
    target.img_icon = finder.castView(view, R.id.img_icon, "field 'img_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_remind, "field 'tv_remind'");
    target.tv_remind = finder.castView(view, R.id.tv_remind, "field 'tv_remind'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'tv_des'");
    target.tv_des = finder.castView(view, R.id.tv_des, "field 'tv_des'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_uname, "field 'tv_uname'");
    target.tv_uname = finder.castView(view, R.id.tv_uname, "field 'tv_uname'");
    // Id and field name differ here, and this pairing must stay in step with the @Bind annotation
    // on tv_uage in HistoryServiceAdapter.
    view = finder.findRequiredView(source, R.id.tv_user_age, "field 'tv_uage'");
    target.tv_uage = finder.castView(view, R.id.tv_user_age, "field 'tv_uage'");
    view = finder.findRequiredView(source, R.id.tv_illness_intro, "field 'tv_illness_intro'");
    target.tv_illness_intro = finder.castView(view, R.id.tv_illness_intro, "field 'tv_illness_intro'");
  }

  @Override public void unbind(T target) {
    target.img_icon = null;
    target.tv_name = null;
    target.tv_remind = null;
    target.tv_des = null;
    target.tv_time = null;
    target.tv_uname = null;
    target.tv_uage = null;
    target.tv_illness_intro = null;
  }
}
