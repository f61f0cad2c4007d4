/*
 * Attaches the views of the consultation service layout to a ConsultationServiceFragment and wires
 * its click handlers. bind first runs the superclass binding, then looks up each id in source
 * through finder and stores the result in the matching target field, casting it where the field
 * has a narrower type. Clickable views also get a DebouncingOnClickListener that forwards the tap
 * to the target's handler method. unbind runs the superclass first, then sets to null each of the
 * 29 fields that bind filled. bind must finish before the fragment code reads these fields.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import com.obnelia.yuedashi.R;

/**
 * T is the fragment or a subclass of it; fields and handlers are reached directly, which works
 * because they are package-visible and this class sits in the same package.
 */
public class ConsultationServiceFragment$$ViewBinder<T extends com.obnelia.yuedashi.view.ConsultationServiceFragment> extends com.obnelia.yuedashi.BaseFragment$$ViewBinder<T> {
  /**
   * Lookups happen one after another and stop at the first failure, so the layout behind source
   * must contain every id below for the target to end up fully bound.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the fields the base fragment owns are bound before this class adds its own.
    super.bind(finder, target, source);

    // One local is reused for every lookup; each listener below is attached to whatever it holds
    // at that moment, so a lookup and its listener must stay next to each other.
    View view;
    // findRequiredView fails when the id is absent; the description string is only used in that
    // error message.
    view = finder.findRequiredView(source, R.id.ll_face_to_face, "field 'mLlFaceToFace' and method 'clickFaceToFace'");
    target.mLlFaceToFace = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap calls clickFaceToFace once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickFaceToFace();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_face_to_face_status, "field 'mTvFaceToFaceStatus'");
    // castView converts the found view to the field's type, TextView here, and reports the same
    // description if the view has another type.
    target.mTvFaceToFaceStatus = finder.castView(view, R.id.tv_face_to_face_status, "field 'mTvFaceToFaceStatus'");
    view = finder.findRequiredView(source, R.id.ll_speediness, "field 'mLlSpeediness' and method 'clickSpeediness'");
    target.mLlSpeediness = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickSpeediness();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_image_text, "field 'mLlImageText' and method 'clickImageText'");
    target.mLlImageText = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickImageText();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_phone, "field 'mLlPhone' and method 'clickPhone'");
    target.mLlPhone = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickPhone();
        }
      });
    view = finder.findRequiredView(source, R.id.img_speediness, "field 'mImgSpeediness'");
    target.mImgSpeediness = finder.castView(view, R.id.img_speediness, "field 'mImgSpeediness'");
    view = finder.findRequiredView(source, R.id.img_image_text, "field 'mImgImageText'");
    target.mImgImageText = finder.castView(view, R.id.img_image_text, "field 'mImgImageText'");
    view = finder.findRequiredView(source, R.id.img_phone, "field 'mImgPhone'");
    target.mImgPhone = finder.castView(view, R.id.img_phone, "field 'mImgPhone'");
    view = finder.findRequiredView(source, R.id.tv_speediness, "field 'mTvSpeediness'");
    target.mTvSpeediness = finder.castView(view, R.id.tv_speediness, "field 'mTvSpeediness'");
    view = finder.findRequiredView(source, R.id.tv_speediness_status, "field 'mTvSpeedinessStatus'");
    target.mTvSpeedinessStatus = finder.castView(view, R.id.tv_speediness_status, "field 'mTvSpeedinessStatus'");
    view = finder.findRequiredView(source, R.id.tv_image_text, "field 'mTvImageText'");
    target.mTvImageText = finder.castView(view, R.id.tv_image_text, "field 'mTvImageText'");
    view = finder.findRequiredView(source, R.id.tv_image_text_status, "field 'mTvImageTextStatus'");
    target.mTvImageTextStatus = finder.castView(view, R.id.tv_image_text_status, "field 'mTvImageTextStatus'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.tv_phone_status, "field 'mTvPhoneStatus'");
    target.mTvPhoneStatus = finder.castView(view, R.id.tv_phone_status, "field 'mTvPhoneStatus'");
    // The field is stored as a Button, while the listener goes on the same object through the
    // plain View local.
    view = finder.findRequiredView(source, R.id.btn_to_home, "field 'mBtnToHome' and method 'clickToHome'");
    target.mBtnToHome = finder.castView(view, R.id.btn_to_home, "field 'mBtnToHome'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickToHome();
        }
      });
    // The overlay frame and its three step panels are kept as plain Views, so no cast is needed.
    view = finder.findRequiredView(source, R.id.fl_supernatant, "field 'mFlSupernatant'");
    target.mFlSupernatant = view;
    view = finder.findRequiredView(source, R.id.supernatant_one, "field 'mSupernatantOne'");
    target.mSupernatantOne = view;
    view = finder.findRequiredView(source, R.id.supernatant_two, "field 'mSupernatantTwo'");
    target.mSupernatantTwo = view;
    view = finder.findRequiredView(source, R.id.supernatant_three, "field 'mSupernatantThree'");
    target.mSupernatantThree = view;
    // Each of the three overlay images advances the overlay walkthrough when tapped.
    view = finder.findRequiredView(source, R.id.img_one, "field 'mImgOne' and method 'clickImgOne'");
    target.mImgOne = finder.castView(view, R.id.img_one, "field 'mImgOne'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickImgOne();
        }
      });
    view = finder.findRequiredView(source, R.id.img_two, "field 'mImgTwo' and method 'clickImgTwo'");
    target.mImgTwo = finder.castView(view, R.id.img_two, "field 'mImgTwo'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickImgTwo();
        }
      });
    view = finder.findRequiredView(source, R.id.img_three, "field 'mImgThree' and method 'clickImgThree'");
    target.mImgThree = finder.castView(view, R.id.img_three, "field 'mImgThree'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickImgThree();
        }
      });
    // Four fee labels, one per service entry, filled with the price text when the data loads.
    view = finder.findRequiredView(source, R.id.tv_face_fee, "field 'mTvFaceFee'");
    target.mTvFaceFee = finder.castView(view, R.id.tv_face_fee, "field 'mTvFaceFee'");
    view = finder.findRequiredView(source, R.id.tv_speediness_fee, "field 'mTvSpeedinessFee'");
    target.mTvSpeedinessFee = finder.castView(view, R.id.tv_speediness_fee, "field 'mTvSpeedinessFee'");
    view = finder.findRequiredView(source, R.id.tv_image_text_fee, "field 'mTvImageTextFee'");
    target.mTvImageTextFee = finder.castView(view, R.id.tv_image_text_fee, "field 'mTvImageTextFee'");
    view = finder.findRequiredView(source, R.id.tv_phone_fee, "field 'mTvPhoneFee'");
    target.mTvPhoneFee = finder.castView(view, R.id.tv_phone_fee, "field 'mTvPhoneFee'");
    // Containers around three of the fee labels, hidden by the fragment when that service's status
    // is 3; the face-to-face entry has no such container.
    view = finder.findRequiredView(source, R.id.ll_speediness_fee, "field 'mLlSpeedinessFee'");
    target.mLlSpeedinessFee = view;
    view = finder.findRequiredView(source, R.id.ll_image_text_fee, "field 'mLlImageTextFee'");
    target.mLlImageTextFee = view;
    view = finder.findRequiredView(source, R.id.ll_phone_fee, "field 'mLlPhoneFee'");
    target.mLlPhoneFee = view;
  }

  /**
   * Releases the view references so the fragment no longer holds views after its layout goes away.
   */
  @Override public void unbind(T target) {
    // The base class clears its own fields before this class clears the rest.
    super.unbind(target);

    // Same 29 fields as bind fills; a field added to bind must be cleared here too.
    target.mLlFaceToFace = null;
    target.mTvFaceToFaceStatus = null;
    target.mLlSpeediness = null;
    target.mLlImageText = null;
    target.mLlPhone = null;
    target.mImgSpeediness = null;
    target.mImgImageText = null;
    target.mImgPhone = null;
    target.mTvSpeediness = null;
    target.mTvSpeedinessStatus = null;
    target.mTvImageText = null;
    target.mTvImageTextStatus = null;
    target.mTvPhone = null;
    target.mTvPhoneStatus = null;
    target.mBtnToHome = null;
    target.mFlSupernatant = null;
    target.mSupernatantOne = null;
    target.mSupernatantTwo = null;
    target.mSupernatantThree = null;
    target.mImgOne = null;
    target.mImgTwo = null;
    target.mImgThree = null;
    target.mTvFaceFee = null;
    target.mTvSpeedinessFee = null;
    target.mTvImageTextFee = null;
    target.mTvPhoneFee = null;
    target.mLlSpeedinessFee = null;
    target.mLlImageTextFee = null;
    target.mLlPhoneFee = null;
  }
}
