/*
 * Binds the view pager into vp and the sliding tab strip into slidingTab by their ids after the
 * parent binder, and unbind clears both after the parent's unbind.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragQuestionTypes$$ViewBinder<T extends FragQuestionTypes> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'vp'");
    target.vp = finder.castView(view, R.id.viewpager, "field 'vp'");
    view = finder.findRequiredView(source, R.id.slidingtab, "field 'slidingTab'");
    target.slidingTab = finder.castView(view, R.id.slidingtab, "field 'slidingTab'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.vp = null;
    target.slidingTab = null;
  }
}
