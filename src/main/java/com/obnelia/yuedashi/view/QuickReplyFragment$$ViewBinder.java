/*
 * Binds the quick reply list screen's views and buttons onto a QuickReplyFragment, after the base
 * binder has bound its own views. The list, the add button and the delete-all button are found by
 * id and stored in fields. The add button, delete-all, back and the title's edit/save button each
 * get a debounced listener that calls the matching fragment method. unbind clears the three stored
 * fields.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class QuickReplyFragment$$ViewBinder<T extends QuickReplyFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    // The add button and the delete-all button are each stored in a field and also given a click
    // handler, so one lookup serves both, as the quoted description says.
    view = finder.findRequiredView(source, R.id.tv_add_quick_reply, "field 'tv_add_quick_reply' and method 'clickQuickReply'");
    target.tv_add_quick_reply = finder.castView(view, R.id.tv_add_quick_reply, "field 'tv_add_quick_reply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickQuickReply();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete_all, "field 'tv_delete_all' and method 'deleteAll'");
    target.tv_delete_all = finder.castView(view, R.id.tv_delete_all, "field 'tv_delete_all'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.deleteAll();
      }
    });
    // img_back and tv_next are only given click handlers and are not kept in fields, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.img_back, "method 'clickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickBack();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'witchEditStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.witchEditStatus();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
    target.tv_add_quick_reply = null;
    target.tv_delete_all = null;
  }
}
