/*
 * Shows a bottom bar with three tabs (home, order workbench and more), where each tab has an icon
 * and a caption. It puts the matching child fragment into R.id.home_container. init finds the tab
 * views and may show the service-info page when LocalModel reports auth status 3 and price-set 0.
 * It then selects the home tab through changeTabContent, and taps reach the same method through
 * onClick. getAuthStatus asks the server for the auth state, stores it in LocalModel and may
 * replace the current page with the service-info page. tab_index and the lazily created children
 * are shared state that routes back and return events to the visible child.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.LocalModel;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class UolMainFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = UolMainFragment.class.getSimpleName();

	public static final int INDEX_HOME_FRAGMENT = 0;

	public static final int INDEX_DESKTOP_FRAGMENT = INDEX_HOME_FRAGMENT + 1;

	public static final int INDEX_MORE_FRAGMENT = INDEX_DESKTOP_FRAGMENT + 1;

	/**
	 * Children are created on first selection and reused afterwards.
	 */
	private HomeFragment homeFragment;

	private OrderSubFragment desktopFragment;

	private MoreFragment moreFragment;

	/**
	 * Initialized to the workbench index, but init sets home before the first changeTabContent, so
	 * home shows first.
	 */
	private int tab_index = INDEX_DESKTOP_FRAGMENT;

	private View mTabHome;

	private ImageView mTabHomeImg;

	private TextView mTabHomeTxt;

	private View mTabMessage;

	private ImageView mTabMessageImg;

	private TextView mTabMessageTxt;

	private View mTabMore;

	private ImageView mTabMoreImg;

	private TextView mTabMoreTxt;

	private TextView mUnreadMessageCount;

	/**
	 * Child chosen by the last changeTabContent and used by onResume and onPause; changeTabContent
	 * shadows it with a local of the same name and writes it back at the end.
	 */
	private Fragment mCurShowMainFragment;

	@Override
	protected boolean hasTitle() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.main_fragment;
	}

	@Override
	protected void init() {
		super.init();
		tab_index = INDEX_HOME_FRAGMENT;

		mTabHome = findViewById(R.id.tab_home_container);
		mTabHomeImg = (ImageView) findViewById(R.id.tab_home_img);
		mTabHomeTxt = (TextView) findViewById(R.id.tab_home_txt);
		mTabHome.setOnClickListener(this);

		mTabMessage = findViewById(R.id.tab_message_container);
		mTabMessageImg = (ImageView) findViewById(R.id.tab_message_img);
		mTabMessageTxt = (TextView) findViewById(R.id.tab_message_txt);
		mTabMessage.setOnClickListener(this);

		mTabMore = findViewById(R.id.tab_more_container);
		mTabMoreImg = (ImageView) findViewById(R.id.tab_more_img);
		mTabMoreTxt = (TextView) findViewById(R.id.tab_more_txt);
		mTabMore.setOnClickListener(this);

		// The page opens with from 0, type 0, consultingId 1 and the server-open label as
		// FaceToFaceStatus.
		if (getLocalModel().getAuthStatus() == 3) {
			int isPriceSet = getLocalModel().getIsPriceSet();
			if (isPriceSet == 0) {
				Bundle b = new Bundle();
				b.putInt("from", 0);
				b.putInt("type", 0);
				b.putInt("consultingId", 1);
				b.putString("FaceToFaceStatus",
						getString(R.string.str_server_open));
				showFragment(FragServiceInfo.class,b);
			}
		}
		changeTabContent();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mCurShowMainFragment != null && mCurShowMainFragment.isAdded()) {
			mCurShowMainFragment.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mCurShowMainFragment != null && mCurShowMainFragment.isAdded()) {
			mCurShowMainFragment.onPause();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		VolleyUtil.getQueue(getActivity()).cancelAll(this);
	}

	/**
	 * 当用户按下Tab,改变Tab的内容;
	 */
	private void changeTabContent() {
		// This local hides the field until the assignment below. Each branch gives one tab the
		// selected icon and tab_selected caption colour, and the other two the normal ones; for
		// example, index 2 highlights only the more tab.
		Fragment mCurShowMainFragment = null;
		if (tab_index == INDEX_HOME_FRAGMENT) {
			mTabHomeImg.setImageResource(R.drawable.tab_home_selected);
			mTabHomeTxt.setTextColor(getResources().getColor(
					R.color.tab_selected));

			mTabMessageImg.setImageResource(R.drawable.iv_workbench);
			mTabMessageTxt.setTextColor(getResources().getColor(
					R.color.tab_unselected));

			mTabMoreImg.setImageResource(R.drawable.tab_more);
			mTabMoreTxt.setTextColor(getResources().getColor(
					R.color.tab_unselected));
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
			}
			mCurShowMainFragment = homeFragment;
		} else if (tab_index == INDEX_DESKTOP_FRAGMENT) {
			mTabHomeImg.setImageResource(R.drawable.tab_home);
			mTabHomeTxt.setTextColor(getResources().getColor(
					R.color.tab_unselected));

			mTabMessageImg.setImageResource(R.drawable.iv_workbench_green);
			mTabMessageTxt.setTextColor(getResources().getColor(
					R.color.tab_selected));

			mTabMoreImg.setImageResource(R.drawable.tab_more);
			mTabMoreTxt.setTextColor(getResources().getColor(
					R.color.tab_unselected));
			if (desktopFragment == null) {
				desktopFragment = new OrderSubFragment();
			}
			mCurShowMainFragment = desktopFragment;
		} else if (tab_index == INDEX_MORE_FRAGMENT) {
			mTabHomeImg.setImageResource(R.drawable.tab_home);
			mTabHomeTxt.setTextColor(getResources().getColor(
					R.color.tab_unselected));

			mTabMessageImg.setImageResource(R.drawable.iv_workbench);
			mTabMessageTxt.setTextColor(getResources().getColor(
					R.color.tab_unselected));

			mTabMoreImg.setImageResource(R.drawable.tab_more_selected);
			mTabMoreTxt.setTextColor(getResources().getColor(
					R.color.tab_selected));
			if (moreFragment == null) {
				moreFragment = new MoreFragment();
			}
			mCurShowMainFragment = moreFragment;
		}
		this.mCurShowMainFragment = mCurShowMainFragment;
		// Skips the transaction when the child is already added, so tapping the current tab only
		// repaints the bar.
		if (mCurShowMainFragment != null && !mCurShowMainFragment.isAdded()) {
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			// 替换fragment
			fragmentManager.beginTransaction()
					.replace(R.id.home_container, mCurShowMainFragment)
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

	/**
	 * Sends the token to Appointment/GetAuthenticateStatus. The success and error listeners both
	 * hide the progress dialog, and a response with status 1 updates LocalModel.
	 */
	public void getAuthStatus() {
		RequestParams params = new RequestParams();
		params.put("token", getToken());
		String mUrl = VolleyUtil.getAbsoluteUrl("Appointment/GetAuthenticateStatus");
		CustomJsonObjectRequest request = new CustomJsonObjectRequest(mUrl,
				params, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						((MainActivity) getActivity()).hideProgressDialog();
						try {
							// Only status 1 reads the auth fields. getInt throws JSONException for
							// a missing key, which is printed and skips the remaining steps. Any
							// other status passes the server message to assertValidationError.
							int status = response.getInt("status");
							if (status == 1) {

								int AuthStatus = response.getInt("AuthStatus");
								getLocalModel().setAuthStatus(AuthStatus);
								int isSubmitConsulting = response
										.getInt("isSubmitConsulting");
								getLocalModel().setIsSubmitConsulting(
										isSubmitConsulting);
								
								int isPriceSet = response
										.getInt("isPriceSet");
								// The stored price flag is overwritten only while it is still 0,
								// and once it is nonzero later responses leave it. The check below
								// uses the server value, not the stored one.
								if(getLocalModel().getIsPriceSet()==0){
									getLocalModel().setIsPriceSet(isPriceSet);
								}
								
								// With server status 3 and price-set 0, the top back-stack entry
								// is popped and the service-info page replaces the current one,
								// this time without a type key.
								if (AuthStatus == 3) {
									if (isPriceSet == 0) {
										getFragmentManager()
												.popBackStackImmediate();
										Bundle b = new Bundle();
										b.putInt("from", 0);
										b.putInt("consultingId", 1);
										b.putString(
												"FaceToFaceStatus",
												getString(R.string.str_server_open));
										showFragmentByReplace(
												FragServiceInfo.class, b);
									}
								}

							} else {
								String message = response
										.optString("message");
								VolleyUtil.assertValidationError(status,
										message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures also hide the dialog before assertError handles the
						// error.
						ContextManager.getMainActivity().hideProgressDialog();
						VolleyUtil.assertError(error);
					}
				});

		// The tag lets onDestroyView cancel the request, and with caching off a stored response
		// isn't reused.
		request.setTag(this);
		request.setShouldCache(false);
		VolleyUtil.getQueue(getActivity()).add(request);
	}
	
	/**
	 * Returns null until the workbench tab has been selected once.
	 */
	public OrderSubFragment getDesktopFragment(){
		return desktopFragment;
	}

	@Override
	public boolean onBackPressed() {
		// Back and return go only to the child matching tab_index; back returns false when that
		// child doesn't exist.
		if(tab_index == INDEX_HOME_FRAGMENT && homeFragment != null){
			return homeFragment.onBackPressed();
		} else if (tab_index == INDEX_DESKTOP_FRAGMENT && desktopFragment != null) {
			return desktopFragment.onBackPressed();
		} else if (tab_index == INDEX_MORE_FRAGMENT && moreFragment != null) {
			return moreFragment.onBackPressed();
		}
		return false;
	}

	@Override
	public void doReturn() {
		if(tab_index == INDEX_HOME_FRAGMENT && homeFragment != null){
			homeFragment.doReturn();
		} else if (tab_index == INDEX_DESKTOP_FRAGMENT && desktopFragment != null) {
			desktopFragment.doReturn();
		} else if (tab_index == INDEX_MORE_FRAGMENT && moreFragment != null) {
			moreFragment.doReturn();
		}
	}
}
