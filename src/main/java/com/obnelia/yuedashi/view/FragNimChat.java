/*
 * Shows one NIM chat session for a consultation order and enforces its reply limit.
 * onActivityCreated reads the NimChatInfo argument, builds or reloads the message-list and input
 * panels on one Container, registers the incoming-message observer, and then sets the bottom bar
 * through consultBut. Outgoing messages pass through sendMessage, the ModuleProxy method this
 * fragment gives the Container. It tags each message with order and counter data and sends it. On
 * success it lowers the remaining reply count and may switch the screen to an ended state. The
 * lifecycle methods set or clear the active chat account, mark messages read, and unregister the
 * observer on destroy.
 */
package com.obnelia.yuedashi.view;

import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.actions.ImageAction;
import com.netease.nim.uikit.session.actions.VideoAction;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.ModuleProxy;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obnelia.base.util.AndroidBug5497Workaround;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.UUtils;
import com.obnelia.framework.widget.PopCommon;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.listener.Ucallback;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.manager.NimManager;
import com.obnelia.yuedashi.manager.QuickReplyManager;
import com.obnelia.yuedashi.model.NimChatInfo;
import com.obnelia.yuedashi.nim.InputPanel;
import com.obnelia.yuedashi.nim.MessageListPanel;
import com.obnelia.yuedashi.nim.PhotoAction;
import com.obnelia.yuedashi.nim.QuickReplyAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FragNimChat extends BaseFragment implements ModuleProxy {
    AndroidBug5497Workaround bug5497Workaround;
    /**
     * Holds the order, the peer account, the reply limits and the reject flag for this chat.
     * parseIntent sets it, and the lifecycle, send and status methods read it, so none of them may
     * run before onActivityCreated.
     */
    private NimChatInfo chatOrderData;

    /**
     * Set only when a successful send uses the last remaining reply on an order whose status is
     * neither 2 nor 9; consultBut then treats the order as status 4.
     */
    private boolean finish = false;
    @Bind(R.id.end_consult_evaluate)
    TextView mEndConsultEvaluate;
    @Bind(R.id.textMessageLayout)
    public RelativeLayout mTextMessageLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_chat;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // parseIntent must come first, because consultBut reads chatOrderData and uses the input
        // panel, and both are created there.
        parseIntent();

        consultBut();
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the NIM SDK that no conversation is open while paused; onResume sets it back to
        // this peer and session type.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPause();
        messageListPanel.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        messageListPanel.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(chatOrderData.getNimInfo().getToid(), chatOrderData.getSessionTypeEnum());
        // While this chat is shown, the volume keys adjust the voice-call stream.
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The last message id is read from the panel, so marking read has to happen before the
        // panel is destroyed.
        NimManager.setNimMessageToIsRead(messageListPanel.getLastMessageId(), chatOrderData.getOrderInfo().getId());
        messageListPanel.onDestroy();
        // Removes the observer added in parseIntent, so incoming messages stop reaching the
        // destroyed panel.
        registerObservers(false);
    }

    @Override
    public boolean onBackPressed() {
        // The input panel gets the first chance. If collapse(true) reports that it handled the
        // press, the message list is not asked. False from both lets the back press go through.
        return inputPanel.collapse(true) || messageListPanel.onBackPressed();
    }

    public void refreshMessageList() {
        messageListPanel.refreshMessageList();
    }

    @OnClick(R.id.img_add_qucik_reply)
    void showEditQuickActivity() {
        BaseFragment.showFragment(QuickReplyFragment.class);
    }

    @OnClick(R.id.tv_next)
    void showEndConfirmDialog() {
        // Closes the input panel and the soft keyboard, then shows a confirm popup on the root
        // view. Only its first button ends the chat; the second does nothing here.
        inputPanel.collapse(false);

        inputPanel.hideInputMethod();
        PopCommon popCommon=new PopCommon(ContextManager.getMainActivity(),mRootView,R.string.str_confirm_endchat,R.string.str_sure,R.string.cancel);
        popCommon.setOnPopupWindowClickListener(new PopCommon.OnPopupWindowClickListener() {
            @Override
            public void firstButtonClick() {
                endChatByDoctor();
            }

            @Override
            public void secondButtonClick() {

            }
        });
        popCommon.show();
    }

    /**
     * Asks NimManager to end this order's consultation. On success it marks messages read and
     * leaves through the main activity's back handling; on failure nothing changes.
     */
    void endChatByDoctor() {
        NimManager.endChat(chatOrderData.getOrderInfo().getId(),
                chatOrderData.getOrderInfo().getConsultType(),
                new Ucallback() {
                    @Override
                    public void onSuccess(Bundle mData) {
                        NimManager.setNimMessageToIsRead(messageListPanel.getLastMessageId(), chatOrderData.getOrderInfo().getId());
                        ContextManager.getMainActivity().onBackPressed();
                    }

                    @Override
                    public void onFailed(Bundle mData) {

                    }
                });
    }

    private void parseIntent() {
        // The fragment must be opened with a serializable NimChatInfo under the key niminfo;
        // without it chatOrderData is null and the lines below fail.
        chatOrderData = (NimChatInfo) getArguments().getSerializable("niminfo");

        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_center.setText(chatOrderData.getOrderInfo().getUname());
        tv_title_right.setText(R.string.str_end_chat);

        // Both panels share one Container for the peer account and session type, with this
        // fragment as the proxy they call back.
        Container container = new Container(getActivity(), chatOrderData.getNimInfo().getToid(), chatOrderData.getSessionTypeEnum(), this);
        // On a repeat call the existing panels are reloaded with the new Container instead of
        // being rebuilt.
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanel(container, mRootView, false, false);
        } else {
            messageListPanel.reload(container, null);
        }

        if (inputPanel == null) {
            inputPanel = new InputPanel(container, mRootView, getActionList());
            inputPanel.setCustomization(null);

            QuickReplyManager.init(inputPanel);

            // The automatic messages go out only when the input panel is first built. Reject 1
            // sends a note telling the patient the expert cannot talk now and should consult
            // another expert. Reject 2 sends a greeting naming the expert from getMname.
            if (chatOrderData.getReject() == 1) {
                String message = "亲爱的患者，由于工作关系，暂时没法与您沟通，请您向其他专家咨询";
                inputPanel.onMyTextMessageSendButtonPressed(message);
            }

            if (chatOrderData.getReject() == 2) {
                String message = "您好，我是本次为您服务的" + chatOrderData.getNimInfo().getMname() + "专家";
                inputPanel.onMyTextMessageSendButtonPressed(message);
            }
        } else {
            inputPanel.reload(container, null);
        }
        registerObservers(true);

        // One second after setup, messages up to the last loaded one are marked read; any error is
        // only logged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    NimManager.setNimMessageToIsRead(messageListPanel.getLastMessageId(), chatOrderData.getOrderInfo().getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

    }

    // 是否允许发送消息
    protected boolean isAllowSendMessage(final IMMessage message) {
        return true;
    }


    /**
     * ************************* 消息收发 **********************************
     */

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
    }

    /**
     * 接收消息
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Null or empty batches are ignored.
            if (messages == null || messages.isEmpty()) {
                return;
            }
            messageListPanel.onIncomingMessage(messages);

            // Messages are marked read only while the main activity's current fragment is a
            // ChatFragment and the last message id equals the peer account. Any exception from
            // these lookups is logged and ignored.
            try {
                if (ContextManager.getMainActivity().mCurrentFragment instanceof ChatFragment) {
                    if (messageListPanel.getLastMessageId().equals(chatOrderData.getNimInfo().getToid())) {
                        NimManager.setNimMessageToIsRead(messageListPanel.getLastMessageId(), chatOrderData.getOrderInfo().getId());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };

    /**
     * 发送消息
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        if (!isAllowSendMessage(message)) {
            return false;
        }

        try {
            // A message whose sender differs from the order's expert account (getMid) is not sent.
            // Instead, the main activity's kickout receives both accounts, the expert token, the
            // order id and the peer id, and false is returned.
            if (!message.getFromAccount().equals(chatOrderData.getNimInfo().getMid())) {
                Intent intent = new Intent();
                intent.putExtra("startAccid", chatOrderData.getNimInfo().getMid());
                intent.putExtra("startAcctoken", chatOrderData.getNimInfo().getMtoken());
                intent.putExtra("nowAccid", message.getFromAccount());
                intent.putExtra("orderId", "" + chatOrderData.getOrderInfo().getId());
                intent.putExtra("toUserId", "" + chatOrderData.getNimInfo().getToid());
                ContextManager.getMainActivity().kickout(intent);
                return false;
            }

            String content = "";
            content = message.getContent();

            JSONObject json = new JSONObject();
            json.put("orderId", chatOrderData.getOrderInfo().getId());
            // Worked example: totalNum 20, remainNum 5. With reject 0, currentIndex is 21 and 21 -
            // 5 = 16 is sent; with any other reject value it is 20 and 15 is sent.
            int currentIndex = 0;
            int totalNum = chatOrderData.getLimitInfo().getTotalNum();

            if (chatOrderData.getReject() == 0) {
                currentIndex = totalNum + 1;
            } else {
                currentIndex = totalNum;
            }
            json.put("currentIndex", (currentIndex) - chatOrderData.getLimitInfo().getRemainNum());
            json.put("netimAttachment", chatOrderData.getNimInfo().getNimAttachment());
            json.put("totalNum", totalNum);
            // The stored content becomes the original text, then the separator &#$#&, then the
            // order JSON.
            content = content + "&#$#&" + json.toString();
            message.setContent(content);

            // The push payload repeats the same four values, so a push notification carries them
            // too.
            Map<String, Object> payload = new HashMap<>();
            payload.put("orderId", chatOrderData.getOrderInfo().getId());
            payload.put("currentIndex", (currentIndex) - chatOrderData.getLimitInfo().getRemainNum());
            payload.put("netimAttachment", chatOrderData.getNimInfo().getNimAttachment());
            payload.put("totalNum", totalNum);

            message.setPushPayload(payload);

            // The push notification text reads "You have received a new message".
            message.setPushContent("您收到一条新消息");

            NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    try {
                        // Reject 2 is reset to 0 after the first successful send without spending
                        // a reply. Otherwise remainNum drops by one, for example from 5 to 4.
                        if (chatOrderData.getReject() == 2 || chatOrderData.getReject() == 2) {
                            chatOrderData.setReject(0);
                        } else {
                            int totalNum = chatOrderData.getLimitInfo().getRemainNum() - 1;
                            chatOrderData.getLimitInfo().setRemainNum(totalNum);
                        }


                        // When remainNum reaches 0, orders with status 2 or 9 become status 63 in
                        // consultBut ("replies full"). Any other status sets finish, which shows
                        // as status 4.
                        if (chatOrderData.getLimitInfo().getRemainNum() == 0) {
                            // 剩余可回复消息为0时，订单状态不是2或9则标记为已结束
                            if (!(chatOrderData.getOrderInfo().getStatus() == 2 || chatOrderData.getOrderInfo().getStatus() == 9)) {
                                finish = true;
                            }
                            consultBut();
                        }


                        NimManager.refreshTmpNewMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int code) {
                    // Failure and exception only show a "send failed, please resend" or "send
                    // timed out, please resend" toast; the counters stay unchanged.
                    ToastHelper.showToast("发送失败，请重新发送", Toast.LENGTH_SHORT);
                }

                @Override
                public void onException(Throwable exception) {
                    ToastHelper.showToast("发送超时，请重新发送", Toast.LENGTH_SHORT);
                }
            });

            // The message is added to the list at once, before the send callback reports success.
            messageListPanel.onMsgSend(message);
        } catch (Exception e) {
            // Any exception on this path is logged and reported to the caller as false.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Sets the root view's height to computeUsableHeight(). The cast requires the root's layout
     * params to be FrameLayout params; otherwise the exception is logged and the height stays as
     * it was.
     */
    private void changeChatFragmentHeight() {
        try {
            int chatFragmentHeight = computeUsableHeight();
            FrameLayout.LayoutParams chatlayoutParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            chatlayoutParams.height = chatFragmentHeight;
            mRootView.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the height of the window's visible frame (bottom minus top), plus 24dp in pixels on
     * KitKat and later.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mRootView.getRootView().getWindowVisibleDisplayFrame(r);
        int statubarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statubarHeight = UUtils.dip2px(ContextManager.getMainActivity(), 24);
        }

        return (r.bottom - r.top) + statubarHeight;
    }

    @Override
    public void onInputPanelExpand() {
        // When the input panel opens, the list scrolls to the newest message so it stays visible
        // above the panel.
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long clicks on messages are disabled while the input panel is recording.
        return !inputPanel.isRecording();
    }


    /**
     * ****************************** 输入框 ***********************************
     */

    public InputPanel inputPanel;
    protected MessageListPanel messageListPanel;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go to the input panel, which received the action list in parseIntent.
        inputPanel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The actions are ordered quick reply, image, photo, video. onClickListener is a field
     * initialised with the fragment, so it is already set when parseIntent calls this.
     */
    protected List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();
        actions.add(new QuickReplyAction(onClickListener));
        actions.add(new ImageAction());
        actions.add(new PhotoAction());
        actions.add(new VideoAction());
        return actions;
    }

    public QuickReplyAction.QuickReplyClick onClickListener = new QuickReplyAction.QuickReplyClick() {
        @Override
        public void onClick() {
            // The quick-reply action opens the input panel's quick-reply view.
            inputPanel.showQuickReplayView();
        }
    };

    /**
     * Sets up the ended state. It hides the title's end button, shows the status label disabled,
     * and makes the input area INVISIBLE, which unlike GONE keeps its space in the layout.
     */
    public void hideMmessageTool() {
        tv_title_right.setVisibility(View.GONE);
        mEndConsultEvaluate.setVisibility(View.VISIBLE);
        mEndConsultEvaluate.setEnabled(false);
        mTextMessageLayout.setVisibility(View.INVISIBLE);
        inputPanel.hideInputMethod();
    }


    public void showMmessageTool() {
        tv_title_right.setVisibility(View.VISIBLE);
        mEndConsultEvaluate.setVisibility(View.GONE);
        mTextMessageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Picks a status code and shows either the input tools (default) or a disabled status label.
     * finish forces 4. Otherwise reject 1 gives 61, remainNum 0 with status 9 or 2 gives 63, and
     * any other case uses the order status unchanged. Example: status 9, reject 0, remainNum 0 and
     * totalNum 20 show "Replies reached 20 messages, consultation ended".
     */
    public void consultBut() {
        int status;
        int totalNum = 0;
        if (finish) {
            status = 4;
        } else {
            status = chatOrderData.getOrderInfo().getStatus();
            int reject = chatOrderData.getReject();
            totalNum = chatOrderData.getLimitInfo().getTotalNum();
            if (reject == 1) {
                status = 61;
            } else if (chatOrderData.getLimitInfo().getRemainNum() == 0 && (status == 9 || status == 2)) {
                status = 63;
            } else {
                status = chatOrderData.getOrderInfo().getStatus();
            }
        }
        switch (status) {
            case 3:
                hideMmessageTool();
                mEndConsultEvaluate.setEnabled(false);
                mEndConsultEvaluate.setText(getString(R.string.str_order_has_finish));
                break;
            case 4:
                hideMmessageTool();
                mEndConsultEvaluate.setEnabled(false);
                // Label reads "Consultation ended, awaiting evaluation".
                mEndConsultEvaluate.setText("咨询结束,待评价");
                break;
            case 5:
                hideMmessageTool();
                // Status 5 is the only case that enables the label ("ended, evaluated, tap to
                // view"), so only then can the listener below open EvaluationFragment.
                mEndConsultEvaluate.setText("咨询结束,已评价，去查看");
                mEndConsultEvaluate.setEnabled(true);
                break;
            case 6:
                hideMmessageTool();
                // Both 6 and 61/62 show an order-cancelled label.
                mEndConsultEvaluate.setText("订单已取消");
                mEndConsultEvaluate.setEnabled(false);
                break;
            case 61:
            case 62:
                hideMmessageTool();
                mEndConsultEvaluate.setText("订单取消");
                mEndConsultEvaluate.setEnabled(false);
                break;
            case 63:
                hideMmessageTool();
                mEndConsultEvaluate.setText("消息回复满" + (totalNum) + "条，咨询结束");
                mEndConsultEvaluate.setEnabled(false);
                break;
            default:
                showMmessageTool();
                break;

        }

        //评价
        mEndConsultEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment.showFragment(EvaluationFragment.class);
            }
        });
    }

    @Override
    public void doReturn() {
        // Reloads the quick-reply list from QuickReplyManager into the input panel and redraws it;
        // errors are only logged.
        super.doReturn();
        try {
            inputPanel.listData = QuickReplyManager.getListJsonStr();
            inputPanel.refreshQuickReplyData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ll_chat_fragment)
    void onclick() {
    }
}
