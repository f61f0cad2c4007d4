package com.obnelia.yuedashi;

import android.app.Application;

import com.obnelia.base.SettingFlags;
import com.obnelia.yuedashi.manager.NimManager;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: runs the initialisers that nothing else calls.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SettingFlags.init(this);
        NimManager.getInstance(this).initNim();
        JPushInterface.init(this);
    }
}
