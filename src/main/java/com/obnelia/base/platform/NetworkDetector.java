/*
 * Caches the connectivity answer in a static Boolean, where null means unknown. The first query
 * after clearCache asks ConnectivityManager and stores the result.
 */
package com.obnelia.base.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obnelia.yuedashi.manager.ContextManager;

/**
 * 网络是否可用. 结果会被缓存, 网络变化时NetworkStateChangeReceiver调用clearCache, 下一次查询重新计算.
 */
public class NetworkDetector {

    private static Boolean sConnected = null;

    public static boolean isNetworkConnected() {
        // Reading the field once into a local means a clearCache between the check and the return
        // cannot leave a null to unbox.
        Boolean connected = sConnected;
        if (connected == null) {
            ConnectivityManager cm = (ConnectivityManager) ContextManager.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
            // No service or no active network both count as not connected.
            connected = (info != null && info.isConnected());
            sConnected = connected;
        }
        return connected;
    }

    public static void clearCache() {
        sConnected = null;
    }
}
