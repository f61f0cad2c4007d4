/*
 * Reads and writes single String, boolean, long, int and float values in named SharedPreferences
 * files opened in mode 0, which is Context.MODE_PRIVATE. For each type, a short overload uses the
 * context stored by init and the file DEFAULT_FILE_NAME, and only delegates to a full overload
 * that takes a context and a file name. Writes end in SettingFlags.applySharedPreference, or in
 * Editor.commit for the Sync variants and for putLongValue with bSync true. Every call opens the
 * file afresh. A null context makes writes do nothing and reads return the default. Any Throwable
 * goes to ExceptionHandler.processFatalException. init must run before the short overloads, or
 * they silently do nothing.
 */
package com.obnelia.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnelia.base.SettingFlags;

public class SharedPreferencesUtil
{
	/**
	 * Preferences file name behind every short overload; changing it points them at another file
	 * and leaves values saved under the old name unread.
	 */
	public static final String DEFAULT_FILE_NAME = "9664302A405DA1820E68DD54BE1E9868";
	
	/**
	 * Set by init to the application context of its argument, so this static field does not hold
	 * on to a passed Activity; it stays null until init runs.
	 */
	private static Context mContext = null;
	/**
	 * Each method declares locals of the same names, so calls do not write these fields and no
	 * value carries from one call to the next.
	 */
	private static SharedPreferences mSharedPreferences = null;
	private static SharedPreferences.Editor mEditor = null;
	
