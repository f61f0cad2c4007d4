/*
 * Binds the list and title views of a SelectGradeFragment by id after the base class binds its own
 * views, and clears both fields on unbind so the fragment stops holding those views.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class SelectGradeFragment$$ViewBinder<T extends SelectGradeFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // A required lookup, so a layout without this id makes binding fail with the quoted field name
    // in the message.
    view = finder.findRequiredView(source, R.id.list, "field 'mLevels'");
    target.mLevels = finder.castView(view, R.id.list, "field 'mLevels'");
    view = finder.findRequiredView(source, R.id.list_title, "field 'mListTitle'");
    target.mListTitle = finder.castView(view, R.id.list_title, "field 'mListTitle'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mLevels = null;
    target.mListTitle = null;
  }
}
