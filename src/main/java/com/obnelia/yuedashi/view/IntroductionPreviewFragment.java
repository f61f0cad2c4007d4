/*
 * Read-only view of the user's personal introduction. init sets up the title bar and fills the
 * text from user info, and it jumps straight to ProfileEditFragment when the intro status is 1.
 * Tapping next opens the same editor after logging an analytics event. doReturn refills the text
 * from user info when control comes back to this screen.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.stats.ConstantID;

public class IntroductionPreviewFragment extends BaseFragment {

    @Bind(R.id.personal_introduction)
    TextView mPersonalIntroduction;

    @Override
    protected int getLayoutId() {
        return R.layout.introduction_preview_fragment;
    }

    @Override
    protected void init() {
        super.init();
        if (getUserInfo().getIntroStaus() == 1) {
            // init carries on after pushing the editor, so the title and the text below are still
            // set on this fragment.
            showFragment(ProfileEditFragment.class);
        }
        tv_title_center.setText(getResources().getString(
                R.string.individual_resume));
        img_title_left.setVisibility(View.VISIBLE);
        tv_title_right.setText(getResources().getString(R.string.edit));
        mPersonalIntroduction.setText(getUserInfo().getIntro());
    }

    @OnClick(R.id.tv_next)
    void clickNext() {
        MobclickAgent.onEvent(getActivity(), ConstantID.PERSONALSYNOPSIS_EDIT);
        showFragment(ProfileEditFragment.class);
    }

    @Override
    public void doReturn() {
        mPersonalIntroduction.setText(getUserInfo().getIntro());
    }

}
