/*
 * Drives the first-run guide as a singleton state. It listens on the event bus for guide fragment
 * changes, clicks and back presses. It remembers the latest main-tab switch so that, when the
 * guide closes, control returns either to that tab or to StateHome.
 */
package com.obnelia.yuedashi.controller.state;

import android.util.Log;

import com.squareup.otto.Subscribe;
import com.obnelia.base.util.ContextManager;
import com.obnelia.base.util.Messenger;
import com.obnelia.base.util.VersionHelper;
import com.obnelia.framework.AbstractController;
import com.obnelia.yuedashi.controller.event.ui.BackEvent;
import com.obnelia.yuedashi.controller.event.ui.GuideFragmentClickEvent;
import com.obnelia.yuedashi.controller.event.ui.GuideFragmentStateChangeEvent;
import com.obnelia.yuedashi.controller.event.ui.MainTabSwitchedEvent;

public class StateGuide extends BaseState {
    private static final boolean DEBUG_GUIDE = false;
    private static final String TAG = StateGuide.class.getSimpleName();

    private boolean mHasInited;
    /** 保存界面Event信息 */
    private MainTabSwitchedEvent mMainTabSwitchedEvent = null;

    private StateGuide(){}

    public static StateGuide getInstance(){
        // The Holder class builds the single instance the first time this is called, with no
        // explicit locking.
        return Holder.sInstance;
    }

    public static boolean needShowGuide() {
        // True when VersionHelper reports a fresh install; StateSplash uses it to decide whether
        // to enter this state.
        return VersionHelper.isNewInstall(ContextManager.getContext());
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
    public void onMainTabSwitchedEvent(MainTabSwitchedEvent event) {
        mMainTabSwitchedEvent = event;
    }

    @Subscribe
    public void onGuideFragmentStateChangeEvent(GuideFragmentStateChangeEvent event) {
        Log.d(TAG, "onGuideFragmentStateChangeEvent event:" + event.arg0);

        // Code 1 means the guide is shown, so the splash is hidden. Code 2 means it is finished:
        // the guide is reset, and the saved tab switch is replayed, or the state moves to home if
        // none was saved. Other codes are ignored.
        switch (event.arg0) {
            case 1:
                getController().getUiManager().hideSplashView();
                mHasInited = true;
                break;
            case 2:
                getUiManager().resetGuideFragment();
                if (mMainTabSwitchedEvent != null) {
                    getController().onMainTabSwitchedEvent(mMainTabSwitchedEvent);
                } else {
                    changeState(StateHome.getInstance());
                }
                mHasInited = false;
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onGuideFragmentClickEvent(GuideFragmentClickEvent event) {
        Log.d(TAG, "onGuideFragmentClickEvent event:" + event.arg0);
        // A click is not handled directly; it is re-posted through Messenger as a BackEvent.
        Messenger.sendUiEvent(new BackEvent());
    }
    
    @Subscribe
    public void onBackEvent(BackEvent event) {
        Log.d(TAG, "onBackEvent");
        getController().getUiManager().handleOnBackPressed(event);
    }
    
    @Override
    public boolean handleBackKey() {
        return super.handleBackKey();
    }

    private static final class Holder {
        private static final StateGuide sInstance = new StateGuide();
    }
}
