/*
 * Renders a tip message as one inflated system-item layout whose text view shows the message
 * content.
 */
package com.obnelia.yuedashi.nim;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obnelia.yuedashi.R;

/**
 * 系统简单消息(tip)的显示: 居中的一行文字。
 */
public class MsgViewHolderTip extends MsgViewHolderBase {

    public View getView(LayoutInflater inflater, IMMessage message, ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it, so the returned view is not yet attached.
        View view = inflater.inflate(R.layout.item_chat_sys, parent, false);
        ((TextView) view.findViewById(R.id.tv_content)).setText(message.getContent());
        return view;
    }
}
