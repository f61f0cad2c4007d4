/*
 * Checks storage permission for the main activity and asks for it when it is missing. Below
 * Android 6.0 permissions are granted at install, so the answer is true.
 */
package com.obnelia.base.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;

import com.obnelia.yuedashi.manager.ContextManager;

/**
 * 获取各种权限
 */
public class PermissionUtils {

    public static final int REQUEST_FOR_STORAGE = 4000;

    /**
     * 功能：存储权限
     * 输入：无
     * 输出：true|false
     */
    public static boolean checkStoragePermission(){

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return checkStorageInSDKM();
        }
    }
    /**
     * 功能：6.0以上申请存储权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean checkStorageInSDKM(){
        boolean gotPermission = false;
        // Only the write permission is checked, but read and write are requested together under
        // REQUEST_FOR_STORAGE. The request is asynchronous, so false is returned now, and the
        // user's answer arrives in the main activity's onRequestPermissionsResult with code 4000.
        if (ContextManager.getMainActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ContextManager.getMainActivity().requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_FOR_STORAGE);
        } else {
            gotPermission = true;
        }
        return gotPermission;
    }
}
