/*
 * Attaches the settings screen's views and click handlers to a SettingsFragment. bind lets the
 * base binder run first, then looks up each required view by id. It stores four of them in the
 * fragment's fields and gives six of them debouncing click listeners that call the fragment's
 * handler methods. unbind runs the base unbind and then clears those four fields. The description
 * strings passed to the finder name the field or method involved, so a missing or wrongly typed
 * view fails with that name in its message.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the views it binds are in place before this screen's own
    // lookups.
    super.bind(finder, target, source);

    // One local is reused for every lookup, so each setOnClickListener call attaches to the view
    // found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.btn_toggle, "field 'mBtnToggle' and method 'clickBtnToggle'");
    target.mBtnToggle = finder.<ToggleButton>castView(view, R.id.btn_toggle, "field 'mBtnToggle'");
    // ButterKnife's debouncing listener ignores clicks that arrive before it re-enables itself, so
    // a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickBtnToggle();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'tv_cache_size'");
    target.tv_cache_size = finder.<TextView>castView(view, R.id.tv_cache_size, "field 'tv_cache_size'");
    view = finder.findRequiredView(source, R.id.ll_clear_cache, "field 'll_clear_cache' and method 'clearCache'");
    target.ll_clear_cache = finder.<LinearLayout>castView(view, R.id.ll_clear_cache, "field 'll_clear_cache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clearCache();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_big_title, "field 'tv_big_title'");
    target.tv_big_title = finder.<TextView>castView(view, R.id.tv_big_title, "field 'tv_big_title'");
    // This view only gets a handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.change_password, "method 'clickChangePassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickChangePassword();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_advice, "method 'clickAdvice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickAdvice();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_about_us, "method 'clickAboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickAboutUs();
      }
    });
    view = finder.findRequiredView(source, R.id.log_out, "method 'clickLogOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickLogOut();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only views held in fields are nulled here; the click listeners stay on their views.
    target.mBtnToggle = null;
    target.tv_cache_size = null;
    target.ll_clear_cache = null;
    target.tv_big_title = null;
  }
}
