/*
 * Shows the message history for one order and keeps it in step with the server over HTTP. init
 * reads the order id and options from the fragment arguments, wires the input box and list, and
 * loads the newest messages. syncData is the one path for fetching: it merges each page into list
 * according to its direction, refreshes the order status, and starts a 3-second polling timer
 * after the first good response. Text, quick replies and images all go through sendMsg, which
 * resyncs from the last message id on success, and isLoadingHistory keeps at most one older-page
 * request pending.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nim.uikit.common.ui.listview.ListViewUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.actions.ImageAction;
import com.obnelia.base.command.CommandsCenter;
import com.obnelia.base.data.codec.EndecodeUtil;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.UUtils;
import com.obnelia.base.util.Ulog;
import com.obnelia.framework.widget.PopCommon;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.adapter.ChatMsgAdapter;
import com.obnelia.yuedashi.adapter.QuickReplyAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.manager.QuickReplyManager;
import com.obnelia.yuedashi.manager.UFragmentManager;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.ChatMsgItemdData;
import com.obnelia.yuedashi.model.data.QuickReplyItem;
import com.obnelia.yuedashi.nim.HttpChatActionAdapter;
import com.obnelia.yuedashi.nim.PhotoAction;
import com.obnelia.yuedashi.nim.QuickReplyAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FragHttpChat extends BaseFragment
{
	
	/**
	 * Read from the chatActiontType argument; a value of 1 forces refreshChatState into its
	 * order-cancelled display whatever the server status is.
	 */
	int      chatActiontType;
	@Bind ( R.id.end_consult_evaluate )
	TextView mEndConsultEvaluate;
	
	
	@Bind ( R.id.switchLayout )
	FrameLayout      switchLayout;
	@Bind ( R.id.textMessageLayout )
	RelativeLayout   textMessageLayout;
	@Bind ( R.id.tv_remindtips )
	TextView         tv_remindtips;
	
	
	@Bind ( R.id.editTextMessage )
	EditText         et_msg;
	@Bind ( R.id.buttonMoreFuntionInText )
	ImageView        btn_more;
	@Bind ( R.id.ll_quick_reply )
	LinearLayout     ll_quick_relpay;
	@Bind ( R.id.buttonSendMessage )
	TextView         btn_sendMsg;
	@Bind ( R.id.lv )
	ListView         lv;
	// 发送消息控件
	@Bind ( R.id.messageActivityBottomLayout )
	protected LinearLayout messageActivityBottomLayout;
	
	@Bind ( R.id.img_close_qucik_reply )
	ImageView img_close_qucik_reply;
	@Bind ( R.id.lv_quick_reply )
	ListView lv_quick_replay;
	
	/**
	 * orderstatus, remainNum, serviceType, total, min_msgId, max_msgId and remainTime are
	 * overwritten by every successful syncData response. min_msgId is the oldest id the server
	 * reports and is compared with the first loaded message to decide whether an older page
	 * exists.
	 */
	int  orderId,orderstatus,remainNum,
			serviceType,total,min_msgId, max_msgId,remainTime;
	
	/**
	 * Title text: the argument sets it first, and each sync response replaces it with the server's
	 * touname.
	 */
	String      touname = "会话";
	UList<ChatMsgItemdData> list;
	ChatMsgAdapter          adapter;
	/**
	 * True while an older-page (direct 0) request is pending; it is cleared in both the error
	 * listener and the response listener.
	 */
	boolean isLoadingHistory = false;
	
	
	@Override
	protected int getLayoutId ( )
	{
		return R.layout.frag_http_chat;
	}
	
	@Override
	protected void init ( )
	{
		super.init ( );
		
		// 初始化快捷回复
		QuickReplyManager.init ( );
		
		
		// orderId stays 0 when the key is absent. The early exit below fires only for -1, and
		// startTimer skips polling when the id is 0.
		if ( getArguments ( ) != null && getArguments ( ).containsKey ( "orderId" ) )
		{
			orderId = getArguments ( ).getInt ( "orderId",
					-1 );
		}
		// Default used until the first response, after which syncData replaces it with the
		// server's serviceType.
		serviceType = 11;
		if ( getArguments ( ) != null && getArguments ( ).containsKey ( "chatActiontType" ) )
		{
			chatActiontType = getArguments ( ).getInt ( "chatActiontType",
					-1 );
		}
		
		if ( getArguments ( ) != null
				&& getArguments ( ).containsKey ( "touname" ) )
		{
			touname = getArguments ( ).getString ( "touname",
					null );
			if ( touname != null )
			{ tv_title_center.setText ( touname );
			}
		}
		
		
		// With no usable order the fragment pops itself and returns, leaving the input and the
		// list unwired.
		if ( orderId == -1 )
		{
			ContextManager.getMainActivity ( ).onBackPressed ( );
			return;
		}
		else
		{
			switchLayout.setVisibility ( View.GONE );
			
			et_msg.setOnFocusChangeListener ( new View.OnFocusChangeListener ( )
			{
				@Override
				public void onFocusChange ( View v,
						boolean hasFocus )
				{
					if ( hasFocus )
					{
						checkSendButtonEnable ( et_msg );
						
						hideMoreView ( );
						hideQuickReplayView ( );
					}
				}
			} );
			et_msg.addTextChangedListener ( new TextWatcher ( )
			{
				private int count;
				private int start;
				
				@Override
				public void onTextChanged ( CharSequence s,
						int start,
						int before,
						int count )
				{
					this.start = start;
					this.count = count;
				}
				
				@Override
				public void beforeTextChanged ( CharSequence s,
						int start,
						int count,
						int after )
				{
					
				}
				
				/**
				 * 超过5000字符时从光标处向前删除多余内容
				 */
				@Override
				public void afterTextChanged ( Editable s )
				{
					
					checkSendButtonEnable ( et_msg );
					
					int editEnd = et_msg.getSelectionEnd ( );
					// The listener is detached while trimming so s.delete does not re-enter
					// afterTextChanged; it is reattached once the cursor has been restored.
					et_msg.removeTextChangedListener ( this );
					// Each pass deletes the character just before the cursor, until
					// StringUtil.counterChars reports 5000 or less or the cursor reaches the
					// start. For example, if three passes are needed with the cursor at 120,
					// characters 117 to 119 are removed and the cursor ends at 117.
					while ( StringUtil.counterChars ( s.toString ( ) ) > 5000
							&& editEnd > 0 )
					{
						s.delete ( editEnd - 1,
								editEnd );
						editEnd--;
					}
					et_msg.setSelection ( editEnd );
					et_msg.addTextChangedListener ( this );
					
					
				}
			} );
			
			
			// list is shared by the adapter, syncData, sendMsg and the timer. It is created once
			// here and afterwards only cleared or added to, so the adapter always sees the same
			// instance.
			list = new UList<ChatMsgItemdData> ( );
			adapter = new ChatMsgAdapter ( this, list );
			lv.setAdapter ( adapter );
			lv.setSelection ( list.size ( ) - 1 );
			
			
			// firstItem records the first visible row from onScroll. When scrolling settles with
			// row 0 showing and the server's min_msgId is below the first loaded id, an older page
			// is requested from that id with direct 0.
			lv.setOnScrollListener ( new AbsListView.OnScrollListener ( )
			{
				int firstItem = -1;
				
				@Override
				public void onScrollStateChanged ( AbsListView view,
						int scrollState )
				{
					if ( firstItem == 0
							&& scrollState == SCROLL_STATE_IDLE )
					{
						// 请求网络
						if ( list != null
								&& min_msgId < list.get ( 0 )
												   .getMsgId ( ) )
						{

							syncData ( orderId,
								list.get ( 0 )
									.getMsgId ( ),
									0 );
						}
						
					}
					
				}
				
				@Override
				public void onScroll ( AbsListView view,
						int firstVisibleItem,
						int visibleItemCount,
						int totalItemCount )
				{
					firstItem = firstVisibleItem;
				}
			} );
			// This dialog is hidden by the syncData response or error. msgid -1 asks for the
			// initial batch, and the list is cleared before that batch is added.
			ContextManager.getMainActivity ( )
						  .showProgressDialog ( getString ( R.string.loading ) );
			syncData ( orderId,
					-1,
					1 );
			
			
			
			
			
			// Touching the box hides both panels and updates the send button. Returning false lets
			// the EditText handle the touch itself, so the caret and keyboard still work.
			et_msg.setOnTouchListener ( new View.OnTouchListener ( )
			{
				@Override
				public boolean onTouch ( View v,
						MotionEvent event )
				{
					checkSendButtonEnable ( et_msg );
					hideMoreView ( );
					hideQuickReplayView ( );
					return false;
				}
			} );
			
			
			et_msg.setOnFocusChangeListener ( new View.OnFocusChangeListener ( )
			{
				@Override
				public void onFocusChange ( View v,
						boolean hasFocus )
				{
					if ( hasFocus )
					{
						// On gaining focus, the list scrolls to the bottom 200 ms later through a
						// Handler on the current thread; any error from the scroll is only
						// printed.
						new Handler ( ).postDelayed ( new Runnable ( )
						{
							@Override
							public void run ( )
							{
								try
								{
									ListViewUtil.scrollToBottom ( lv );
								}
								catch ( Exception e )
								{
									e.printStackTrace ( );
								}
							}
						},
								200 );
					}
					try
					{
						
						// Runs on every focus change, whether focus is gained or lost, and sets
						// the top margin of messageActivityLayout to minus 24 dp. A failed cast or
						// a missing view is caught and printed.
						LinearLayout.LayoutParams lp = ( LinearLayout.LayoutParams ) findViewById (
								R.id.messageActivityLayout ).getLayoutParams ( );
						lp.setMargins ( 0,
								-ScreenUtil.dip2px ( 24 ),
								0,
								0 );
					}
					catch ( Exception e )
					{
						e.printStackTrace ( );
					}
				}
			} );
			
			// The box starts with the more button showing and send hidden; checkSendButtonEnable
			// swaps them once the box has focus and non-blank text.
			btn_more.setVisibility ( View.VISIBLE );
			btn_sendMsg.setVisibility ( View.GONE );
			
		}
		
		
		
		
	}// end init()
	
	/**
	 * Shows send instead of more only when the box has focus and its text is not empty after
	 * StringUtil.removeBlanks. For example, three spaces leave the more button visible.
	 */
	private void checkSendButtonEnable ( EditText editText )
	{
		String textMessage = editText.getText ( )
									 .toString ( );
		if ( !TextUtils.isEmpty ( StringUtil.removeBlanks ( textMessage ) )
				&& editText.hasFocus ( ) )
		{
			btn_more.setVisibility ( View.GONE );
			btn_sendMsg.setVisibility ( View.VISIBLE );
		}
		else
		{
			btn_sendMsg.setVisibility ( View.GONE );
			btn_more.setVisibility ( View.VISIBLE );
		}
	}
	
	@OnClick ( R.id.ll_chat_fragment )
	void onclick ( )
	{
		
	}
	
	
	
	
	
	/**
	 * Hides the keyboard and asks for confirmation. Only the first button calls endRequestTask;
	 * the second button's handler does nothing.
	 */
	@OnClick ( R.id.tv_next )
	void endChat ( )
	{
		ContextManager.getMainActivity ( )
					  .hideSoftKeyboard ( );
		PopCommon popCommon = new PopCommon ( ContextManager.getMainActivity ( ),
				mRootView,
				R.string.str_confirm_endchat,
				R.string.str_sure,
				R.string.cancel );
		
		popCommon.setOnPopupWindowClickListener ( new PopCommon.OnPopupWindowClickListener ( )
		{
			@Override
			public void firstButtonClick ( )
			{
				
				endRequestTask ( );
				
			}
			
			@Override
			public void secondButtonClick ( )
			{
				
			}
		} );
		popCommon.show ( );
	}
	
	/**
	 * 结束会话
	 */
	private void endRequestTask ( )
	{
		// Passes service type 11, the same value init assumes. On success the order detail screen
		// is refreshed with orderStatus 3 and endType 2, the order list is refreshed, and this
		// fragment is popped. If checkJsonResponse gives null, the dialog is hidden but the chat
		// stays open.
		ContextManager.getMainActivity ( )
					  .showProgressDialog ( "请稍后..." );
		VolleyUtil.addTask (
				UInterface.doEndTXYChat ( orderId,
						11,
						new Response.ErrorListener ( )
						{
							@Override
							public void onErrorResponse ( VolleyError error )
							{
								VolleyUtil.assertError ( error );
								ContextManager.getMainActivity ( )
											  .hideProgressDialog ( );
							}
						} )
						  .setResponseListener ( new Response.Listener ( )
						  {
							  @Override
							  public void onResponse ( Object response )
							  {
								  ContextManager.getMainActivity ( )
												.hideProgressDialog ( );
								  UResponseMsg responseMsg = VolleyUtil.checkJsonResponse ( response,
										  true );
								  if ( responseMsg == null )
								  {
									  return;
								  }
								  Bundle bundle = new Bundle ( );
								  bundle.putInt ( "orderStatus",
										  3 );
								  bundle.putInt ( "endType",
										  2 );
								  UFragmentManager.getInstance ( )
												  .refreshFragmentDataByClass ( FragOrderDetail.class,
														  bundle );
								  UFragmentManager.getInstance ( )
												  .refreshFragmentDataByClass ( OrderListFragment.class,
														  null );
								  // 出栈
								  ContextManager.getMainActivity ( )
												.onBackPressed ( );
							  }
						  } )
						  .setTag ( ContextManager.getMainActivity ( ) )
						  .setShouldCache ( false ) );
		
	}
	
	/**
	 * Sends the box text as chat type 1; an empty box sends nothing.
	 */
	@OnClick ( R.id.buttonSendMessage )
	void clickSendMsg ( )
	{
		String con = et_msg.getText ( )
						   .toString ( );
		if ( !StringUtil.isEmpty ( con ) )
		{
			sendMsg ( 1,
					con );
		}
	}
	/**
	 * chattype 1 carries text, either typed or a quick reply, and 2 carries the image string from
	 * sendPicImage. The dialog is hidden in both listeners. On a successful response the box is
	 * cleared and syncData pulls the messages after the current last id, or the initial batch when
	 * the list is empty.
	 */
	void sendMsg ( int chattype,
			String chatcontent )
	{
		ContextManager.getMainActivity ( )
					  .showProgressDialog ( "发送中..." );
		VolleyUtil.addTask (
				UInterface.sendChatMessage ( orderId,
						chatcontent,
						chattype,
						new Response.ErrorListener ( )
						{
							@Override
							public void onErrorResponse ( VolleyError error )
							{
								ContextManager.getMainActivity ( )
											  .hideProgressDialog ( );
								VolleyUtil.assertError ( error );
							}
						} )
						  .setResponseListener ( new Response.Listener ( )
						  {
							  @Override
							  public void onResponse ( Object response )
							  {
								  ContextManager.getMainActivity ( )
												.hideProgressDialog ( );
								  UResponseMsg uResponseMsg = VolleyUtil.checkJsonResponse ( response,
										  true );
								  
								  if ( uResponseMsg != null )
								  {
									  //请求成功UI需要做的修改
									  CommandsCenter.execute (
											  3 );
									  et_msg.setText ( "" );
									  
									  // 重新同步列表，最后一个消息ID作为同步标准
									  int listsize = list.size ( );
									  syncData ( orderId,
											  list == null
													  || listsize == 0 ? -1
													  : list.get ( listsize
															  - 1 )
															.getMsgId ( ),
											  1 );
									  
									  
									  
								  }
							  }
						  } )
						  .setTag ( this )
						  .setShouldCache ( false ) );
		
		
	}
	
	
	
	
	
	/**
	 * 同步数据，msgid=-1 时为首次进入会话，清空列表后重新加载；
	 * 向上拉时 msgid 为当前列表第一条消息的 msgid，向下同步时为最后一条消息的 msgid
	 * 
	 * @param orderid
	 * @param msgid
	 * -1-查询初始数据 其他-以msgid为基准查询
	 * @param direct
	 * 查询方法 0-取前面的数据 1-取后面的数据
	 */
	@SuppressWarnings ( "unchecked" )
	private void syncData ( final int orderid,
			final int msgid,final int direct)
	{
		// Only older-page requests are guarded: a second direct 0 call returns at once while one
		// is pending. Direct 1 calls from the timer, sendMsg or doRefreshFooter always go out.
		if ( direct ==0)
		{
	        if (isLoadingHistory)
	        {
	        	return;
	        }
			isLoadingHistory=true;

		}
		VolleyUtil.addTask ( UInterface.getOrderChatInfo ( orderid,
				msgid,direct,
				new Response.ErrorListener ( )
				{
					@Override
					public void onErrorResponse ( VolleyError error )
					{
						ContextManager.getMainActivity ( )
									  .hideProgressDialog ( );
						VolleyUtil.assertError ( error );
						isLoadingHistory=false;
					}
				} ).setResponseListener ( new Response.Listener ( )
				{
					@Override
					public void onResponse ( Object response )
					{
						
						ContextManager.getMainActivity ( )
									  .hideProgressDialog ( );
						UResponseMsg responseMsg = VolleyUtil.checkJsonResponse ( response,
								true );
						isLoadingHistory=false;
					
						// When checkJsonResponse gives null, only the dialog and the loading flag
						// change, and the timer is not started.
						if ( responseMsg != null )
						{
							
							try
							{
								//获取订单信息
								JSONObject Orderdata = responseMsg.getDataOfJson ( );
								// The opt lookups give 0 or an empty string for missing keys, so a
								// response without a key resets that field instead of keeping its
								// old value.
								orderstatus = Orderdata.optInt ( "orderstatus" );
								touname = Orderdata.optString ( "touname" );
								total = Orderdata.optInt ( "total" );
								remainNum = Orderdata.optInt ( "remainNum" );
								min_msgId = Orderdata.optInt ( "min_msgId" );
								max_msgId = Orderdata.optInt ( "max_msgId" );
								serviceType = Orderdata.optInt ( "serviceType" );
								remainTime = Orderdata.optInt ( "remainTime" );
								
								//填充标题 与工具显示
								if ( serviceType == 11
										&& orderstatus <= 3
										&& orderstatus != 6 )
								{
									tv_title_right.setVisibility ( View.VISIBLE );
									tv_title_right.setText ( getString ( R.string.str_end_chat ) );
									
								}
								else
								{
									tv_title_right.setVisibility ( View.GONE );
								}
								
								// Whole minutes left, or -1 when remainTime is 0 or less. 299 s
								// gives 4 and shows the tip, 30 s gives 0 and still shows it, and
								// 0 s hides it. 400 s gives 6 and leaves the tip as it was.
								int m = remainTime <= 0 ? -1
										: remainTime / 60;
								if ( m >= 0
										&& m <= 5 )
								{
									tv_remindtips.setVisibility ( View.VISIBLE );
									tv_remindtips.setText ( "时间还剩" + m
											+ "分钟,抓紧时间咨询" );
								}
								
								if ( m == -1 )
								{
									tv_remindtips.setVisibility ( View.GONE );
								}
								
								// Runs after all the fields above are set, and sets
								// tv_title_right's visibility again through hideMmessageTool or
								// showMmessageTool.
								refreshChatState ( );
							}
							catch ( Exception e )
							{
								e.printStackTrace ( );
							}
							
							
							//获取消息列表
							UList<ChatMsgItemdData> tempList = responseMsg.getDataElementAsList (
									"list",
									ChatMsgItemdData.class );
							
							//初次进入
							if ( msgid == -1 )
							{
								// For the initial request the list is cleared, so the batch
								// replaces what was shown instead of extending it.
								list.clear ( );
								adapter.notifyDataSetChanged ( );
							}
							
							
							if ( tempList.size ( ) > 0 )
							{
								// Newer messages are appended, and only the batch's first item is
								// compared with the list's last. With the list ending at id 40 and
								// a batch of 40, 41, 42, just 41 and 42 are added.
								if ( direct ==1 )
								{
									//重复数据处理
									if ( list.size ( ) > 0 )
									{
										ChatMsgItemdData nowListLast = list.get (
												list.size ( ) - 1 );
										ChatMsgItemdData nowTempListFirst = tempList.get (
												0 );
										// When the batch starts with the message already last in
										// the list, that first message is skipped and the rest of
										// the batch is appended.
										if ( nowListLast.getMsgId ( ) == nowTempListFirst.getMsgId ( ) )
										{
											tempList.remove ( 0 );
											list.addAll ( tempList );
										}
										else
										{
											list.addAll ( tempList );
										}
										
									}
									else
									{
										list.addAll ( tempList );
									}
									adapter.notifyDataSetChanged ( );
									//本页不全显示，滚动至底部
									if ( lv.getLastVisiblePosition ( )
											- lv.getFirstVisiblePosition ( ) < list.size ( ) )
									{
										lv.setSelection ( list.size ( ) );
									}
								}
								else
								{
								
									// Older messages go in front. Selecting index tempList.size()
									// puts the row that was previously first back near the top, 50
									// dp down, so the view does not jump; after 20 inserted rows,
									// the old row 0 is row 20.
									list.addAll (0, tempList );
									adapter.notifyDataSetChanged ( );
									lv.setSelectionFromTop ( tempList.size ( ),
											UUtils.dip2px ( getActivity ( ),
											50 ) );
								}
									
									
									
									
							}
							// The polling timer starts only after the first accepted response, and
							// only once per view.
							if ( countDownTimer == null )
							{
								startTimer ( );
							}
                   
							
							
						}
					}
				} ).setTag ( this ).setShouldCache ( false ) );
		
	}// end syncData()
	
	
	
	
	
	
	
	
	
	/**
	 * 刷新会话状态
	 */
	private void refreshChatState ( )
	{
		tv_title_center.setText ( touname );
		
		
		// state starts as the server's orderstatus. chatActiontType 1 turns it into 61; otherwise
		// a serviceType 11 order with remainNum 0 and status 9 or 2 becomes 63. For example,
		// status 2 with remainNum 3 stays 2 and falls to default, which shows the input tools.
		int state = orderstatus
				+ 0;
		//特殊情况处理
		if ( chatActiontType == 1 )
		{
			state = 61;
		}
		else if ( serviceType == 11
				&& remainNum == 0
				&& ( orderstatus == 9
				|| orderstatus == 2 ) )
		{
			state = 63;
		}
		
		
		switch ( state )
		{
		// 已结束
		case 3:
			hideMmessageTool ( );
			mEndConsultEvaluate.setEnabled ( false );
			mEndConsultEvaluate.setText ( getString ( R.string.str_order_has_finish ) );
			
			break;
		// 待评价
		case 4:
			hideMmessageTool ( );
			mEndConsultEvaluate.setEnabled ( false );
			
			mEndConsultEvaluate.setText ( "咨询结束,待评价" );
			break;
		// 已评价
		case 5:
			hideMmessageTool ( );
			mEndConsultEvaluate.setText ( "咨询结束,已评价，去查看" );
			// Enabling must come after hideMmessageTool, which disables the label; this is the
			// only state that leaves it clickable.
			mEndConsultEvaluate.setEnabled ( true );
			break;
		// 已取消
		case 6:
			hideMmessageTool ( );
			mEndConsultEvaluate.setText ( "订单已取消" );
			mEndConsultEvaluate.setEnabled ( false );
			break;
		// 订单取消
		case 61:
		case 62:
			hideMmessageTool ( );
			mEndConsultEvaluate.setText ( "订单取消" );
			mEndConsultEvaluate.setEnabled ( false );
			break;
		case 63:
			hideMmessageTool ( );
			mEndConsultEvaluate.setText ( "消息回复满"
					+ total + "条，咨询结束" );
			mEndConsultEvaluate.setEnabled ( false );
			break;
		default:
			showMmessageTool ( );
			break;
		}
		
		// The listener that opens EvaluationFragment is set on every refresh, but a disabled view
		// does not deliver clicks, so it only fires in state 5.
		mEndConsultEvaluate.setOnClickListener ( new View.OnClickListener ( )
		{
			@Override
			public void onClick ( View v )
			{
				BaseFragment.showFragment ( EvaluationFragment.class );
			}
		} );

	}
	
	@Override
	public void onDestroy ( )
	{
		super.onDestroy ( );
	}
	
	
	/**
	 * Puts the chat in read-only form. It hides the end-chat title and the text bar (INVISIBLE, so
	 * the bar keeps its space), shows the disabled status label and hides the keyboard.
	 */
	public void hideMmessageTool ( )
	{
		tv_title_right.setVisibility ( View.GONE );
		mEndConsultEvaluate.setVisibility ( View.VISIBLE );
		mEndConsultEvaluate.setEnabled ( false );
		textMessageLayout.setVisibility ( View.INVISIBLE );
		ContextManager.getMainActivity ( )
					  .hideSoftKeyboard ( );
	}

	public void showMmessageTool ( )
	{
		tv_title_right.setVisibility ( View.VISIBLE );
		mEndConsultEvaluate.setVisibility ( View.GONE );
		textMessageLayout.setVisibility ( View.VISIBLE );
		
	}
	
	/**
	 * Public entry for pulling messages after the last loaded id, or the initial batch when the
	 * list is empty; any exception is printed.
	 */
	public void doRefreshFooter ( )
	{
		try
		{
			// 重新同步列表，最后一个消息ID作为同步标准
			int listsize = list.size ( );
			
			syncData ( orderId,
					list == null
							|| listsize == 0 ? -1
							: list.get ( listsize
									- 1 )
								  .getMsgId ( ),
					1 );
		}
		catch ( Exception e )
		{
			e.printStackTrace ( );
		}
		
	}


	
	
	
	/**
	 * Non-null while polling runs. syncData starts polling only when this is null, and
	 * onDestroyView sets it back to null.
	 */
	private CountDownTimer countDownTimer;
	/** Set when onDestroyView stopped polling, so onResume starts it again. */
	private boolean restartTimer;
	/**
	 * 启动定时器
	 */
	private void startTimer ( )
	{
		// Any running timer is cancelled first, so this method never leaves two polling loops.
		// With orderId 0 no new timer is created.
		if ( countDownTimer != null )
		{ countDownTimer.cancel (); }
		if (orderId != 0){
			// This dialog is left for the next sync response or error to hide.
			ContextManager.getMainActivity ( )
						  .showProgressDialog ( getString ( R.string.loading ) );
			// Ticks every 3000 ms for 1200 s, about 400 syncs over 20 minutes, each asking for
			// messages after the current last id. onFinish does nothing, so polling stops when the
			// time runs out.
			countDownTimer = new CountDownTimer( 1200 * 1000, 3000 ){
			
			@Override
			public void onTick ( long millisUntilFinished )
			{
				//定时同步消息列表
				int listsize = list.size ( );
				
				syncData ( orderId,
						list == null
								|| listsize == 0 ? -1
								: list.get ( listsize
										- 1 )
									  .getMsgId ( ),
						1 );
			}
			
			@Override
			public void onFinish ( )
			{
				
			}
		}.start ( );}
	}
	
	@Override
	public void onDestroyView ( )
	{
		super.onDestroyView ( );
		// Only a running timer sets restartTimer, so a fragment whose timer never started does not
		// begin polling on resume.
		if ( countDownTimer != null )
		{
			countDownTimer.cancel ( );
			countDownTimer = null;
			restartTimer = true;
		}
	}

	@Override
	public void onResume ( )
	{
		super.onResume ( );
		// Polling stopped with the old view starts again with the new one.
		if ( restartTimer )
		{
			restartTimer = false;
			startTimer ( );
		}
	}
	
	
	
	/**
	 * Actions shown in the more panel's ViewPager, in order: gallery image, then photo.
	 */
	protected List<BaseAction> getActionList()
	{
		List<BaseAction> actions = new ArrayList<>();
		actions.add(new ImageAction());//相册		
		actions.add(new PhotoAction());//拍照
		return actions;
	}
	
	//显示快捷回复
	public QuickReplyAction.QuickReplyClick onClickListener = new QuickReplyAction.QuickReplyClick()
	{
		@Override
		public void onClick ()
		{
			//显示快速回复界面
			showQuickReplayView();
		}
	};

	/**
	 * Guards initQuickReply, so the close button, adapter and item listener are set up only on the
	 * first show.
	 */
	boolean quickHasInit = false;
	/**
	 * Hides the keyboard and the more panel before showing the quick-reply list, so only one
	 * bottom panel is open at a time.
	 */
	public void showQuickReplayView()
	{
		
		Ulog.v ( "wztest showQuickReplayView" );
		//隐藏软件盘
		hideSoftKeyboard();
		//隐藏更多项
		hideMoreView();
		
		if(!quickHasInit){
			//初始化
			initQuickReply();
		}
		
		messageActivityBottomLayout.setVisibility(View.VISIBLE);
		ll_quick_relpay.setVisibility(View.VISIBLE);
	}
	
	public void hideQuickReplayView()
	{
		ll_quick_relpay.setVisibility(View.GONE);
	}
	
	private void initQuickReply()
	{
		img_close_qucik_reply.setOnClickListener ( new View.OnClickListener ()
		{
			@Override
			public void onClick ( View view )
			{
				hideQuickReplayView ();
			}
		} );
		// Built once, at the first show, from QuickReplyManager.getListJsonStr().
		lv_quick_replay.setAdapter ( new QuickReplyAdapter ( lv_quick_replay.getContext (),QuickReplyManager.getListJsonStr ()) );
		lv_quick_replay.setOnItemClickListener ( new AdapterView.OnItemClickListener ()
		{
			@Override
			public void onItemClick ( AdapterView<?> parent,
					View view,
					int position,
					long id )
			{
				// 点击直接发送消息
				QuickReplyItem strQuick = ( QuickReplyItem ) parent.getItemAtPosition ( position );
				// Tapping a reply sends its tag at once as a text message, without putting it in
				// the box.
				FragHttpChat.this.sendMsg ( 1,
						strQuick.getTag () );
			}
		} );

		quickHasInit = true;
	}
	
	
	@OnClick ( R.id.img_add_qucik_reply )
	void showEditQuickActivity()
	{
		BaseFragment.showFragment ( QuickReplyFragment.class);
		
	}
	
	
	@OnClick ( R.id.buttonMoreFuntionInText )
	void clickMoreFunction(){
		// Toggles the action panel; before the first inflation actionPanelBottomLayout is null, so
		// the panel is shown.
		if(actionPanelBottomLayout != null && actionPanelBottomLayout.getVisibility() == View.VISIBLE){
			hideMoreView();
		}else{
			showMoreView();
		}
	}
	
	
	/**
	 * False until the ViewPager in the inflated panel has its adapter; it is reset whenever the
	 * panel is inflated.
	 */
	private boolean actionPanelBottomLayoutHasSetup =false;
	protected View actionPanelBottomLayout;
	private void showMoreView()
	{
		hideSoftKeyboard();
		
		if(actionPanelBottomLayout == null){
			// Inflates the action layout into the bottom bar only on first use, then keeps the
			// actionsLayout view it finds.
			View.inflate(getActivity(), R.layout.nim_message_activity_actions_layout, messageActivityBottomLayout);
			actionPanelBottomLayout = findViewById(R.id.actionsLayout);
			actionPanelBottomLayoutHasSetup = false;
		}
		
		initActionPanelLayout();
		actionPanelBottomLayout.setVisibility(View.VISIBLE);
	}
	
	private void initActionPanelLayout()
	{
		if(!actionPanelBottomLayoutHasSetup){
			// Looks up the ViewPager in the inflated panel and gives it the actions from
			// getActionList, once per inflation.
			ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
			HttpChatActionAdapter httpChatActionAdapter = new HttpChatActionAdapter(viewPager, getActionList());
			viewPager.setAdapter(httpChatActionAdapter);
			
			actionPanelBottomLayoutHasSetup = true;
		}
	}
	
	/**
	 * Does nothing before the panel has been inflated.
	 */
	private void hideMoreView()
	{
		if(actionPanelBottomLayout != null){
			actionPanelBottomLayout.setVisibility(View.GONE);
		}
	}
	
	//发图片
	public void sendPicImage()
	{
		// Nothing is sent while MainActivity.HTTP_SEND_IMAGE is null or empty. Otherwise its form
		// from EndecodeUtil.getBase64EncodeString goes out as chat type 2.
		if(!TextUtils.isEmpty ( MainActivity.HTTP_SEND_IMAGE)){
			sendMsg ( 2,EndecodeUtil.getBase64EncodeString ( MainActivity.HTTP_SEND_IMAGE) );
		}
	}
}
