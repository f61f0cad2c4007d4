/*
 * First controller state. It waits for app and splash-view initialisation events, then sets up the
 * UI, models, token and update check. It chooses the login, authentication or main page, then
 * moves to StateGuide on a fresh install or to StateHome otherwise.
 */
package com.obnelia.yuedashi.controller.state;

import android.util.Log;

import com.squareup.otto.Subscribe;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.obnelia.base.util.ContextManager;
import com.obnelia.framework.AbstractController;
import com.obnelia.yuedashi.controller.event.ui.AppInitedEvent;
import com.obnelia.yuedashi.controller.event.ui.SplashViewInitedEvent;

public class StateSplash extends BaseState {
    private static final String TAG = "StateSplash";
    /**
     * Wall-clock milliseconds from when the splash view reported itself ready, readable through
     * getStartTime.
     */
    private long mStartTime;

    private StateSplash(){}

    public static StateSplash getInstance(){
        return Holder.sInstance;
    }

    public long getStartTime() {
        return mStartTime;
    }

    @Override
    public boolean handleBackKey() {
        // Returns true without consulting the base class, unlike StateGuide, which defers to it.
        return true;
    }

    @Override
    protected void onStateEntered(AbstractController controller) {
        super.onStateEntered(controller);
    }

    @Override
    protected void onStateExited(AbstractController controller) {
        super.onStateExited(controller);
    }

    @Subscribe
    public void onAppInitedEvent(AppInitedEvent event) {
        Log.d(TAG, "onAppInitedEvent");
        // 开始初始化UI 
        Log.d(TAG, "start to init ui");
        getController().initUi();
    }

    @Subscribe
    public void onSplashFragmentInitEvent(SplashViewInitedEvent event) {
    	int versionCode = ContextManager.getVersionCode();
    	Log.v("devlog", "version code:" + versionCode);
        mStartTime = System.currentTimeMillis();
        // 初始化模型信息
        Log.d(TAG, "start to init model");

        // Models must be initialised first, because the checks below read login and auth status
        // from the LocalModel.
        getController().initModels();
        getController().getAuthStatus();
        getController().refreshToken();
        checkForUpdate();

        // Show guide or home view
        Log.d(TAG, "start to change state");
        
        // Not logged in leads to the login page. Logged in with auth status 0 opens the auth page
        // with argument 1. Any other status is passed to the main fragment.
        if (!getController().getModels().getLocalModel().isLogin()) {
        	Log.d(TAG, "showLogin");
        	getUiManager().showLogin();
		} else if (getController().getModels().getLocalModel().getAuthStatus() == 0){
			getUiManager().showAuthPage(1);
		} else {
			getUiManager().showUolMainFragment(getController().getModels().getLocalModel().getAuthStatus());
		}
        
        

        // This runs after the page choice above, so on a fresh install the guide is shown on top
        // of whichever page was picked.
        if (StateGuide.needShowGuide()) {
            Log.d(TAG, "showGuide");
            getUiManager().showGuide();
            changeState(StateGuide.getInstance());
        } else {
            changeState(StateHome.getInstance());
        }
    }
    
    public void checkForUpdate()
    {
    	// The listener is registered before forceUpdate so that its result is received. Only
    	// status 0 does anything, which is to show the update dialog.
    	UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
    		@Override
    		public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
    			switch (updateStatus) {
    			case 0: // has update
    				UmengUpdateAgent.showUpdateDialog(ContextManager.getContext(), updateInfo);
    				break;
    			case 1: // has no update
    				break;
    			case 2: // none wifi
    				break;
    			case 3: // time out
    				break;
    			}
    		}
    	});
    	UmengUpdateAgent.forceUpdate(ContextManager.getContext());
    }

    private static final class Holder {
        private static final StateSplash sInstance = new StateSplash();
    }
}
