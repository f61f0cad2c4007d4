/*
 * Keeps one process-wide Context, set by initialize, and hands out Android services drawn from it
 * through static getters, so callers need no Context of their own. initialize must run first. Most
 * getters check mContext with DebugUtil.mustNotNull, while getSystemService and
 * getApplicationContext return results from mAppContext, the application context captured at
 * initialize time. destroy clears only mContext. The window, window-manager and orientation calls
 * cast mContext to Activity, so they need an Activity to have been passed to initialize.
 */
package com.obnelia.base.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.obnelia.base.ConstDef;

public class ContextManager
{
    private static Context mContext = null;
    private static Context mAppContext = null;
 
    // 初始化启动时候最先需要调用的函数！
    public static void initialize(Context context) {
    	// A repeated call only logs a warning; it still replaces both contexts and the data
    	// directory below.
    	if(mContext != null) {
    		Log.w("ContextManager","mContext is existed");
    	}
        // Stores the app's private data directory path in the shared ConstDef field for other code
        // to read.
        ConstDef.gDataDir = context.getApplicationInfo().dataDir;

        mContext = context;
        mAppContext = mContext.getApplicationContext();
    }
    
    // 销毁的时候需要调用的函数！
    public static void destroy() {
    	// mAppContext stays set, so getSystemService keeps working after destroy, while the
    	// mustNotNull-checked getters see null.
    	mContext = null;
    }
    
    public static Context getContext() {
    	return mContext;
    }
    
    public static Resources getResources() {
    	DebugUtil.mustNotNull(mContext, "initialize context first");
    	return mContext.getResources();
    }
    
    public static AssetManager getAssetManager() {
    	DebugUtil.mustNotNull(mContext, "initialize context first");
    	return mContext.getAssets();
    }
    
    public static ContentResolver getContentResolver() {
    	DebugUtil.mustNotNull(mContext, "initialize context first");
    	return mContext.getContentResolver();
    }
    
    /*
     *  Very dangerous, only works in activity
     */
    public static Window getWindow() {
    	DebugUtil.mustNotNull(mContext, "initialize context first");

    	// Throws ClassCastException if initialize was given a context that is not an Activity,
    	// such as the application context.
    	return ((Activity)mContext).getWindow();
    }
    
    public static WindowManager getWindowManager() {
    	DebugUtil.mustNotNull(mContext, "initialize context first");

    	return ((Activity)mContext).getWindowManager();
    }
    
    /*
     *  Getting system service from application context
     */
    public static Object getSystemService(String name) {
    	if(null == name) {
    		return null;
    	}
    	
    	// Uses the application context, not mContext, and reads mAppContext without a check, so a
    	// call before initialize throws NullPointerException.
    	return mAppContext.getSystemService(name);
    }
    
    public static SharedPreferences getSharedPreferences(String name, int mode) {
    	DebugUtil.mustNotNull(mContext, "initialize context first");

    	return mContext.getSharedPreferences(name, mode);
    }
    
    public static PackageManager getPackageManager() {
    	DebugUtil.mustNotNull(mContext, "initialize context first");
    	return mContext.getPackageManager();
    }
    
    public static String getPackageName() {
    	DebugUtil.mustNotNull(mContext, "initialize context first");
    	return mContext.getPackageName();
    }
    
    public static void setRequestedOrientation(int requestedOrientation) {
    	DebugUtil.mustNotNull(mContext, "initialize context first");
    	((Activity)mContext).setRequestedOrientation(requestedOrientation);
    }
    
    /*
     * 获取应用Context
     */
    public static Context getApplicationContext() {
    	DebugUtil.mustNotNull(mContext, "initialize context first");
    	// The check is on mContext but the value returned is mAppContext, so after destroy the
    	// check sees null although mAppContext is still set.
    	return mAppContext;
    }
    
    public static LayoutInflater getLayoutInflater() {
    	DebugUtil.mustNotNull(mContext, "initialize context first");
    	return LayoutInflater.from(mContext);
    }
    
    public static DisplayMetrics getDisplayMetrics() {
    	DebugUtil.mustNotNull(mContext, "initialize context first");
    	return mContext.getResources().getDisplayMetrics();
    }
    
    /*
     * 获取Version Code
     */
    public static int getVersionCode() {
    	int ret = 0;
    	DebugUtil.mustNotNull(mContext, "initialize context first");
    	
    	// With this guard, a missing context returns 0 instead of reaching the package lookups.
    	if(mContext != null) {
    		try
    		{
    			// Any failure in the lookup goes to ExceptionHandler.processFatalException, and if
    			// that returns, the method returns 0.
    			ret = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
    		}
    		catch(Throwable th)
    		{
    			ExceptionHandler.processFatalException(th);
    		}
    	}
    	
    	return ret;
    }
    
    /*
     * 获取Version Name
     */
    public static String getVersionName() {
    	// Returns a fixed string; unlike getVersionCode, it does not read the package info.
    	return "1.0.0.0";
    }
}
