/*
 * Attaches LevelSelectFragment's mLevels list and mListTitle text to their layout views after the
 * base binder has run, and clears both on unbind. If either id is missing from the layout, bind
 * fails and quotes the field description.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class LevelSelectFragment$$ViewBinder<T extends LevelSelectFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mLevels'");
    target.mLevels = finder.castView(view, R.id.list, "field 'mLevels'");
    view = finder.findRequiredView(source, R.id.list_title, "field 'mListTitle'");
    target.mListTitle = finder.castView(view, R.id.list_title, "field 'mListTitle'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mLevels = null;
    target.mListTitle = null;
  }
}
