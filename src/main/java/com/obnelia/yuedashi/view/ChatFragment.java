/*
 * Hosts a consultation chat for one order. The fragment arguments supply a ChatOrderData, and
 * parseIntent builds a NIM Container shared by a MessageListPanel and an InputPanel, then
 * registers for incoming messages. Every outgoing message passes through sendMessage, which
 * appends order metadata to its content and push payload and, once sent, counts down the order's
 * remaining replies. consultBut turns order status, reject flag and that count into which input
 * tools and which end/evaluate label are shown. The lifecycle methods keep the SDK's chatting
 * account, read state and observer registration in step with the fragment.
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
import com.obnelia.base.util.Ulog;
import com.obnelia.framework.widget.PopCommon;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.listener.Ucallback;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.manager.NimManager;
import com.obnelia.yuedashi.manager.QuickReplyManager;
import com.obnelia.yuedashi.model.data.ChatOrderData;
import com.obnelia.yuedashi.nim.InputPanel;
import com.obnelia.yuedashi.nim.MessageListPanel;
import com.obnelia.yuedashi.nim.PhotoAction;
import com.obnelia.yuedashi.nim.QuickReplyAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实现类似微信的一个会话窗口，包括消息列表和消息编辑区<br>
 * 该fragment作为一个容器，通常用来嵌入一个聊天窗口，由若干模块组成:
 * ∙<ul>
 * <li> 消息列表 (MessageListPanel)</li>
 * ∙<li> 消息编辑区 (InputPanel)</li>
 * ∙</ul>
 */
public class ChatFragment extends BaseFragment implements ModuleProxy {
	/**
	 * Label shown in place of the input tools once the chat can no longer continue; consultBut
	 * sets its text and enables it only in status 5, the one state where its click opens
	 * EvaluationFragment.
	 */
	@Bind(R.id.end_consult_evaluate)
	TextView mEndConsultEvaluate;

	// bug5497Workaround 处理键盘升起
	AndroidBug5497Workaround bug5497Workaround;
	// 与消息录制模块互斥,只能出现一个
	@Bind(R.id.textMessageLayout)
	public RelativeLayout mTextMessageLayout;
	// 消息显示界面
	protected MessageListPanel messageListPanel;
	// 消息输入界面
	public InputPanel inputPanel;
	
	/**
	 * Read from the "orderInfo" argument in parseIntent; nearly every method dereferences it, and
	 * the send callback changes its reject flag and remaining count.
	 */
	private ChatOrderData chatOrderData;

	@OnClick(R.id.ll_chat_fragment)
	void onclick() {
		// 给父布防防误触
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.frag_chat;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// parseIntent must run first because consultBut reads chatOrderData, which parseIntent
		// fills.
		parseIntent();
		consultBut();
	}

	@Override
	protected void init() {
		super.init();
	}

	/**
	 * Set by the send callback when the remaining count hits 0 while order status is neither 2 nor
	 * 9; consultBut then forces status 4.
	 */
	private boolean finish=false;
	
