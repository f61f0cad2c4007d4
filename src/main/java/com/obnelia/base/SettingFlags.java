/*
 * Keeps boolean flags, int counters, long values and strings in one private SharedPreferences file
 * named "flags_counter", with every member static. init must run once with a Context before any
 * getter or setter, because mSharedPreferences is assigned only there and no accessor checks it
 * for null. Flags written through setFlag also go into an in-memory map, and getFlag looks there
 * before reading the file. Most writes pass through applySharedPreference, which calls
 * Editor.apply found by reflection in the static block and falls back to a blocking commit when
 * that call throws.
 */
package com.obnelia.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.obnelia.base.util.ExceptionHandler;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 描述: Flag相关
 */
public class SettingFlags {
    /**
     * Each constant's value is used as-is as the preference key, so renaming a constant is
     * harmless, but changing its string makes the value stored under the old string unreachable.
     */
    public static final String FLAG_DISCLAIMER_NONEED_SHOW = "026ae6295ae3119d2b5852b2bf6039ae";
    public static final String FLAG_GOOGLE_PLAY_RATING_CLICKED = "1f94e2d9980490948c7542cbe8cf2d26";

    public static final String FLAG_HOT_MUSIC_URL = "732c871cf97c9d5dd57a54bc3f5657cd";
    public static final String FLAG_CHECK_UPGRADE_PERIOD = "5432ed86791f8235546384fded31e043";
    public static final String FLAG_VERIFY_USER = "e0eafdc5fe213b2946eb5a37cb8f2e39";

    public static final String FLAG_AID = "0a20d0a1f0f6beee0016fdc1ec72a1ae";
    public static final String FLAG_UTDID = "f0451956b9a89f3a3be79eab63dfcac3";

    public static final String FLAG_LANGUAGE_CHANGED = "152b297f4d9e9a8e1157168fa8a82143";
    public static final String FLAG_HAS_IMPORT_ALBUM_ART = "b0fb8f7552f5d3aba09c90b25458aafb";
    public static final String FLAG_HAS_INSTALLED_SHORTCUT = "54733fcd5102174eab7a96c682f0b83e";

    public static final String FLAG_WEBVIEW_CACHED = "c5b76c5db77ced34e33e85a9b3c910dd";

