/*
 * Connects TotalAuthFragment's view fields to the views of its inflated layout, and disconnects
 * them again. bind first lets the base binder do its part. It then looks up a required view in
 * source for each of fourteen ids and casts it to the type of the matching field. unbind runs the
 * base unbind and then nulls the same fourteen fields, so the fields are usable only between the
 * two calls.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class TotalAuthFragment$$ViewBinder<T extends TotalAuthFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView throws when the id is missing from source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.head_icon, "field 'mHeadIcon'");
    // castView converts to the field's declared type, so a layout element of a different type
    // fails here rather than later.
    target.mHeadIcon = finder.castView(view, R.id.head_icon, "field 'mHeadIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.hospital, "field 'mHospital'");
    target.mHospital = finder.castView(view, R.id.hospital, "field 'mHospital'");
    view = finder.findRequiredView(source, R.id.department_container, "field 'mLLDepartment'");
    target.mLLDepartment = finder.castView(view, R.id.department_container, "field 'mLLDepartment'");
    view = finder.findRequiredView(source, R.id.view_department_container, "field 'mDepartmentDivider'");
    // The divider field is a plain View, so it is stored without a cast.
    target.mDepartmentDivider = view;
    view = finder.findRequiredView(source, R.id.department, "field 'mDepartment'");
    target.mDepartment = finder.castView(view, R.id.department, "field 'mDepartment'");
    view = finder.findRequiredView(source, R.id.goodAt, "field 'mGoodAt'");
    target.mGoodAt = finder.castView(view, R.id.goodAt, "field 'mGoodAt'");
    view = finder.findRequiredView(source, R.id.job, "field 'mJob'");
    target.mJob = finder.castView(view, R.id.job, "field 'mJob'");
    view = finder.findRequiredView(source, R.id.number, "field 'mNumber'");
    target.mNumber = finder.castView(view, R.id.number, "field 'mNumber'");
    view = finder.findRequiredView(source, R.id.ll_invite_code, "field 'mLLInviteCode'");
    target.mLLInviteCode = finder.castView(view, R.id.ll_invite_code, "field 'mLLInviteCode'");
    view = finder.findRequiredView(source, R.id.tv_invite_code, "field 'mTVInviteCode'");
    target.mTVInviteCode = finder.castView(view, R.id.tv_invite_code, "field 'mTVInviteCode'");
    view = finder.findRequiredView(source, R.id.divider_invite, "field 'mViewInviteDivider'");
    // Like the department divider, the invite divider is kept as a plain View.
    target.mViewInviteDivider = view;
    view = finder.findRequiredView(source, R.id.tv_certificate, "field 'mTvCertificate'");
    target.mTvCertificate = finder.castView(view, R.id.tv_certificate, "field 'mTvCertificate'");
  }

  /**
   * Every field assigned in bind is cleared here, so a field added to one method needs the same
   * line in the other.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mHeadIcon = null;
    target.mName = null;
    target.mAddress = null;
    target.mHospital = null;
    target.mLLDepartment = null;
    target.mDepartmentDivider = null;
    target.mDepartment = null;
    target.mGoodAt = null;
    target.mJob = null;
    target.mNumber = null;
    target.mLLInviteCode = null;
    target.mTVInviteCode = null;
    target.mViewInviteDivider = null;
    target.mTvCertificate = null;
  }
}
