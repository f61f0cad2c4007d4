/*
 * Binds ChatMsgAdapter.UserViewHolder. bind finds the time text, header image, content text,
 * attachment image and user-name text by id in the source, requires each to be present, and casts
 * it into its holder field. unbind nulls all five, and the binder matches the doctor one plus the
 * name view.
 */
package com.obnelia.yuedashi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.R;

public class ChatMsgAdapter$UserViewHolder$$ViewBinder<T extends ChatMsgAdapter.UserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.img_header, "field 'img_header'");
    target.img_header = finder.castView(view, R.id.img_header, "field 'img_header'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.img_attach, "field 'img_attach'");
    target.img_attach = finder.castView(view, R.id.img_attach, "field 'img_attach'");
    // tv_uname is the one view the doctor layout doesn't need; item_chat_user must contain it or
    // binding fails.
    view = finder.findRequiredView(source, R.id.tv_uname, "field 'tv_uname'");
    target.tv_uname = finder.castView(view, R.id.tv_uname, "field 'tv_uname'");
  }

  @Override public void unbind(T target) {
    target.tv_time = null;
    target.img_header = null;
    target.tv_content = null;
    target.img_attach = null;
    target.tv_uname = null;
  }
}
