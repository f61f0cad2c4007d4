/*
 * Builds and immediately shows a full-screen, transparent popup holding an optional tip line and
 * two text buttons, from literal strings or string resources. Every constructor funnels into the
 * five-argument one, which stores the context, anchor and tip before initPopupWindow inflates the
 * layout, shows it at the anchor with bottom gravity and wires the clicks. Either button calls the
 * listener, if one is set, and then dismisses. A tap on the area around the content container also
 * dismisses, while taps on the container itself are swallowed. show() can bring the same instance
 * back after dismissal.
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
 * 
 * 1、中央的
 * 2、背景透明
 * 3、两个TextView样式
 * 4、点空白处消失(点并不消费点击事件)
 * 5、默认tips，如"确定"和“"取消”的弹出框
 */
public class PopCommonInCenter extends PopupWindow {
    
    private final Context context;
    private View parent;
    private String tips;
    private TextView tv_tips, bt_first, bt_second;
    public PopCommon.OnPopupWindowClickListener listner;
    
    public interface OnPopupWindowClickListener {
        void firstButtonClick();

        void secondButtonClick();
    }

    /**
     * tipsString化，按钮用默认的“确定”和“取消”
     */
    public PopCommonInCenter(Context mContext, View parent, String tips) {
       // Defaults the two labels to the confirm and cancel texts.
       this(mContext, parent, tips, "确定", "取消");
    }
    
    /**
     * tipsString化，有两个按钮。 
     */
    public PopCommonInCenter(Context mContext, View parent, int tipsRes, int btiRes, int bt2Res) {
       // Resolves all three ids through the context before delegating; an id that is not a string
       // resource makes getString throw.
       this(mContext, parent, mContext.getString(tipsRes), mContext.getString(btiRes), mContext.getString(bt2Res));
     }

    public PopCommonInCenter(Context mContext, View parent, String tips, String bt1_str, String bt2_str) {
        this.context = mContext;
        this.parent = parent;
        this.tips = tips;
        
        // Runs last because initPopupWindow reads context, parent and tips.
        initPopupWindow(bt1_str, bt2_str);
    }

    private void initPopupWindow(String bt1_str, String bt2_str) {
        View view = View.inflate(context, R.layout.pop_common_in_center, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pop_fade_in));
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        // A bitmap drawable with no bitmap gives the window a transparent but non-null background,
        // which PopupWindow needs on older platform versions to dismiss on outside touches and the
        // back key.
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        // Needs the content view already set; because of this call, the popup is visible as soon
        // as construction finishes.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        update();
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup_contain);
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        bt_first = (TextView) view.findViewById(R.id.bt_first);
        bt_second = (TextView) view.findViewById(R.id.bt_second);
        tv_tips.setText(tips);
        // A null or empty tip hides the line with GONE, so the buttons take up its space; for
        // example, tips = "" leaves only the two buttons.
        tv_tips.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        bt_first.setText(bt1_str);
        bt_second.setText(bt2_str);
        // 设置按钮监听
        bt_first.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listner != null) {
                    listner.firstButtonClick();
                }
                // Dismissal follows the callback, so the listener runs while the popup is still
                // showing.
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
        // An empty listener makes the container clickable, so taps inside it are consumed and
        // never reach the parent's dismiss handler.
        ll_popup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    public void setOnPopupWindowClickListener(PopCommon.OnPopupWindowClickListener listner) {
        this.listner = listner;
    }

    /**
     * Re-shows at the anchor given at construction, and only when the popup is hidden.
     */
    public void show() {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
}
