/*
 * Shows an update screen. The title bar loses its left image and right text, tv_info shows the
 * content of the UVersionData passed as "versioninfo", and the update button opens UpdateManager's
 * downloading dialog for that version.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.UpdateManager;
import com.obnelia.yuedashi.model.data.UVersionData;

public class FragMustUpdate extends BaseFragment {

    @Bind(R.id.tv_update)
    Button tv_update;
    @Bind(R.id.tv_info)
    TextView tv_info;
    UVersionData versioninfo;


    @Override
    protected int getLayoutId() {
        return R.layout.frag_must_update;
    }

    @Override
    protected void init() {
        super.init();
        img_title_left.setVisibility(View.GONE);
        tv_title_right.setVisibility(View.GONE);
        tv_title_center.setText(getString(R.string.master_of_parenting));

        // The fragment must be created with a "versioninfo" argument, because its content fills
        // tv_info below.
        versioninfo = (UVersionData) getArguments().getSerializable("versioninfo");

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new UpdateManager is built on each tap, and it is given the version read in
                // init.
                UpdateManager updateManager = new UpdateManager(getActivity());
                updateManager.showDownloadingDialog(versioninfo, true);
            }
        });

        tv_info.setText(versioninfo.getContent());
    }
}
