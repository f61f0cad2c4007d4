/*
 * Binds the order detail fragment's fields to views in its layout and attaches two click handlers,
 * extending the base fragment's binder. bind looks up each view by id in the source, casts it to
 * the field's declared type and stores it on the target. unbind sets the same fields back to null
 * after the base binder has run. The description string passed with each lookup only labels the
 * field or method in the error the finder raises when a view is missing.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.R;

public class FragOrderDetail$$ViewBinder<T extends com.obnelia.yuedashi.view.FragOrderDetail> extends com.obnelia.yuedashi.BaseFragment$$ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without any one of these ids makes the whole bind fail
   * instead of leaving a null field. The lookups do not depend on each other, so their order
   * carries no meaning.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base fragment's binding runs before any field of this class is filled.
    super.bind(finder, target, source);

    // One scratch variable is reused for every lookup. Each result is stored on the target before
    // view is overwritten by the next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.ll_order_detail, "field 'll_order_detail'");
    target.ll_order_detail = finder.castView(view, R.id.ll_order_detail, "field 'll_order_detail'");
    view = finder.findRequiredView(source, R.id.tv_service_info, "field 'tv_service_info'");
    target.tv_service_info = finder.castView(view, R.id.tv_service_info, "field 'tv_service_info'");
    view = finder.findRequiredView(source, R.id.ll_network_exception, "field 'll_network_exception'");
    target.ll_network_exception = finder.castView(view, R.id.ll_network_exception, "field 'll_network_exception'");
    view = finder.findRequiredView(source, R.id.tv_service_price, "field 'tv_service_price'");
    target.tv_service_price = finder.castView(view, R.id.tv_service_price, "field 'tv_service_price'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tv_order_time'");
    target.tv_order_time = finder.castView(view, R.id.tv_order_time, "field 'tv_order_time'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tv_order_status'");
    target.tv_order_status = finder.castView(view, R.id.tv_order_status, "field 'tv_order_status'");
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tv_order_id'");
    target.tv_order_id = finder.castView(view, R.id.tv_order_id, "field 'tv_order_id'");
    view = finder.findRequiredView(source, R.id.tv_uname, "field 'tv_uname'");
    target.tv_uname = finder.castView(view, R.id.tv_uname, "field 'tv_uname'");
    view = finder.findRequiredView(source, R.id.ll_pictures, "field 'll_pictures'");
    target.ll_pictures = finder.castView(view, R.id.ll_pictures, "field 'll_pictures'");
    view = finder.findRequiredView(source, R.id.gv_pictures, "field 'gv_pictures'");
    target.gv_pictures = finder.castView(view, R.id.gv_pictures, "field 'gv_pictures'");
    view = finder.findRequiredView(source, R.id.ll_video, "field 'll_video'");
    target.ll_video = finder.castView(view, R.id.ll_video, "field 'll_video'");
    // The id and the field name differ here: the view with id img_illnessVideo fills img_video.
    view = finder.findRequiredView(source, R.id.img_illnessVideo, "field 'img_video'");
    target.img_video = finder.castView(view, R.id.img_illnessVideo, "field 'img_video'");
    view = finder.findRequiredView(source, R.id.tv_appointment_time, "field 'tv_appointment_time'");
    target.tv_appointment_time = finder.castView(view, R.id.tv_appointment_time, "field 'tv_appointment_time'");
    view = finder.findRequiredView(source, R.id.ll_appintment_times, "field 'll_appintment_times'");
    target.ll_appintment_times = finder.castView(view, R.id.ll_appintment_times, "field 'll_appintment_times'");
    view = finder.findRequiredView(source, R.id.tv_appointment_address, "field 'tv_appointment_address'");
    target.tv_appointment_address = finder.castView(view, R.id.tv_appointment_address, "field 'tv_appointment_address'");
    view = finder.findRequiredView(source, R.id.ll_appintment_address, "field 'll_appintment_address'");
    target.ll_appintment_address = finder.castView(view, R.id.ll_appintment_address, "field 'll_appintment_address'");
    // ll_transfer_doc is declared as a plain View, so the found view is assigned as it is, with no
    // cast.
    view = finder.findRequiredView(source, R.id.ll_transfer_doc, "field 'll_transfer_doc'");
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
    // This view fills tv_nagative_action and also receives a click handler, so the description
    // names both the field and the method.
    view = finder.findRequiredView(source, R.id.tv_delete_order, "field 'tv_nagative_action' and method 'clickNagativeAction'");
    target.tv_nagative_action = finder.castView(view, R.id.tv_delete_order, "field 'tv_nagative_action'");
    // DebouncingOnClickListener filters out rapid repeated clicks, so a fast double tap does not
    // run clickNagativeAction twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickNagativeAction();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_offline_expert, "field 'll_offline_expert'");
    target.ll_offline_expert = finder.castView(view, R.id.ll_offline_expert, "field 'll_offline_expert'");
    view = finder.findRequiredView(source, R.id.ll_online_expert, "field 'll_online_expert'");
    target.ll_online_expert = finder.castView(view, R.id.ll_online_expert, "field 'll_online_expert'");
    view = finder.findRequiredView(source, R.id.ll_total_prcie, "field 'll_total_prcie'");
    target.ll_total_prcie = finder.castView(view, R.id.ll_total_prcie, "field 'll_total_prcie'");
    view = finder.findRequiredView(source, R.id.tv_ofline_expert, "field 'tv_ofline_expert'");
    target.tv_ofline_expert = finder.castView(view, R.id.tv_ofline_expert, "field 'tv_ofline_expert'");
    view = finder.findRequiredView(source, R.id.tv_online_expert, "field 'tv_online_expert'");
    target.tv_online_expert = finder.castView(view, R.id.tv_online_expert, "field 'tv_online_expert'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tv_total_price'");
    target.tv_total_price = finder.castView(view, R.id.tv_total_price, "field 'tv_total_price'");
    // The ids and field names differ here and for expand_text_view below: progressbar fills
    // pb_loading, and expand_text_view fills tv_txydes.
    view = finder.findRequiredView(source, R.id.progressbar, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, R.id.progressbar, "field 'pb_loading'");
    view = finder.findRequiredView(source, R.id.tv_notice_tip, "field 'tv_notice_tip'");
    target.tv_notice_tip = finder.castView(view, R.id.tv_notice_tip, "field 'tv_notice_tip'");
    view = finder.findRequiredView(source, R.id.expand_text_view, "field 'tv_txydes'");
    target.tv_txydes = finder.castView(view, R.id.expand_text_view, "field 'tv_txydes'");
    view = finder.findRequiredView(source, R.id.ll_illness_des, "field 'll_illness_des'");
    target.ll_illness_des = finder.castView(view, R.id.ll_illness_des, "field 'll_illness_des'");
    view = finder.findRequiredView(source, R.id.ll_morebtn, "field 'll_morebtn'");
    target.ll_morebtn = finder.castView(view, R.id.ll_morebtn, "field 'll_morebtn'");
    // btn_refresh has no field on the target. It is looked up only to attach the refresh handler,
    // which is why unbind has no matching line for it.
    view = finder.findRequiredView(source, R.id.btn_refresh, "method 'clickRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRefresh();
      }
    });
  }

  /**
   * Clears each of the fields that bind set, so the fragment no longer points at views of a
   * torn-down layout. The click listeners attached in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.ll_order_detail = null;
    target.tv_service_info = null;
    target.ll_network_exception = null;
    target.tv_service_price = null;
    target.tv_order_time = null;
    target.tv_order_status = null;
    target.tv_order_id = null;
    target.tv_uname = null;
    target.ll_pictures = null;
    target.gv_pictures = null;
    target.ll_video = null;
    target.img_video = null;
    target.tv_appointment_time = null;
    target.ll_appintment_times = null;
    target.tv_appointment_address = null;
    target.ll_appintment_address = null;
    target.ll_transfer_doc = null;
    target.tv_transfer_doc = null;
    target.tv_transfer_doc_phone = null;
    target.tv_transfer_doc_job = null;
    target.tv_transfer_doc_address = null;
    target.ll_positive_control = null;
    target.tv_nagative_action = null;
    target.ll_offline_expert = null;
    target.ll_online_expert = null;
    target.ll_total_prcie = null;
    target.tv_ofline_expert = null;
    target.tv_online_expert = null;
    target.tv_total_price = null;
    target.pb_loading = null;
    target.tv_notice_tip = null;
    target.tv_txydes = null;
    target.ll_illness_des = null;
    target.ll_morebtn = null;
  }
}
