/*
 * Connects the order-detail fragment's view fields and click handlers to the views in its layout.
 * bind first lets the base fragment binder bind its own views. It then looks up each id in source
 * through finder, casts the view to the field's type and assigns it. For tappable views it also
 * installs a debouncing listener that calls a no-argument method on target. unbind runs the base
 * unbind and then nulls each field that bind set, so bind must run before the fragment reads these
 * fields, and after unbind they are null again.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

/**
 * T lets the binder type its fields against FragTempOrderDetail or a subclass, and extending the
 * base binder chains binding through the base fragment's fields.
 */
public class FragTempOrderDetail$$ViewBinder<T extends FragTempOrderDetail> extends BaseFragment$$ViewBinder<T> {
  /**
   * finder decides how an id is resolved against source; every lookup here is required, so a
   * missing id stops binding with an error built from the description string instead of leaving a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base fragment fields are bound first, so this class's lookups come after them in the same
    // source.
    super.bind(finder, target, source);

    // One local is reused for every lookup, so each listener below must be attached right after
    // the lookup it belongs to, before the next reassignment.
    View view;
    view = finder.findRequiredView(source, R.id.ll_order_detail, "field 'll_order_detail'");
    // castView converts the found view to the declared field type; if the layout's widget type and
    // the field type disagree, the failure names the field from the description.
    target.ll_order_detail = finder.castView(view, R.id.ll_order_detail, "field 'll_order_detail'");
    view = finder.findRequiredView(source, R.id.tv_service_info, "field 'tv_service_info'");
    target.tv_service_info = finder.castView(view, R.id.tv_service_info, "field 'tv_service_info'");
    // The layout id and the field name are spelled differently here, so renaming either one must
    // keep this pairing intact.
    view = finder.findRequiredView(source, R.id.ll_consluting_info, "field 'll_consulting_info'");
    target.ll_consulting_info = finder.castView(view, R.id.ll_consluting_info, "field 'll_consulting_info'");
    view = finder.findRequiredView(source, R.id.ll_igs_info, "field 'll_igs_info'");
    target.ll_igs_info = finder.castView(view, R.id.ll_igs_info, "field 'll_igs_info'");
    view = finder.findRequiredView(source, R.id.ll_igs_address, "field 'll_igs_address'");
    target.ll_igs_address = finder.castView(view, R.id.ll_igs_address, "field 'll_igs_address'");
    view = finder.findRequiredView(source, R.id.tv_igs_address, "field 'tv_igs_address'");
    target.tv_igs_address = finder.castView(view, R.id.tv_igs_address, "field 'tv_igs_address'");
    view = finder.findRequiredView(source, R.id.tv_igs_consult_time, "field 'tv_igs_consult_time'");
    target.tv_igs_consult_time = finder.castView(view, R.id.tv_igs_consult_time, "field 'tv_igs_consult_time'");
    view = finder.findRequiredView(source, R.id.tv_igs_report_type, "field 'tv_igs_report_type'");
    target.tv_igs_report_type = finder.castView(view, R.id.tv_igs_report_type, "field 'tv_igs_report_type'");
    // This container is bound alongside btn_refresh further down, whose click calls clickRefresh.
    view = finder.findRequiredView(source, R.id.ll_network_exception, "field 'll_network_exception'");
    target.ll_network_exception = finder.castView(view, R.id.ll_network_exception, "field 'll_network_exception'");
    view = finder.findRequiredView(source, R.id.tv_service_price, "field 'tv_service_price'");
    target.tv_service_price = finder.castView(view, R.id.tv_service_price, "field 'tv_service_price'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tv_order_time'");
    target.tv_order_time = finder.castView(view, R.id.tv_order_time, "field 'tv_order_time'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tv_order_status'");
    target.tv_order_status = finder.castView(view, R.id.tv_order_status, "field 'tv_order_status'");
    view = finder.findRequiredView(source, R.id.tv_uname, "field 'tv_uname'");
    target.tv_uname = finder.castView(view, R.id.tv_uname, "field 'tv_uname'");
    view = finder.findRequiredView(source, R.id.tv_user_age, "field 'tv_user_age'");
    target.tv_user_age = finder.castView(view, R.id.tv_user_age, "field 'tv_user_age'");
    view = finder.findRequiredView(source, R.id.tv_user_age_des, "field 'tv_user_age_des'");
    target.tv_user_age_des = finder.castView(view, R.id.tv_user_age_des, "field 'tv_user_age_des'");
    view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'tv_user_phone'");
    target.tv_user_phone = finder.castView(view, R.id.tv_user_phone, "field 'tv_user_phone'");
    view = finder.findRequiredView(source, R.id.tv_illness_intro, "field 'tv_illness_intro'");
    target.tv_illness_intro = finder.castView(view, R.id.tv_illness_intro, "field 'tv_illness_intro'");
    view = finder.findRequiredView(source, R.id.ll_pictures, "field 'll_pictures'");
    target.ll_pictures = finder.castView(view, R.id.ll_pictures, "field 'll_pictures'");
    view = finder.findRequiredView(source, R.id.gv_pictures, "field 'gv_pictures'");
    target.gv_pictures = finder.castView(view, R.id.gv_pictures, "field 'gv_pictures'");
    view = finder.findRequiredView(source, R.id.ll_video, "field 'll_video'");
    target.ll_video = finder.castView(view, R.id.ll_video, "field 'll_video'");
    // The description names both the field and the method, so a missing view reports both uses of
    // this id.
    view = finder.findRequiredView(source, R.id.img_illnessVideo, "field 'img_video' and method 'clickVideo'");
    target.img_video = finder.castView(view, R.id.img_illnessVideo, "field 'img_video'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so quick double taps call clickVideo once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // The anonymous listener captures target; unbind nulls the fields but never removes these
        // listeners from their views.
        target.clickVideo();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_appointment_info, "field 'll_appointment_info'");
    target.ll_appointment_info = finder.castView(view, R.id.ll_appointment_info, "field 'll_appointment_info'");
    view = finder.findRequiredView(source, R.id.tv_appointment_time, "field 'tv_appointment_time'");
    target.tv_appointment_time = finder.castView(view, R.id.tv_appointment_time, "field 'tv_appointment_time'");
    view = finder.findRequiredView(source, R.id.tv_appointment_address, "field 'tv_appointment_address'");
    target.tv_appointment_address = finder.castView(view, R.id.tv_appointment_address, "field 'tv_appointment_address'");
    view = finder.findRequiredView(source, R.id.ll_transfer_doc, "field 'll_transfer_doc'");
    // Assigned without castView, so ll_transfer_doc is declared as a plain View and receives the
    // looked-up view as is.
    target.ll_transfer_doc = view;
    view = finder.findRequiredView(source, R.id.tv_transfer_doc, "field 'tv_transfer_doc'");
    target.tv_transfer_doc = finder.castView(view, R.id.tv_transfer_doc, "field 'tv_transfer_doc'");
    view = finder.findRequiredView(source, R.id.tv_transfer_doc_phone, "field 'tv_transfer_doc_phone'");
    target.tv_transfer_doc_phone = finder.castView(view, R.id.tv_transfer_doc_phone, "field 'tv_transfer_doc_phone'");
    view = finder.findRequiredView(source, R.id.tv_transfer_doc_job, "field 'tv_transfer_doc_job'");
    target.tv_transfer_doc_job = finder.castView(view, R.id.tv_transfer_doc_job, "field 'tv_transfer_doc_job'");
    view = finder.findRequiredView(source, R.id.tv_transfer_doc_address, "field 'tv_transfer_doc_address'");
    target.tv_transfer_doc_address = finder.castView(view, R.id.tv_transfer_doc_address, "field 'tv_transfer_doc_address'");
    view = finder.findRequiredView(source, R.id.ll_positive_control, "field 'll_positive_control'");
    target.ll_positive_control = finder.castView(view, R.id.ll_positive_control, "field 'll_positive_control'");
    // The same view becomes a field and a click source; clickPositiveAction runs through a
    // debounced listener like the others.
    view = finder.findRequiredView(source, R.id.tv_positive_action, "field 'tv_positive_action' and method 'clickPositiveAction'");
    target.tv_positive_action = finder.castView(view, R.id.tv_positive_action, "field 'tv_positive_action'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.clickPositiveAction();
      }
    });
    // ll_more_positive_btns holds the two extra buttons bound next, each with its own handler.
    view = finder.findRequiredView(source, R.id.ll_more_positive_btns, "field 'll_more_positive_btns'");
    target.ll_more_positive_btns = finder.castView(view, R.id.ll_more_positive_btns, "field 'll_more_positive_btns'");
    view = finder.findRequiredView(source, R.id.tv_postitive_one, "field 'tv_postitive_one' and method 'clickPositiveOne'");
    target.tv_postitive_one = finder.castView(view, R.id.tv_postitive_one, "field 'tv_postitive_one'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.clickPositiveOne();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_postitive_two, "field 'tv_postitive_two' and method 'clickPositiveTwo'");
    target.tv_postitive_two = finder.castView(view, R.id.tv_postitive_two, "field 'tv_postitive_two'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.clickPositiveTwo();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_nagative_control, "field 'll_nagative_control'");
    target.ll_nagative_control = finder.castView(view, R.id.ll_nagative_control, "field 'll_nagative_control'");
    view = finder.findRequiredView(source, R.id.tv_nagative_action, "field 'tv_nagative_action' and method 'clickNagativeAction'");
    target.tv_nagative_action = finder.castView(view, R.id.tv_nagative_action, "field 'tv_nagative_action'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.clickNagativeAction();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_igs_phone, "field 'll_igs_phone'");
    target.ll_igs_phone = finder.castView(view, R.id.ll_igs_phone, "field 'll_igs_phone'");
    view = finder.findRequiredView(source, R.id.tv_igs_phone, "field 'tv_igs_phone'");
    target.tv_igs_phone = finder.castView(view, R.id.tv_igs_phone, "field 'tv_igs_phone'");
    // The whole ll_pdf_info container is the click target, so a tap anywhere in it calls
    // showPdfDownloadPage.
    view = finder.findRequiredView(source, R.id.ll_pdf_info, "field 'll_pdf_info' and method 'showPdfDownloadPage'");
    target.ll_pdf_info = finder.castView(view, R.id.ll_pdf_info, "field 'll_pdf_info'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showPdfDownloadPage();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_igs_title, "field 'tv_igs_title'");
    target.tv_igs_title = finder.castView(view, R.id.tv_igs_title, "field 'tv_igs_title'");
    view = finder.findRequiredView(source, R.id.tv_igs_intro, "field 'tv_igs_intro'");
    target.tv_igs_intro = finder.castView(view, R.id.tv_igs_intro, "field 'tv_igs_intro'");
    // The id progressbar binds to the field pb_loading; the description string uses the field
    // name.
    view = finder.findRequiredView(source, R.id.progressbar, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, R.id.progressbar, "field 'pb_loading'");
    view = finder.findRequiredView(source, R.id.tv_notice_tip, "field 'tv_notice_tip' and method 'clickNoticeTips'");
    target.tv_notice_tip = finder.castView(view, R.id.tv_notice_tip, "field 'tv_notice_tip'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.clickNoticeTips();
      }
    });
    // The id expand_text_view binds to the field tv_txydes.
    view = finder.findRequiredView(source, R.id.expand_text_view, "field 'tv_txydes'");
    target.tv_txydes = finder.castView(view, R.id.expand_text_view, "field 'tv_txydes'");
    view = finder.findRequiredView(source, R.id.ll_txydes, "field 'll_txydes'");
    target.ll_txydes = finder.castView(view, R.id.ll_txydes, "field 'll_txydes'");
    // btn_refresh is looked up only to attach clickRefresh; no field is kept for it, so unbind has
    // nothing to clear for this view.
    view = finder.findRequiredView(source, R.id.btn_refresh, "method 'clickRefresh'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.clickRefresh();
      }
    });
  }

  /**
   * Calls the base unbind, then sets to null each field that bind assigned, in the same order, so
   * the fragment drops its view references.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // A binding added to bind needs a matching null here, otherwise that field keeps its old view
    // after unbind.
    target.ll_order_detail = null;
    target.tv_service_info = null;
    target.ll_consulting_info = null;
    target.ll_igs_info = null;
    target.ll_igs_address = null;
    target.tv_igs_address = null;
    target.tv_igs_consult_time = null;
    target.tv_igs_report_type = null;
    target.ll_network_exception = null;
    target.tv_service_price = null;
    target.tv_order_time = null;
    target.tv_order_status = null;
    target.tv_uname = null;
    target.tv_user_age = null;
    target.tv_user_age_des = null;
    target.tv_user_phone = null;
    target.tv_illness_intro = null;
    target.ll_pictures = null;
    target.gv_pictures = null;
    target.ll_video = null;
    target.img_video = null;
    target.ll_appointment_info = null;
    target.tv_appointment_time = null;
    target.tv_appointment_address = null;
    target.ll_transfer_doc = null;
    target.tv_transfer_doc = null;
    target.tv_transfer_doc_phone = null;
    target.tv_transfer_doc_job = null;
    target.tv_transfer_doc_address = null;
    target.ll_positive_control = null;
    target.tv_positive_action = null;
    target.ll_more_positive_btns = null;
    target.tv_postitive_one = null;
    target.tv_postitive_two = null;
    target.ll_nagative_control = null;
    target.tv_nagative_action = null;
    target.ll_igs_phone = null;
    target.tv_igs_phone = null;
    target.ll_pdf_info = null;
    target.tv_igs_title = null;
    target.tv_igs_intro = null;
    target.pb_loading = null;
    target.tv_notice_tip = null;
    target.tv_txydes = null;
    target.ll_txydes = null;
  }
}
