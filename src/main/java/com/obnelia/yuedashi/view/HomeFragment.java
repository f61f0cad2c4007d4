/*
 * Builds the home tab: a ViewPager banner fed from the server's advert list, an unread badge on
 * the message-center entry, and the first-run overlays. init sets up the image loader before the
 * banner exists, triggers the overlays, then starts the advert and unread-count requests. doReturn
 * and onResume repeat the unread count and the unconfirmed-order check. Banner pages read
 * listAdvertise, which the advert request clears and refills in place before notifying the
 * adapter, and a tap on a page logs its umeng event and opens the advert's target page.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.command.CommandsCenter;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.DataType;
import com.obnelia.yuedashi.sharepreference.SharePreferenceConstant;
import com.obnelia.yuedashi.sharepreference.SharedPreferencesUtils;
import com.obnelia.yuedashi.stats.ConstantID;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab of UMainFragment: the advert banner, the way into the message center with the unread
 * message count, the overlays of command 2 on the first show, and the orders awaiting confirmation
 * after their push.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = HomeFragment.class.getSimpleName();

    private ViewPager vp_banner;
    private TextView tv_unread_count;

    private BannerAdapter mBannerAdapter;
    /** The umeng event of a tap on the banner's first, second and third page. */
    private static final String[] BANNER_EVENTS = {ConstantID.HOME_BANNERL1, ConstantID.HOME_BANNERL2, ConstantID.HOME_BANNERL3};

    /** The adverts (imageUrl, type, url, title), in the server's order. */
    private List<JSONObject> listAdvertise = new ArrayList<>();
    /**
     * Last count received from the server; 0 or less hides the badge.
     */
    private int unReadCount = 0;

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init() {
        super.init();
        // The banner holders load through the image loader, which nothing else has set up yet.
        if (!ImageLoader.getInstance().isInited()) {
            // Initialised once per process with the application context; the isInited check skips
            // any later attempt.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ContextManager.getApplicationContext()));
        }
        vp_banner = (ViewPager) findViewById(R.id.vp_banner);
        mBannerAdapter = new BannerAdapter();
        vp_banner.setAdapter(mBannerAdapter);

        tv_unread_count = (TextView) findViewById(R.id.tv_unread_count);
        findViewById(R.id.rl_msg_center).setOnClickListener(this);

        showMaskIfFirstTime();
        getAdvertise();
        getUnreadMessageCount();
    }

    /**
     * The wallet and consult overlays (command 2) show once; both keys are cleared together because
     * the command shows the consult overlay right after the wallet one.
     */
    private void showMaskIfFirstTime() {
        // The flags are written before the command runs, so the overlays won't show again even if
        // the app is left while they are on screen.
        if (SharedPreferencesUtils.getInstance().getBoolean(SharePreferenceConstant.SP_SHOW_MASK_WALLET, true)) {
            SharedPreferencesUtils.getInstance().put(SharePreferenceConstant.SP_SHOW_MASK_WALLET, false);
            SharedPreferencesUtils.getInstance().put(SharePreferenceConstant.SP_SHOW_MASK_CONSULT, false);
            CommandsCenter.execute(2);
        }
    }

    /**
     * Called by UMainFragment before the tab is shown again and after a page above it is popped.
     * Before the first init there is no view yet, and init loads the count itself.
     */
    @Override
    public void doReturn() {
        if (mRootView != null) {
            getUnreadMessageCount();
        }
        // The unconfirmed-order check runs on every return, even before init has built the view.
        ContextManager.getMainActivity().judgeShowUnConfirmOrderDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeating the check here also covers the activity coming back to the foreground.
        ContextManager.getMainActivity().judgeShowUnConfirmOrderDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_msg_center:
                MobclickAgent.onEvent(getActivity(), ConstantID.HOME_MESSAGES);
                showFragment(FragMsgCenter.class);
                break;
        }
    }

    /** A banner page opens what its advert's type names, as the my page opens them. */
    private void openAdvertise(int position) {
        JSONObject advertise = listAdvertise.get(position);
        // Only the first three pages have umeng events; for example, position 3 logs nothing but
        // still opens its advert.
        if (position < BANNER_EVENTS.length) {
            MobclickAgent.onEvent(getActivity(), BANNER_EVENTS[position]);
        }
        Bundle b = new Bundle();
        // Unknown types open nothing, and a missing type reads as 0.
        switch (advertise.optInt("type")) {
            case DataType.AdvertiseType.INVITE_USER:
                // INVITE_USER and INVITE_PEER both open InviteFragment and differ only in the
                // TAB_FROM value they pass.
                b.putString("TAB_FROM", "TAB_USER");
                showFragment(InviteFragment.class, b);
                break;
            case DataType.AdvertiseType.INVITE_PEER:
                b.putString("TAB_FROM", "TAB_PEER");
                showFragment(InviteFragment.class, b);
                break;
            case DataType.AdvertiseType.H5:
                // H5 adverts open their url in SimpleWebViewFragment under the advert's own title.
                b.putString("url", advertise.optString("url"));
                b.putString("title", advertise.optString("title"));
                showFragment(SimpleWebViewFragment.class, b);
                break;
        }
    }

    /** 获取广告 */
    private void getAdvertise() {
        // Errors are only reported, so the banner keeps the pages it already has.
        VolleyUtil.addTask(UInterface.getAdvertise(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    try {
                        // A malformed data string throws before clear runs, so the previous
                        // adverts stay.
                        JSONArray array = new JSONArray(responseMsg.getData());
                        listAdvertise.clear();
                        for (int i = 0; i < array.length(); i++) {
                            listAdvertise.add(array.getJSONObject(i));
                        }
                        // Together with getItemPosition returning POSITION_NONE, this makes every
                        // page rebuild from the new list.
                        mBannerAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    /** 获取未读消息数 */
    public void getUnreadMessageCount() {
        VolleyUtil.addTask(UInterface.getUnReadCount(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null && responseMsg.getDataOfJson() != null) {
                    // A missing unReadCount reads as 0, which hides the badge.
                    unReadCount = responseMsg.getDataOfJson().optInt("unReadCount");
                    refreshUnreadCount();
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    /** Counts above 99 show as "99", as in the message center rows. */
    private void refreshUnreadCount() {
        if (unReadCount > 0) {
            // For example, a count of 120 shows as 99 and a count of 7 shows as 7.
            tv_unread_count.setText(unReadCount > 99 ? "99" : "" + unReadCount);
            tv_unread_count.setVisibility(View.VISIBLE);
        } else {
            tv_unread_count.setVisibility(View.GONE);
        }
    }

    /**
     * One NetworkImageHolderView per advert page; a tap opens its advert.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return listAdvertise.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing by identity is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new holder is made for each page; nothing is recycled, and destroyItem just
            // removes the view.
            NetworkImageHolderView holder = new NetworkImageHolderView();
            View view = holder.createView(container.getContext());
            // The image URL comes from the advert at this position; a missing URL gives an empty
            // string.
            holder.UpdateUI(container.getContext(), position, listAdvertise.get(position).optString("imageUrl"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured as final, so each page opens the advert at the index it
                    // was built for.
                    openAdvertise(position);
                }
            });
            // The adapter must add the page to the container itself before returning it as the
            // key.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /** Pages are rebuilt when the adverts are reloaded. */
        @Override
        public int getItemPosition(Object object) {
            // This forces notifyDataSetChanged to drop and recreate every page view, at the cost
            // of building them all again.
            return POSITION_NONE;
        }
    }
}
