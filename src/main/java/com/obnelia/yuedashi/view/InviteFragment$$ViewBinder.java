/*
 * Connects InviteFragment's annotated view fields and click handlers to its inflated layout. bind
 * first runs the base binder, then looks up each view by id through the Finder. Views go straight
 * into fields declared as plain View and are cast for narrower field types. Five of them get
 * debounced click listeners that call the matching fragment method. unbind runs the base unbind
 * and then nulls the same thirteen fields, so the fragment stops holding views after its layout is
 * gone.
 */
package com.obnelia.yuedashi.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.framework.widget.tab.SlidingTabLayout;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class InviteFragment$$ViewBinder<T extends InviteFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids makes binding fail
   * with the quoted field or method description instead of leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.reward_amount, "field 'mRewardAmount'");
    target.mRewardAmount = finder.castView(view, R.id.reward_amount, "field 'mRewardAmount'");
    view = finder.findRequiredView(source, R.id.btn_examine, "field 'mBtnExamine' and method 'clickExamine'");
    target.mBtnExamine = finder.castView(view, R.id.btn_examine, "field 'mBtnExamine'");
    // The listener captures the final target, so a click calls clickExamine on the fragment that
    // was bound, not on whatever the field points to later.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickExamine();
      }
    });
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.slidingtab, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = finder.castView(view, R.id.slidingtab, "field 'mSlidingTabLayout'");
    view = finder.findRequiredView(source, R.id.img_qrcode, "field 'mImgQrcode' and method 'clickImgQrcode'");
    target.mImgQrcode = finder.castView(view, R.id.img_qrcode, "field 'mImgQrcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickImgQrcode();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_network_exception, "field 'mLlNetworkException'");
    // mLlNetworkException is declared as View, so the found view is assigned without castView.
    target.mLlNetworkException = view;
    view = finder.findRequiredView(source, R.id.ll_invite_fragment, "field 'mLlInviteFragment'");
    target.mLlInviteFragment = view;
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh' and method 'clickBtnRefresh'");
    target.mBtnRefresh = finder.castView(view, R.id.btn_refresh, "field 'mBtnRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickBtnRefresh();
      }
    });
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, R.id.progressbar, "field 'mProgressbar'");
    view = finder.findRequiredView(source, R.id.img_fragment, "field 'mImgFragment' and method 'clickImgFragment'");
    target.mImgFragment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickImgFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.img_big_qrcode, "field 'mImgBigQrcode'");
    target.mImgBigQrcode = finder.castView(view, R.id.img_big_qrcode, "field 'mImgBigQrcode'");
    view = finder.findRequiredView(source, R.id.rl_nav_bar, "field 'mRlNavBar'");
    target.mRlNavBar = view;
    view = finder.findRequiredView(source, R.id.tv_invite_suffix, "field 'mTVSuffix'");
    target.mTVSuffix = finder.castView(view, R.id.tv_invite_suffix, "field 'mTVSuffix'");
    // tv_next has only a click method and no field, so nothing is stored and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickNext();
      }
    });
  }

  /**
   * Only fields are cleared here; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRewardAmount = null;
    target.mBtnExamine = null;
    target.mViewPager = null;
    target.mSlidingTabLayout = null;
    target.mImgQrcode = null;
    target.mLlNetworkException = null;
    target.mLlInviteFragment = null;
    target.mBtnRefresh = null;
    target.mProgressbar = null;
    target.mImgFragment = null;
    target.mImgBigQrcode = null;
    target.mRlNavBar = null;
    target.mTVSuffix = null;
  }
}
