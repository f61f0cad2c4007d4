/*
 * Shows a full-width popup at the bottom as soon as it is constructed, asking whether to close the
 * phone meeting, and slides it in with the AnimBottom style. The close button calls
 * firstButtonClick and the delete icon calls secondButtonClick on an optional listener, each then
 * dismissing. Taps on the parent of the content container dismiss without any callback. show()
 * brings the popup back when it is hidden.
 */
package com.obnelia.framework.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnelia.yuedashi.R;

/**
 * 关闭电话会议提示
 * 
 */
public class PopPhoneMeetingCloseNotice extends PopupWindow{

	private final Context context;
	private View parent;
	private TextView bt_first;
	public OnPopupWindowClickListener listner;

	public interface OnPopupWindowClickListener {
		/**
		 * 关闭电话会议
		 */
		void firstButtonClick();

		void secondButtonClick();
	}

	public PopPhoneMeetingCloseNotice(Context mContext, View parent) {
		this.context = mContext;
		this.parent = parent;
		initPopupWindow();
	}

	private void initPopupWindow() {
		View view = View.inflate(context, R.layout.pop_close_phone, null);
		this.setWidth(LayoutParams.MATCH_PARENT);
		// Wrap-content height sizes the window to its layout, and with bottom gravity it sits on
		// the screen's bottom edge.
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup_contain);
		bt_first = (TextView) view.findViewById(R.id.bt_first);
		// Making the container clickable stops taps inside it from reaching the parent's dismiss
		// listener.
		ll_popup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		bt_first.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (listner != null) {
					listner.firstButtonClick();
				}
				dismiss();
			}
		});
		// The delete icon is looked up inline, since no field keeps it.
		view.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (listner != null) {
					listner.secondButtonClick();
				}
				dismiss();
			}
		});
		((View) ll_popup.getParent()).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setOnPopupWindowClickListener(OnPopupWindowClickListener listner) {
		this.listner = listner;
	}

	public void show() {
		if (!isShowing()) {
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}

}