    public static final String FLAG_ALBUMHQ_UPDATE_DIALOG_NEVER_SHOW = "34ff36fd8cb2ebd5a61ff6d421d8f3a5";
    public static final String FLAG_ALBUM_LIST_LANGUAGE = "ea51046bf95f82a0d1315b0e2485e54d";
    public static final String FLAG_APP_CRASHED_LAST_TIME = "e8f7ff84e50b2cac36ef9ae9ea0c35cc";
    public static final String FLAG_DEFAULT_TAB_IDX = "49baa8d6b8ba8be262e8144382d02449";
    public static final String FLAG_DISABLE_PUSH_MSG = "6222fef38ff078401a683cc33e075a6b";
    public static final String FLAG_ENFORCED_OFFLINE = "2d4ef8fcc15f2ae8f52b326892c09a6c";
    public static final String FLAG_EQUALIZER_MODE = "e17f423d7c326ff57a904c6bbf0d14e4";
    public static final String FLAG_HOMEDATA_UPDATE_PERIOD = "dedb744d31fe6fd1b4f938a4bc4be7b7";
    public static final String FLAG_LAST_HOMEDATA_UPDATE_TIME = "0eb09c5ff1e28129ea71659dd95f5694";
    public static final String FLAG_LAST_NOTICE_LYRICS_TIME = "12458b7364352ee78b34be976508950f";
    public static final String FLAG_LAST_NOTICE_UPGRAD_TIME = "2af2a683ab67d0e6f749e721776787b1";
    public static final String FLAG_LAST_UPGRAD_LYRICS_TIME = "fd63d01f13b36f1abe8ab7b2bbbc8cf7";
    public static final String FLAG_LAST_UPGRAD_SUCCESS_TIME = "fbc8939d0cb70e4cab865641f43589b2";
    public static final String FLAG_LATEST_APP_RUNNING = "7ae59e1e00449862dbc019767ba09c93";
    public static final String FLAG_LATEST_BACKGROUND_PLAY_TIME = "c4fdd7d401e85be7459a193cf83b4ac9";
    public static final String FLAG_LATEST_BACKGROUND_TIME = "0bdaf1cf0844f48de1d828bf5bdf1d9d";
    public static final String FLAG_LATEST_BG_START_PLAY_TIME = "f9c6f5c5609702b96e64ef30fd3abcd2";
    public static final String FLAG_LATEST_ENTER_TIME = "c94d40a0b6a38cc54c3e545ed2ad92e3";
    public static final String FLAG_LATEST_FG_START_PLAY_TIME = "bbcef55a26aa84538b337f4fd628cbb9";
    public static final String FLAG_LATEST_FOREGROUND_PLAY_TIME = "7b4f3d0ff04223b9f75b8a32bc29cb65";
    public static final String FLAG_LATEST_RUNNING_TIME = "239ff0ed5053da1278403b3bb354f7cd";
    public static final String FLAG_LATEST_SERVICE_RUNNING = "26880577d3104be991232dc69ce27605";
    public static final String FLAG_LATEST_SERVICE_TIME = "9c587a22ccc4447f815ba9f24cc59655";
    public static final String FLAG_LAUNCHER_TAB_INDEX = "cf5730b2cc57a45efe5eccde32f72096";
    public static final String FLAG_LOCATION_CITY = "cb42153665b6414c67b9d742c85ed04c";
    public static final String FLAG_LOCATION_COUNTRY = "4c7a4ac495cb9fa5851c683789278de9";
    public static final String FLAG_LOCATION_DISTRICT = "ef9c614a8042f5916cb7c8435f2e6378";
    public static final String FLAG_LOCATION_LATITUDE = "cc9e409d6bf231e759c53fc2915414cf";
    public static final String FLAG_LOCATION_LONGITUDE = "6d5b86d30360d46928e2a2d34c5e742b";
    public static final String FLAG_LOCATION_PROVINCE = "7f0ec9bf263f773da3ffa3675f0d0307";
    public static final String FLAG_LYRICS_VERSION = "018d1a186d27a59338f0ba329591a8c6";
    public static final String FLAG_NOTICE_UPGRADE_PERIOD = "d379bbd0cfb052f1cabf84b4f6a726f8";
    public static final String FLAG_PLAYLIST_LANGUAGE = "9a56fad0a88d7ad95a6b4c7599fa970d";
    public static final String FLAG_PLAY_MODE = "517a43e54ef20ba95a2ac136f7331ead";
    public static final String FLAG_PUBLISHING_CHANEL = "f16ddc87009fe1bea2ed8f7ff8446023";
    public static final String FLAG_REAL_UPLOAD_WA_TIME = "3289F7C32C627DCE82E4B48F5A963DEA";
    public static final String FLAG_SERVICE_CRASHED_LAST_TIME = "7c7dab87e7c914f2e9b49c159c5e7937";
    public static final String FLAG_START_COUNT = "126d846dcf9411ca8151ad0785b5e023";
    public static final String FLAG_UPGRADE_HAS_NEW_LYRICS = "63017664247b0909651d9b6af9258b8f";
    public static final String FLAG_UPGRADE_HAS_NEW_VERSION = "d9780c8f70208dce3310cfb7ceac336a";
    public static final String FLAG_UPGRADE_NOTES = "7bac608b79ccb9c5447812e16cffc220";
    public static final String FLAG_UPLOAD_WA_QUOTA = "122C3B23421B8462733328528B7C8131";
    public static final String FLAG_UPLOAD_WA_TIME = "5B5055D425BBDAF0D005B8A7AC586D90";
    public static final String FLAG_UUID = "5264c7b3df3dae13ede4224ea04b6636";

    public static final String INTL_COUNTER_DOWNLOAD_TASK_CREATED_BY_USER = "1674AA57CBE0DEE3DEAC4A63BF280BBA";

