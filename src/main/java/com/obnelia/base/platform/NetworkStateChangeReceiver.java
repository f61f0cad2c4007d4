/*
 * On each connectivity broadcast, clears the cached network state and then posts a UI event.
 */
package com.obnelia.base.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obnelia.base.util.Messenger;
import com.obnelia.yuedashi.controller.event.NetworkStateChangeEvent;

/**
 * 网络状态变化的广播接收者(ReceiversHandler注册CONNECTIVITY_ACTION).
 * 清掉NetworkDetector的缓存, 并发出NetworkStateChangeEvent.
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The cache is cleared before the event is sent, so listeners that call
            // isNetworkConnected on the event get a fresh answer.
            NetworkDetector.clearCache();
            Messenger.sendUiEvent(new NetworkStateChangeEvent());
        }
    }
}
