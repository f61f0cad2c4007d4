/*
 * Adds a new quick-reply phrase or edits an existing one, limited to 2000 characters. A "position"
 * argument selects an entry in QuickReplyManager's list; without it the screen adds a new phrase.
 * A text watcher keeps the counter current and marks the text as changed. Back with changes shows
 * a save-or-discard popup. Saving writes to QuickReplyManager, asks it to update the server, and
 * leaves through the activity's back handling.
 */
package com.obnelia.yuedashi.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obnelia.base.util.Ulog;
import com.obnelia.framework.widget.PopCommon;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.manager.QuickReplyManager;

public class EditQuickReplyFragment extends BaseFragment {
    @Bind(R.id.et_quick_reply)
    EditText mEtQuickReply;
    @Bind(R.id.tv_character_left)
    TextView mCharacterLeft;
    @Bind(R.id.ll_container)
    public LinearLayout ll_container;

    /**
     * -1 means a new phrase; any other value is used as an index into
     * QuickReplyManager.listQuiclReply.
     */
    int position = -1;
    /**
     * Set by every text change, including the append that preloads an existing phrase. Opening an
     * entry and backing out without typing therefore still shows the popup.
     */
    boolean hasChange = false;
    private int countLimit = 2000;


    @Override
    protected int getLayoutId() {
        return R.layout.add_quick_reply_fragment;
    }

    @Override
    protected void init() {
        super.init();
        tv_title_center.setText("添加短语");

        tv_title_right.setText("完成");

        if (getArguments() != null) {
            if (getArguments().containsKey("position")) {
                position = getArguments().getInt("position", -1);
            }
        }

        mEtQuickReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the length before truncation. Pasting up to 2005 characters
                // first shows "2005/2000", and then the setText below re-enters this watcher and
                // shows "2000/2000".
                mCharacterLeft.setText(s.length() + "/" + countLimit);
                hasChange = true;

                if (s.length() > countLimit) {
                    // 限制为2000字
                    mEtQuickReply.setText(s.subSequence(0, countLimit));
                    // After setText the text is exactly countLimit long, so the nested call does
                    // not truncate again. The cursor is moved to the end.
                    mEtQuickReply.setSelection(countLimit);
                }
            }
        });

        if (position >= 0) {
            // append fires the watcher, so the counter is correct as soon as an existing phrase is
            // loaded.
            mEtQuickReply.append(QuickReplyManager.listQuiclReply.get(position).getTag());
        }

    }

    @OnClick(R.id.tv_next)
    void clickNext() {
        // 保存信息
        saveEditInfoAndExit();
    }

    @Override
    public boolean onBackPressed() {

        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) ContextManager.getMainActivity().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // The keyboard is hidden before either branch, so it is gone whether the popup shows or
        // the screen closes.
        imm.hideSoftInputFromWindow(mEtQuickReply.getWindowToken(), 0);

        if (hasChange) {
            // The first button saves and exits. The second discards the changes and leaves.
            PopCommon popCommon = new PopCommon(ContextManager.getMainActivity(), ll_container, R.string.str_change_nosave, R.string.str_save, R.string.cancel);
            popCommon.setOnPopupWindowClickListener(new PopCommon.OnPopupWindowClickListener() {
                @Override
                public void firstButtonClick() {
                    saveEditInfoAndExit();
                }

                @Override
                public void secondButtonClick() {
                    // The flag is cleared before calling the activity's back handling. The
                    // re-entered onBackPressed then takes the super branch instead of showing the
                    // popup again.
                    hasChange = false;
                    ContextManager.getMainActivity().onBackPressed();
                }
            });
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Empty or whitespace-only text is not stored, but the screen still exits. For example, "  "
     * is trimmed to empty and skipped.
     */
    private void saveEditInfoAndExit() {
        Ulog.v(TAG, " saveEditInfoAndExit taginfo=" + mEtQuickReply.getText().toString() + " position=" + position);
        if (!TextUtils.isEmpty(mEtQuickReply.getText().toString().trim())) {
            String tagInfo = mEtQuickReply.getText().toString();
            // 这里还需要上传到后台
            if (position != -1) {
                // 走编辑的流程
                QuickReplyManager.changeQuickReplyAtPosition(position, tagInfo);
            } else {
                QuickReplyManager.addNewQuickReply(tagInfo);
            }
            // The server update is requested after both an edit and an add.
            QuickReplyManager.updateServerQuickReplyTask();
        }
        // Cleared before going back so the re-entered onBackPressed does not prompt about unsaved
        // changes.
        hasChange = false;
        ContextManager.getMainActivity().onBackPressed();
    }
}
