/*
 * Registers three receivers on the application context, one each for package changes, device
 * shutdown and connectivity changes, and unregisters them again. registerSystemReceivers is meant
 * to run before unRegisterSystemReceivers, since both work on the same receiver objects. A
 * registration error is printed and that receiver is skipped. An unregistration error goes to
 * ExceptionHandler.processFatalException.
 */
package com.obnelia.yuedashi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.obnelia.base.SettingFlags;
import com.obnelia.base.platform.NetworkStateChangeReceiver;
import com.obnelia.base.util.ExceptionHandler;
import com.obnelia.yuedashi.manager.ContextManager;

public class ReceiversHandler {


    /**
     * Created in the constructor, so it is non-null for every instance; the same object is
     * registered and later unregistered.
     */
    private NetworkStateChangeReceiver mNetworkStateChangeReceiver;

    public void registerSystemReceivers() {
        registerPackageListener();
        registerPowerActionReceiver();
        registerNetworkStateChangeReceiver();

    }

    public void unRegisterSystemReceivers() {

        // Each unregister has its own try, so one failure doesn't skip the others; unregistering a
        // receiver that was never registered throws and is passed to processFatalException.
        if (mPackageReceiver != null) {
            try {
                ContextManager.getApplicationContext().unregisterReceiver(mPackageReceiver);
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }

        if (mPowerActionReceiver != null) {
            try {
                ContextManager.getApplicationContext().unregisterReceiver(mPowerActionReceiver);
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }

        if (mNetworkStateChangeReceiver != null) {
            try {
                ContextManager.getApplicationContext().unregisterReceiver(mNetworkStateChangeReceiver);
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }

    }
    /**
     * Log tag shared by both inner receivers.
     */
    private static final String TAG = "ReceiverService";

    public ReceiversHandler() {
        mNetworkStateChangeReceiver = new NetworkStateChangeReceiver();
    }

    private final BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "package action received!!!");
            // The filter also delivers replaced and removed broadcasts, but only an added package
            // is handled; the others are just logged.
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                try {
                    String data = intent.getDataString();
                    // Package broadcasts carry data such as "package:com.obnelia.yuedashi", so the
                    // contains test matches when the added package is this app, or any package
                    // whose name contains it.
                    if (data != null && data.contains(ContextManager.getPackageName())) {
                        long curTime = System.currentTimeMillis();
                        // Saves the current time in milliseconds under a fixed settings key.
                        SettingFlags.setLongValue("fbc8939d0cb70e4cab865641f43589b2", curTime);
                    }
                } catch (Throwable t) {
                    // Any throwable is reported silently so a bad broadcast doesn't crash the
                    // receiver.
                    ExceptionHandler.processSilentException(t);
                }
            }
        }
    };

    /**
     * Registered for the shutdown action; it only logs the broadcast.
     */
    private BroadcastReceiver mPowerActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "power action received!!!");
            String action = intent.getAction();
            if ("android.intent.action.ACTION_SHUTDOWN".equals(action)) {
            }
        }
    };

    /**
     * 注册软件安装卸载监听事件
     */
    private void registerPackageListener() {
        try {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a "package:" data URI, and a filter with actions but no
            // data scheme would not match them.
            intentFilter.addDataScheme("package");
            ContextManager.getApplicationContext().registerReceiver(mPackageReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerPowerActionReceiver() {
        try {
            IntentFilter filter = new IntentFilter("android.intent.action.ACTION_SHUTDOWN");
            ContextManager.getApplicationContext().registerReceiver(mPowerActionReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 注册网络状态监听
     */
    private void registerNetworkStateChangeReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            ContextManager.getApplicationContext().registerReceiver(mNetworkStateChangeReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
