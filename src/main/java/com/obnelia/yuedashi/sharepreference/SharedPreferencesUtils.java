/*
 * One shared instance reads and writes boolean and string values in a single private preferences
 * file. The file is fetched through ContextManager on every call instead of being held in a field,
 * and every write goes through SettingFlags.applySharedPreference.
 */
package com.obnelia.yuedashi.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnelia.base.SettingFlags;
import com.obnelia.yuedashi.manager.ContextManager;

/**
 * App flags and the saved bank account, kept in their own preference file under the keys of
 * SharePreferenceConstant. Needs ContextManager initialised by MainActivity.
 */
public class SharedPreferencesUtils {
    public static final String FILE_NAME = "uol_shared_preferences";

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static SharedPreferencesUtils instance = new SharedPreferencesUtils();

    private SharedPreferencesUtils() {
    }

    public static SharedPreferencesUtils getInstance() {
        return instance;
    }

    private SharedPreferences getPreferences() {
        return ContextManager.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, boolean value) {
        SettingFlags.applySharedPreference(getPreferences().edit().putBoolean(key, value));
    }

    public void put(String key, String value) {
        SettingFlags.applySharedPreference(getPreferences().edit().putString(key, value));
    }

    /**
     * defValue comes back whenever the key has never been written, which is how callers give
     * first-time defaults such as true for an introduction that hasn't been dismissed yet.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }
}
