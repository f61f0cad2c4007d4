/*
 * Edits the invite code kept in the local model. init fills the field from it, and onResume
 * focuses the field and opens the keyboard. clickNext saves a valid code, closes the keyboard and
 * goes back through the main activity; an invalid code only shows a toast and keeps the screen
 * open.
 */
package com.obnelia.yuedashi.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.obnelia.base.util.ExceptionHandler;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;

public class AuthInviteCodeFragment extends BaseFragment {

    @Bind(R.id.et_invite_code)
    EditText mETInviteCode;

    @Override
    protected int getLayoutId() {
        return R.layout.invite_code_fragment;
    }

    @Override
    protected void init() {
        super.init();
        mETInviteCode.setText(getLocalModel().getInvitCode());
        tv_title_center.setText(getResources().getString(R.string.str_invite_code));
        tv_title_right.setText(getResources().getString(R.string.save));
    }

    @OnClick(R.id.tv_next)
    void clickNext() {
        String input = mETInviteCode.getText().toString();
        if (isInputValid(input)) {
            getLocalModel().setInvitCode(input);
            hideSoftKeyboard(mETInviteCode);
            ((MainActivity) getActivity()).onBackPressed();
        } else {
            ToastHelper.showToast(getResources().getString(R.string.str_invite_code_invalid_noti), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Valid means exactly four ASCII letters or digits. The anchored pattern removes the whole
     * string only when every character matches, so "ab12" becomes empty and passes, while "ab-1"
     * is left as it is and fails.
     */
    private boolean isInputValid(String input) {
        return (input != null && input.length() == 4 && input.replaceAll("^[A-Za-z0-9]+$", "").length() == 0);
    }
    @Override
    public void onResume() {
        super.onResume();
        mETInviteCode.requestFocus();
        ((MainActivity) getActivity()).showSoftKeyboard(mETInviteCode);
    }

    /**
     * Any failure while closing the keyboard is passed to ExceptionHandler instead of escaping the
     * click handler.
     */
    private void hideSoftKeyboard(EditText view) {
        try {
            InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Throwable t) {
            ExceptionHandler.processSilentException(t);
        }

    }
}
