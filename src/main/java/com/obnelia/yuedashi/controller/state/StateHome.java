/*
 * Home singleton state. It reacts to bus events by hiding the splash view and by passing back
 * presses to the UI manager.
 */
package com.obnelia.yuedashi.controller.state;

import android.util.Log;

import com.squareup.otto.Subscribe;
import com.obnelia.yuedashi.controller.event.ui.BackEvent;
import com.obnelia.yuedashi.controller.event.ui.SplashViewHideEvent;

public class StateHome extends BaseState {
    private static final String TAG = "StateHome";

    private StateHome(){}

    public static StateHome getInstance(){
        // Lazily created by the nested Holder class on first call and shared by StateGuide and
        // StateSplash.
        return Holder.sInstance;
    }
    
    @Subscribe
    public void onSplashViewHideEvent(SplashViewHideEvent event) {
        Log.v("devlog", "splash view hide event");
        getController().getUiManager().hideSplashView();
    }

    @Subscribe
    public void onBackEvent(BackEvent event) {
        Log.d(TAG, "onBackEvent");
        getController().getUiManager().handleOnBackPressed(event);
    }

    private static final class Holder {
        private static final StateHome sInstance = new StateHome();
    }
}
