/*
 * Shows a full-screen, transparent popup for booking the next follow-up visit as soon as it is
 * constructed, and keeps the history-service and revisit-setting data passed in. The constructor
 * inflates the layout, looks up the task, chat, advice and cancel text views and shows the window
 * at the anchor. It routes clicks on the content container and on its parent to the single onClick
 * handler. show() redisplays the popup later when it is hidden.
 */
package com.obnelia.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.model.data.HistoryServiceData;
import com.obnelia.yuedashi.model.data.RevisitSettingData;

/**
 * 预约下次复诊
 */
public class PopMakeaRevisit extends PopupWindow implements View.OnClickListener {

	private final Context context;
	private View parent;
	public OnPopupWindowClickListener listner;
	public interface OnPopupWindowClickListener {
		void firstButtonClick();
		
		void secondButtonClick();
	}

	HistoryServiceData historyServiceData;
	RevisitSettingData revisitInfo;
	TextView tv_task, tv_chat, tv_advice, tv_cancle;
	
	public PopMakeaRevisit(final Context mContext, View parent, final HistoryServiceData historyServiceData, RevisitSettingData revisitInfo) {
		this.context = mContext;
		this.parent = parent;
		this.historyServiceData = historyServiceData;
		this.revisitInfo = revisitInfo;
		View view = View.inflate(context, R.layout.pop_make_a_revisit, null);
		tv_task = (TextView) view.findViewById(R.id.tv_task);
		tv_chat = (TextView) view.findViewById(R.id.tv_chat);
		tv_advice = (TextView) view.findViewById(R.id.tv_advice);
		tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pop_fade_in));
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// Transparent, non-null background, so that on older platform versions outside touches and
		// the back press can close the popup.
		this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup_contain);
		
		((View) ll_popup.getParent()).setOnClickListener(this);
		ll_popup.setOnClickListener(this);
	}

	public void setOnPopupWindowClickListener(OnPopupWindowClickListener listner) {
		this.listner = listner;
	}

	public void show() {
			// Redisplays at the original anchor only when not already visible.
			if (!isShowing()) {
				showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}
	}

	@Override
	public void onClick(View v) {
		// Every listed id, the container and cancel included, only dismisses the popup; a view
		// whose id matches no case is ignored.
		switch (v.getId()) {
		case R.id.tv_cancle:
			dismiss();
			break;
		case R.id.ll_popup_contain:
			dismiss();
			break;
		case R.id.tv_task:
			
			dismiss();
			break;
		case R.id.tv_chat:

			dismiss();
			break;
		case R.id.tv_advice:

			dismiss();
			break;
		default:
			break;
		}
	}

}
