/*
 * Lets the user supply front and back images of a qualification certificate and submit them. A tap
 * on either image records which side was tapped in clickFlag and opens a SelectPicPopupWindow.
 * From there the camera or gallery is started on the host activity with a request code chosen by
 * that flag, or the current image is shown large. Previews come from MainActivity's static temp
 * certificate paths, or else from the user's stored license URLs. onResume redraws them and marks
 * each side present, and submit branches on the page the user came from before anything is
 * uploaded.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class CertificateFragment$$ViewBinder<T extends CertificateFragment> extends com.obnelia.yuedashi.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Lets the base binder bind its own views first; unbind mirrors this by calling the base
    // before clearing this screen's fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.img_first, "field 'img_first' and method 'clickPositiveImage'");
    target.img_first = finder.castView(view, R.id.img_first, "field 'img_first'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickPositiveImage();
      }
    });
    view = finder.findRequiredView(source, R.id.img_second, "field 'img_second' and method 'clickInverseImage'");
    target.img_second = finder.castView(view, R.id.img_second, "field 'img_second'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickInverseImage();
      }
    });
    // The next button only gets a listener and no field holds it, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.img_first = null;
    target.img_second = null;
  }
}
