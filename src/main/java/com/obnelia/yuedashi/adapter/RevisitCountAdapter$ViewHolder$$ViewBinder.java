/*
 * Fills a RevisitCountAdapter.ViewHolder. bind finds the required tv_select and tv_descript views
 * by id in the source and casts each into its field. unbind sets both fields to null.
 */
package com.obnelia.yuedashi.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.R;

public class RevisitCountAdapter$ViewHolder$$ViewBinder<T extends RevisitCountAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_select, "field 'tv_select'");
    target.tv_select = finder.castView(view, R.id.tv_select, "field 'tv_select'");
    view = finder.findRequiredView(source, R.id.tv_descript, "field 'tv_descript'");
    target.tv_descript = finder.castView(view, R.id.tv_descript, "field 'tv_descript'");
  }

  @Override public void unbind(T target) {
    target.tv_select = null;
    target.tv_descript = null;
  }
}