	@Override
	public void onPause() {
		super.onPause();
		// Clears the SDK's current chatting account while paused; onResume sets it back to this
		// order's peer and session type.
		NIMClient.getService(MsgService.class).setChattingAccount(
				MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
		inputPanel.onPause();
		messageListPanel.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		messageListPanel.onResume();
		NIMClient.getService(MsgService.class).setChattingAccount(
				chatOrderData.getChatToUserNimId(),
				chatOrderData.getSessionTypeEnum());
		// While this chat is shown, the volume keys adjust the voice-call stream.
		getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	
		// 退出聊天设置为已读
		NimManager.setNimMessageToIsRead(messageListPanel.getLastMessageId(),
				chatOrderData.getOrderId());

		messageListPanel.onDestroy();
		// Removes the same observer instance that parseIntent registered.
		registerObservers(false);
	}

	@Override
	public boolean onBackPressed() {
		// The input panel gets the first chance to consume back; the message list is asked only if
		// the panel had nothing to collapse.
		return inputPanel.collapse(true) || messageListPanel.onBackPressed();
	}

	/**
	 * 刷新消息列表
	 */
	public void refreshMessageList() {
		messageListPanel.refreshMessageList();
	}

	/**
	 * 编辑快捷短语
	 */
	@OnClick(R.id.img_add_qucik_reply)
	void showEditQuickActivity() {
		BaseFragment.showFragment(QuickReplyFragment.class);
	}

	/**
	 * 点击结束按钮,现实提示诊断框
	 */
	@OnClick(R.id.tv_next)
	void showEndConfirmDialog() {
		inputPanel.collapse(false);
		inputPanel.hideInputMethod();
		PopCommon popCommon = new PopCommon(ContextManager.getMainActivity(),
				mRootView, R.string.str_confirm_endchat, R.string.str_sure,
				R.string.cancel);
		// The first (confirm) button ends the chat; the second does nothing.
		popCommon
				.setOnPopupWindowClickListener(new PopCommon.OnPopupWindowClickListener() {

					@Override
					public void firstButtonClick() {
						endChatByDoctor();
					}

					@Override
					public void secondButtonClick() {
						// do nothing
					}
				});
		popCommon.show();
	}

	/**
	 * 专家主动结束咨询
	 */
	void endChatByDoctor() {
		// On success, marks messages read up to the last one and backs out of the chat; on failure
		// nothing happens and the chat stays open.
		NimManager.endChat(chatOrderData.getOrderId(),
				chatOrderData.getConsultingType(), new Ucallback() {

					@Override
					public void onSuccess(Bundle data) {
						// 关闭聊天界面，需要设置为已读消息
						NimManager.setNimMessageToIsRead(
								messageListPanel.getLastMessageId(),
								chatOrderData.getOrderId());
						ContextManager.getMainActivity().onBackPressed();
					}

					@Override
					public void onFailed(Bundle faildData) {
					}
				});
	}

	/*
	 * ------------------------ 消息收发接口 ----------------------------
	 */

	private void parseIntent() {
		// Precondition: the arguments must hold a ChatOrderData under "orderInfo"; otherwise
		// chatOrderData is null and the calls below throw.
		chatOrderData = (ChatOrderData) getArguments().getSerializable(
				"orderInfo");
		
		try {
			Ulog.v("wztest chatfragment chatorderInfo orderId="+chatOrderData.getOrderId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		tv_title_center.setVisibility(View.VISIBLE);
		tv_title_center.setText(chatOrderData.getChatUserName());
		tv_title_right.setText(R.string.str_end_chat);

		Container container = new Container(getActivity(),
				chatOrderData.getChatToUserNimId(),
				chatOrderData.getSessionTypeEnum(), this);

		// Panels are built once; if they already exist, they are reloaded with the new Container
		// instead.
		if (messageListPanel == null) {
			messageListPanel = new MessageListPanel(container, mRootView,
					false, false);
		} else {
			messageListPanel.reload(container, null);
		}

		if (inputPanel == null) {
			inputPanel = new InputPanel(container, mRootView, getActionList());
			inputPanel.setCustomization(null);

			QuickReplyManager.init(inputPanel);
			
			//自动发送消息
			if(chatOrderData.getReject()==1){
				String	autoMsgContent="亲爱的患者，由于工作关系，暂时没法与您沟通，请您向其他专家咨询";		
				inputPanel.onMyTextMessageSendButtonPressed(autoMsgContent);
			}
			if(chatOrderData.getReject()==2){
			    String	autoMsgContent="您好，我是本次为您服务的"+chatOrderData.getMyName()+"专家";
				inputPanel.onMyTextMessageSendButtonPressed(autoMsgContent);
			}
			
		} else {
			inputPanel.reload(container, null);
		}
		registerObservers(true);

		// Marks messages read after a 1000 ms delay, using whatever message is last in the list at
		// that moment; errors are only printed.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					// 聊天界面已读消息
					NimManager.setNimMessageToIsRead(
							messageListPanel.getLastMessageId(),
							chatOrderData.getOrderId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000);

	}

	/**
	 * 是否允许发送消息
	 * 
	 * @param message
	 * @return 是否允许发送
	 */
	protected boolean isAllowSendMessage(final IMMessage message) {

		return true;
	}

	// 注册消息监听
	Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
		@Override
		public void onEvent(List<IMMessage> messages) {
			// Null or empty batches are ignored.
			if (messages == null || messages.isEmpty()) {
				return;
			}

			messageListPanel.onIncomingMessage(messages);
			try {
				Ulog.v("wztest messageListPanel.getLastMessageId()="
						+ messageListPanel.getLastMessageId()
						+ " chatOrderData.getChatToUserNimId()="
						+ chatOrderData.getChatToUserNimId());
				// Marks messages read only while the main activity's current fragment is a
				// ChatFragment and the list's last message id equals the peer's NIM id.
				if (ContextManager.getMainActivity().mCurrentFragment instanceof ChatFragment
						&& messageListPanel.getLastMessageId().equals(
								chatOrderData.getChatToUserNimId())) {
					NimManager.setNimMessageToIsRead(
							messageListPanel.getLastMessageId(),
							chatOrderData.getOrderId());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private void registerObservers(boolean register) {
		MsgServiceObserve service = NIMClient
				.getService(MsgServiceObserve.class);
		// true adds the observer and false removes it; both calls need this same field instance.
		service.observeReceiveMessage(incomingMessageObserver, register);

	}

	@Override
	public boolean sendMessage(IMMessage message) {

		// Always true here; it is protected so it can be overridden.
		if (!isAllowSendMessage(message)) {
			return false;
		}

		try {

			// If the message comes from an account other than this order's own NIM id, the own and
			// sending account details go to kickout and the send is refused.
			if (!message.getFromAccount().equals(chatOrderData.getMyNimId())) {
				Intent intent = new Intent();
				intent.putExtra("startAccid", chatOrderData.getMyNimId());
				intent.putExtra("startAcctoken", chatOrderData.getMyNimToken());
				intent.putExtra("nowAccid", message.getFromAccount());
				intent.putExtra("orderId", "" + chatOrderData.getOrderId());
				intent.putExtra("toUserId",
						"" + chatOrderData.getChatToUserNimId());
				ContextManager.getMainActivity().kickout(intent);
				return false;
			}

			String oldMessage = message.getContent();

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("orderId", chatOrderData.getOrderId());
			// Worked example: totalNum 10 and remaining 3 give 11 - 3 = 8 when reject is 0, and 10
			// - 3 = 7 otherwise.
			int currentIndex = chatOrderData.getTotalNum();

			if (chatOrderData.getReject() == 0) {
				currentIndex = currentIndex + 1;
			}

			jsonObject.put("currentIndex",
					currentIndex - chatOrderData.getRemainingNumber());
			jsonObject.put("netimAttachment",
					chatOrderData.getNimAttachments());
			jsonObject.put("totalNum", chatOrderData.getTotalNum());

			// The content becomes the original text, the "&#$#&" separator and the JSON, e.g.
			// "hi&#$#&{...}"; the push payload below repeats the same four fields.
			message.setContent(oldMessage + "&#$#&" + jsonObject.toString());

			Map<String, Object> pushPayload = new HashMap<String, Object>();
			pushPayload.put("orderId", chatOrderData.getOrderId());
			pushPayload.put("currentIndex",
					currentIndex - chatOrderData.getRemainingNumber());
			pushPayload.put("netimAttachment", chatOrderData.getNimAttachments());
			pushPayload.put("totalNum", chatOrderData.getTotalNum());
			
			message.setPushPayload(pushPayload);
			final String pushContent = "您收到一条新消息";
			message.setPushContent(pushContent);
			
			
			Ulog.v("wztest chat fragment sendMsg:" + message.getContent());
			final IMMessage imMessage = message;
			NIMClient.getService(MsgService.class)
					.sendMessage(message, false)
					.setCallback(new RequestCallback<Void>() {

						@Override
						public void onSuccess(Void param) {
							try {
								// A successful send with reject 2 resets reject to 0 and leaves
								// the count alone; any other success takes one off the remaining
								// count.
								if (chatOrderData.getReject() == 2
										|| chatOrderData.getReject() == 2) {
									chatOrderData.setReject(0);
								} else {
									chatOrderData
											.setRemainingNumber(chatOrderData
													.getRemainingNumber() - 1);
								}
								// When the count reaches 0, status 2 or 9 leaves finish false, so
								// consultBut maps to 63 ("replies full"); any other status sets
								// finish and maps to 4.
								if (chatOrderData.getRemainingNumber() == 0) {

									if (chatOrderData.getOrderStatus() == 2
											|| chatOrderData.getOrderStatus() == 9) {
										// 本地滞空提示诊断未结束,
									} else {
										// 本地滞空提示诊断结束,
										finish = true;
									}

									consultBut();
								}
								NimManager.refreshTmpNewMessage(imMessage);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// A failed or timed-out send only shows a toast; the counts are left as
						// they were.
						@Override
						public void onFailed(int code) {
							// If this interface is called, the send failed this
							// time.
							ToastHelper.showToast("发送失败，请重新发送",
									Toast.LENGTH_SHORT);
						}

						@Override
						public void onException(Throwable exception) {
							// If this interface is called, you might need to
							// resend this msg
							ToastHelper.showToast("发送超时，请重新发送",
									Toast.LENGTH_SHORT);
						}
					});

			// Runs as soon as the send is queued, before the callback reports its outcome.
			messageListPanel.onMsgSend(message);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception was thrown above, such as a null sender account.
		return false;
	}

	/**
	 * 键盘变化适配软键盘和actionbar的间距
	 */

	private void changeChatFragmentHeight() {
		// Sets the root view's height to computeUsableHeight; a cast failure or missing layout
		// params is only printed.
		try {
			int usableHeightNow = computeUsableHeight();
			FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mRootView
					.getLayoutParams();
			frameLayoutParams.height = usableHeightNow;
			mRootView.requestLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int computeUsableHeight() {
		Rect r = new Rect();
		mRootView.getRootView().getWindowVisibleDisplayFrame(r);
		int versionHeight = 0;
		// On API 19 and above, adds 24 dp in px to the visible frame height; e.g. a frame spanning
		// top 0 to bottom 1800 returns 1800 plus that amount.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			versionHeight = UUtils.dip2px(ContextManager.getMainActivity(), 24);
		}
		return (r.bottom - r.top) + versionHeight;
	}

	// module proxy

	@Override
	public void onInputPanelExpand() {
		// Expanding the input panel scrolls the message list to its newest message.
		messageListPanel.scrollToBottom();

	}

	@Override
	public void shouldCollapseInputPanel() {
		inputPanel.collapse(false);
	}

	@Override
	public boolean isLongClickEnabled() {
		// Long clicks are disabled while the input panel is recording.
		return !inputPanel.isRecording();
	}

	// 支持接收图片、视频文件等资源
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes picker results on to the input panel's image, photo and video actions.
		inputPanel.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 可以扩展更多action，根据需求重载，需要注意的是，有些action需要对应UI上有相应的配置
	 * 
	 * @return
	 */
	protected List<BaseAction> getActionList() {
		List<BaseAction> actions = new ArrayList<BaseAction>();
		// onClickListener is a field initializer, so it is already set when this runs from
		// parseIntent; tapping the action opens the quick-reply view.
		actions.add(new QuickReplyAction(onClickListener));
		actions.add(new ImageAction());
		actions.add(new PhotoAction());
		actions.add(new VideoAction());
		return actions;
	}

	/**
	 * ************************** 扩展Action
	 * ****************************************
	 */

	public QuickReplyAction.QuickReplyClick onClickListener = new QuickReplyAction.QuickReplyClick() {

		@Override
		public void onClick() {
			inputPanel.showQuickReplayView();
		}
	};

	/**
	 * 隐藏掉消息输入的各种按钮 代表 专家帮助已经超过可回复数量
	 */

	public void hideMmessageTool() {
		// The message layout is made INVISIBLE rather than GONE, so it keeps its space while the
		// disabled label shows.
		tv_title_right.setVisibility(View.GONE);
		mEndConsultEvaluate.setVisibility(View.VISIBLE);
		mEndConsultEvaluate.setEnabled(false);
		mTextMessageLayout.setVisibility(View.INVISIBLE);
		inputPanel.hideInputMethod();
	}

	/**
	 * 显示 结束咨询按钮
	 */
	public void showMmessageTool() {
		tv_title_right.setVisibility(View.VISIBLE);
		mEndConsultEvaluate.setVisibility(View.GONE);
		mTextMessageLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Status is derived first: finish gives 4, reject 1 gives 61, and a remaining count of 0 with
	 * status 9 or 2 gives 63; otherwise the order status is used. E.g. status 2, reject 0,
	 * remaining 0, totalNum 10 gives 63 and "消息回复满10条，咨询结束". totalNum stays 0 when finish is set,
	 * but it is read only in case 63.
	 */
	public void consultBut() {

		int status;
		int totalNum = 0;
		if (finish) {
			status = 4;
		} else {
			status = chatOrderData.getOrderStatus();
			int reject=chatOrderData.getReject();
			totalNum = chatOrderData.getTotalNum();
			if(reject==1){
				status=61;
			}else if (chatOrderData.getRemainingNumber() == 0&& (status==9||status==2)) {
				status = 63;
			}else{
				status = chatOrderData.getOrderStatus();
			}
		}

		switch (status) {

		case 3:// 已结束，待评价状态评价图标
			hideMmessageTool();
			mEndConsultEvaluate.setEnabled(false);
			mEndConsultEvaluate.setText(getString(R.string.str_order_has_finish));
			break;
		case 4:
			// 已结束，待评价状态评价图标
			hideMmessageTool();
			mEndConsultEvaluate.setEnabled(false);
			mEndConsultEvaluate.setText("咨询结束,待评价");
			break;
		case 5:
			// 已结束，已评价状态评价图标
			hideMmessageTool();
			mEndConsultEvaluate.setText("咨询结束,已评价，去查看");
			mEndConsultEvaluate.setEnabled(true);
			break;
		case 6:
			// 已取消状态评价图标
			hideMmessageTool();

			mEndConsultEvaluate.setText("订单已取消");
			mEndConsultEvaluate.setEnabled(false);
			break;
		case 61:
			// 专家拒诊v2自动发送消息
			hideMmessageTool();

			mEndConsultEvaluate.setText("订单取消");
			mEndConsultEvaluate.setEnabled(false);
			break;
		case 62:
			// 未开始状态评价图标
			hideMmessageTool();

			mEndConsultEvaluate.setText( "订单取消");
			mEndConsultEvaluate.setEnabled(false);
			break;
		case 1:
		case 2:
		case 7:
		case 8:
		case 9:
		// Statuses 1, 2, 7, 8, 9 and any unlisted value keep the chat open with the tools visible.
		default:
			// 咨询中,隐藏评价按钮
			showMmessageTool();

			break;
		case 63:
			// 专家发送消息超过回复数量
			hideMmessageTool();
			mEndConsultEvaluate.setText("消息回复满" + totalNum + "条，咨询结束");
			mEndConsultEvaluate.setEnabled(false);

			break;

		}

		// The listener is set again on every call; it fires only while the label is enabled.
		mEndConsultEvaluate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showFragment(EvaluationFragment.class);
			}
		});
	}

	@Override
	public void doReturn() {
		super.doReturn();
		try {
			// Reloads the quick-reply list from QuickReplyManager into the input panel; errors are
			// only printed.
			inputPanel.listData = QuickReplyManager.getListJsonStr();
			inputPanel.refreshQuickReplyData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
