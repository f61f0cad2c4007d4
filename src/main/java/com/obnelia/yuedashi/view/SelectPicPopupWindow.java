/*
 * Builds a full-screen popup whose panel offers taking a photo, picking one from the album and,
 * when a url is given, a big view of the current picture. The three picture buttons share the
 * caller's listener, which tells them apart by view id. Cancel, the area around the panel and the
 * back key all dismiss. Clicks on the panel itself are swallowed, so they don't reach that area's
 * handler.
 */
package com.obnelia.yuedashi.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.obnelia.yuedashi.R;

/**
 * 选择图片的弹出窗口: camera (R.id.open_camera), album (R.id.pick_picture) and, when a picture
 * url is given, the big view (R.id.bt_show_big, with the url as its tag). Those clicks go to the
 * caller's listener, which dismisses the popup itself; cancel and the dimmed outside only dismiss.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, String showBigPicUrl) {
		super(context);
		// Inflated without a parent, so the root takes its size from the setWidth and setHeight
		// calls below.
		View view = View.inflate(context, R.layout.pop_select_pic, null);

		view.findViewById(R.id.open_camera).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.pick_picture).setOnClickListener(itemsOnClick);
		// The big view is offered only when there is a picture to show.
		if (!TextUtils.isEmpty(showBigPicUrl)) {
			View showBig = view.findViewById(R.id.bt_show_big);
			// The url rides on the button's tag, so the shared click listener reads it from the
			// clicked view and needs no other reference.
			showBig.setTag(showBigPicUrl);
			showBig.setVisibility(View.VISIBLE);
			// The divider is shown only together with the big-view button it sets apart.
			view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
			showBig.setOnClickListener(itemsOnClick);
		}

		View.OnClickListener dismissListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		view.findViewById(R.id.tv_cancle).setOnClickListener(dismissListener);
		// The root fills the whole window (MATCH_PARENT below), so any click that lands outside
		// the panel hits the root and dismisses.
		view.setOnClickListener(dismissListener);
		// Consumes clicks on the panel so they don't reach the outside's dismiss handler.
		view.findViewById(R.id.ll_popup_contain).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// Focus lets the popup take the back key and keeps touches from passing to the activity
		// beneath.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// PopupWindow dismisses on the back key only when it has a background.
		this.setBackgroundDrawable(new ColorDrawable(0));
	}
}
