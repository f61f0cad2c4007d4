package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

/**
 * ButterKnife binder for TransExpertFragment. It fills the fields and wires the hospital, job and
 * ok clicks.
 */
public class TransExpertFragment$$ViewBinder<T extends TransExpertFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.hospital_container, "field 'mHospitalContainer' and method 'clickHospitalContainer'");
    target.mHospitalContainer = view;
    // DebouncingOnClickListener drops further taps until the main loop has run once. A fast double
    // tap therefore opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickHospitalContainer();
      }
    });
    view = finder.findRequiredView(source, R.id.job_container, "field 'mJobContainer' and method 'clickJobContainer'");
    target.mJobContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickJobContainer();
      }
    });
    view = finder.findRequiredView(source, R.id.hospital, "field 'mHospital'");
    target.mHospital = finder.castView(view, R.id.hospital, "field 'mHospital'");
    view = finder.findRequiredView(source, R.id.job, "field 'mJob'");
    target.mJob = finder.castView(view, R.id.job, "field 'mJob'");
    view = finder.findRequiredView(source, R.id.tv_big_title, "field 'tv_big_title'");
    target.tv_big_title = finder.castView(view, R.id.tv_big_title, "field 'tv_big_title'");
    // The ok button has no field, so only its click is wired, and unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.ok, "method 'clickOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickOk();
      }
    });
  }

  /**
   * Only the fields are nulled here. The click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mName = null;
    target.mPhone = null;
    target.mAddress = null;
    target.mHospitalContainer = null;
    target.mJobContainer = null;
    target.mHospital = null;
    target.mJob = null;
    target.tv_big_title = null;
  }
}
