/*
 * Chat-panel action shown with the quick-reply icon and label; each click is forwarded to the
 * QuickReplyClick given to the constructor.
 */
package com.obnelia.yuedashi.nim;

import com.netease.nim.uikit.session.actions.BaseAction;
import com.obnelia.yuedashi.R;

public class QuickReplyAction extends BaseAction {

    QuickReplyClick onClickListener;
    public QuickReplyAction(QuickReplyClick onClickListener) {
        super(R.drawable.nim_message_quick_reply_selector, R.string.str_quick_replay);
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick() {
        // The listener is not null-checked, so one must be supplied before the action is clicked.
        onClickListener.onClick();
    }

    public interface QuickReplyClick{
        void onClick();
    }
}
