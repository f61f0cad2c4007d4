/*
 * Wires the eight view fields of FragMy to views in the inflated layout and clears them again.
 * bind lets the base binder fill the inherited fields first, then looks up each id in source and
 * casts it into the matching field. unbind releases the base fields and then nulls each of these
 * eight, so the fragment keeps no view references after teardown.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.joooonho.SelectableRoundedImageView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragMy$$ViewBinder<T extends FragMy> extends BaseFragment$$ViewBinder<T> {
  /**
   * Every field uses a required lookup, so a layout missing one of these ids makes
   * findRequiredView fail with the quoted field name in its message instead of leaving the field
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.img_header, "field 'img_header'");
    // castView checks the found view against the field's type: the header must be a
    // SelectableRoundedImageView and the other seven TextViews.
    target.img_header = (SelectableRoundedImageView) finder.castView(view, R.id.img_header, "field 'img_header'");
    view = (View) finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = (TextView) finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = (View) finder.findRequiredView(source, R.id.tv_wallet_num, "field 'tv_wallet_num'");
    target.tv_wallet_num = (TextView) finder.castView(view, R.id.tv_wallet_num, "field 'tv_wallet_num'");
    view = (View) finder.findRequiredView(source, R.id.tv_activity_num, "field 'tv_activity_num'");
    target.tv_activity_num = (TextView) finder.castView(view, R.id.tv_activity_num, "field 'tv_activity_num'");
    view = (View) finder.findRequiredView(source, R.id.tv_fans_num, "field 'tv_fans_num'");
    target.tv_fans_num = (TextView) finder.castView(view, R.id.tv_fans_num, "field 'tv_fans_num'");
    view = (View) finder.findRequiredView(source, R.id.tv_wallet_des, "field 'tv_wallet_des'");
    target.tv_wallet_des = (TextView) finder.castView(view, R.id.tv_wallet_des, "field 'tv_wallet_des'");
    view = (View) finder.findRequiredView(source, R.id.tv_activity_des, "field 'tv_activity_des'");
    target.tv_activity_des = (TextView) finder.castView(view, R.id.tv_activity_des, "field 'tv_activity_des'");
    view = (View) finder.findRequiredView(source, R.id.tv_fans_des, "field 'tv_fans_des'");
    target.tv_fans_des = (TextView) finder.castView(view, R.id.tv_fans_des, "field 'tv_fans_des'");
  }

  @Override public void unbind(T target) {
    // Clears the inherited fields first, then the eight bound here, following the same order bind
    // used.
    super.unbind(target);

    target.img_header = null;
    target.tv_username = null;
    target.tv_wallet_num = null;
    target.tv_activity_num = null;
    target.tv_fans_num = null;
    target.tv_wallet_des = null;
    target.tv_activity_des = null;
    target.tv_fans_des = null;
  }
}
