/*
 * Detects first installs, replace installs and version changes from values kept in the
 * install_info_preference file. Results are cached in static tri-state flags (0 not yet checked, 1
 * yes, -1 no). isNewInstall and isReplaceInstall run checkInstallStatus only while their flag is
 * 0, and resetStaticVar sets both back to 0 so the next call checks again. isSameMarjorVersion
 * compares version names at most once per process and then stores the current name.
 * checkInstallStatus reads that stored name into sOldVersionName, so the earlier name is only seen
 * if checkInstallStatus runs first.
 */
package com.obnelia.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.obnelia.base.SettingFlags;
import com.obnelia.yuedashi.manager.ContextManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VersionHelper {

	/**
	 * 使用VersionHelper.isReplaceInstall()以后 在VersionHelper.getOldVersionName()能获得原来的版本号
	 */
	public static final String TAG = "VersionHelper";
	private static final String INSTALL_INFO_PREFERENCE = "install_info_preference";
	private static final String NEW_INSTALL_KEY = "is_new_install";
	private static final String BUILD_SEQ_KEY = "build_seq";
	private static final String VERSION_CODE_KEY = "version_code";
	private static final String VERSION_NAME_KEY = "version_name";
	private static final String LAST_VERSION_CODE_KEY = "last_version_code";
	private static final String DEFAULT_VERSION_NAME = "0.0.0.0";
	/**
	 * Marks sSameMajorVerionFlag as not yet computed; compareVersionName returns this value
	 * unchanged when the context is null.
	 */
	private static final int INVALIDE_VALUE = -100000;
	private static int sNewInstallFlag = 0;
	public static int sReplaceInstallFlag = 0;
	private static int sSameMajorVerionFlag = INVALIDE_VALUE;
	private static String sOldVersionName;

	/**
	 * A null context leaves both flags at 0, so the next query tries again.
	 */
	private static void checkInstallStatus(Context context) {
		if (context != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// The build in place is known by the day it was installed, which a replace install
			// changes.
			PackageInfo installed = AppUtil.getPackageInfo(context);
			String buildSeq = sdf.format(new Date(installed == null ? 0 : installed.lastUpdateTime));
			final int nowVersionCode = ContextManager.getVersionCode();
			SharedPreferences sp = context.getSharedPreferences(
					INSTALL_INFO_PREFERENCE, Context.MODE_PRIVATE);
			// The key is absent only until the first check stores false, so the default true marks
			// a first install, which is never also counted as a replace install.
			if (sp.getBoolean(NEW_INSTALL_KEY, true)) {
				sNewInstallFlag = 1;
				sReplaceInstallFlag = -1;
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean(NEW_INSTALL_KEY, false);
				editor.putInt(VERSION_CODE_KEY, nowVersionCode);
				editor.putString(BUILD_SEQ_KEY, buildSeq);
				SettingFlags.applySharedPreference(editor);
			} else {
				sNewInstallFlag = -1;
				int oldVersionCode = sp.getInt(VERSION_CODE_KEY, 0);
				// Empty when isSameMarjorVersion has never stored a name.
				sOldVersionName = sp.getString(VERSION_NAME_KEY, "");
				String oldBuidlSeq = sp.getString(BUILD_SEQ_KEY, "");
				// The version code counts only if the current code is positive.
				boolean isVersionCodeDiff = (nowVersionCode != oldVersionCode && nowVersionCode > 0);
				boolean isBuildSeqDiff = !oldBuidlSeq.equals(buildSeq);
				// Either a new version code or a new install day counts as a replace install. For
				// example, stored code 12 with the same day and current code 13 gives
				// isVersionCodeDiff true, so the flag is 1.
				if (!isVersionCodeDiff && !isBuildSeqDiff) {
					sReplaceInstallFlag = -1;
				} else {
					sReplaceInstallFlag = 1;
					SharedPreferences.Editor editor = sp.edit();
					if (isVersionCodeDiff) {
						editor.putInt(VERSION_CODE_KEY, nowVersionCode);
						// The previous code is kept so isVersionLowToHigh can compare it with the
						// new one.
						editor.putInt(LAST_VERSION_CODE_KEY, oldVersionCode);
					}
					if (isBuildSeqDiff) {
						editor.putString(BUILD_SEQ_KEY, buildSeq);
					}
					SettingFlags.applySharedPreference(editor);
				}

			}
		}

	}

	public static boolean isNewInstall(Context context) {
		if (sNewInstallFlag == 0) {
			checkInstallStatus(context);
		}
		return sNewInstallFlag == 1;
	}

	public static boolean isReplaceInstall(Context context) {
		if (sReplaceInstallFlag == 0) {

			checkInstallStatus(context);
		}
		return sReplaceInstallFlag == 1;
	}

	/**
	 * 
	 * 
	 * return <0, 当前版本低于旧版本 0, 当前版本等于旧版本 >0, 当前版本高于旧版本
	 * 
	 */

	public static int compareVersionName(Context context) {
		isSameMarjorVersion(context);

		return sSameMajorVerionFlag;
	}

	/**
	 * 本方法遵循从未知到已知的原则，为了能检测到，多个版本覆盖安装的情况。
	 * 
	 * @param context
	 */
	public static boolean isSameMarjorVersion(Context context) {
		boolean equal = false;
		if (context != null) {
			if (sSameMajorVerionFlag == INVALIDE_VALUE) {// 未检测过
				SharedPreferences sp = context.getSharedPreferences(
						INSTALL_INFO_PREFERENCE, Context.MODE_PRIVATE);
				String oldVersionName = sp.getString(VERSION_NAME_KEY,
						DEFAULT_VERSION_NAME);

              String currentVersionName = "1.0.0.0";
				// The sign of the result follows the compareVersionName contract above; when no
				// name was saved, the stored side falls back to DEFAULT_VERSION_NAME.
				sSameMajorVerionFlag = StringUtils.compareVersion(
						currentVersionName, oldVersionName);

				SharedPreferences.Editor editor = sp.edit();
				// Overwritten right after the comparison, so a later process compares against this
				// name and not the one before it.
				editor.putString(VERSION_NAME_KEY, currentVersionName);
				SettingFlags.applySharedPreference(editor);
			}
			equal = (sSameMajorVerionFlag == 0);
		}
		return equal;
	}

	public static String getOldVersionName() {
		return sOldVersionName;
	}

	/**
	 * sSameMajorVerionFlag and sOldVersionName are left as they are.
	 */
	public static void resetStaticVar() {
		sNewInstallFlag = 0;
		sReplaceInstallFlag = 0;
	}
	
	/* check if version changes happen */
    public static boolean isVersionLowToHigh(Context context) {
    	
		// Reads only stored codes and does not run checkInstallStatus. The context must be
		// non-null, since it is dereferenced without a check.
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				INSTALL_INFO_PREFERENCE, Context.MODE_PRIVATE);
		int lastVersionCode = sharedPrefs.getInt(LAST_VERSION_CODE_KEY, 0);
		int currentVersionCode = sharedPrefs.getInt(VERSION_CODE_KEY, 0);

		// 0 means never recorded; LAST_VERSION_CODE_KEY is written only when checkInstallStatus
		// saw a code change. Stored codes 12 and 13 give true; equal codes or a downgrade give
		// false.
		if (lastVersionCode != 0 && currentVersionCode != 0) {
			
			if ((lastVersionCode < currentVersionCode)) {
				return true;
			}
		}
		
		return false;
    }
}