    /**
     * The annotation only stops spell-check warnings on these key strings and has no effect at
     * runtime.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static final String GP_DOWNLOAD_HELPER_LAST_STARTUP_TIME = "E2E5E0ABDC3092482CDFE489186AD4F0";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String GP_DOWNLOAD_HELPER_OPEN_UC_TIMES = "E56F256701606338056C5114BF3051E6";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String GP_DOWNLOAD_HELPER_UPGRADE_UC_TIMES = "07A46A7C715BB1ADD0C8C898948E9AE6";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String GP_DOWNLOAD_HELPER_USE_UC_DAYS = "D211B673034583F7105FB6A03C5C1542";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String GP_DOWNLOAD_HELPER_LAST_COUNTER_USE_UC_DAYS_TIME = "764E727BDB4DBF05C3B245B98086B648";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String GP_DOWNLOAD_HELPER_CONTINUE_USE_UC_DAYS = "59BF9470771808CACC620354FBF3BB6C";
    // Flag设置文件名
    private static final String COUNTER_FLAG_FILE = "flags_counter";
    // 布尔Flag的内存缓存
    private static final Map<String, Boolean> mFlagsValueMap = new HashMap<>();
    /**
     * Stays null until init runs, so any accessor called earlier throws NullPointerException.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Set on the first init call with a non-null Context, so later init calls are ignored, even
     * ones with a different Context.
     */
    private static boolean mHasInited;

    // 通过反射获取的 Editor.apply() 方法
    private static Method sMethodOfApplySharedPreference;

    /**
     * Looks in the in-memory cache first, then in the file. A value read from the file is not
     * added to the cache, so only keys written by setFlag in this process are answered from
     * memory. A null or empty key, a missing key, or a stored value of another type (getBoolean
     * throws ClassCastException, which is caught) all give false.
     */
    public static boolean getFlag(String key) {
        boolean result = false;
        if (key != null && key.length() != 0) {
            Boolean value;
            // Only the map read is locked; the file read below runs outside the lock.
            synchronized (mFlagsValueMap) {
                value = mFlagsValueMap.get(key);
            }
            if (value == null) {
                if (mSharedPreferences.contains(key)) {
                    try {
                        value = mSharedPreferences.getBoolean(key, false);
                    } catch (Exception ignored) {
                    }
                }
            }
            // Unboxes the result, with null meaning false; for example, a key that is absent from
            // both the cache and the file returns false.
            result = value == null ? false : value;
        }
        return result;
    }

    /**
     * Writes asynchronously through applySharedPreference.
     */
    public static boolean setFlag(String key, boolean flag) {
        return setFlag(key, flag, false);
    }

    /**
     * Updates the cache under the lock before the file write, so getFlag returns the new value at
     * once even while apply is still pending. The return value is flag itself, or false for a null
     * or empty key; it does not report whether the write succeeded, and commit's result is
     * discarded.
     */
    public static boolean setFlag(String key, boolean flag, boolean syncCommit) {
        boolean result = flag;
        if (key == null || key.length() == 0) {
            result = false;
        } else {
            synchronized (mFlagsValueMap) {
                mFlagsValueMap.put(key, flag);
            }
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(key, flag);
            // When true, the calling thread blocks until the value reaches disk.
            if (syncCommit) {
                editor.commit();
            } else {
                applySharedPreference(editor);
            }
        }
        return result;
    }

    /**
     * 描述：计数器是否初始化
     */
    public static boolean hasInited() {
        return mHasInited;
    }

    /**
     * 描述：初始化计数器
     */
    public static void init(Context context) {
        if (context != null && mHasInited == false) {
            mHasInited = true;
            mSharedPreferences = context.getSharedPreferences(COUNTER_FLAG_FILE, Context.MODE_PRIVATE);
        }
    }

    /**
     * 描述：增加计数器
     */
    @SuppressLint("CommitPrefEdits")
    public static int increase(String key) {
        int counter = 0;
        if (key != null && !"".equals(key)) {
            // A missing key counts from 0, so the first call returns 1. The value is stored and
            // returned without re-reading, and past Integer.MAX_VALUE it wraps to
            // Integer.MIN_VALUE as Java int arithmetic does.
            counter = mSharedPreferences.getInt(key, 0) + 1;
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(key, counter);
            applySharedPreference(editor);
        }
        // A null or empty key returns 0 and writes nothing.
        return counter;
    }

