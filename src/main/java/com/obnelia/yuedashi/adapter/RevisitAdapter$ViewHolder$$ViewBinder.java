/*
 * Fills a RevisitAdapter.ViewHolder by finding the four required views tv_type, tv_isread, tv_des
 * and tv_time in the source by id. Each one is cast into the field of the same name. unbind sets
 * the same four fields to null. A layout missing any of these ids makes bind fail at that lookup.
 */
package com.obnelia.yuedashi.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.R;

public class RevisitAdapter$ViewHolder$$ViewBinder<T extends RevisitAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_isread, "field 'tv_isread'");
    target.tv_isread = finder.castView(view, R.id.tv_isread, "field 'tv_isread'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'tv_des'");
    target.tv_des = finder.castView(view, R.id.tv_des, "field 'tv_des'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
  }

  @Override public void unbind(T target) {
    target.tv_type = null;
    target.tv_isread = null;
    target.tv_des = null;
    target.tv_time = null;
  }
}
