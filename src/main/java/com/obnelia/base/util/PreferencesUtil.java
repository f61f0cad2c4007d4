/*
 * Reads and writes single string, boolean, long, int and float values in named SharedPreferences
 * files opened in private mode. Each short overload passes the application context saved by init
 * and the DEFAULT_FILE_NAME file to the full overload, so init must run first; until then mContext
 * is null, writes do nothing and reads return the default. The full overloads open the file on
 * every call and share no state between calls. Plain writes hand their editor to
 * SettingFlags.applySharedPreference, while the Sync variants call commit, which returns only
 * after the write to disk. Any Throwable goes to ExceptionHandler.processFatalException, and a
 * read then returns its default.
 */
package com.obnelia.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnelia.base.SettingFlags;

@SuppressWarnings("deprecation")
public class PreferencesUtil {

	/**
	 * File name used by every overload that takes no Context.
	 */
	public final static String DEFAULT_FILE_NAME = "userDetails";
	public final static String DEFAULT_SEARCH_HISTORY_NAME = "searchHistory";
	public final static String JPUSH_STATUS = "push_status";
	public final static String MY_OTHER_INFO = "my_other_info";

	/**
	 * Each method declares locals of the same names, so calls do not write these fields and no
	 * value carries from one call to the next.
	 */
	private static SharedPreferences mSharedPreferences;
	private static SharedPreferences.Editor mEditor;
	/**
	 * Set only by init and read only by the short overloads.
	 */
	private static Context mContext;

	public static void init(Context context) {
		// Stores the application context instead of the given one, so this static field keeps no
		// reference to a shorter-lived Activity or Service context.
		mContext = context.getApplicationContext();
	}

	public static void putStringValue(String marker, String value) {
		putStringValue(mContext, DEFAULT_FILE_NAME, marker, value);
	}

	public static String getStringValue(String marker, String defValue) {
		return getStringValue(mContext, DEFAULT_FILE_NAME, marker, defValue);
	}

