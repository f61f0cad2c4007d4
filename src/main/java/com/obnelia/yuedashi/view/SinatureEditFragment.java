/*
 * Edits the user's personal signature. init fills the editor from the stored user info and adds a
 * watcher that updates a counter, cuts text beyond 45 characters and marks the text as changed. A
 * back press asks for confirmation when the text has changed. clickNext checks the trimmed length
 * and submits it; on success it updates the in-memory user info and leaves. onResume focuses the
 * editor and opens the keyboard.
 */
package com.obnelia.yuedashi.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ExceptionHandler;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.stats.ConstantID;

public class SinatureEditFragment extends BaseFragment {

    @Bind(R.id.feedback_et)
    EditText mProfileEt;

    @Bind(R.id.text_left)
    TextView mTextLeft;

    /**
     * Set by every text change, including the watcher's own truncation, and cleared only after a
     * successful save.
     */
    boolean hasChange = false;
    /**
     * Maximum number of characters; the counter shows the length over this value, for example
     * "12/45".
     */
    private final int LIMIT_INPUT_LENGTH = 45;

    @Override
    protected int getLayoutId() {
        return R.layout.signture_edit_view;
    }

    @Override
    protected void init() {
        super.init();

        tv_title_center.setText(getResources().getString(R.string.str_personal_signture));
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_right.setText(getResources().getString(R.string.save));
        // The text is filled before the watcher is added, so the initial value neither sets
        // hasChange nor updates the counter.
        mProfileEt.setText(getUserInfo().getSign());
        mProfileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasChange = true;
                mTextLeft.setText(s.length() + "/" + LIMIT_INPUT_LENGTH);
                // For example, pasting up to 50 characters shows a toast, keeps the first 45 and
                // moves the cursor to the end. That setText calls this method again with length
                // 45, which only updates the counter to "45/45", so it does not loop.
                if (s.length() > LIMIT_INPUT_LENGTH) {
                    ToastHelper.showToast(R.string.str_txt_count_over_limit, Toast.LENGTH_SHORT);
                    mProfileEt.setText(s.toString().substring(0, LIMIT_INPUT_LENGTH));
                    mProfileEt.setSelection(mProfileEt.length());
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Starts as true, so the branches that pop to the signature screen or open the dialog
        // return true without calling the base handler.
        boolean result = true;
        hideSoftKeyboard(mProfileEt);
        if (!hasChange) {
            // With no change and an empty field, this goes straight back to
            // PersonalSignatureFragment; with text, the base back handling runs.
            if (TextUtils.isEmpty(mProfileEt.getText())) {
                popToFragment(PersonalSignatureFragment.class.getSimpleName());
            } else {
                result = super.onBackPressed();
            }
        } else {
            TouchableBuilder build = new CustomDialog.Builder(getActivity());
            build.setMessage(getResources().getString(R.string.str_update_save_notice));
            // Confirming discards the edit and pops to PersonalSignatureFragment; the negative
            // button has no listener and keeps the user editing.
            build.setPositiveButton(R.string.str_ok, new ShalogInterface.OnClickListener() {
                @Override
                public void onClick(ShalogInterface dialog, int which, boolean isCheck) {
                    popToFragment(PersonalSignatureFragment.class.getSimpleName());
                }
            });
            build.setNegativeButton(R.string.cancel, null);
            build.create().show();
        }
        return result;
    }

    // 完成
    @OnClick(R.id.tv_next)
    void clickNext() {
        MobclickAgent.onEvent(getActivity(), ConstantID.DESCRIPTION_SAVE);
        final String s = mProfileEt.getText().toString().trim();
        // Length is checked after trimming, so "  abcd  " counts as 4 characters and is rejected.
        if (s.length() < 5 || s.length() > 1000) {
            // 个性签名字数
            ToastHelper.showToast(R.string.introduce_twenty, Toast.LENGTH_SHORT);
            return;
        }
        // The dialog is hidden again in both the error and the response listener.
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loadings_two));
        VolleyUtil.addTask(UInterface.updateExpertSignature(s, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(error);
                    }
                }).setResponseListener(
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        ContextManager.getMainActivity().hideProgressDialog();

                        UResponseMsg msg = VolleyUtil.checkJsonResponse(response, true);
                        // A null result means checkJsonResponse did not accept the response, and
                        // the handler stops without showing any result message.
                        if (msg == null) {
                            return;
                        }

                        if (msg.getStatus() == 1) {
                            // 提交成功
                            ToastHelper.showToast(R.string.submitted_successfully, Toast.LENGTH_SHORT);
                            // The trimmed text is saved to the cached user info. hasChange is
                            // cleared before the back press so that, if the press reaches this
                            // fragment's onBackPressed, no unsaved-changes dialog is shown.
                            getUserInfo().setSign(s);
                            hasChange = false;
                            ContextManager.getMainActivity().onBackPressed();
                        } else if (msg.getStatus() == 0) {
                            ToastHelper.showToast(R.string.introduce_eight, Toast.LENGTH_SHORT);
                        } else if (msg.getStatus() == -1) {
                            ToastHelper.showToast(R.string.please_log_in_first, Toast.LENGTH_SHORT);
                        }
                    }
                }).setTag(this).setShouldCache(false));
    }


    private void hideSoftKeyboard(EditText view) {
        try {
            // Any failure while hiding the keyboard is passed to processSilentException instead of
            // crashing the back press.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Throwable t) {
            ExceptionHandler.processSilentException(t);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested before the keyboard is shown, each time the fragment resumes, so
        // typing starts in the editor.
        mProfileEt.requestFocus();
        ((MainActivity) getActivity()).showSoftKeyboard(mProfileEt);
    }
}