    /**
     * 描述：减少计数器
     */
    @SuppressLint("CommitPrefEdits")
    public static int decrease(String key) {
        int counter = 0;
        if (key != null && !"".equals(key)) {
            // There is no lower bound. A missing key gives -1, and repeated calls keep going
            // negative: -1, -2, -3.
            counter = mSharedPreferences.getInt(key, 0) - 1;
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(key, counter);
            applySharedPreference(editor);
        }
        return counter;
    }

    /**
     * 描述：记录一个Long值
     */
    @SuppressLint("CommitPrefEdits")
    public static void setLongValue(String key, long value) {
        // Stores the value asynchronously; a null or empty key writes nothing.
        if (key != null && !"".equals(key)) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putLong(key, value);
            applySharedPreference(editor);
        }
    }

    /**
     * 描述：即刻记录一个Long值
     */
    public static void setLongValueSync(String key, long value) {
        // Same as setLongValue, but commit blocks the calling thread until the value is on disk.
        if (key != null && !"".equals(key)) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * 描述：记录一个int值
     */
    public static void setIntValue(String key, int value) {
        // Does the same as setCounterValue.
        if (key != null && !"".equals(key)) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(key, value);
            applySharedPreference(editor);
        }
    }

    /**
     * 描述：从计数器获取int值
     */
    public static int getIntValue(String key) {
        int counter = 0;
        if (key != null && !"".equals(key)) {
            // A missing key reads as 0, while getCounter returns -1 for the same case, so the two
            // cannot be swapped freely.
            counter = mSharedPreferences.getInt(key, 0);
        }
        return counter;
    }

    /**
     * 描述：从计数器获取long值
     */
    public static long getLongValue(String key) {
        // A null or empty key gives 0, but a missing stored key gives -1, so callers can tell
        // "never set" (-1) from a stored 0.
        long counter = 0;
        if (key != null && !"".equals(key)) {
            counter = mSharedPreferences.getLong(key, -1);
        }
        return counter;
    }

    /**
     * 描述：记录一个boolean值
     */
    public static void setBoolean(String key, boolean value) {
        // Skips mFlagsValueMap, so if setFlag cached this key earlier, getFlag keeps returning the
        // cached value rather than this one.
        if (key != null && !"".equals(key)) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(key, value);
            applySharedPreference(editor);
        }
    }

    /**
     * 描述：从计数器获取boolean值
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        // defaultValue is returned both for a null or empty key and for a key that is absent from
        // the file.
        boolean result = false;
        if (key != null && !"".equals(key)) {
            result = mSharedPreferences.getBoolean(key, defaultValue);
        } else {
            result = defaultValue;
        }
        return result;
    }

    /**
     * 描述：记录一个String值
     */
    public static void setStringValue(String key, String value) {
        // Stores the value asynchronously through applySharedPreference.
        if (key != null && !"".equals(key)) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(key, value);
            applySharedPreference(editor);
        }
    }

    /**
     * 描述：从计数器获取String值
     */
    public static String getStringValue(String key) {
        String result = "";
        if (key != null && !"".equals(key)) {
            // A missing key reads as "", the same as a null or empty key.
            result = mSharedPreferences.getString(key, "");
        }
        return result;
    }

    /**
     * 描述：从计数器获取String值,可以指定默认值
     */
    public static String getStringValue(String key, String defValue) {
        // A null or empty key gives "" rather than defValue; defValue is returned only when the
        // stored key is missing.
        String result = "";
        if (key != null && !"".equals(key)) {
            result = mSharedPreferences.getString(key, defValue);
        }
        return result;
    }

    /**
     * 描述：设置计数器变量的值
     */
    @SuppressLint("CommitPrefEdits")
    public static void setCounterValue(String key, int value) {
        // Overwrites the counter outright; a later increase continues from this value, so setting
        // 5 and then calling increase returns 6.
        if (key != null && !"".equals(key)) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(key, value);
            applySharedPreference(editor);
        }
    }

    /**
     * 获取计数器的值
     */
    public static int getCounter(String key) {
        // -1 means not set: both a null or empty key and a missing stored key give -1. After
        // increase on a missing key, this returns 1.
        int result = -1;
        if (key != null && !"".equals(key)) {
            result = mSharedPreferences.getInt(key, -1);
        }
        return result;
    }

    /**
     * 描述：重置指定的计数器
     */
    @SuppressLint("CommitPrefEdits")
    public static void resetCounter(String key) {
        // Writes 0 instead of removing the key, so getCounter afterwards returns 0, not -1.
        if (key != null && key.length() != 0) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(key, 0);
            applySharedPreference(editor);
        }
    }

    /**
     * 描述：重置指定的计数器
     */
    @SuppressLint("CommitPrefEdits")
    public static void resetCounter(String[] flags) {
        // Batches all keys into one editor and a single apply. Null or empty entries are skipped;
        // for example, {"a", "", null} writes only "a".
        if (flags != null && flags.length != 0) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            boolean hashChange = false;
            for (String key : flags) {
                if (key != null && !"".equals(key)) {
                    editor.putInt(key, 0);
                    hashChange = true;
                }
            }
            // hashChange stays false when every entry was skipped, and then no write is issued.
            if (hashChange) {
                applySharedPreference(editor);
            }
        }
    }

    /**
     * 描述：重置指定的计数器
     *
     * @param map key为Flag名称，Value为Flag初始值，为null时当成0处理
     */
    @SuppressLint("CommitPrefEdits")
    public static void resetCounter(Map<String, Integer> map) {
        // Writes each entry's value, or 0 when the value is null; for example, {"a": 5, "b": null}
        // stores a=5 and b=0 in one apply. Null or empty keys are skipped, and an empty or null
        // map writes nothing.
        if (map != null && !map.isEmpty()) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            boolean hashChange = false;
            Set<Map.Entry<String, Integer>> entries = map.entrySet();
            for (Map.Entry<String, Integer> entry : entries) {
                String key = entry.getKey();
                Integer val = entry.getValue();
                if (key != null && !"".equals(key)) {
                    editor.putInt(key, val == null ? 0 : val);
                    hashChange = true;
                }
            }
            if (hashChange) {
                applySharedPreference(editor);
            }
        }
    }

    public static void coverInstallResetFlags() {
        // Puts the user-created download task counter back to 0 asynchronously.
        setCounterValue(SettingFlags.INTL_COUNTER_DOWNLOAD_TASK_CREATED_BY_USER, 0);
    }

    public static void resetFlags() {
        // These two keys go through setFlag, so the cache is updated along with the file.
        setFlag(FLAG_LANGUAGE_CHANGED, false);
        // This key is stored as a long, so it must be read with getLongValue;
        // SharedPreferences.getInt on a long entry throws ClassCastException.
        setLongValue(SettingFlags.FLAG_LAUNCHER_TAB_INDEX, 0L);
        setFlag(FLAG_DISCLAIMER_NONEED_SHOW, false);
    }

    /**
     * Calls Editor.apply through the Method looked up at class load. Any Throwable from that call,
     * including the NullPointerException raised when the lookup had failed and the Method is null,
     * is reported and then followed by a blocking commit, so the write still happens. A null
     * editor does nothing.
     */
    public static void applySharedPreference(SharedPreferences.Editor editor) {
        if (editor != null) {
            try {
                sMethodOfApplySharedPreference.invoke(editor);
            } catch (Throwable th) {
                // The error is reported before the commit, so a commit that also fails still
                // leaves the first error on record.
                ExceptionHandler.processFatalException(th);
                editor.commit();
            }
        }
    }

    static {
        // Runs once when the class is loaded, before any method here can be called. If the lookup
        // fails the field stays null, and every later applySharedPreference call takes the commit
        // path.
        try {
            sMethodOfApplySharedPreference = SharedPreferences.Editor.class.getDeclaredMethod("apply");
        } catch (Throwable th) {
            ExceptionHandler.processFatalException(th);
        }
    }
}
