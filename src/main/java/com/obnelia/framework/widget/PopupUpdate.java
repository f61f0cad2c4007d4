/*
 * Shows a full-screen update popup that either asks the user to upgrade or shows download progress
 * with only a cancel button. The five-argument constructor stores the texts and calls
 * initPopupWindow to build the prompt, while the one-argument constructor builds the same layout
 * already in the downloading state. Clicking confirm switches the shared views to the downloading
 * state, and setProgress then feeds the progress view. Taps outside the card dismiss only when the
 * update is optional and no download is running.
 */
package com.obnelia.framework.widget;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.view.widget.DownloadProgressView;

/**
 * version升级推送对话框
 */
public class PopupUpdate extends PopupWindow {

	public interface OnPopupWindowClickListener {

		public void firstButtonClick();

		public void secondButtonClick();

	}


	/**
	 * Read at click time, so it may be set after construction; when null, the buttons still change
	 * or dismiss the popup.
	 */
	public OnPopupWindowClickListener listner;

	private TextView tv_title;

	private TextView tv_tips;

	private TextView bt_ok;

	private TextView bt_cancle;

	private String title;

	private String tips;


	public void setOnPopupWindowClickListener(OnPopupWindowClickListener listner) {
		this.listner = listner;

	}


	/**
	 * Anchored at the bottom of the parent; calling it while already showing does nothing.
	 */
	public void show(View parent) {
		if (!isShowing()) {
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}

	}

	View divider;

	private LinearLayout ll_dont_remind;

	private boolean isMustUpdate;

	private DownloadProgressView progressBar;

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}


	/**
	 * Set by the confirm click or the one-argument constructor; while true, taps on the area
	 * around the card no longer dismiss.
	 */
	private boolean isDownloading;// 当前是否处于下载状态

	public PopupUpdate(boolean isMustUpdate, String title, String tips, String bt1_str, String bt2_str) {
		// Fields are assigned before initPopupWindow because it reads title, tips and isMustUpdate
		// when filling the views.
		this.tips = tips;
		this.title = title;
		isDownloading = false;

		this.isMustUpdate = isMustUpdate;

		initPopupWindow(bt1_str, bt2_str);

	}

	/**
	 * @param isMustUpdate
	 * 		是否为强制升级
	 */
	public PopupUpdate(boolean isMustUpdate) {
		// Starts in the downloading state, so the outside-tap handler below never dismisses this
		// instance and only cancel closes it.
		this.isDownloading = true;
		this.isMustUpdate = isMustUpdate;
		View view = View.inflate(ContextManager.getMainActivity(), R.layout.popup_update, null);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.setContentView(view);
		final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_container);

		progressBar = (DownloadProgressView) view.findViewById(R.id.progress);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_tips = (TextView) view.findViewById(R.id.tv_des);
		bt_ok = (TextView) view.findViewById(R.id.tv_ok);
		divider = view.findViewById(R.id.divider);
		bt_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		ll_dont_remind = (LinearLayout) view.findViewById(R.id.ll_dont_remind);
		// Hides the prompt-only parts and shows the progress view, the same end state the confirm
		// click produces in initPopupWindow.
		ll_dont_remind.setVisibility(View.GONE);
		tv_tips.setVisibility(View.GONE);
		tv_title.setText(ContextManager.getMainActivity().getString(R.string.str_downloading_newapk));
		progressBar.setVisibility(View.VISIBLE);
		bt_ok.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		ll_dont_remind.setVisibility(View.GONE);
		bt_cancle.setText(ContextManager.getMainActivity().getString(R.string.str_cancle));


		bt_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (listner != null) {
					listner.secondButtonClick();
				}
				// Cancel dismisses even for a mandatory update, after the listener has been told.
				dismiss();
			}
		});

		//点击父布局,dismiss，但点击子布局不会dismiss
		((View) ll_popup.getParent()).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isMustUpdate && !isDownloading) {
					dismiss();
				}

			}
		});


		// The empty listener makes the card clickable, so taps on it are consumed there instead of
		// reaching the parent's dismiss handler.
		ll_popup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

	}

	private void initPopupWindow(String bt1_str, String bt2_str) {

		View view = View.inflate(ContextManager.getMainActivity(), R.layout.popup_update, null);

		// The window fills the screen and outside touch is off, so taps beside the card land on
		// the root view and go to its click listener below.
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.setContentView(view);
		final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_container);

		progressBar = (DownloadProgressView) view.findViewById(R.id.progress);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_tips = (TextView) view.findViewById(R.id.tv_des);
		bt_ok = (TextView) view.findViewById(R.id.tv_ok);
		divider = view.findViewById(R.id.divider);
		bt_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		ll_dont_remind = (LinearLayout) view.findViewById(R.id.ll_dont_remind);
		//是否显示不在提醒
		ll_dont_remind.setVisibility(isMustUpdate ? View.GONE : View.VISIBLE);

		tv_title.setText(title);
		tv_tips.setText(tips);
		//提示内容为空时不显示
		tv_tips.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);

		bt_ok.setText(bt1_str);
		bt_cancle.setText(bt2_str);

		bt_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listner != null) {
					listner.firstButtonClick();
				}
				// Set after notifying the listener; from here on outside taps stop dismissing and
				// the views switch to progress mode.
				isDownloading = true;

				tv_tips.setVisibility(View.GONE);
				tv_title.setText(ContextManager.getMainActivity().getString(R.string.str_downloading_newapk));
				progressBar.setVisibility(View.VISIBLE);
				bt_ok.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
				ll_dont_remind.setVisibility(View.GONE);
				bt_cancle.setText(ContextManager.getMainActivity().getString(R.string.str_cancle));

			}
		});

		bt_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (listner != null) {
					listner.secondButtonClick();
				}
				dismiss();
			}
		});

		//点击父布局,dismiss，但点击子布局不会dismiss
		((View) ll_popup.getParent()).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: an optional update not yet confirmed (both false) dismisses; after
				// confirm isDownloading is true and the tap is ignored.
				if (!isMustUpdate && !isDownloading) {
					dismiss();
				}

			}
		});


		ll_popup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

	}
}
