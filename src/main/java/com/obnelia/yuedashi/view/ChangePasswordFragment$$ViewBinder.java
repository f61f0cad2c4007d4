/*
 * Connects ChangePasswordFragment to its inflated views. bind finds each required view by id,
 * casts it into the matching field, and attaches debounced click listeners that call clickUpdate
 * and clickForger. unbind clears those fields again. Both methods run the BaseFragment binder
 * first, so the inherited views are handled before these.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class ChangePasswordFragment$$ViewBinder<T extends ChangePasswordFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field in that error; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.import_old_password, "field 'mImportOldPassword'");
    target.mImportOldPassword = finder.castView(view, R.id.import_old_password, "field 'mImportOldPassword'");
    view = finder.findRequiredView(source, R.id.import_new_password, "field 'mImportNewPassword'");
    target.mImportNewPassword = finder.castView(view, R.id.import_new_password, "field 'mImportNewPassword'");
    view = finder.findRequiredView(source, R.id.recomfirm_new_password, "field 'mRecomfirmNewPassword'");
    target.mRecomfirmNewPassword = finder.castView(view, R.id.recomfirm_new_password, "field 'mRecomfirmNewPassword'");
    view = finder.findRequiredView(source, R.id.update_acknowledge, "field 'mUpdateAcknowledge' and method 'clickUpdate'");
    target.mUpdateAcknowledge = finder.castView(view, R.id.update_acknowledge, "field 'mUpdateAcknowledge'");
    // The listener goes on view, which still holds the update button. DebouncingOnClickListener
    // drops a repeat click that comes before the previous one has settled, so a quick double tap
    // calls clickUpdate once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickUpdate();
        }
      });
    view = finder.findRequiredView(source, R.id.forget_the_password, "field 'mForgetPassword' and method 'clickForger'");
    target.mForgetPassword = finder.castView(view, R.id.forget_the_password, "field 'mForgetPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickForger();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing these references stops the fragment from holding on to a view hierarchy that has
    // been torn down.
    target.mImportOldPassword = null;
    target.mImportNewPassword = null;
    target.mRecomfirmNewPassword = null;
    target.mUpdateAcknowledge = null;
    target.mForgetPassword = null;
  }
}
