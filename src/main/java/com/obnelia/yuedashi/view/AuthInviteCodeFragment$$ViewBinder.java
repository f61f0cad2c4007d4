/*
 * Binds AuthInviteCodeFragment: the base views first, then the required invite-code field, and
 * clicks on the tv_next view are routed to clickNext. unbind nulls the field, while the click
 * listener stays on the view.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class AuthInviteCodeFragment$$ViewBinder<T extends AuthInviteCodeFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.et_invite_code, "field 'mETInviteCode'");
        target.mETInviteCode = finder.castView(view, R.id.et_invite_code, "field 'mETInviteCode'");
        view = finder.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
        // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap does not
        // run clickNext twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickNext();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mETInviteCode = null;
    }
}
