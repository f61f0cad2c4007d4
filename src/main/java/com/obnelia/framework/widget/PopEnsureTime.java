/*
 * Builds and immediately shows a full-screen, transparent confirmation popup with an optional
 * message and two text buttons, labelled by default for going to pay or thinking it over. The
 * string and resource constructors both delegate to the five-argument one. It stores the fields
 * that initPopupWindow then reads to inflate the layout, show it and bind the clicks. Each button
 * calls the matching listener method when a listener is set and then dismisses; tapping outside
 * the content container dismisses too. show() redisplays the instance after it has been dismissed.
 */
package com.obnelia.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnelia.yuedashi.R;

/**
 * 确定时间
 */
public class PopEnsureTime extends PopupWindow {
    
    private final Context context;
    private View parent;
    private String tips;
    private TextView tv_tips, bt_first, bt_second;
    public PopCommon.OnPopupWindowClickListener listner;
    
    public interface OnPopupWindowClickListener {
        void firstButtonClick();

        void secondButtonClick();
    }
    
    public PopEnsureTime(Context mContext, View parent, String tips) {
       this(mContext, parent, tips, "去支付", "我在想想");
    }
    
    /**
     * tipsString化，有两个按钮。 
     */
    public PopEnsureTime(Context mContext, View parent, int tipsRes, int btiRes, int bt2Res) {
       // Every id is resolved with getString up front, so each must name a string resource.
       this(mContext, parent, mContext.getString(tipsRes), mContext.getString(btiRes), mContext.getString(bt2Res));
     }

    public PopEnsureTime(Context mContext, View parent, String tips, String bt1_str, String bt2_str) {
        this.context = mContext;
        this.parent = parent;
        this.tips = tips;
        
        initPopupWindow(bt1_str, bt2_str);
    }

    private void initPopupWindow(String bt1_str, String bt2_str) {
        View view = View.inflate(context, R.layout.pop_ensure_time, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pop_fade_in));
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        // The empty bitmap drawable makes the background transparent yet non-null, which
        // PopupWindow uses on older platform versions to close on an outside touch or a back
        // press.
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        // Showing happens during construction, after setContentView, so callers need no first
        // show() call.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        update();
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup_contain);
        tv_tips = (TextView) view.findViewById(R.id.tv_content);
        bt_first = (TextView) view.findViewById(R.id.bt_first);
        bt_second = (TextView) view.findViewById(R.id.bt_second);
        tv_tips.setText(tips);
        // The message sits in the layout's tv_content view; a null or empty message hides that
        // view with GONE.
        tv_tips.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        bt_first.setText(bt1_str);
        bt_second.setText(bt2_str);
        // 设置按钮监听
        bt_first.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listner != null) {
                    listner.firstButtonClick();
                }
                // Dismissal follows the optional callback, so the popup closes even when no
                // listener is set.
                dismiss();
            }
        });

        bt_second.setOnClickListener(new View.OnClickListener() {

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
        ll_popup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    public void setOnPopupWindowClickListener(PopCommon.OnPopupWindowClickListener listner) {
        this.listner = listner;
    }

    public void show() {
        // Shows only when hidden, reusing the anchor given at construction.
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
}
