/*
 * Converts between dp and pixels, measures and deletes cache directories, formats byte counts and
 * builds coloured HTML text. getCacheSize sums getDirSize over the files, cache, image-loader disk
 * cache, NimManager.sdkPath and external cache directories, then formats the total with
 * formatFileSize. clearAppCache calls UImgLoader.clear, then runs clearCacheFolder on the files,
 * cache, sdkPath and external cache directories.
 */
package com.obnelia.base.util;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnelia.yuedashi.manager.NimManager;

import java.io.File;

public class UUtils {

    /**
     * @param context
     * @param dpValue
     * @return int
     * @description 根据手机分辨率从dp的单位转成px(像素)
     */

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative input: 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);

    }

    /**
     * @param context
     * @param pxValue
     * @return int
     * @description 根据手机的分辨率从px(像素)的单位转成dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding: 100px at density 3.0 gives 33.33 + 0.5, which casts to 33.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * Recursive total of file lengths below dir. Each subdirectory also adds its own length()
     * entry, but dir's own entry is not counted. A null dir, a plain file or an unlistable
     * directory yields 0 for that level.
     */
    public static long getDirSize(File dir) {
        long size = 0;
        if (dir != null) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files == null) {
                    return size;
                }
                for (File file : files) {
                    if (file.isFile()) {
                        size += file.length();
                    } else if (file.isDirectory()) {
                        size += file.length();
                        size += getDirSize(file); // 递归调用继续统计
                    }
                }
            }
        }
        return size;
    }

    /**
     * 获取文件filesDir+cacheDir +  包存储的目录的大小
     *
     * @return formatSize字符串返回大小
     */
    public static String getCacheSize(Context context) {
        long size = 0;
        // Returned unchanged when every directory sums to 0.
        String cacheSize = "0KB";
        File filesDir = context.getApplicationContext().getFilesDir();
        File cacheDir = context.getCacheDir();
        File diskCacheDirectory = ImageLoader.getInstance().getDiskCache().getDirectory();
        File pakageCache = new File(NimManager.sdkPath);

        size += getDirSize(filesDir);
        size += getDirSize(cacheDir);
        size += getDirSize(diskCacheDirectory);
        size += getDirSize(pakageCache);
        if (isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
            File externalCacheDir = UUtils.getExternalCacheDir(context);
            size += getDirSize(externalCacheDir);

        }

        if (size > 0) {
            cacheSize = formatFileSize(size);
        }
        return cacheSize;
    }


    /**
     * 根据文件文件大小来进行转换返回
     *
     * @param fileSize 外部目录下总的文件大小
     * @return
     */
    public static String formatFileSize(long fileSize) {
        String formatSize = null;
        // Picks the largest unit the size reaches, then keeps two decimals by cutting the string.
        // For 1536 bytes, 1536/1024 = 1.5 and the dot index is 1; "1.5" + "000" = "1.5000", cut to
        // 4 chars, gives "1.50KB". The appended zeros keep the substring in range when the
        // quotient has fewer than two decimals. No rounding is done.
        if (fileSize >= 1024 * 1024 * 1024) {
            int dot = String.valueOf(fileSize / (1024.0f * 1024 * 1024)).indexOf(".");
            formatSize = ((fileSize / (1024 * 1024 * 1024f)) + "000").substring(0, dot + 3) + "GB";
        } else if (fileSize >= 1024 * 1024) {
            int dot = String.valueOf(fileSize / (1024.0f * 1024)).indexOf(".");
            formatSize = ((fileSize / (1024 * 1024f)) + "000").substring(0, dot + 3) + "MB";
        } else if (fileSize >= 1024) {
            int dot = String.valueOf(fileSize / 1024.0f).indexOf(".");
            formatSize = ((fileSize / 1024f) + "000").substring(0, dot + 3) + "KB";
        } else if (fileSize < 1024) {
            formatSize = Long.toString(fileSize) + "B";
        }
        return formatSize;
    }


    /**
     * 删除缓存目录
     *
     * @param context
     */
    public static void clearAppCache(Context context) {
        UImgLoader.clear();
        clearCacheFolder(
                context.getFilesDir(), System.currentTimeMillis());
        clearCacheFolder(context.getCacheDir(),
                System.currentTimeMillis());
        File pakageCache = new File(NimManager.sdkPath);
        clearCacheFolder(pakageCache, System.currentTimeMillis());
        if (isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
            clearCacheFolder(getExternalCacheDir(context),
                    System.currentTimeMillis());
        }
    }


    public static boolean isMethodsCompat(int VersionCode) {
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        return currentVersion >= VersionCode;
    }

    public static File getExternalCacheDir(Context context) {
        // 2.2版本才有将应用缓存转移到sd卡的功能
        return context.getExternalCacheDir();
    }

    /**
     * 清除缓存目录
     *
     * @param dir     目录
     * @param curTime 当前系统时间
     * @return
     */
    public static int clearCacheFolder(File dir, long curTime) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                // listFiles returns null when the directory cannot be listed; the exception that
                // follows ends this level, is caught below, and the count so far is returned.
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        // Recursing first empties a subdirectory, so the delete below can succeed.
                        // File.delete fails on a non-empty directory, and such a directory is then
                        // just not counted.
                        deletedFiles += clearCacheFolder(child, curTime);
                    }
                    // Callers pass the current time, so every entry older than the call is
                    // removed; an entry stamped at or after curTime stays.
                    if (child.lastModified() < curTime) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    public static Spanned getRichText(String content, int color) {
        // The int colour is written in decimal into the font tag, and content is inserted as it
        // is, so fromHtml also parses any markup it contains.
        return Html.fromHtml("<font color=" + color + ">" + content
                + "</font>");
    }


}
