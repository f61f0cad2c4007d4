/*
 * Shows the stored signature from the shared user info and sends the user to the editor for
 * changes. init fills the title bar: the signature title, a visible left image, and an edit label
 * on the right. A tv_next click opens the editor. On return, doReturn reads the signature again.
 */
package com.obnelia.yuedashi.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;

/**
 * 个人签名: shows the stored signature read-only, with a way to open the editor
 * (SinatureEditFragment), which pops back here.
 */
public class PersonalSignatureFragment extends BaseFragment {

    @Bind(R.id.personal_signature)
    TextView mPersonalSignature;

    @Override
    protected int getLayoutId() {
        return R.layout.personal_signature_fragment;
    }

    @Override
    protected void init() {
        super.init();
        // With no signature yet there is nothing to preview, so the editor opens at once; backing
        // out of it empty pops this page too (SinatureEditFragment.onBackPressed).
        if (TextUtils.isEmpty(getUserInfo().getSign())) {
            showFragment(SinatureEditFragment.class);
        }
        tv_title_center.setText(getResources().getString(R.string.str_personal_signture));
        img_title_left.setVisibility(View.VISIBLE);
        tv_title_right.setText(getResources().getString(R.string.edit));
        // The text is set even when the editor was just opened above, so the page beneath the
        // editor already has its content.
        mPersonalSignature.setText(getUserInfo().getSign());
    }

    @OnClick(R.id.tv_next)
    void clickNext() {
        // Each click pushes a new editor, and doReturn is what refreshes the text once the editor
        // is popped.
        showFragment(SinatureEditFragment.class);
    }

    /**
     * Called on return from the editor so the saved text is shown.
     */
    @Override
    public void doReturn() {
        mPersonalSignature.setText(getUserInfo().getSign());
    }
}
