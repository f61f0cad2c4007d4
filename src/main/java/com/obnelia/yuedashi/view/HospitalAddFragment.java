/*
 * Takes a hospital name typed by hand when the list has none to pick. init sets the title bar: the
 * add-hospital title, and a visible right-hand label with the save text. A tv_next click checks
 * the trimmed text, writes it into the shared user info and unwinds the back stack past the
 * picker.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;

/**
 * 添加医院: a hospital the list lacks. The typed name goes into the user info with no organ id
 * (0), as HospitalSelectFragment does for a picked one, and the picker is closed as well; the
 * expert-info submit then sends it (organId, organName).
 */
public class HospitalAddFragment extends BaseFragment {

    @Bind(R.id.et_hospital_name)
    EditText mHospitalNameEt;

    @Override
    protected int getLayoutId() {
        return R.layout.hospital_add_fragment;
    }

    @Override
    protected void init() {
        super.init();
        tv_title_center.setText(getResources().getString(R.string.str_add_hospital));
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText(getResources().getString(R.string.save));
    }

    @OnClick(R.id.tv_next)
    void clickNext() {
        // The text is trimmed before the check, so a name made only of spaces counts as empty and
        // is refused with the toast.
        String name = mHospitalNameEt.getText().toString().trim();
        if (name.length() == 0) {
            ToastHelper.showToast("请输入医院名称", Toast.LENGTH_SHORT);
            return;
        }
        // The user info is written before the pages are popped, so the page that redraws in
        // doReturn already reads the new name and the 0 id.
        getUserInfo().setOrganName(name);
        getUserInfo().setOrganId(0);
        // Pops this page and the picker beneath it; the page left on top redraws.
        popToFragment(HospitalSelectFragment.class.getSimpleName());
        ((BaseFragment) ((MainActivity) getActivity()).mCurrentFragment).doReturn();
    }
}
