/*
 * Reads facts about the running app from platform services: the version name and code from the
 * package manager, and, from the activity manager's list of running processes, the current
 * process's name and whether the main process is in the foreground. Each public reader turns a
 * failure or a missing entry into a neutral value ("", 0, null or false). Callers therefore need
 * no try block and no null check on the services.
 */
package com.obnelia.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Collections;
import java.util.List;

/**
 * 应用自身的信息: 版本, 进程, 前后台
 */
public class AppUtil {

    /**
     * 版本名(versionName), 读不到时返回""
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return (info == null || info.versionName == null) ? "" : info.versionName;
    }

    /**
     * 版本号(versionCode), 读不到时返回0
     */
    public static int getAppVersionNum(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Package-private, and shared by both version readers. Any exception from the package manager,
     * such as the own package not being found, gives null, which those readers map to "" and 0.
     */
    static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 当前进程的名字, 找不到时返回null
     */
    public static String getProcessName(Context context) {
        // Matching by pid lets each process of a multi-process app find its own name. With an
        // empty process list the loop never runs and null comes back.
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : getRunningProcesses(context)) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * 本应用的主进程是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : getRunningProcesses(context)) {
            // Only the process whose name equals the package name is checked, and the first such
            // entry decides; processes of the app with other names are skipped, and no match gives
            // false.
            if (packageName.equals(info.processName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    private static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        // A missing service or a null list from getRunningAppProcesses both become an empty list,
        // so the loops of the callers simply end.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = (am == null) ? null : am.getRunningAppProcesses();
        return list == null ? Collections.<ActivityManager.RunningAppProcessInfo>emptyList() : list;
    }
}
