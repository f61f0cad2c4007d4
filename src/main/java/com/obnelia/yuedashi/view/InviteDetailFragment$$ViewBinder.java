/*
 * Connects each bound field of an InviteDetailFragment to its view in the bound layout, and clears
 * those references again on unbind. bind first lets the BaseFragment binder fill the inherited
 * fields. It then looks up every id with findRequiredView, casts the view to the field's type and
 * stores it on the target. Last, it gives bt_deal a debounced click listener that calls the
 * fragment's onClick. unbind clears the same fields after the base binder has cleared its own, so
 * bind must run before the fragment touches these views.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.joooonho.SelectableRoundedImageView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class InviteDetailFragment$$ViewBinder<T extends InviteDetailFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * source is the root the finder searches. target is final so that the anonymous click listener
   * below can call back into it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the fields the fragment inherits are filled before its own fields are.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails, quoting the description string, when the id is absent, so every id
    // below must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.img_icon, "field 'img_icon'");
    // castView converts to the field's declared type, here SelectableRoundedImageView. A layout
    // element of another type makes it fail, quoting the same description.
    target.img_icon = finder.castView(view, R.id.img_icon, "field 'img_icon'");
    view = finder.findRequiredView(source, R.id.tv_invite_title, "field 'tv_invite_title'");
    target.tv_invite_title = finder.castView(view, R.id.tv_invite_title, "field 'tv_invite_title'");
    view = finder.findRequiredView(source, R.id.tv_invite_info, "field 'tv_invite_info'");
    target.tv_invite_info = finder.castView(view, R.id.tv_invite_info, "field 'tv_invite_info'");
    view = finder.findRequiredView(source, R.id.tv_invite_time, "field 'tv_invite_time'");
    target.tv_invite_time = finder.castView(view, R.id.tv_invite_time, "field 'tv_invite_time'");
    view = finder.findRequiredView(source, R.id.tv_invite_user, "field 'tv_invite_user'");
    target.tv_invite_user = finder.castView(view, R.id.tv_invite_user, "field 'tv_invite_user'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = finder.castView(view, R.id.ll_container, "field 'll_container'");
    view = finder.findRequiredView(source, R.id.ll_invite_info, "field 'll_invite_info'");
    target.ll_invite_info = finder.castView(view, R.id.ll_invite_info, "field 'll_invite_info'");
    view = finder.findRequiredView(source, R.id.tv_invite_content, "field 'tv_invite_content'");
    target.tv_invite_content = finder.castView(view, R.id.tv_invite_content, "field 'tv_invite_content'");
    view = finder.findRequiredView(source, R.id.ll_schedule_info, "field 'll_schedule_info'");
    target.ll_schedule_info = finder.castView(view, R.id.ll_schedule_info, "field 'll_schedule_info'");
    view = finder.findRequiredView(source, R.id.ll_invitetype, "field 'll_invitetype'");
    target.ll_invitetype = finder.castView(view, R.id.ll_invitetype, "field 'll_invitetype'");
    view = finder.findRequiredView(source, R.id.tv_wish_time, "field 'tv_wish_time'");
    target.tv_wish_time = finder.castView(view, R.id.tv_wish_time, "field 'tv_wish_time'");
    view = finder.findRequiredView(source, R.id.tv_wish_address, "field 'tv_wish_address'");
    target.tv_wish_address = finder.castView(view, R.id.tv_wish_address, "field 'tv_wish_address'");
    view = finder.findRequiredView(source, R.id.tv_wish_open, "field 'tv_wish_open'");
    target.tv_wish_open = finder.castView(view, R.id.tv_wish_open, "field 'tv_wish_open'");
    // The description names both the field and onClick because this one lookup serves both the
    // field and the click binding.
    view = finder.findRequiredView(source, R.id.bt_deal, "field 'bt_deal' and method 'onClick'");
    target.bt_deal = finder.castView(view, R.id.bt_deal, "field 'bt_deal'");
    // DebouncingOnClickListener ignores rapid repeat taps, so one burst of taps reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is dropped, because the fragment's onClick takes no arguments.
        target.onClick();
      }
    });
  }

  /**
   * Nulls the same set of fields that bind filled, so the fragment keeps no views from a layout
   * that is gone.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.img_icon = null;
    target.tv_invite_title = null;
    target.tv_invite_info = null;
    target.tv_invite_time = null;
    target.tv_invite_user = null;
    target.ll_container = null;
    target.ll_invite_info = null;
    target.tv_invite_content = null;
    target.ll_schedule_info = null;
    target.ll_invitetype = null;
    target.tv_wish_time = null;
    target.tv_wish_address = null;
    target.tv_wish_open = null;
    target.bt_deal = null;
  }
}
