/*
 * Shows a bottom bar with three tabs (home, workbench and more) and puts one child fragment at a
 * time into R.id.home_container. init finds the tab views and may first show the service-info
 * page. It then calls changeTabContent. Tab taps and showTab also set tab_index and call that
 * method. tab_index and the lazily created children are the shared state, and lifecycle, back,
 * return and user-refresh calls are forwarded only to the child that matches tab_index.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.obnelia.base.net.VolleyUtil;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.LocalModel;
import com.obnelia.yuedashi.model.data.ExpertData;

@SuppressWarnings("deprecation")
public class UMainFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = UMainFragment.class.getSimpleName();

	/**
	 * The three indices are 0, 1 and 2, and every dispatch below compares against exactly these;
	 * any other value selects no child and sets frag_carrent to null.
	 */
	public static final int INDEX_HOME_FRAGMENT = 0;

	public static final int INDEX_DESKTOP_FRAGMENT = INDEX_HOME_FRAGMENT + 1;

	public static final int INDEX_MORE_FRAGMENT = INDEX_DESKTOP_FRAGMENT + 1;

	/**
	 * Starts at the workbench index, but init overwrites it with home before the first
	 * changeTabContent, so home is the first tab shown.
	 */
	private int tab_index = INDEX_DESKTOP_FRAGMENT;

	private View mTabHome;

	private ImageView mTabHomeImg;

	private View mTabMessage;

	private ImageView mTabMessageImg;

	private View mTabMore;

	private ImageView mTabMoreImg;

	/**
	 * Each child is created the first time its tab is selected and then kept, so coming back to a
	 * tab reuses the same instance.
	 */
	private HomeFragment frag_home;

	private OrderSubFragment frag_order_sub;

	private FragMy frag_my;

	/**
	 * Child most recently chosen by changeTabContent; onResume and onPause forward to it only
	 * while it is added.
	 */
	private Fragment frag_carrent;

	@Override
	protected boolean hasTitle() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_main;
	}

	@Override
	protected void init() {
		super.init();
		tab_index = INDEX_HOME_FRAGMENT;

		mTabHome = findViewById(R.id.tab_home_container);
		mTabHomeImg = (ImageView) findViewById(R.id.tab_home_img);
		mTabHome.setOnClickListener(this);

		mTabMessage = findViewById(R.id.tab_message_container);
		mTabMessageImg = (ImageView) findViewById(R.id.tab_message_img);
		mTabMessage.setOnClickListener(this);

		mTabMore = findViewById(R.id.tab_more_container);
		mTabMoreImg = (ImageView) findViewById(R.id.tab_more_img);
		mTabMore.setOnClickListener(this);
		// getUserInfo is read again for each check; when auth status is 3 and price-set is 0, the
		// service-info page opens with type 0 and consultingId 1.
		if (getUserInfo() != null) {
			if (getUserInfo().getAuthStatus() == 3
					&& getUserInfo().getPriceSet() == 0) {
				Bundle b = new Bundle();
				b.putInt("type", 0);
				b.putInt("consultingId", 1);
				showFragment(FragServiceInfo.class, b);
			}
		}
		// Runs whether or not the service-info page was shown.
		changeTabContent();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (frag_carrent != null && frag_carrent.isAdded()) {
			frag_carrent.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (frag_carrent != null && frag_carrent.isAdded()) {
			frag_carrent.onPause();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels any queued Volley request tagged with this fragment, so none delivers a response
		// after the views are gone.
		VolleyUtil.getQueue(getActivity()).cancelAll(this);
	}

	/**
	 * 当用户按下Tab,改变Tab的内容;
	 */
	private void changeTabContent() {
		// Each branch marks one tab icon as selected and resets the other two; for example,
		// tab_index 1 gives the green workbench icon with plain home and more icons.
		Fragment mCurShowMainFragment = null;
		if (tab_index == INDEX_HOME_FRAGMENT) {
			mTabHomeImg.setImageResource(R.drawable.tab_home_selected);

			mTabMessageImg.setImageResource(R.drawable.iv_workbench);

			mTabMoreImg.setImageResource(R.drawable.tab_more);
			if (frag_home == null) {
				frag_home = new HomeFragment();
			}
			mCurShowMainFragment = frag_home;
		} else if (tab_index == INDEX_DESKTOP_FRAGMENT) {
			mTabHomeImg.setImageResource(R.drawable.tab_home);

			mTabMessageImg.setImageResource(R.drawable.iv_workbench_green);

			mTabMoreImg.setImageResource(R.drawable.tab_more);
			if (frag_order_sub == null) {
				frag_order_sub = new OrderSubFragment();
			}
			mCurShowMainFragment = frag_order_sub;
		} else if (tab_index == INDEX_MORE_FRAGMENT) {
			mTabHomeImg.setImageResource(R.drawable.tab_home);

			mTabMessageImg.setImageResource(R.drawable.iv_workbench);

			mTabMoreImg.setImageResource(R.drawable.tab_more_selected);
			if (frag_my == null) {
				frag_my = new FragMy();
			}
			mCurShowMainFragment = frag_my;
		}
		frag_carrent = mCurShowMainFragment;

		// doReturn runs on the chosen child on every switch, even if it is already showing; an
		// exception it throws is printed and the switch continues.
		if (frag_carrent != null && frag_carrent instanceof BaseFragment) {
			try {
				((BaseFragment) frag_carrent).doReturn();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Replaces the container only when the child isn't added yet, so re-tapping the current
		// tab only repaints icons; commitAllowingStateLoss lets the switch happen even after the
		// activity state was saved.
		if (mCurShowMainFragment != null && !mCurShowMainFragment.isAdded()) {
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			// 替换fragment
			fragmentManager.beginTransaction()
					.replace(R.id.home_container, frag_carrent)
					.commitAllowingStateLoss();
		}
		// Every tab change resets the static edit-mode flag on MessageFragment.
		MessageFragment.isMessageFragmentInEditMode = false;
	}

	@Override
	public LocalModel getLocalModel() {
		return ContextManager.getMainActivity().getLocalModel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_home_container:
			tab_index = INDEX_HOME_FRAGMENT;
			changeTabContent();
			break;
		case R.id.tab_message_container:
			tab_index = INDEX_DESKTOP_FRAGMENT;
			changeTabContent();
			break;
		case R.id.tab_more_container:
			tab_index = INDEX_MORE_FRAGMENT;
			changeTabContent();
			break;
		}
	}

	@Override
	public boolean onBackPressed() {
		// Delegates to the visible child; returns false when that child hasn't been created.
		if (tab_index == INDEX_HOME_FRAGMENT && frag_home != null) {
			return frag_home.onBackPressed();
		} else if (tab_index == INDEX_DESKTOP_FRAGMENT && frag_order_sub != null) {
			return frag_order_sub.onBackPressed();
		} else if (tab_index == INDEX_MORE_FRAGMENT && frag_my != null) {
			return frag_my.onBackPressed();
		}
		return false;
	}

	@Override
	public void doReturn() {
		if (tab_index == INDEX_HOME_FRAGMENT && frag_home != null) {
			frag_home.doReturn();
		} else if (tab_index == INDEX_DESKTOP_FRAGMENT && frag_order_sub != null) {
			frag_order_sub.doReturn();
		} else if (tab_index == INDEX_MORE_FRAGMENT && frag_my != null) {
			frag_my.doReturn();
		}
	}

	@Override
	public void onUserInfoRefresh(ExpertData user) {
		// The base class is notified first, then only the visible child; hidden tabs get no
		// refresh.
		super.onUserInfoRefresh(user);
		if (tab_index == INDEX_HOME_FRAGMENT && frag_home != null) {
			frag_home.onUserInfoRefresh(user);
		} else if (tab_index == INDEX_DESKTOP_FRAGMENT && frag_order_sub != null) {
			frag_order_sub.onUserInfoRefresh(user);
		} else if (tab_index == INDEX_MORE_FRAGMENT && frag_my != null) {
			frag_my.onUserInfoRefresh(user);
		}
	}
	
	/**
	 * No range check: an index outside the three constants leaves no child selected.
	 */
	public void showTab(int index){
		tab_index = index;
		changeTabContent();
	}
}
