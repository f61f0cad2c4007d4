// Stand-in for the NIM IM SDK (no cloud service here): the settings of new-message notifications.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public Class<? extends android.app.Activity> notificationEntrance;
    public int notificationSmallIconId;
    public String notificationSound;
}
