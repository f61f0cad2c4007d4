/*
 * Switches between two child fragments inside the content container, one for consult orders and
 * one for rewards. curTab holds the shown tab: 0 is the consult tab, where it starts because init
 * shows it, and 1 is the reward tab. Each tab click logs an analytics event, recolors both labels,
 * creates its child if needed and replaces the container's contents. The same click does nothing
 * more when its tab is already shown. doReturn reads curTab to decide which child handles a back
 * action.
 */
package com.obnelia.yuedashi.view;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.stats.ConstantID;

public class OrderListFragment extends BaseFragment {
    @Bind(R.id.consult_order_tab)
    TextView mConsultOrderTab;
    @Bind(R.id.reward_order_tab)
    TextView mRewardOrderTab;

    /**
     * Created once and kept, so switching back to the consult tab reuses the same instance.
     */
    private OrderSubFragment orderSubFragment;

    private RewardOrderFragment rewardOrderFragment;

    private int curTab;


    @Override
    protected boolean hasTitle() {
        return false;
    }

    public OrderSubFragment getOrderSubFragment() {
        return orderSubFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_list_fragment;
    }

    @Override
    protected void init() {
        super.init();

        // The null check stops a second init call from creating another consult fragment.
        if (orderSubFragment == null){
            orderSubFragment = new OrderSubFragment();
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager
                .beginTransaction()
                .replace(R.id.content, orderSubFragment)
                .commitAllowingStateLoss();
        tv_title_center.setText(getResources().getString(R.string.order));
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_right.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.consult_tab_container)
    void clickConsultTabContainer() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // The event is logged on every click, including a click on the tab already shown.
        MobclickAgent.onEvent(getActivity(), ConstantID.MYORDER_CONSULTINGORDER);
        if (curTab != 0) {
            curTab = 0;
            // The chosen tab gets the green color and the other one the normal title color.
            mConsultOrderTab.setTextColor(getResources().getColor(R.color.gray_65c4aa));
            mRewardOrderTab.setTextColor(getResources().getColor(R.color.common_title_text_color));
            if (orderSubFragment == null) {
                orderSubFragment = new OrderSubFragment();
            }
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.content, orderSubFragment)
                    .commitAllowingStateLoss();
        }

    }

    @OnClick(R.id.reward_tab_container)
    void clickRewardTabContainer(){
        FragmentManager fragmentManager = getChildFragmentManager();
        MobclickAgent.onEvent(getActivity(), ConstantID.MYORDER_TIPPINGORDER);
        // The check on curTab skips a second replace when the reward tab is already shown.
        if (curTab != 1) {
            curTab = 1;
            mConsultOrderTab.setTextColor( getResources().getColor(R.color.common_title_text_color));
            mRewardOrderTab.setTextColor(getResources().getColor(R.color.gray_65c4aa));
            // The reward fragment is created only on its first selection.
            if (rewardOrderFragment == null) {
                rewardOrderFragment = new RewardOrderFragment();
            }
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.content, rewardOrderFragment)
                    .commitAllowingStateLoss();
        }
    }

    @OnClick(R.id.iv_temp_back)
    void clickImgBack() {
        // Sends the click through the main activity's back handling instead of closing this
        // fragment directly.
        ContextManager.getMainActivity().onBackPressed();
    }

    @Override
    public void doReturn() {
        // Back is passed to orderSubFragment while the consult tab is shown; on the reward tab the
        // rewards are loaded again, so one deleted in RewardOrderDetail is gone.
        if (orderSubFragment != null && curTab == 0) {
            orderSubFragment.doReturn();
        } else if (rewardOrderFragment != null && curTab == 1) {
            rewardOrderFragment.syncRewardData(false);
        }
    }
}
