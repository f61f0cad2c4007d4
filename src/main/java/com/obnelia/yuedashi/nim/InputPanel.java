/*
 * Builds the chat's input bar and the panel below it, and sends messages through the container's
 * proxy. The constructor inflates the bar into textMessageLayout, appends the bottom panel to that
 * layout's parent, wires the listeners and binds every action to the container. The bottom panel
 * shows either the action grid, built on first open, or the quick-reply list built from listData;
 * collapse hides both. reload must be called when the session changes, so that the actions and
 * sent messages follow the new container.
 */
package com.obnelia.yuedashi.nim;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.adapter.QuickReplyAdapter;
import com.obnelia.yuedashi.model.data.QuickReplyItem;

import java.util.List;

/**
 * 消息输入区: 文本输入框、发送按钮、更多(action)面板和快捷回复列表。
 * The text bar goes into the chat's textMessageLayout (right of its quick-reply icon); the panel
 * for actions and quick replies goes under it. Messages go out through the container's proxy.
 */
public class InputPanel {

    /**
     * 快捷回复列表, a JSON array of {idNum, tag}; refreshQuickReplyData shows it.
     */
    public String listData;

    /**
     * Not final, because reload replaces it. Sends and panel-expand calls read it at the moment
     * they run.
     */
    private Container container;
    private final List<BaseAction> actions;

    private final EditText editTextMessage;
    private final View buttonMore;
    private final View buttonSend;
    private final View bottomLayout;
    private final LinearLayout actionsLayout;
    private final View quickReplyLayout;
    private final ListView lvQuickReply;
    /**
     * Set once the action items are inflated, so opening the panel a second time does not add them
     * again.
     */
    private boolean actionsHasSetup = false;