	/**
	 * Opens the named file on each call. A null context skips the write with no error, and an
	 * exception from opening or editing goes to the handler, so the caller never sees it. Under
	 * SharedPreferences rules, passing a null value to putString removes the key.
	 */
	public static void putStringValue(Context context, String preferenceMark, String marker, String value) {
		if (context != null) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(preferenceMark, Context.MODE_PRIVATE);
				if (mSharedPreferences != null) {
					SharedPreferences.Editor mEditor = mSharedPreferences.edit();
					if (mEditor != null) {
						mEditor.putString(marker, value);
						// Handed to SettingFlags instead of committed here, unlike putIntValueSync
						// and the other Sync writers.
						SettingFlags.applySharedPreference(mEditor);
					}
				}
			} catch (Throwable tr) {
				ExceptionHandler.processFatalException(tr);
			}
		}
	}

	/**
	 * Returns defValue for a null context, an unopened file or an exception. A key stored under
	 * another type makes getString throw ClassCastException, which is caught; if the handler
	 * returns, defValue is returned.
	 */
	public static String getStringValue(Context context, String preferenceMark, String marker, String defValue) {
		if (context != null) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(preferenceMark, Context.MODE_PRIVATE);
				if (mSharedPreferences != null) {
					return mSharedPreferences.getString(marker, defValue);
				}
			} catch (Throwable tr) {
				ExceptionHandler.processFatalException(tr);
			}
		}
		return defValue;
	}

	public static void putBooleanValue(String marker, boolean value) {
		putBooleanValue(mContext, DEFAULT_FILE_NAME, marker, value);
	}

	public static boolean getBooleanValue(String marker, boolean defValue) {
		return getBooleanValue(mContext, DEFAULT_FILE_NAME, marker, defValue);
	}

	/**
	 * Same path as the string writer, with putBoolean.
	 */
	public static void putBooleanValue(Context context, String preferenceMark, String marker, boolean value) {
		if (context != null) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(preferenceMark, Context.MODE_PRIVATE);
				if (mSharedPreferences != null) {
					SharedPreferences.Editor mEditor = mSharedPreferences.edit();
					if (mEditor != null) {
						mEditor.putBoolean(marker, value);
						SettingFlags.applySharedPreference(mEditor);
					}
				}
			} catch (Throwable tr) {
				ExceptionHandler.processFatalException(tr);
			}
		}
	}

	/**
	 * Blocking twin of putBooleanValue: commit writes to disk on the calling thread before it
	 * returns, and its boolean success result is dropped, so a failed write is not reported.
	 */
	public static void putBooleanValueSync(Context context, String preferenceMark, String marker, boolean value) {
		if (context != null) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(preferenceMark, Context.MODE_PRIVATE);
				if (mSharedPreferences != null) {
					SharedPreferences.Editor mEditor = mSharedPreferences.edit();
					if (mEditor != null) {
						mEditor.putBoolean(marker, value);
						mEditor.commit();
					}
				}
			} catch (Throwable tr) {
				ExceptionHandler.processFatalException(tr);
			}
		}
	}


	/**
	 * getBoolean throws ClassCastException when the key holds a non-boolean value; that exception
	 * reaches the catch, and defValue is returned.
	 */
	public static boolean getBooleanValue(Context context, String preferenceMark, String marker, boolean defValue) {
		if (context != null) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(preferenceMark, Context.MODE_PRIVATE);
				if (mSharedPreferences != null) {
					return mSharedPreferences.getBoolean(marker, defValue);
				}
			} catch (Throwable tr) {
				ExceptionHandler.processFatalException(tr);
			}
		}
		return defValue;
	}

	public static void putLongValue(String marker, long value) {
		putLongValue(mContext, DEFAULT_FILE_NAME, marker, value);
	}

	public static long getLongValue(String marker, long defValue) {
		return getLongValue(mContext, DEFAULT_FILE_NAME, marker, defValue);
	}

	/**
	 * Delegates with sync false, so the write takes the applySharedPreference path of the
	 * five-argument writer.
	 */
	public static void putLongValue(Context context, String preferenceMark, String marker, long value) {
		putLongValue(context, preferenceMark, marker, value, false);
	}

	/**
	 * Shared by all long writers. With sync true it commits on the calling thread and blocks until
	 * the disk write ends; with sync false it defers to SettingFlags. For example,
	 * putLongValue(ctx, "f", "k", 5L) arrives here with sync false, and putLongValueSync passes
	 * true.
	 */
	public static void putLongValue(Context context, String preferenceMark, String marker, long value, boolean sync) {
		if (context != null) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(preferenceMark, Context.MODE_PRIVATE);
				if (mSharedPreferences != null) {
					SharedPreferences.Editor mEditor = mSharedPreferences.edit();
					if (mEditor != null) {
						mEditor.putLong(marker, value);
						if (sync) {
							mEditor.commit();
						} else {
							SettingFlags.applySharedPreference(mEditor);
						}
					}
				}
			} catch (Throwable tr) {
				ExceptionHandler.processFatalException(tr);
			}
		}
	}

	public static void putLongValueSync(Context context, String preferenceMark, String marker, long value) {
		putLongValue(context, preferenceMark, marker, value, true);
	}

	/**
	 * Returns defValue for a null context or when the read throws, for instance when the key was
	 * stored by putIntValue: getLong does not widen an int.
	 */
	public static long getLongValue(Context context, String preferenceMark, String marker, long defValue) {
		if (context != null) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(preferenceMark, Context.MODE_PRIVATE);
				if (mSharedPreferences != null) {
					return mSharedPreferences.getLong(marker, defValue);
				}
			} catch (Throwable tr) {
				ExceptionHandler.processFatalException(tr);
			}
		}
		return defValue;
	}

	public static void putIntValue(String marker, int value) {
		putIntValue(mContext, DEFAULT_FILE_NAME, marker, value);
	}

	public static int getIntValue(String marker, int defValue) {
		return getIntValue(mContext, DEFAULT_FILE_NAME, marker, defValue);
	}

	public static void putIntValue(Context context, String preferenceMark, String marker, int value) {
		if (context != null) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(preferenceMark, Context.MODE_PRIVATE);
				if (mSharedPreferences != null) {
					SharedPreferences.Editor mEditor = mSharedPreferences.edit();
					if (mEditor != null) {
						mEditor.putInt(marker, value);
						SettingFlags.applySharedPreference(mEditor);
					}
				}
			} catch (Throwable tr) {
				ExceptionHandler.processFatalException(tr);
			}
		}
	}

	/*
	 * 如果使用该方法，调用方不应该在UI线程调用，否则会有阻塞UI线程的风险
	 */
	public static void putIntValueSync(Context context, String preferenceMark, String marker, int value) {
		if (context != null) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(preferenceMark, Context.MODE_PRIVATE);
				if (mSharedPreferences != null) {
					SharedPreferences.Editor mEditor = mSharedPreferences.edit();
					if (mEditor != null) {
						mEditor.putInt(marker, value);
						// commit returns false on a failed write, and that result is dropped here.
						mEditor.commit();
					}
				}
			} catch (Throwable tr) {
				ExceptionHandler.processFatalException(tr);
			}
		}
	}

	/**
	 * A float stored under the key is not converted to int; the resulting exception is caught, and
	 * defValue is returned.
	 */
	public static int getIntValue(Context context, String preferenceMark, String marker, int defValue) {
		if (context != null) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(preferenceMark, Context.MODE_PRIVATE);
				if (mSharedPreferences != null) {
					return mSharedPreferences.getInt(marker, defValue);
				}
			} catch (Throwable tr) {
				ExceptionHandler.processFatalException(tr);
			}
		}
		return defValue;
	}

	public static void putFloatValue(String marker, float value) {
		putFloatValue(mContext, DEFAULT_FILE_NAME, marker, value);
	}

	public static float getFloatValue(String marker, float defValue) {
		return getFloatValue(mContext, DEFAULT_FILE_NAME, marker, defValue);
	}

	public static void putFloatValue(Context context, String preferenceMark, String marker, float value) {
		if (context != null) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(preferenceMark, Context.MODE_PRIVATE);
				if (mSharedPreferences != null) {
					SharedPreferences.Editor mEditor = mSharedPreferences.edit();
					if (mEditor != null) {
						mEditor.putFloat(marker, value);
						SettingFlags.applySharedPreference(mEditor);
					}
				}
			} catch (Throwable tr) {
				ExceptionHandler.processFatalException(tr);
			}
		}
	}

	public static void putFloatValueSync(Context context, String preferenceMark, String marker, float value) {
		if (context != null) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(preferenceMark, Context.MODE_PRIVATE);
				if (mSharedPreferences != null) {
					SharedPreferences.Editor mEditor = mSharedPreferences.edit();
					if (mEditor != null) {
						mEditor.putFloat(marker, value);
						mEditor.commit();
					}
				}
			} catch (Throwable tr) {
				ExceptionHandler.processFatalException(tr);
			}
		}
	}

	/**
	 * getFloat on a key written by putIntValue throws ClassCastException instead of converting the
	 * value, so defValue comes back.
	 */
	public static float getFloatValue(Context context, String preferenceMark, String marker, float defValue) {
		if (context != null) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(preferenceMark, Context.MODE_PRIVATE);
				if (mSharedPreferences != null) {
					return mSharedPreferences.getFloat(marker, defValue);
				}
			} catch (Throwable tr) {
				ExceptionHandler.processFatalException(tr);
			}
		}
		return defValue;
	}

}
