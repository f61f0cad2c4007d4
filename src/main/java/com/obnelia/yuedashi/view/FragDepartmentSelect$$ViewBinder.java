/*
 * Binds the department list and its title view from the layout after the base binder's views, and
 * clears both references on unbind so the fragment keeps no views afterwards.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragDepartmentSelect$$ViewBinder<T extends com.obnelia.yuedashi.view.FragDepartmentSelect> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so a missing
    // view shows up at bind time.
    view = finder.findRequiredView(source, R.id.list, "field 'mlist'");
    target.mlist = finder.castView(view, R.id.list, "field 'mlist'");
    view = finder.findRequiredView(source, R.id.list_title, "field 'mListTitle'");
    target.mListTitle = finder.castView(view, R.id.list_title, "field 'mListTitle'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mlist = null;
    target.mListTitle = null;
  }
}