    public InputPanel(Container container, View rootView, List<BaseAction> actions) {
        this.container = container;
        this.actions = actions;

        ViewGroup textMessageLayout = (ViewGroup) rootView.findViewById(R.id.textMessageLayout);
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        // Attached at once (true), so the bar's views can be found inside textMessageLayout just
        // below.
        inflater.inflate(R.layout.nim_input_panel, textMessageLayout, true);
        ViewGroup chatLayout = (ViewGroup) textMessageLayout.getParent();
        // Inflated against the parent only for its layout params, then added by hand as the
        // parent's last child, after the existing children.
        bottomLayout = inflater.inflate(R.layout.nim_input_panel_bottom, chatLayout, false);
        chatLayout.addView(bottomLayout);

        editTextMessage = (EditText) textMessageLayout.findViewById(R.id.editTextMessage);
        buttonMore = textMessageLayout.findViewById(R.id.buttonMoreFuntionInText);
        buttonSend = textMessageLayout.findViewById(R.id.buttonSendMessage);
        actionsLayout = (LinearLayout) bottomLayout.findViewById(R.id.actionsLayout);
        quickReplyLayout = bottomLayout.findViewById(R.id.ll_quick_reply);
        lvQuickReply = (ListView) bottomLayout.findViewById(R.id.lv_quick_reply);

        editTextMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the clear after a send, so send and more swap as
                // soon as the field turns blank or non-blank.
                checkSendButtonEnable();
            }
        });
        editTextMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field closes any open panel. Returning false lets the EditText
                // still handle the touch itself.
                collapse(true);
                return false;
            }
        });
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyTextMessageSendButtonPressed(editTextMessage.getText().toString());
            }
        });
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle only when the action grid is the part showing. If the
                // quick-reply list is open instead, the press switches to the actions.
                if (actionsLayout.getVisibility() == View.VISIBLE && bottomLayout.getVisibility() == View.VISIBLE) {
                    collapse(true);
                } else {
                    showActionPanel();
                }
            }
        });
        bottomLayout.findViewById(R.id.img_close_qucik_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse(true);
            }
        });
        lvQuickReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击直接发送消息
                QuickReplyItem item = (QuickReplyItem) parent.getItemAtPosition(position);
                // The tag is sent like typed text, so it goes through the same send call and the
                // same field clearing.
                onMyTextMessageSendButtonPressed(item.getTag());
            }
        });

        // Actions are bound to the container before any click can reach them. The button state is
        // set once so that it matches the empty field from the start.
        setContainerOfActions();
        checkSendButtonEnable();
    }

    /**
     * The input bar has no customization here; null keeps the default bar.
     */
    public void setCustomization(Object customization) {
    }

    /**
     * Points the panel and its actions at another session.
     */
    public void reload(Container container, Object customization) {
        // Only the bindings move to the new container. The action views already built and the
        // quick-reply list stay as they are.
        this.container = container;
        setContainerOfActions();
    }

    /**
     * Builds a text message of the session and hands it to the screen; the field is cleared once
     * the screen has sent it.
     */
    public void onMyTextMessageSendButtonPressed(String text) {
        // Account and session type are read from the current container at send time, so a reload
        // takes effect from the next message.
        IMMessage message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        // The field is cleared only when the proxy returns true. On false the text stays in the
        // field for another try.
        if (container.proxy.sendMessage(message)) {
            editTextMessage.setText("");
        }
    }

    public void onPause() {
        // Only the keyboard is hidden on pause; the bottom panel keeps its state.
        hideInputMethod();
    }

    /**
     * Hides the action / quick-reply panel.
     *
     * @return whether it was shown
     */
    public boolean collapse(boolean immediately) {
        // Read before hiding, so the result reflects the state at the time of the call. A call
        // when the panel is already hidden returns false and changes nothing visible.
        boolean shown = bottomLayout.getVisibility() == View.VISIBLE;
        bottomLayout.setVisibility(View.GONE);
        actionsLayout.setVisibility(View.GONE);
        quickReplyLayout.setVisibility(View.GONE);
        return shown;
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) editTextMessage.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextMessage.getWindowToken(), 0);
        editTextMessage.clearFocus();
    }

    /**
     * There is no voice input here.
     */
    public boolean isRecording() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every action sees every result, so each action must check the request code itself. The
        // HTTP chat pickers deliver their results to the main activity instead.
        for (BaseAction action : actions) {
            action.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 显示快捷回复列表
     */
    public void showQuickReplayView() {
        hideInputMethod();
        // The adapter is built once from listData, on the first show. Later changes to listData
        // appear only after refreshQuickReplyData is called.
        if (lvQuickReply.getAdapter() == null) {
            refreshQuickReplyData();
        }
        actionsLayout.setVisibility(View.GONE);
        quickReplyLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        container.proxy.onInputPanelExpand();
    }

    /**
     * Shows listData in the quick-reply list.
     */
    public void refreshQuickReplyData() {
        // A new adapter replaces the old list entirely. listData must be set before this call, or
        // the adapter receives null.
        lvQuickReply.setAdapter(new QuickReplyAdapter(lvQuickReply.getContext(), listData));
    }

    private void showActionPanel() {
        hideInputMethod();
        // The grid is built only the first time the panel opens. Actions added to the list
        // afterwards get no item.
        if (!actionsHasSetup) {
            LayoutInflater inflater = LayoutInflater.from(actionsLayout.getContext());
            for (final BaseAction action : actions) {
                View item = inflater.inflate(R.layout.nim_action_item, actionsLayout, false);
                ((ImageView) item.findViewById(R.id.img_action_icon)).setImageResource(action.getIconResId());
                if (action.getTitleId() != 0) {
                    ((TextView) item.findViewById(R.id.tv_action_title)).setText(action.getTitleId());
                }
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the HTTP chat pager, items here call the action's own onClick for
                        // every action type.
                        action.onClick();
                    }
                });
                actionsLayout.addView(item);
            }
            actionsHasSetup = true;
        }
        // The two lists share the bottom panel, so one is hidden whenever the other is shown.
        quickReplyLayout.setVisibility(View.GONE);
        actionsLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        container.proxy.onInputPanelExpand();
    }

    private void setContainerOfActions() {
        for (BaseAction action : actions) {
            action.setContainer(container);
        }
    }

    /**
     * Send shows only while the field has non-blank text; otherwise the more button shows.
     */
    private void checkSendButtonEnable() {
        // Blanks are removed before the check, so a field holding only spaces keeps the more
        // button and cannot be sent from the send button.
        if (!TextUtils.isEmpty(StringUtil.removeBlanks(editTextMessage.getText().toString()))) {
            buttonMore.setVisibility(View.GONE);
            buttonSend.setVisibility(View.VISIBLE);
        } else {
            buttonSend.setVisibility(View.GONE);
            buttonMore.setVisibility(View.VISIBLE);
        }
    }
}
