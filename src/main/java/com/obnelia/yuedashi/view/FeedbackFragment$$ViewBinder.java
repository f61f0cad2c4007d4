/*
 * Binds the feedback fragment's fields and click handlers through ButterKnife's Finder, after the
 * base binder has bound whatever BaseFragment declares. Each view is looked up by resource id with
 * findRequiredView and then cast to the field's type. Both steps fail with an error that quotes
 * the given description if the view is missing or of the wrong type. Clickable views get a
 * DebouncingOnClickListener that forwards to the matching method on the target. unbind nulls the
 * same fields in the same order.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

/**
 * T lets this binder fill any FeedbackFragment subclass, since it only touches fields and methods
 * declared on FeedbackFragment.
 */
public class FeedbackFragment$$ViewBinder<T extends com.obnelia.yuedashi.view.FeedbackFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base fields are bound first, so a failure there stops binding before any of this class's
        // fields are set.
        super.bind(finder, target, source);

        // One local is reused for every lookup; each lookup's result is used right away, before
        // the next one replaces it.
        View view;
        view = finder.findRequiredView(source, R.id.feedback_et, "field 'mFeedbackEt'");
        target.mFeedbackEt = finder.castView(view, R.id.feedback_et, "field 'mFeedbackEt'");
        view = finder.findRequiredView(source, R.id.text_left, "field 'mTextLeft'");
        target.mTextLeft = finder.castView(view, R.id.text_left, "field 'mTextLeft'");
        // The description names both the field and the method because this one view gets a field
        // and a click handler, so a lookup failure names both.
        view = finder.findRequiredView(source, R.id.feedback, "field 'mOk' and method 'clickFeedBack'");
        target.mOk = finder.castView(view, R.id.feedback, "field 'mOk'");
        // ButterKnife's debouncing listener drops a second click that arrives before it has
        // re-enabled itself on the main thread, so a fast double tap calls clickFeedBack only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFeedBack();
            }
        });
        view = finder.findRequiredView(source, R.id.feedback_picture_one, "field 'mFeedbackPictureOne' and method 'clickFeedBackPictureOne'");
        target.mFeedbackPictureOne = finder.castView(view, R.id.feedback_picture_one, "field 'mFeedbackPictureOne'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFeedBackPictureOne();
            }
        });
        view = finder.findRequiredView(source, R.id.feedback_picture_two, "field 'mFeedbackPictureTwo' and method 'clickFeedBackPictureTwo'");
        target.mFeedbackPictureTwo = finder.castView(view, R.id.feedback_picture_two, "field 'mFeedbackPictureTwo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFeedBackPictureTwo();
            }
        });
        view = finder.findRequiredView(source, R.id.feedback_picture_three, "field 'mFeedbackPictureThree' and method 'clickFeedBackPictureThree'");
        target.mFeedbackPictureThree = finder.castView(view, R.id.feedback_picture_three, "field 'mFeedbackPictureThree'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFeedBackPictureThree();
            }
        });
        // The field names use lowercase four and five, and the description strings match them
        // exactly.
        view = finder.findRequiredView(source, R.id.feedback_picture_four, "field 'mFeedbackPicturefour' and method 'clickFeedBackPictureFour'");
        target.mFeedbackPicturefour = finder.castView(view, R.id.feedback_picture_four, "field 'mFeedbackPicturefour'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFeedBackPictureFour();
            }
        });
        view = finder.findRequiredView(source, R.id.feedback_picture_five, "field 'mFeedbackPicturefive' and method 'clickFeedBackPictureFive'");
        target.mFeedbackPicturefive = finder.castView(view, R.id.feedback_picture_five, "field 'mFeedbackPicturefive'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFeedBackPictureFive();
            }
        });
        view = finder.findRequiredView(source, R.id.vp_picture_viewpager, "field 'mVpPictureViewpager'");
        target.mVpPictureViewpager = finder.castView(view, R.id.vp_picture_viewpager, "field 'mVpPictureViewpager'");
        // The back image gets only a click handler and no field, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.img_back, "method 'clickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The base binder clears its own fields first, mirroring the order in bind.
        super.unbind(target);

        target.mFeedbackEt = null;
        target.mTextLeft = null;
        target.mOk = null;
        target.mFeedbackPictureOne = null;
        target.mFeedbackPictureTwo = null;
        target.mFeedbackPictureThree = null;
        target.mFeedbackPicturefour = null;
        target.mFeedbackPicturefive = null;
        target.mVpPictureViewpager = null;
    }
}
