/*
 * Connects BriefUserInfo's personal-info layout to the fragment once the base class has bound its
 * own. Twelve views are stored in the fragment's fields. Debounced click listeners route taps to
 * five handlers. The ID card and life photo rows are both stored and clickable. The top personal
 * row, the signature row and the intro row are click targets only. unbind nulls exactly the twelve
 * stored fields after the base unbind.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.joooonho.SelectableRoundedImageView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class BriefUserInfo$$ViewBinder<T extends BriefUserInfo> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The same looked-up view is cast into the field and then given the listener. The description
    // string names both uses, so a missing id reports the field and the method together.
    view = finder.findRequiredView(source, R.id.ll_id_card, "field 'll_id_card' and method 'clickIdCard'");
    target.ll_id_card = finder.castView(view, R.id.ll_id_card, "field 'll_id_card'");
    // The debouncing listener drops further taps on bound views until the main thread has handled
    // the current one, so a quick double tap runs clickIdCard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickIdCard();
      }
    });
    // Status labels and summary texts are only stored here; the fragment's refreshUI fills their
    // text, colour and visibility.
    view = finder.findRequiredView(source, R.id.tv_personal_status, "field 'tv_personal_status'");
    target.tv_personal_status = finder.castView(view, R.id.tv_personal_status, "field 'tv_personal_status'");
    view = finder.findRequiredView(source, R.id.tv_life_photo_status, "field 'tv_life_photo_status'");
    target.tv_life_photo_status = finder.castView(view, R.id.tv_life_photo_status, "field 'tv_life_photo_status'");
    view = finder.findRequiredView(source, R.id.tv_idcard_status, "field 'tv_idcard_status'");
    target.tv_idcard_status = finder.castView(view, R.id.tv_idcard_status, "field 'tv_idcard_status'");
    view = finder.findRequiredView(source, R.id.tv_life_photo, "field 'tv_life_photo'");
    target.tv_life_photo = finder.castView(view, R.id.tv_life_photo, "field 'tv_life_photo'");
    view = finder.findRequiredView(source, R.id.tv_id_card, "field 'tv_id_card'");
    target.tv_id_card = finder.castView(view, R.id.tv_id_card, "field 'tv_id_card'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tv_intro'");
    target.tv_intro = finder.castView(view, R.id.tv_intro, "field 'tv_intro'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tv_signature'");
    target.tv_signature = finder.castView(view, R.id.tv_signature, "field 'tv_signature'");
    // castView reports a mismatch with the field name if the view at head_icon is not the rounded
    // image view class the field declares.
    view = finder.findRequiredView(source, R.id.head_icon, "field 'head_icon'");
    target.head_icon = finder.castView(view, R.id.head_icon, "field 'head_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_institution, "field 'tv_institution'");
    target.tv_institution = finder.castView(view, R.id.tv_institution, "field 'tv_institution'");
    view = finder.findRequiredView(source, R.id.ll_life_photo, "field 'll_life_photo' and method 'clickLifePhoto'");
    target.ll_life_photo = finder.castView(view, R.id.ll_life_photo, "field 'll_life_photo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickLifePhoto();
      }
    });
    // No field keeps this row or the two after it, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_top_personal, "method 'clickTopPersonnal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickTopPersonnal();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal_signature, "method 'clickPersonalSignture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickPersonalSignture();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal_intro, "method 'clickPersonalIntro'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickPersonalIntro();
      }
    });
  }

  /**
   * Only fields are cleared; the click listeners remain on views the fragment no longer
   * references.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.ll_id_card = null;
    target.tv_personal_status = null;
    target.tv_life_photo_status = null;
    target.tv_idcard_status = null;
    target.tv_life_photo = null;
    target.tv_id_card = null;
    target.tv_intro = null;
    target.tv_signature = null;
    target.head_icon = null;
    target.tv_name = null;
    target.tv_institution = null;
    target.ll_life_photo = null;
  }
}
