/*
 * Lays out text tags left to right with wrapping and an optional line limit, after which a
 * trailing more view stands in for the overflow. setTags rebuilds the children with the more view
 * always last and records the joined text that toString returns. onMeasure counts lines, reserves
 * room for the more view on the last allowed line and stores where overflow starts; onLayout
 * repeats the same wrapping and uses that position to place the more view, so setTags must run
 * before any tags are measured.
 */
package com.obnelia.framework.widget.tagview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnelia.yuedashi.R;

import java.util.List;

public class TagLayout extends ViewGroup {
    private int mTagMargin = 0;
    /**
     * Zero or below disables the limit, since every check requires mMaxLines > 0.
     */
    private int mMaxLines = -1;
    private Context mContext;
    private boolean mEllipsizeStatus;
    private View mMoreTag;
    /**
     * Index of the first tag that did not fit, or -1; set by onMeasure and used by onLayout to
     * swap in the more view.
     */
    private int mMoreTagPosition = -1;
    //显示该标签的tag，在标签之间隔开
    private String tagStr;

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TagLayout);
        mMaxLines = array.getInt(0, -1);
        mTagMargin = array.getDimensionPixelSize(1, 0);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        if (childCount > 0) {
            // more view
            View moreChild = mMoreTag;
            // Measured first because its width is reserved on the last allowed line; the loop
            // below stops at childCount - 1 to skip it.
            measureChild(moreChild, widthMeasureSpec, heightMeasureSpec);

            int width = MeasureSpec.getSize(widthMeasureSpec) ;
            int one = 0;
            int childHeight = 0;
            int totalLineNum = 1;
            boolean addedMoreTag = false;
            mMoreTagPosition = -1;
            mEllipsizeStatus = false;
            for (int i = 0; i < childCount - 1; i++) {

                View childView = getChildAt(i);
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                int childWidth = childView.getMeasuredWidth() + mTagMargin;
                childHeight = childView.getMeasuredHeight() + mTagMargin;
                one += childWidth;
                if (one > width) {
                    one = childWidth;
                    totalLineNum++;

                    // On reaching the last allowed line, the more view's width is added to that
                    // line's sum so later tags wrap early and leave room for it.
                    if ((mMaxLines > 0) && (!addedMoreTag) && (mMaxLines == totalLineNum)) {
                        // more button
                        addedMoreTag = true;
                        one += moreChild.getMeasuredWidth() + mTagMargin;
                    } else if ((mMaxLines > 0) && (mMaxLines < totalLineNum)) {
                        // Wrapping past the limit clamps the count, records this tag as the
                        // overflow point and ends the scan.
                        totalLineNum = mMaxLines;
                        //找到需要显示more图标的位置
                        mMoreTagPosition = i;
                        //该标签列表显示不完全
                        mEllipsizeStatus = true;
                        break;
                    }
                }
            }
            // Height is the line count times the last measured tag's height plus margin, so tags
            // are taken to share one height.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), totalLineNum * childHeight);
        } else {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // child count without the more tag, which is the last child
        int childCount = getChildCount() - 1;
        // Holds the right edge of the last placed tag on the current line; each tag ends at one,
        // with its margin on its left.
        int one = 0;
        int childTop = 0;
        int lineNum = 1;
        int moreChildWidth = 0;
        boolean addMoreBtn = false;
        for (int i = 0; i < childCount; i++) {

            // from the overflow position on, lay out the more tag instead
            if (addMoreBtn && i == mMoreTagPosition) {
                // Jumps to the more view, the last child; after it is placed i passes childCount
                // and the loop ends.
                i = childCount;
                moreChildWidth = 0;
            }

            View childView = getChildAt(i);

            int childWidth = childView.getMeasuredWidth() + mTagMargin;
            int childHeight = childView.getMeasuredHeight() + mTagMargin;

            one += childWidth;
            if ((one + moreChildWidth) > (r - l)) {
                one = childWidth;
                childTop = childHeight * lineNum;
                lineNum++;
                if ((mMaxLines > 0) && (!addMoreBtn) && (mMaxLines == lineNum)) {
                    // more button
                    addMoreBtn = true;
                    moreChildWidth = mMoreTag.getMeasuredWidth() + mTagMargin;
                } else if ((mMaxLines > 0) && (mMaxLines < lineNum)) {
                    // A tag that would start a line past the limit is not placed, nor is any later
                    // child.
                    return;
                }
            }
            childView.layout(one - childView.getMeasuredWidth(), childTop, one, childTop + childView.getMeasuredHeight());

        }
    }

    private View createMoreTag() {
        // mContext must be an Activity for this cast; the view is kept in mMoreTag for the measure
        // and layout passes.
        mMoreTag = ((Activity) mContext).getLayoutInflater().inflate(R.layout.taglayout_more_tag, this, false);

        return mMoreTag;
    }

    private View createTag(String string) {
        View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_evaluation_tag, this, false);
        ((TextView)view.findViewById(R.id.tv_tag)).setText(string);
        return view;
    }

    public void setTags(String[] tags) {

        // Null or empty input returns early and keeps the previous tags and tagStr.
        if (tags == null || tags.length == 0) {
            return;
        }
        tagStr = "";

        removeAllViews();
        for (int i = 0; i < tags.length; i++) {
            // Example: ["a", "b"] gives tagStr "a，b。".
            tagStr += tags[i];
            if (i == tags.length - 1) {
                tagStr += "。";
            } else {
                tagStr += "，";
            }
            addView(createTag(tags[i]));
        }
        addView(createMoreTag());

        mMoreTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setTags(List<String> tags) {

        if (tags == null || tags.isEmpty()) {
            return;
        }
        tagStr = "";
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            tagStr += tags.get(i);
            if (i == tags.size() - 1) {
                tagStr += "。";
            } else {
                tagStr += "，";
            }
            addView(createTag(tags.get(i)));
        }

        addView(createMoreTag());

        mMoreTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    public boolean isEllipsizeStatus(){
        return mEllipsizeStatus;
    }

    @Override
    public String toString() {
        // Null until setTags has run with at least one tag.
        return tagStr;
    }
}
