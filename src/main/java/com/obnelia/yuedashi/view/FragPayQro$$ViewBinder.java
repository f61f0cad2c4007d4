/*
 * Binds a FragPayQro's views to its fields and hooks four click areas to its handler methods. The
 * parent binder runs first in both bind and unbind. Each lookup uses findRequiredView, whose
 * description string names the field or method in the error raised when the id is missing from the
 * layout. unbind clears only the five view fields.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragPayQro$$ViewBinder<T extends FragPayQro> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so the base fragment's bindings exist before this fragment's.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.img_qrcode, "field 'mImgQrcode'");
    // castView converts the view to the field's declared type, and it fails with the same
    // description if the types do not match.
    target.mImgQrcode = finder.castView(view, R.id.img_qrcode, "field 'mImgQrcode'");
    view = finder.findRequiredView(source, R.id.img_wechat, "field 'img_wechat'");
    target.img_wechat = finder.castView(view, R.id.img_wechat, "field 'img_wechat'");
    view = finder.findRequiredView(source, R.id.img_app, "field 'img_app'");
    target.img_app = finder.castView(view, R.id.img_app, "field 'img_app'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.ll_experts, "field 'll_experts'");
    target.ll_experts = finder.castView(view, R.id.ll_experts, "field 'll_experts'");
    view = finder.findRequiredView(source, R.id.icon_back, "method 'clickIconback'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so the handler is not run twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickIconback();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_container, "method 'clickOther'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickOther();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_wechat_scan, "method 'showWeichatQRCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showWeichatQRCode();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_app_scan, "method 'showAppQRCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showAppQRCode();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mImgQrcode = null;
    target.img_wechat = null;
    target.img_app = null;
    target.tv_tips = null;
    target.ll_experts = null;
  }
}
