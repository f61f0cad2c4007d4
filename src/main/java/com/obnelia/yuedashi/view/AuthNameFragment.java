/*
 * Edits the name kept in the local model. init fills the field, and onResume focuses it with the
 * keyboard open. clickNext saves an accepted name and returns through the main activity's back
 * handling.
 */
package com.obnelia.yuedashi.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.obnelia.base.util.ExceptionHandler;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;

public class AuthNameFragment extends BaseFragment {

    @Bind(R.id.name)
    EditText mName;

    @Override
    protected int getLayoutId() {
        return R.layout.auth_name_fragment;
    }

    @Override
    protected void init() {
        super.init();
        mName.setText(getLocalModel().getName());
        tv_title_center.setText(getResources().getString(R.string.names));
        tv_title_right.setText(getResources().getString(R.string.save));
    }

    @OnClick(R.id.tv_next)
    void clickNext() {
        // The name is trimmed first, so an entry of only spaces counts as empty and gets the
        // enter-name toast.
        String name = mName.getText().toString().trim();
        if (!StringUtils.isEmpty(name)) {
            // Each character is checked on its own with StringUtils.containsChinese. The first one
            // that fails shows the real-name hint and returns before anything is saved, so a mixed
            // entry is rejected as a whole.
            for (int i = 0; i < name.length(); i++) {
                if (!StringUtils.containsChinese(String.valueOf(name.charAt(i)))) {
                    ToastHelper.showToast(R.string.enter_real_name_introduce, Toast.LENGTH_SHORT);
                    return;
                }
            }
            getLocalModel().setName(name);
            hideSoftKeyboard(mName);
            ((MainActivity) getActivity()).onBackPressed();
        } else {
            ToastHelper.showToast(R.string.enter_real_name, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mName.requestFocus();
        ((MainActivity) getActivity()).showSoftKeyboard(mName);
    }

    /**
     * Failures while hiding the keyboard go to ExceptionHandler silently, so the save-and-back
     * path in clickNext still completes.
     */
    private void hideSoftKeyboard(EditText view) {
        try {
            InputMethodManager imm = ((InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Throwable t) {
            ExceptionHandler.processSilentException(t);
        }
    }
}
