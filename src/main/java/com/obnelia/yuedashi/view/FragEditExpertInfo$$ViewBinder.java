/*
 * Connects the views of the expert-info editing layout to the fields of a FragEditExpertInfo and
 * sends their clicks to its handler methods. bind first lets the parent binder run, then for each
 * id looks up a required view in source, casts it and stores it, or attaches a debouncing listener
 * that calls the matching method on the target, or does both. unbind runs the parent's unbind,
 * then clears the same twelve fields that bind filled; the click listeners set on the views are
 * not removed here.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.joooonho.SelectableRoundedImageView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

/**
 * Generic over the fragment type, so a subclass of FragEditExpertInfo gets the same bindings, and
 * built on the base binder, so whatever the base class binds is set up before these fields.
 */
public class FragEditExpertInfo$$ViewBinder<T extends FragEditExpertInfo> extends BaseFragment$$ViewBinder<T> {
  /**
   * Each findRequiredView call carries a description string that ButterKnife puts into the
   * exception it throws when the id is missing from source, so a layout without one of these ids
   * fails at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One local is reused for every lookup; each use reads the view just found and before the next
    // assignment.
    View view;
    view = finder.findRequiredView(source, R.id.tv_big_title, "field 'tv_big_title'");
    target.tv_big_title = finder.castView(view, R.id.tv_big_title, "field 'tv_big_title'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tv_head'");
    target.tv_head = finder.castView(view, R.id.tv_head, "field 'tv_head'");
    // The head image is both kept as a field and made clickable, so its description names both
    // uses for the failure message.
    view = finder.findRequiredView(source, R.id.img_head, "field 'img_head' and method 'perforimg_head'");
    target.img_head = finder.castView(view, R.id.img_head, "field 'img_head'");
    // ButterKnife's debouncing listener ignores a second click that arrives before the first one
    // has been handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.perforimg_head();
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.hospital, "field 'mHospital'");
    target.mHospital = finder.castView(view, R.id.hospital, "field 'mHospital'");
    // The department row is stored as a field and also routed to the target's onClick, which opens
    // the department picker.
    view = finder.findRequiredView(source, R.id.department_container, "field 'mLLDepartment' and method 'onClick'");
    target.mLLDepartment = finder.castView(view, R.id.department_container, "field 'mLLDepartment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.department, "field 'mDepartment'");
    target.mDepartment = finder.castView(view, R.id.department, "field 'mDepartment'");
    view = finder.findRequiredView(source, R.id.goodAt, "field 'mGoodAt'");
    target.mGoodAt = finder.castView(view, R.id.goodAt, "field 'mGoodAt'");
    view = finder.findRequiredView(source, R.id.job, "field 'mJob'");
    target.mJob = finder.castView(view, R.id.job, "field 'mJob'");
    view = finder.findRequiredView(source, R.id.number, "field 'mNumber'");
    target.mNumber = finder.castView(view, R.id.number, "field 'mNumber'");
    view = finder.findRequiredView(source, R.id.tv_certificate, "field 'mTvCertificate'");
    target.mTvCertificate = finder.castView(view, R.id.tv_certificate, "field 'mTvCertificate'");
    // Views bound only for clicks are not kept in any field, but the lookup still requires them to
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.img_back, "method 'performBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.performBack();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_certificate, "method 'performcertificate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.performcertificate();
      }
    });
    view = finder.findRequiredView(source, R.id.name_container, "method 'performName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.performName();
      }
    });
    view = finder.findRequiredView(source, R.id.address_container, "method 'performAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.performAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.hospital_container, "method 'performHospital'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.performHospital();
      }
    });
    view = finder.findRequiredView(source, R.id.job_container, "method 'performJob'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.performJob();
      }
    });
    view = finder.findRequiredView(source, R.id.goodAt_container, "method 'performGoodAt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.performGoodAt();
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "method 'performSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.performSubmit();
      }
    });
  }

  /**
   * Releases the fragment's references to the bound views after the parent binder has cleared its
   * own; the fields are null from here until the next bind.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_big_title = null;
    target.tv_head = null;
    target.img_head = null;
    target.et_name = null;
    target.mAddress = null;
    target.mHospital = null;
    target.mLLDepartment = null;
    target.mDepartment = null;
    target.mGoodAt = null;
    target.mJob = null;
    target.mNumber = null;
    target.mTvCertificate = null;
  }
}
