/*
 * Ties one MainActivity to its UI manager, its models and the Messenger event bus for the
 * activity's lifetime. The constructor builds UolUiManager and ApplicationModels, registers system
 * receivers and this object with Messenger, and then enters the splash state. The activity's
 * lifecycle calls are forwarded to the models, and onActivityDestroy cancels HTTP work and undoes
 * the registrations. Methods marked @Subscribe receive UI events through Messenger and forward
 * each one to a UolUiManager page. initModels hides the splash once LocalModel reports its data
 * loaded, while getAuthStatus and refreshToken post the stored token and write server results back
 * into LocalModel.
 */
package com.obnelia.yuedashi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;
import com.obnelia.base.net.HttpUtil;
import com.obnelia.base.util.DebugUtil;
import com.obnelia.base.util.Messenger;
import com.obnelia.base.util.StaticVariableReseter;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.ViewUtils;
import com.obnelia.framework.AbstractController;
import com.obnelia.yuedashi.controller.event.ui.AppBecomingVisibleEvent;
import com.obnelia.yuedashi.controller.event.ui.CropImageEvent;
import com.obnelia.yuedashi.controller.event.ui.MainTabSwitchedEvent;
import com.obnelia.yuedashi.controller.event.ui.ShowAuthNameFragmentEvent;
import com.obnelia.yuedashi.controller.event.ui.ShowDepartmentSelectEvent;
import com.obnelia.yuedashi.controller.event.ui.ShowDistrictSelectEvent;
import com.obnelia.yuedashi.controller.event.ui.ShowGoodAtFragmentEvent;
import com.obnelia.yuedashi.controller.event.ui.ShowRegisterFragmentdEvent;
import com.obnelia.yuedashi.controller.event.ui.SplashViewHideEvent;
import com.obnelia.yuedashi.controller.state.StateHome;
import com.obnelia.yuedashi.controller.state.StateSplash;
import com.obnelia.yuedashi.model.ApplicationModels;
import com.obnelia.yuedashi.model.LocalModel;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class MainController extends AbstractController implements
		Handler.Callback {

	private static final String TAG = "MainController";
	/**
	 * Becomes true on the first AppBecomingVisibleEvent and is never reset in this class.
	 */
	private boolean mUpgradeHasChecked = false;
	private UolUiManager mUiManager;
	private MainActivity mActivity;
	private ApplicationModels mApplicationModels;
	private ReceiversHandler mReceiversHandler;

	public MainController(MainActivity mainActivity, Bundle savedInstanceState) {
		this.mActivity = mainActivity;

		this.mUiManager = new UolUiManager(mActivity);
		// Created in the constructor and never reassigned, so getModels is non-null from
		// construction onwards.
		this.mApplicationModels = new ApplicationModels();

		// Registration comes before the state change so that events posted while the splash state
		// starts already reach this controller's subscribers.
		registerReceivers();
		registerCallback();

		// Any work before model init, use this function with care to avoid
		// performance cost.
		changeState(StateSplash.getInstance());
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		if (getModels() != null) {
			getModels().onActivityResume();
		}
	}

	@Override
	public void onActivityPause() {
		super.onActivityPause();
		DebugUtil.mustNotNull(getModels());
		getModels().onActivityPause();
	}

	@Override
	public void onActivityStop() {
		super.onActivityStop();
		getModels().onActivityStop();
	}

	@Override
	public void onActivityDestroy() {
		super.onActivityDestroy();
		// Requests are cancelled first, while the models still exist, and the static reset runs
		// last, after the models have handled destroy.
		cancelAllRequest();
		unregisterReceivers();
		unregisterCallback();
		DebugUtil.mustNotNull(getModels());
		getModels().onActivityDestroy();
		StaticVariableReseter.work();
	}

	void cancelAllRequest() {
		boolean mayInterruptIfRunning = true;
		// Passing true asks the shared client to interrupt requests already running as well as to
		// drop those still queued.
		HttpUtil.getClient().cancelAllRequests(mayInterruptIfRunning);
	}

	private void registerReceivers() {
		mReceiversHandler = new ReceiversHandler();
		mReceiversHandler.registerSystemReceivers();
	}

	private void unregisterReceivers() {
		if (mReceiversHandler != null) {
			mReceiversHandler.unRegisterSystemReceivers();
		}
	}

	private void registerCallback() {
		Messenger.register(this);
	}

	private void unregisterCallback() {
		Messenger.unregister(this);
	}

	public final UolUiManager getUiManager() {
		return mUiManager;
	}

	public final ApplicationModels getModels() {
		return mApplicationModels;
	}

	@Override
	public boolean handleMessage(Message message) {
		// Returning false tells the Handler that the message was not handled, so it goes on to the
		// Handler's own handleMessage.
		return false;
	}

	public void initUi() {
		ViewUtils.initScreenSize(mActivity);
		mUiManager.initMainUi();
	}

	public void initModels() {
		// The listener is registered before loading starts, so a load that finishes inside
		// initModels still reaches it.
		getModels().getLocalModel().registerDataChangeListener(
				dataLoadListener);
		mApplicationModels.initModels();
	}

	LocalModel.UIDataListener dataLoadListener = new LocalModel.UIDataListener() {

		@Override
		public void onDataLoaded() {
			Log.v("appdebug", "data loaded");
			// Unregistering inside the callback means the splash hide event is sent only for the
			// first completed load.
			getModels().getLocalModel().unregisterDataChangeListener(dataLoadListener);
			Messenger.sendUiEvent(new SplashViewHideEvent());
		}
	};

	public void getAuthStatus() {
		RequestParams params = new RequestParams();
		params.put("token", getModels().getLocalModel().getToken());
		HttpUtil.post("Appointment/GetAuthenticateStatus", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.v("appdebug", "response:" + response.toString());
						try {
							int status = response.getInt("status");
							// Only status 1 updates the model; any other status leaves the stored
							// auth status unchanged. A missing key throws JSONException, which is
							// only printed.
							if (status == 1) {
								int authStatus = response.getInt("AuthStatus");
								Log.v("appdebug", "get AuthStatus:"
										+ authStatus);
								getModels().getLocalModel().setAuthStatus(
										authStatus);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.v("appdebug", "response fail :" + responseString);
						super.onFailure(statusCode, headers, responseString,
								throwable);
						ToastHelper
								.showToast("请确保连接网络", Toast.LENGTH_SHORT);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						// Turns errorResponse into text with String.valueOf, which gives "null"
						// when the body is absent, and reuses the string overload so both failure
						// kinds show the same toast.
						onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
					}
				});
	}

	/**
	 * Switches to StateHome for every tab id; the id is only logged.
	 */
	public void onMainTabSwitchedEvent(MainTabSwitchedEvent event) {
		Log.d(TAG, "onMainTabSwitchedEvent, new tab id: " + event.arg0);
		DebugUtil.mustNotNull(event);
		changeState(StateHome.getInstance());
	}

	@Subscribe
	public void onAppBecomingVisibleEvent(AppBecomingVisibleEvent event) {
		Log.d(TAG, "onAppBecomingVisibleEvent");
		doWorkAfterHomePageShown();
	}

	@Subscribe
	public void onShowRegisterFragmentdEvent(ShowRegisterFragmentdEvent event) {
		getUiManager().showRegister();
	}
	
	@Subscribe
	public void onShowAuthNameEvent(ShowAuthNameFragmentEvent event) {
		getUiManager().showAuthNamePage();
	}
	
	@Subscribe
	public void onShowCropPageEvent(CropImageEvent event) {
		// Passes the event's URI and getFrom value straight to the crop page.
		getUiManager().showCropPage(event.getUri(),event.getFrom());
	}
	
	@Subscribe
	public void onShowDepartmentSelectEvent(ShowDepartmentSelectEvent event) {
		getUiManager().showDepartmentSelectFragment();
	}		
	
	@Subscribe
	public void onShowDistrictSelectFragmentEvent(ShowDistrictSelectEvent event) {
		getUiManager().showDistrictSelectFragment(event.getCity());
	}
	
	@Subscribe
	public void onShowGoodAtFragmentEvent(ShowGoodAtFragmentEvent event) {
		getUiManager().showGoodAtFragment();
	}

	
	/**
	 * only marks the check as done once after entering the app.
	 */
	private void doWorkAfterHomePageShown() {
		if (!mUpgradeHasChecked) {
			mUpgradeHasChecked = true;
		}
	}

	public void showNewVersionUpdatesDialog() {
	}

	public boolean handleBackKey() {
		return false;
	}
	
	public void refreshToken() {
		RequestParams params = new RequestParams();
		params.put("token", getModels().getLocalModel().getToken());
		// Sent as the same fixed string on every refresh.
		params.put("platform", "4");
		HttpUtil.post("auth/refreshtoken/", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.v("appdebug", "refresh token response, status code:" + statusCode);
						try {
							int status = response.getInt("status");
							// Status 1 with a non-empty token replaces the stored one, and status
							// 1 with an empty token keeps the old one. Status -1 shows a toast,
							// and any other status does nothing.
							if (status == 1) {
								String newToken = response.getString("token");
								if(!StringUtils.isEmpty(newToken)) {
									Log.v("appdebug", "set new token");
									getModels().getLocalModel().setToken(newToken);
								}
							} else if(status == -1){
								ToastHelper
								.showToast("未登录或非法操作", Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.v("appdebug", "refresh token response fail :"
								+ responseString);
						super.onFailure(statusCode, headers, responseString,
								throwable);
						ToastHelper
								.showToast("请确保连接网络", Toast.LENGTH_SHORT);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						// As in getAuthStatus, routed to the string overload so that one toast
						// covers both failure kinds.
						onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
					}
				});
	}
}
