/*
 * Binds ChatMsgAdapter.SysViewHolder's single content text view from the source by id, requiring
 * it to exist; unbind clears that field to null.
 */
package com.obnelia.yuedashi.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.R;

public class ChatMsgAdapter$SysViewHolder$$ViewBinder<T extends ChatMsgAdapter.SysViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
  }

  @Override public void unbind(T target) {
    target.tv_content = null;
  }
}
