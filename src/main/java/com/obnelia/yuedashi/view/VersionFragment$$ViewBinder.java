/*
 * Binds VersionFragment for ButterKnife. bind runs the base binder first, then fills mVersion and
 * mText and sends clicks on the download view to target.download through a debouncing listener.
 * unbind clears the two fields after the base unbind.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class VersionFragment$$ViewBinder<T extends VersionFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails when the id is absent, and the quoted description names the member in
    // that error.
    view = finder.findRequiredView(source, R.id.version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.version, "field 'mVersion'");
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.download, "method 'download'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.download();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mVersion = null;
    target.mText = null;
  }
}
