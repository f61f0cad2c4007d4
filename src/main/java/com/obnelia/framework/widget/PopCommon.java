/*
 * Shows a full-screen popup with an optional tip and two buttons as soon as it is constructed.
 * Either button calls the listener, if one is set, then dismisses. A tap on the backdrop dismisses
 * without calling the listener, and a tap on the content panel is absorbed. Because the window is
 * already visible, the listener is set afterwards, and show() re-displays the popup after a
 * dismissal.
 */
package com.obnelia.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnelia.yuedashi.R;

public class PopCommon extends PopupWindow {
    private Context context;
    private View parent;
    private TextView tv_tips,bt_first, bt_second;
    private String tips;

    public PopCommon(Context mContext, View parent, String tips) {
   	 	// The default labels are Chinese for OK (first button) and Cancel (second button).
   	 	this(mContext, parent, tips, "确定", "取消");
    }
    
    public PopCommon(Context mContext, View parent, int tipsRes, int btiRes, int bt2Res) {
   	 	// All three resource ids are resolved to strings before the window is built.
   	 	this(mContext, parent, mContext.getString(tipsRes), 
   	 			mContext.getString(btiRes), mContext.getString(bt2Res));
    }
    
    public PopCommon(Context mContext, View parent, String tips, String bt1_str,  String bt2_str) {
        this.context = mContext;
        this.context = mContext;
        this.parent = parent;
        this.tips = tips;
        initPopupWindow(bt1_str, bt2_str);
      
    }

    @SuppressWarnings("deprecation")
	private void initPopupWindow(String bt1_str, final String bt2_str) {
        View view = View.inflate(context, R.layout.pop_common, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pop_fade_in));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Gives the window a non-null but empty background, which PopupWindow relies on for
        // outside-touch and back-key dismissal.
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        this.update();
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup_contain);
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        bt_first = (TextView) view.findViewById(R.id.bt_first);
        bt_second = (TextView) view.findViewById(R.id.bt_second);
        tv_tips.setText(tips);
        // A null or empty tip hides the tip view entirely.
        tv_tips.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
		bt_first.setText(bt1_str);
		bt_second.setText(bt2_str);
		bt_first.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set after construction is still
				// called.
				if (listner != null) {
					listner.firstButtonClick();
				}
				dismiss();
			}
		});
		bt_second.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listner != null) {
					listner.secondButtonClick();
				}
				dismiss();
			}
		});
		((View) ll_popup.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 拦截内容区域的点击，避免触发外层的关闭
		ll_popup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
    }

    public interface OnPopupWindowClickListener {
        public void firstButtonClick();

        public void secondButtonClick();
    }

    public OnPopupWindowClickListener listner;

    public void setOnPopupWindowClickListener(OnPopupWindowClickListener listner) {
        this.listner = listner;
    }

    public void show() {
        // Reuses the parent from construction; an already visible window is left as is.
        if (!this.isShowing()) {
        	this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
 
   
}
