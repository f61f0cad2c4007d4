/*
 * Fills the about page with the app's label and its version name, both read from the package
 * manager, and hides the title bar's right button.
 */
package com.obnelia.yuedashi.view;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;

/**
 * 关于我们: the app's name and version, read from the package.
 */
public class AboutFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.about_fragment;
    }

    @Override
    protected void init() {
        super.init();
        // The BaseFragment title bar shows the page name; INVISIBLE rather than GONE keeps the
        // right button's space, so the centred title stays where it is.
        tv_title_center.setText(getString(R.string.about_Us));
        tv_title_right.setVisibility(View.INVISIBLE);

        PackageManager pm = getActivity().getPackageManager();
        ((TextView) findViewById(R.id.tv_app_name)).setText(getActivity().getApplicationInfo().loadLabel(pm));
        try {
            // Flag 0 asks for no extra package details; on NameNotFoundException the version view
            // keeps its layout text and only the stack trace is logged.
            PackageInfo info = pm.getPackageInfo(getActivity().getPackageName(), 0);
            ((TextView) findViewById(R.id.tv_app_version)).setText("V" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
