/*
 * Edits the user's introduction text. The text box starts from getUserInfo().getIntro(), and a
 * 1000-character counter tracks it as the user types. The hasChange flag records that an edit was
 * made, and onBackPressed uses it to decide whether to show a discard dialog. Saving trims the
 * text and posts it through VolleyUtil with a progress dialog. On success it writes the text back
 * into the user info and goes back. onResume focuses the box and raises the keyboard each time the
 * screen comes to the front.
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

/**
 * 资料中——编辑 个人简介
 */
public class ProfileEditFragment extends BaseFragment {

    @Bind(R.id.feedback_et)
    EditText mProfileEt;

    @Bind(R.id.text_left)
    TextView mTextLeft;

    /**
     * Set by the text watcher on any edit and cleared only after a successful save; while true,
     * back shows the discard confirmation.
     */
    boolean hasChange = false;

    @Override
    protected int getLayoutId() {
        return R.layout.profile_edit_view;
    }

    @Override
    public void doReturn() {
        // Reloads the box from the stored intro when this screen is returned to; the ""
        // concatenation turns the value into a String for setText.
        mProfileEt.setText(getUserInfo().getIntro() + "");
    }

    @Override
    protected void init() {
        super.init();
        // Filled before the watcher is attached, so loading the stored intro does not count as a
        // change or update the counter.
        mProfileEt.setText(getUserInfo().getIntro() + "");
        mProfileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is refreshed on every change. Pasting 1005 characters shows
                // "1005/1000" and then a toast. The setText below cuts the text to its first 1000
                // characters, and that call re-enters this method, which sets "1000/1000" without
                // cutting again.
                mTextLeft.setText(s.length() + "/1000");
                hasChange = true;
                if (s.length() > 1000) {
                    ToastHelper.showToast(R.string.str_txt_count_over_limit, Toast.LENGTH_SHORT);
                    mProfileEt.setText(s.toString().substring(0, 1000));
                    // setText puts the cursor at the start, so it is moved back to the end of the
                    // cut text.
                    mProfileEt.setSelection(mProfileEt.length());
                }
            }
       });

        tv_title_center.setText(getResources().getString(R.string.individual_resume));
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_right.setText(getResources().getString(R.string.save));
    }

    @Override
    public boolean onBackPressed() {
        // The keyboard is hidden first on every path, including the one that only shows a dialog.
        hideSoftKeyboard(mProfileEt);
        boolean processed = false;
        // Three paths. An unchanged, empty box jumps straight to the intro preview. An unchanged
        // box with text leaves the back to the base class. A changed box shows a confirmation
        // instead of leaving, and returns true so the caller does not go back itself.
        if(!hasChange){
            if(TextUtils.isEmpty(mProfileEt.getText())){//如果输入框为空，直接返回简介预览页面；
                processed = true;
                popToFragment(IntroductionPreviewFragment.class.getSimpleName());
            }else{
                processed = super.onBackPressed();
            }
        }else {
            processed = true;
            TouchableBuilder dialogBuilder = new CustomDialog.Builder(getActivity());
            dialogBuilder.setMessage(getResources().getString(R.string.str_update_save_notice));
            dialogBuilder.setPositiveButton(R.string.str_ok, new ShalogInterface.OnClickListener() {
                @Override
                public void onClick(ShalogInterface dialog, int which, boolean check) {
                    // Confirming discards the edit: it returns to the preview without touching the
                    // stored intro.
                    popToFragment(IntroductionPreviewFragment.class.getSimpleName());
                }
            });
            // A null listener means cancel only closes the dialog and the user stays on this
            // screen.
            dialogBuilder.setNegativeButton(R.string.cancel, null);
            dialogBuilder.create().show();
        }
        return processed;
    }

    @OnClick(R.id.tv_next)
    void clickNext() {
        MobclickAgent.onEvent(getActivity(), ConstantID.PERSONALSYNOPSIS_SAVE);
        final String s = mProfileEt.getText().toString().trim();
        // The limits apply to the trimmed text, so "  abc  " counts as 3 characters and is
        // rejected with a toast before any request is sent.
        if(s.length() < 5 || s.length() > 1000){
            ToastHelper.showToast(R.string.introduce_twenty, Toast.LENGTH_SHORT);
            return;
        }
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loadings_two));
        VolleyUtil.addTask(UInterface.saveExpertSummary(s,new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is hidden on both the error path and the response path, so
                // it never stays up after the request ends.
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ContextManager.getMainActivity().hideProgressDialog();
                UResponseMsg resultData = VolleyUtil.checkJsonResponse(response, true);
                if (resultData != null) {
                    // Status 1 is success, 0 and -1 each show their own message, and any other
                    // status or a null result shows nothing.
                    if (resultData.getStatus() == 1) {
                        ToastHelper.showToast(R.string.submitted_successfully, Toast.LENGTH_SHORT);
                        getUserInfo().setIntro(s);
                        getUserInfo().setIntroStaus(1);
                        // hasChange is cleared before asking the activity to go back, so if that
                        // back reaches this fragment's onBackPressed it takes the unchanged path
                        // rather than showing the discard dialog.
                        hasChange = false;
                        ContextManager.getMainActivity().onBackPressed();
                    } else if (resultData.getStatus() == 0) {
                        ToastHelper.showToast(R.string.introduce_eight, Toast.LENGTH_SHORT);
                    } else if (resultData.getStatus() == -1) {
                        ToastHelper.showToast(R.string.please_log_in_first, Toast.LENGTH_SHORT);
                    }
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    private void hideSoftKeyboard(EditText et){
        // Any failure, such as a null activity after the fragment is detached, is passed to the
        // silent handler rather than thrown from the back press.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(),0);
        }catch (Throwable e){
            ExceptionHandler.processSilentException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested before the keyboard is shown so the keyboard targets this box; the
        // cast requires the host activity to be a MainActivity.
        mProfileEt.requestFocus();
        ((MainActivity)getActivity()).showSoftKeyboard(mProfileEt);
    }
}
