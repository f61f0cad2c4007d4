/*
 * Shows one guide page. newInstance stores the image and the skip flag in the arguments, onCreate
 * reads them back, and onCreateView shows the image and sets the skip button's visibility. A tap
 * on skip pops the activity's fragment back stack. onResume and onPause report page start and end
 * to MobclickAgent analytics under TAG.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.util.VersionHelper;
import com.obnelia.yuedashi.R;

public class GuideSubFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = GuideSubFragment.class.getSimpleName();

    private int iconRes;
    private int titleRes;
    private int subTitleRes;
    private boolean showSkip;

    /**
     * Values passed through arguments are restored when the system recreates the fragment, which
     * constructor fields would not be.
     */
    public static GuideSubFragment newInstance(int iconRes, boolean showSkip) {
        GuideSubFragment newFragment = new GuideSubFragment();
        Bundle args = new Bundle();
        args.putInt("iconRes", iconRes);
        args.putBoolean("showSkip",showSkip);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            iconRes = args.getInt("iconRes");
            // A missing flag means the skip button stays hidden.
            showSkip = args.getBoolean("showSkip", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View page = inflater.inflate(R.layout.guide_sub_page,null);

        ImageView icon = (ImageView) page.findViewById(R.id.guide_page_icon);
        icon.setImageResource(iconRes);

        View skipBtn = page.findViewById(R.id.guide_page_skip_btn);
        skipBtn.setVisibility(showSkip?View.VISIBLE:View.GONE);
        // The listener is attached even when the button is GONE; a hidden view receives no taps.
        skipBtn.setOnClickListener(this);

        return page;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_page_skip_btn:
                // Pops the activity's fragment manager, not the child manager that holds the
                // pages.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


        VersionHelper.resetStaticVar();
    }
}
