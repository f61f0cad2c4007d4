/*
 * Stores the IM notification switch and one status-bar notification config in a private
 * preferences file, with the config kept as a JSON string. setStatusConfig writes the small icon
 * id, the sound and the entrance activity's class name; getStatusConfig reads them back and loads
 * the entrance class again by name. Every access goes through the context saved by setContext, so
 * a call made before setContext has nothing to open the file with.
 */
package com.obnelia.yuedashi.nim;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.obnelia.base.SettingFlags;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM's notification settings, kept in their own preference file. setContext must run before
 * the other members.
 */
public class UserPreferences {
    private static final String FILE_NAME = "nim_user_preferences";
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";

    private static Context context;

    public static void setContext(Context context) {
        // The application context is kept rather than the caller's, so this static field does not
        // hold on to an Activity.
        UserPreferences.context = context.getApplicationContext();
    }

    /** Notifications are on unless switched off. */
    public static boolean getNotificationToggle() {
        return getPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /** The stored config, or null when none is stored. */
    public static StatusBarNotificationConfig getStatusConfig() {
        String stored = getPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        if (stored == null) {
            return null;
        }
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        try {
            JSONObject json = new JSONObject(stored);
            // A missing icon id reads as 0 and a missing sound as null, so a partial JSON object
            // still yields a config.
            config.notificationSmallIconId = json.optInt("notificationSmallIconId");
            config.notificationSound = json.optString("notificationSound", null);
            String entrance = json.optString("notificationEntrance", null);
            if (entrance != null) {
                // The entrance activity is restored from its stored class name; if that name no
                // longer resolves, the whole config is dropped below rather than returned without
                // an entrance.
                config.notificationEntrance = Class.forName(entrance).asSubclass(android.app.Activity.class);
            }
        } catch (JSONException | ClassNotFoundException e) {
            // A parse failure discards the stored value, so the caller sees the same null as when
            // nothing was saved.
            return null;
        }
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        JSONObject json = new JSONObject();
        try {
            json.put("notificationSmallIconId", config.notificationSmallIconId);
            json.put("notificationSound", config.notificationSound);
            if (config.notificationEntrance != null) {
                // Stored by class name so that getStatusConfig can load it again with
                // Class.forName; a null entrance is simply left out of the JSON.
                json.put("notificationEntrance", config.notificationEntrance.getName());
            }
        } catch (JSONException e) {
            // If building the JSON fails, nothing is written and the previously stored config
            // stays as it was.
            return;
        }
        SettingFlags.applySharedPreference(getPreferences().edit().putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, json.toString()));
    }

    private static SharedPreferences getPreferences() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
