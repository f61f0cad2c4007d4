/*
 * Shows the current user's profile summary: avatar, name, institution, and for personal info, life
 * photo, ID card, introduction and signature a status label or a filled-or-empty hint. Taps on a
 * row route to its editing screen. refreshUI rebuilds the views from getUserInfo on init, on each
 * user-info refresh and on doReturn, so changes made while another screen was shown appear here.
 * The personal-info, life-photo and ID-card rows open a dialog instead of their editor while their
 * status is 1. setStatusView maps each numeric status to a label's visibility, text and colour.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.joooonho.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.util.UImgLoader;
import com.obnelia.base.util.Ulog;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.model.data.ExpertData;
import com.obnelia.yuedashi.stats.ConstantID;

/**
 * Desc     :个人信息展示页
 *
 */
public class BriefUserInfo extends BaseFragment {
    private final String TAG = BriefUserInfo.class.getSimpleName();

    @Bind(R.id.ll_id_card)
    LinearLayout ll_id_card;
    @Bind(R.id.tv_personal_status)
    TextView tv_personal_status;
    @Bind(R.id.tv_life_photo_status)
    TextView tv_life_photo_status;
    @Bind(R.id.tv_idcard_status)
    TextView tv_idcard_status;


    @Bind(R.id.tv_life_photo)
    TextView tv_life_photo;
    @Bind(R.id.tv_id_card)
    TextView tv_id_card;
    @Bind(R.id.tv_intro)
    TextView tv_intro;
    @Bind(R.id.tv_signature)
    TextView tv_signature;
    @Bind(R.id.head_icon)
    SelectableRoundedImageView head_icon;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_institution)
    TextView tv_institution;
    @Bind(R.id.ll_life_photo)
    LinearLayout ll_life_photo;

    @Override
    protected int getLayoutId() {
        return R.layout.personal_info;
    }

    @OnClick(R.id.rl_top_personal)
    void clickTopPersonnal() {
        // A null user falls through to the editor. Only status 1 blocks; 0, 2 and any other value
        // open FragEditExpertInfo.
        if (getUserInfo() != null && getUserInfo().getAuthStatus() == 1) {
            showAuthingDialog(getResources().getString(R.string.str_has_no_authing));
        } else {
            showFragment(FragEditExpertInfo.class, new Bundle());
        }
    }

    @OnClick(R.id.ll_personal_signature)
    void clickPersonalSignture() {
        // The analytics event is recorded on every tap, before navigation.
        MobclickAgent.onEvent(getActivity(), ConstantID.DESCRIPTION_EDTI);
        showFragment(PersonalSignatureFragment.class);
    }

    @OnClick(R.id.ll_personal_intro)
    void clickPersonalIntro() {
        showFragment(IntroductionPreviewFragment.class);
    }

    @OnClick(R.id.ll_life_photo)
    void clickLifePhoto() {
        if (getUserInfo() != null && getUserInfo().getPhotoStatus() == 1) {
            showAuthingDialog(getResources().getString(R.string.str_has_no_authing));
        } else {
            showFragment(DailyLifePhotoFragment.class);
        }
    }

    @OnClick(R.id.ll_id_card)
    void clickIdCard() {
        MobclickAgent.onEvent(getActivity(), ConstantID.IDENTIFICATION_CARD);
        // The event is logged even when the status-1 dialog then blocks the ID card screen.
        if (getUserInfo() != null && getUserInfo().getIdcardStatus() == 1) {
            showAuthingDialog(getResources().getString(R.string.str_has_no_authing));
        } else {
            Bundle b = new Bundle();
            // IdCardFragment receives BUNDLE_FROM as 2 in its arguments.
            b.putInt("BUNDLE_FROM", 2);
            showFragment(IdCardFragment.class, b);
        }
    }

    @Override
    protected void init() {
        super.init();
        tv_title_center.setText(getResources().getString(R.string.str_personal_information));
        // First fill of the views; later updates come through onUserInfoRefresh and doReturn.
        refreshUI();
    }

    @Override
    public void onUserInfoRefresh(ExpertData user) {
        super.onUserInfoRefresh(user);
        refreshUI();
    }

    @Override
    public void doReturn() {
        super.doReturn();
        // Redrawing here as well as on refresh picks up values changed while another screen was on
        // top.
        refreshUI();
    }

    private void refreshUI() {
        //显示头像
        try {
            // The whole body sits in one try block. A null user throws on this first call, the
            // stack trace is printed, and every view keeps its old content. A failure midway
            // leaves earlier views updated and later ones untouched.
            UImgLoader.disPlay(getUserInfo().getHeadUrl(), head_icon, R.drawable.app_default_img);
            //名字
            tv_name.setText(getUserInfo().getName());
            //机构
            if (!TextUtils.isEmpty(getUserInfo().getOrganName())) {
                tv_institution.setText(getUserInfo().getOrganName());
            } else {
                tv_institution.setText(getResources().getString(R.string.no_affiliation));
            }
            //个人信息
            setStatusView(getUserInfo().getAuthStatus(), tv_personal_status);

            // Non-doctors see the life photo row with its status and hint. For doctors the row is
            // hidden and its status label is not updated.
            if(!getUserInfo().isDoctor()){
                ll_life_photo.setVisibility(View.VISIBLE);
                //生活照
                setStatusView(getUserInfo().getPhotoStatus(), tv_life_photo_status);
                // A non-empty photo URL shows the submitted text in the title colour; an empty or
                // null one shows the upload prompt in grey.
                if (!TextUtils.isEmpty(getUserInfo().getPhotoUrl())) {
                    tv_life_photo.setTextColor(getResources().getColor(R.color.common_title_text_color));
                    tv_life_photo.setText(getResources().getString(R.string.str_has_life_photo_submit));
                } else {
                    tv_life_photo.setText(getResources().getString(R.string.upload_life_photo));
                    tv_life_photo.setTextColor(getResources().getColor(R.color.gray_999999));
                }

            }else{
                ll_life_photo.setVisibility(View.GONE);
            }

            //身份证
            setStatusView(getUserInfo().getIdcardStatus(), tv_idcard_status);
            // Both front and back URLs must be non-empty; with only one side uploaded the row
            // still shows the upload prompt in grey.
            if (!TextUtils.isEmpty(getUserInfo().getIdcardFrontUrl()) && !TextUtils.isEmpty(getUserInfo().getIdCardBackUrl())) {
                tv_id_card.setTextColor(getResources().getColor(R.color.common_title_text_color));
                tv_id_card.setText(getResources().getString(R.string.str_has_idcard_submit));
            } else {
                tv_id_card.setText(getResources().getString(R.string.please_upload_id_cart));
                tv_id_card.setTextColor(getResources().getColor(R.color.gray_999999));
            }
            //简介
            if (!TextUtils.isEmpty(getUserInfo().getIntro())) {
                tv_intro.setTextColor(getResources().getColor(R.color.common_title_text_color));
                tv_intro.setText(getResources().getString(R.string.str_intro_has_written));
            } else {
                tv_intro.setText(getResources().getString(R.string.str_intro_hint));
                tv_intro.setTextColor(getResources().getColor(R.color.gray_999999));
            }
            //个性签名
            if (!TextUtils.isEmpty(getUserInfo().getSign())) {
                tv_signature.setTextColor(getResources().getColor(R.color.common_title_text_color));
                tv_signature.setText(getResources().getString(R.string.str_signature_has_written));
            } else {
                tv_signature.setText(getResources().getString(R.string.str_signature_hint));
                tv_signature.setTextColor(getResources().getColor(R.color.gray_999999));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void setStatusView(int status, TextView tv) {
        // Logs the status and the label's view id at verbose level on every call.
        Ulog.v("wztest briefuserinfo setSatatusView  status=" + status + " viewid=" + tv.getId());
        // Status 3 hides the label, while 1, 2 and 0 show it with their own text, and only 2 is
        // red. Any other value, such as 5 or -1, matches no branch and leaves the label's
        // visibility, text and colour as they were.
        if (status == 3) {
            tv.setVisibility(View.GONE);
        } else if (status == 1) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(getString(R.string.authing));
            tv.setTextColor(getResources().getColor(R.color.gray_999999));
        } else if (status == 2) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(getString(R.string.auth_failed));
            tv.setTextColor(getResources().getColor(R.color.cl_txt_red));
        } else if (status == 0) { //未设置
            tv.setVisibility(View.VISIBLE);
            tv.setText(getString(R.string.str_unset));
            tv.setTextColor(getResources().getColor(R.color.gray_999999));
        }
    }
}
