/*
 * A process-wide singleton that looks up a fragment in the main activity's support FragmentManager
 * by a tag equal to a class's simple name. If that fragment is a BaseFragment that is still added,
 * it forwards a refresh Bundle to it. The activity is fetched from ContextManager on every call,
 * so nothing is held between calls.
 */
package com.obnelia.yuedashi.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;

/**
 * Reaches a fragment that BaseFragment has shown (tagged with its simple class name) and asks it
 * to reload its data.
 */
public class UFragmentManager {
    private static UFragmentManager instance = new UFragmentManager();

    private UFragmentManager() {
    }

    public static UFragmentManager getInstance() {
        return instance;
    }

    /**
     * Calls refreshFragment(args) on the shown fragment of class cls. Does nothing when no such
     * fragment is added or the main activity is gone. Returns whether a fragment was refreshed.
     */
    public boolean refreshFragmentDataByClass(Class<?> cls, Bundle args) {
        MainActivity activity = ContextManager.getMainActivity();
        if (activity == null || cls == null) {
            return false;
        }
        // The lookup uses getSimpleName, so two fragment classes with the same simple name in
        // different packages share one tag.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
        if (fragment instanceof BaseFragment && fragment.isAdded()) {
            return ((BaseFragment) fragment).refreshFragment(args);
        }
        return false;
    }
}
