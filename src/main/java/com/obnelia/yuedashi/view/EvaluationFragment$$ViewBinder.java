/*
 * Binds an evaluation screen's views to fields and click handlers on its fragment, after the base
 * binder has bound its own fields. bind finds each required view in the source by id and casts it
 * when the field has a narrower type than View. For four of those views it adds a click listener
 * that calls back into the fragment. unbind clears the same seven fields, so the fragment stops
 * holding views once they are released.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class EvaluationFragment$$ViewBinder<T extends EvaluationFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base class binds first, and unbind calls super first in the same way, so base fields are
    // always handled before this fragment's fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails instead of returning null when the id is missing. The quoted text
    // names the field or method that needed the view, for the error message.
    view = finder.findRequiredView(source, R.id.empty_container, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'tv'");
    target.tv = (TextView) finder.castView(view, R.id.empty_view, "field 'tv'");
    view = finder.findRequiredView(source, R.id.list, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.list, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.ll_reply_evaluate, "field 'mLlReplyEvaluate' and method 'clickReplyEvaluate'");
    target.mLlReplyEvaluate = view;
    // DebouncingOnClickListener ignores taps that come in rapid succession, so a double tap runs
    // clickReplyEvaluate only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickReplyEvaluate();
      }
    });
    view = finder.findRequiredView(source, R.id.img_reply_back, "field 'mImgReplyBack' and method 'clickReplyBack'");
    target.mImgReplyBack = (ImageView) finder.castView(view, R.id.img_reply_back, "field 'mImgReplyBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickReplyBack();
      }
    });
    view = finder.findRequiredView(source, R.id.et_reply_evaluate, "field 'mEtReplyEvaluate'");
    target.mEtReplyEvaluate = (EditText) finder.castView(view, R.id.et_reply_evaluate, "field 'mEtReplyEvaluate'");
    view = finder.findRequiredView(source, R.id.btn_reply_evaluate, "field 'mBtnReplyEvaluate' and method 'clickBtnReplyEvaluate'");
    target.mBtnReplyEvaluate = (TextView) finder.castView(view, R.id.btn_reply_evaluate, "field 'mBtnReplyEvaluate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickBtnReplyEvaluate();
      }
    });
    // Only the click handler is bound for the back image, with no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.img_back, "method 'clickImgBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickImgBack();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling each field lets the fragment outlive its views without keeping them in memory.
    target.mEmptyView = null;
    target.tv = null;
    target.pullToRefreshListView = null;
    target.mLlReplyEvaluate = null;
    target.mImgReplyBack = null;
    target.mEtReplyEvaluate = null;
    target.mBtnReplyEvaluate = null;
  }
}
