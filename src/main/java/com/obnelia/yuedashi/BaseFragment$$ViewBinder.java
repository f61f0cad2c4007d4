/*
 * Wires BaseFragment's public view fields to views found in source by id, and sets them back to
 * null on unbind. bind looks up each view, casts it to the field's type and stores it on target.
 * Two of those views also get click listeners that call back into target. One local variable is
 * reused, so each setOnClickListener call applies to the view found just before it.
 */
package com.obnelia.yuedashi;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BaseFragment$$ViewBinder<T extends com.obnelia.yuedashi.BaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent from source, so every
    // listed id must exist in the inflated tree.
    view = finder.findRequiredView(source, R.id.title, "field 'tv_title_center'");
    target.tv_title_center = finder.castView(view, R.id.title, "field 'tv_title_center'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_title_left'");
    target.img_title_left = finder.castView(view, R.id.img_back, "field 'img_title_left'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession; img_back
    // routes to clickBack and rl_auth_tips to onClickAuthTips.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tv_title_left'");
    target.tv_title_left = finder.castView(view, R.id.tv_left, "field 'tv_title_left'");
    view = finder.findRequiredView(source, R.id.tv_left_two, "field 'tv_second_title_left'");
    target.tv_second_title_left = finder.castView(view, R.id.tv_left_two, "field 'tv_second_title_left'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_title_right'");
    target.tv_title_right = finder.castView(view, R.id.tv_next, "field 'tv_title_right'");
    view = finder.findRequiredView(source, R.id.img_next, "field 'img_title_right'");
    target.img_title_right = finder.castView(view, R.id.img_next, "field 'img_title_right'");
    view = finder.findRequiredView(source, R.id.tv_oauth_tips, "field 'tv_oauth_tips'");
    target.tv_oauth_tips = finder.castView(view, R.id.tv_oauth_tips, "field 'tv_oauth_tips'");
    view = finder.findRequiredView(source, R.id.rl_auth_tips, "field 'rl_auth_tips' and method 'onClickAuthTips'");
    target.rl_auth_tips = finder.castView(view, R.id.rl_auth_tips, "field 'rl_auth_tips'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickAuthTips();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_auth_tips_arrow, "field 'iv_auth_tips_arrow'");
    target.iv_auth_tips_arrow = finder.castView(view, R.id.iv_auth_tips_arrow, "field 'iv_auth_tips_arrow'");
  }

  /**
   * Sets to null the same nine fields that bind assigned, so target drops its view references.
   */
  @Override public void unbind(T target) {
    target.tv_title_center = null;
    target.img_title_left = null;
    target.tv_title_left = null;
    target.tv_second_title_left = null;
    target.tv_title_right = null;
    target.img_title_right = null;
    target.tv_oauth_tips = null;
    target.rl_auth_tips = null;
    target.iv_auth_tips_arrow = null;
  }
}
