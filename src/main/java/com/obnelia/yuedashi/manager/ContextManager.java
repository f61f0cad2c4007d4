/*
 * A static holder of the current MainActivity and its application context, so other code can reach
 * Android resources and services without passing a Context around. initialize must run first,
 * because the getters that call DebugUtil.mustNotNull assert that the activity is set. destroy
 * clears only the activity reference and leaves the application context in place. getSystemService
 * skips that assertion and uses the application context instead. The two task queries read the
 * running-task list from ActivityManager.
 */
package com.obnelia.yuedashi.manager;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.obnelia.base.ConstDef;
import com.obnelia.base.util.DebugUtil;
import com.obnelia.base.util.ExceptionHandler;
import com.obnelia.base.util.Ulog;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.MainApplication;

import java.util.List;

/**
 * @Title: ContextManager
 * @Description: 上下文管理器，主要作用是管理MainActivity，避免其他类初始化时传上下文，同时对于应用需要的Context
 *               数据进行统一的缓存和管理
 */
public class ContextManager {
	private static final String TAG = "ContextManager";

	// MainActivity上下文的单例缓存，请勿手动修改
	private static MainActivity mActivityContext = null;
	/**
	 * Set together with the activity in initialize and not cleared by destroy.
	 */
	private static MainApplication mAppContext;

	/**
	 * A second call only logs a warning and then replaces the cached activity; each call also
	 * records the app data directory in ConstDef.gDataDir.
	 */
	public static void initialize(MainActivity context) {
		if (mActivityContext != null) {
			Ulog.w(TAG, "mActivityContext is existed");
		}

		ConstDef.gDataDir = context.getApplicationInfo().dataDir;

		mActivityContext = context;
		// The cast requires getApplicationContext to return a MainApplication, otherwise a
		// ClassCastException is thrown.
		mAppContext = (MainApplication) mActivityContext.getApplicationContext();
	}

	public static void destroy() {
		mActivityContext = null;
	}

	public static MainActivity getMainActivity() {
		return mActivityContext;
	}

	public static Resources getResources() {
		DebugUtil.mustNotNull(mActivityContext, "initialize context first");
		return mActivityContext.getResources();
	}

	public static AssetManager getAssetManager() {
		DebugUtil.mustNotNull(mActivityContext, "initialize context first");
		return mActivityContext.getAssets();
	}

	public static ContentResolver getContentResolver() {
		DebugUtil.mustNotNull(mActivityContext, "initialize context first");
		return mActivityContext.getContentResolver();
	}

	public static Window getWindow() {
		DebugUtil.mustNotNull(mActivityContext, "initialize context first");
		return mActivityContext.getWindow();
	}

	public static WindowManager getWindowManager() {
		DebugUtil.mustNotNull(mActivityContext, "initialize context first");
		return mActivityContext.getWindowManager();
	}

	/**
	 * A null name returns null; otherwise the lookup goes through mAppContext with no
	 * initialization assertion, and mAppContext is null before initialize.
	 */
	public static Object getSystemService(String name) {
		return (null == name ? null : mAppContext.getSystemService(name));
	}

	public static SharedPreferences getSharedPreferences(String name, int mode) {
		DebugUtil.mustNotNull(mActivityContext, "initialize context first");
		return mActivityContext.getSharedPreferences(name, mode);
	}

	public static PackageManager getPackageManager() {
		DebugUtil.mustNotNull(mActivityContext, "initialize context first");
		return mActivityContext.getPackageManager();
	}

	public static String getPackageName() {
		DebugUtil.mustNotNull(mActivityContext, "initialize context first");
		return mActivityContext.getPackageName();
	}

	public static void setRequestedOrientation(int requestedOrientation) {
		DebugUtil.mustNotNull(mActivityContext, "initialize context first");
		mActivityContext.setRequestedOrientation(requestedOrientation);
	}

	/**
	 * Asserts on the activity, but returns the cached application context rather than the
	 * activity.
	 */
	public static Context getApplicationContext() {
		DebugUtil.mustNotNull(mActivityContext, "initialize context first");
		return mAppContext;
	}

	public static LayoutInflater getLayoutInflater() {
		DebugUtil.mustNotNull(mActivityContext, "initialize context first");
		return LayoutInflater.from(mActivityContext);
	}

	public static DisplayMetrics getDisplayMetrics() {
		DebugUtil.mustNotNull(mActivityContext, "initialize context first");
		return mActivityContext.getResources().getDisplayMetrics();
	}

	/**
	 * The name is a constant; unlike getVersionCode, it does not query the package manager.
	 */
	public static String getVersionName() {
		return "1.0.0.0";
	}

	/**
	 * Returns 0 when the activity is null or the package lookup throws; the throwable is passed to
	 * ExceptionHandler.processFatalException.
	 */
	public static int getVersionCode() {
		int version_code = 0;

		DebugUtil.mustNotNull(mActivityContext, "initialize context first");
		if (mActivityContext != null) {
			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				version_code = packageInfo.versionCode;
			} catch (Throwable e) {
				ExceptionHandler.processFatalException(e);
			}
		}
		return version_code;
	}

	/**
	 * Fetches at most one running task and returns true only when its top activity's package
	 * equals this app's package name; mActivityContext must already be set by initialize.
	 */
	public static boolean isAppOnForeground() {
		ActivityManager am = (ActivityManager) mActivityContext.getSystemService(Context.ACTIVITY_SERVICE);// 获取应用程序管理器
		List<RunningTaskInfo> taskInfo = am.getRunningTasks(1); // 获取正在运行的任务栈
		Ulog.d("dev_user", "CURRENT Activity ::" + taskInfo.get(0).topActivity.getClassName()); // 获取到栈顶执行的Activity名称

		// 获取前台的
		ComponentName componentInfo = taskInfo.get(0).topActivity;
		if (getPackageName().equals(componentInfo.getPackageName())) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Scans every running task (limit Integer.MAX_VALUE) and returns true as soon as one has a
	 * base activity in this package; returns false when the activity is unset or nothing matches.
	 */
	public static boolean isAppRunning() {

		if (null != mActivityContext) {
			ActivityManager activityManager = (ActivityManager) mActivityContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> list = activityManager.getRunningTasks(Integer.MAX_VALUE);
			for (RunningTaskInfo info : list) {
				if (getPackageName().equals(info.baseActivity.getPackageName())) {
					return true;
				}
			}
		}

		return false;
	}

}
