// Stand-in for StepView's com.baoyachi.stepview.HorizontalStepView: a small working replacement with the setters the app calls.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyachi.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the steps in a row: per step its state icon, its name and its description, with a line
 * between two steps (in the completed colour when the step after it is completed).
 */
public class HorizontalStepView extends LinearLayout {

    private List<StepBean> mSteps = new ArrayList<StepBean>();
    private int mDescTextColor = Color.GRAY;
    private int mCompletedTextColor = Color.BLACK;
    private int mUnCompletedTextColor = Color.GRAY;
    private int mCompletedLineColor = Color.GRAY;
    private int mUnCompletedLineColor = Color.LTGRAY;
    private Drawable mCompleteIcon;
    private Drawable mDefaultIcon;
    private Drawable mAttentionIcon;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public HorizontalStepView setStepViewTexts(List<StepBean> steps) {
        mSteps = steps;
        return update();
    }

    public HorizontalStepView setStepViewDescTextColor(int color) {
        mDescTextColor = color;
        return update();
    }

    public HorizontalStepView setStepViewComplectedTextColor(int color) {
        mCompletedTextColor = color;
        return update();
    }

    public HorizontalStepView setStepViewUnComplectedTextColor(int color) {
        mUnCompletedTextColor = color;
        return update();
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        mCompletedLineColor = color;
        return update();
    }

    public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        mUnCompletedLineColor = color;
        return update();
    }

    public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        mCompleteIcon = icon;
        return update();
    }

    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        mDefaultIcon = icon;
        return update();
    }

    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        mAttentionIcon = icon;
        return update();
    }

    private HorizontalStepView update() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mSteps.size(); i++) {
            StepBean step = mSteps.get(i);
            boolean completed = step.getState() == StepBean.STEP_COMPLETED;
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(completed ? mCompletedLineColor : mUnCompletedLineColor);
                addView(line, new LayoutParams(0, Math.max(1, (int) density), 1f));
            }
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);

            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(completed ? mCompleteIcon
                    : step.getState() == StepBean.STEP_CURRENT ? mAttentionIcon : mDefaultIcon);
            column.addView(icon);

            TextView name = new TextView(getContext());
            name.setText(step.getName());
            name.setTextColor(completed ? mCompletedTextColor : mUnCompletedTextColor);
            column.addView(name);

            TextView desc = new TextView(getContext());
            desc.setText(step.getDesc());
            desc.setTextColor(mDescTextColor);
            column.addView(desc);

            addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }
}
