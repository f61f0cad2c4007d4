/*
 * Binds RewardOrderDetail's views. bind stores each looked-up view on the matching field, casting
 * all but the order-number container to the field's widget type, and routes clicks on the delete
 * view to clickDelete. unbind nulls the same fields after the superclass has done its part.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

// Generated code from Butter Knife. Do not modify!
public class RewardOrderDetail$$ViewBinder<T extends com.obnelia.yuedashi.view.RewardOrderDetail> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The container stays a plain View because the fragment only toggles its visibility.
    view = finder.findRequiredView(source, R.id.order_num_container, "field 'mOrderNumContainer'");
    target.mOrderNumContainer = view;
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.work_desc, "field 'mWorkDesc'");
    target.mWorkDesc = finder.castView(view, R.id.work_desc, "field 'mWorkDesc'");
    view = finder.findRequiredView(source, R.id.type, "field 'mType'");
    target.mType = finder.castView(view, R.id.type, "field 'mType'");
    view = finder.findRequiredView(source, R.id.order_num, "field 'mOrderNum'");
    target.mOrderNum = finder.castView(view, R.id.order_num, "field 'mOrderNum'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'clickDelete'");
    target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
    // Rapid repeated taps reach clickDelete once, so a double tap opens a single confirmation
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickDelete(
        );
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Each field set in bind is cleared here, so the fragment holds no view references after
    // unbind.
    target.mOrderNumContainer = null;
    target.mAmount = null;
    target.mWorkDesc = null;
    target.mType = null;
    target.mOrderNum = null;
    target.mTime = null;
    target.mDelete = null;
  }
}
