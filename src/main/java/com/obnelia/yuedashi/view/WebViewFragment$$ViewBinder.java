/*
 * Wires WebViewFragment's layout to its fields and click handlers. bind runs the parent binder
 * first. It then looks up each required view by id in source, stores it on the target, and
 * attaches a DebouncingOnClickListener that forwards taps to the matching target method. unbind
 * calls the parent first and then clears the same fields. The tv_next view gets only a click
 * handler and no field.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class WebViewFragment$$ViewBinder<T extends WebViewFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // The quoted description names the field or method in the failure raised when the id is
    // missing from source. castView converts the view to the field's declared type, here WebView.
    view = (View) finder.findRequiredView(source, R.id.web, "field 'webView'");
    target.webView = finder.castView(view, R.id.web, "field 'webView'");
    view = (View) finder.findRequiredView(source, R.id.rl_invite, "field 'mRlInvite' and method 'clickRlInvite'");
    target.mRlInvite = (View) view;
    // A debounced listener ignores a tap that arrives while an earlier debounced click is still
    // pending, so a fast double tap calls clickRlInvite once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRlInvite();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.wechat_container, "field 'wechat' and method 'clickWechat'");
    target.wechat = (View) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickWechat();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.qq_container, "field 'qq' and method 'clickQQ'");
    target.qq = (View) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickQQ();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.weibo_container, "field 'weibo' and method 'clickWeibo'");
    target.weibo = (View) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickWeibo();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.wechat_circle_container, "field 'circle' and method 'clickWechatCircle'");
    target.circle = (View) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickWechatCircle();
      }
    });
    // Only a listener is attached here; the fragment keeps no reference to tv_next, so unbind has
    // nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickNext();
      }
    });
  }

  /**
   * Listeners set in bind stay on the views themselves; only the fragment's references are
   * dropped.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.webView = null;
    target.mRlInvite = null;
    target.wechat = null;
    target.qq = null;
    target.weibo = null;
    target.circle = null;
  }
}