	/**
	 * A null argument throws NullPointerException here; calling init again replaces the stored
	 * context.
	 */
	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}
	
	/*
	 * String类型
	 */
	public static void putStringValue(String name, String value) {
		putStringValue(mContext, DEFAULT_FILE_NAME, name, value);
	}
	
	public static String getStringValue(String name, String defValue) {
		return getStringValue(mContext, DEFAULT_FILE_NAME, name, defValue);
	}
	
	public static void putStringValue(Context context, String fileName, String name, String value) {
		if(null != context) {
			try {
				// Each call looks the file up by name, so different fileName values give
				// independent key spaces, and the same key in two files holds two values.
				SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName, 0); 
				
				if(null != mSharedPreferences) {
					SharedPreferences.Editor mEditor = mSharedPreferences.edit();
					if(null != mEditor) {
				        mEditor.putString(name, value);
				        // How the edit is persisted is left to SettingFlags.applySharedPreference,
				        // whereas the Sync variants call commit themselves.
				        SettingFlags.applySharedPreference(mEditor);
			        }
				}
			}
			catch(Throwable th)
			{
				ExceptionHandler.processFatalException(th);
			}
		}
	}
	
	public static String getStringValue(Context context, String fileName, String name, String defValue) {
		// result starts as defValue, so a null context and a caught exception both hand back the
		// caller's default.
		String result = defValue;
		
		if(null != context) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName, 0); 
				
				if(null != mSharedPreferences) {
					// A missing key yields defValue. If the key holds a value of another type, the
					// framework throws ClassCastException, which is caught below, and result keeps
					// defValue.
					result = mSharedPreferences.getString(name, defValue);
				}
			}
			catch(Throwable th)
			{
				ExceptionHandler.processFatalException(th);
			}
		}
		
    	return result;
	}
	
	/*
	 * Boolean类型
	 */
	public static void putBooleanValue(String name, boolean value) {
		putBooleanValue(mContext, DEFAULT_FILE_NAME, name, value);
	}
	
	public static boolean getBooleanValue(String name, boolean defValue) {
		return getBooleanValue(mContext, DEFAULT_FILE_NAME, name, defValue);
	}
	
	public static void putBooleanValue(Context context, String fileName, String name, boolean value) {
	    if(null != context) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName, 0); 
				
				if(null != mSharedPreferences) {
					SharedPreferences.Editor mEditor = mSharedPreferences.edit();
					if(null != mEditor) {
				        mEditor.putBoolean(name, value);
				        SettingFlags.applySharedPreference(mEditor);
			        }
				}
			}
			catch(Throwable th)
			{
				ExceptionHandler.processFatalException(th);
			}
		}
	}
	
	/**
	 * Same as putBooleanValue except that commit writes to storage before returning, so the value
	 * is persisted when the call ends and the calling thread waits for that write.
	 */
	public static void putBooleanValueSync(Context context, String fileName, String name, boolean value) {
	    if(null != context) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName, 0); 
				
				if(null != mSharedPreferences) {
					SharedPreferences.Editor mEditor = mSharedPreferences.edit();
					if(null != mEditor) {
				        mEditor.putBoolean(name, value);
				        mEditor.commit();
			        }
				}
			}
			catch(Throwable th)
			{
				ExceptionHandler.processFatalException(th);
			}
		}
	}
	
	public static boolean getBooleanValue(Context context, String fileName, String name, boolean defValue) {
		boolean result = defValue;
		
	    if(null != context) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName, 0); 
				
				if(null != mSharedPreferences) {
					// Worked case: after putIntValue("flag", 1), the call getBooleanValue("flag",
					// true) makes getBoolean throw ClassCastException, the catch reports it, and
					// true is returned once the handler returns.
					result = mSharedPreferences.getBoolean(name, defValue);
				}
			}
			catch(Throwable th)
			{
				ExceptionHandler.processFatalException(th);
			}
		}
		
    	return result;
	}
	
	/*
	 * Long类型
	 */
	public static void putLongValue(String name, long value) {
		putLongValue(mContext, DEFAULT_FILE_NAME, name, value);
	}
	
	public static long getLongValue(String name, long defValue) {
		return getLongValue(mContext, DEFAULT_FILE_NAME, name, defValue);
	}
	
	/**
	 * Delegates with bSync false, so this write goes through SettingFlags like the other non-Sync
	 * setters.
	 */
	public static void putLongValue(Context context, String fileName, String name, long value) { 
	    putLongValue(context, fileName, name, value, false);
	}

	/**
	 * Single implementation behind both long setters: bSync true commits synchronously on the
	 * calling thread, and false defers to SettingFlags.applySharedPreference.
	 */
	public static void putLongValue(Context context, String fileName, String name, long value, boolean bSync)
	{
	    if(null != context)
	    {
	        try
	        {
	            SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName, 0);

	            if(null != mSharedPreferences)
	            {
	                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
	                if(null != mEditor)
	                {
	                    mEditor.putLong(name, value);
	                    if(bSync)
	                    {
	                        mEditor.commit();
	                    }
	                    else
	                    {
	                        SettingFlags.applySharedPreference(mEditor);
	                    }
	                }
	            }
	        }
	        catch(Throwable th)
	        {
	            ExceptionHandler.processFatalException(th);
	        }
	    }
	}
	
	/**
	 * Same as the four-argument putLongValue, but with bSync true so commit is used.
	 */
	public static void putLongValueSync(Context context, String fileName, String name, long value) { 
	    putLongValue(context, fileName, name, value, true);
	   
	}
	
	public static long getLongValue(Context context, String fileName, String name, long defValue) {
		long result = defValue;
		
		if(null != context) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName, 0); 
				
				if(null != mSharedPreferences) {
					// Values written by putIntValue are stored as Integer, so reading them here
					// throws ClassCastException. For example, putIntValue("n", 3) followed by
					// getLongValue("n", 0L) gives 0 once the exception handler returns.
					result = mSharedPreferences.getLong(name, defValue);
				}
			}
			catch(Throwable th)
			{
				ExceptionHandler.processFatalException(th);
			}
		}
		
    	return result;
	}
	
	/*
	 * Int值类型
	 */
	public static void putIntValue(String name, int value) {
		putIntValue(mContext, DEFAULT_FILE_NAME, name, value);
	}
	
	public static int getIntValue(String name, int defValue) {
		return getIntValue(mContext, DEFAULT_FILE_NAME, name, defValue);
	}
	
	public static void putIntValue(Context context, String fileName, String name, int value) {
		if(null != context) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName, 0); 
				
				if(null != mSharedPreferences) {
					SharedPreferences.Editor mEditor = mSharedPreferences.edit();
					if(null != mEditor) {
				        mEditor.putInt(name, value);
				        SettingFlags.applySharedPreference(mEditor);
			        }
				}
			}
			catch(Throwable th)
			{
				ExceptionHandler.processFatalException(th);
			}
		}
	}
	
	/**
	 * Int counterpart of putBooleanValueSync, using commit instead of SettingFlags.
	 */
	public static void putIntValueSync(Context context, String fileName, String name, int value) {
		if(null != context) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName, 0); 
				
				if(null != mSharedPreferences) {
					SharedPreferences.Editor mEditor = mSharedPreferences.edit();
					if(null != mEditor) {
				        mEditor.putInt(name, value);
				        mEditor.commit();
			        }
				}
			}
			catch(Throwable th)
			{
				ExceptionHandler.processFatalException(th);
			}
		}
	}
	
	public static int getIntValue(Context context, String fileName, String name, int defValue) {
		int result = defValue;
		
	    if(null != context) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName, 0); 
				
				if(null != mSharedPreferences) {
					result = mSharedPreferences.getInt(name, defValue);
				}
			}
			catch(Throwable th)
			{
				ExceptionHandler.processFatalException(th);
			}
		}
		
    	return result;
	}
	
	/*
	 * Float值类型
	 */
	public static void putFloatValue(String name, float value) {
		putFloatValue(mContext, DEFAULT_FILE_NAME, name, value);
	}
	
	public static float getFloatValue(String name, float defValue) {
		return getFloatValue(mContext, DEFAULT_FILE_NAME, name, defValue);
	}
	
	public static void putFloatValue(Context context, String fileName, String name, float value) {
		if(null != context) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName, 0); 
				
				if(null != mSharedPreferences) {
					SharedPreferences.Editor mEditor = mSharedPreferences.edit();
					if(null != mEditor) {
				        mEditor.putFloat(name, value);
				        SettingFlags.applySharedPreference(mEditor);
			        }
				}
			}
			catch(Throwable th)
			{
				ExceptionHandler.processFatalException(th);
			}
		}
	}
	
	/**
	 * Float counterpart of putBooleanValueSync, using commit instead of SettingFlags.
	 */
	public static void putFloatValueSync(Context context, String fileName, String name, float value) {
		if(null != context) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName, 0); 
				
				if(null != mSharedPreferences) {
					SharedPreferences.Editor mEditor = mSharedPreferences.edit();
					if(null != mEditor) {
				        mEditor.putFloat(name, value);
				        mEditor.commit();
			        }
				}
			}
			catch(Throwable th)
			{
				ExceptionHandler.processFatalException(th);
			}
		}
	}
	
	public static float getFloatValue(Context context, String fileName, String name, float defValue) {
		float result = defValue;
		
	    if(null != context) {
			try {
				SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName, 0); 
				
				if(null != mSharedPreferences) {
					// A missing key returns defValue; a key stored by putIntValue or putLongValue
					// throws ClassCastException and also ends with defValue.
					result = mSharedPreferences.getFloat(name, defValue);
				}
			}
			catch(Throwable th)
			{
				ExceptionHandler.processFatalException(th);
			}
		}
		
    	return result;
	}
}
