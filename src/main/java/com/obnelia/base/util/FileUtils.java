/*
 * Wraps file access for the app: bitmaps saved as JPEG or PNG, whole-file reads, recursive
 * deletes, and a backup-guarded write. writeBytes renames the existing file to its path plus
 * ".bak", writes, and removes the backup only on success, so the reader can fall back to the
 * backup. Every stream is closed through IOUtils.safeClose, and most failures come back as null or
 * false instead of exceptions.
 */
package com.obnelia.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.obnelia.yuedashi.manager.ContextManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class FileUtils {

    private static final String BACKUP_SUFFIX = ".bak";

    /**
     * 应用的缓存目录, 以"/"结尾
     */
    public static String getCachePath() {
        File dir = ContextManager.getApplicationContext().getCacheDir();
        // Creates the directory when it is missing; the path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getExternalStorage() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isSDCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 以JPEG(质量100)写入path, 需要时创建上级目录
     */
    public static void writeBitmapToJPGFile(Bitmap bitmap, String path) throws IOException {
        writeBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    /**
     * 以PNG写入path, 需要时创建上级目录
     */
    public static void writeBitmap(Bitmap bitmap, String path) throws IOException {
        writeBitmap(bitmap, path, Bitmap.CompressFormat.PNG);
    }

    private static void writeBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) throws IOException {
        if (bitmap == null) {
            // A null bitmap fails like a write error, so callers handle both through the same
            // IOException.
            throw new IOException("no bitmap to write to " + path);
        }
        File file = new File(path);
        // The parent directory is made before opening, because FileOutputStream cannot create a
        // file in a missing folder.
        makeParentDirs(file);
        OutputStream out = new FileOutputStream(file);
        try {
            // compress returns false when the bitmap cannot be encoded; the path goes into the
            // message.
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("compress failed: " + path);
            }
            out.flush();
        } finally {
            IOUtils.safeClose(out);
        }
    }

    /**
     * 读取图片文件, path为空或者不能解码时返回null
     */
    public static Bitmap getBitmap(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 把head和body[off, off+len)写成dir/name.
     * 文件已存在时先改名为备份文件(genBackupFilePath), 新文件写完后才删除备份; 写的中途失败时备份还在,
     * 读取的一方(SingleFileQuakeDao.load)看到备份就用它恢复原文件.
     *
     * @param forceFlush true时写完后同步到存储设备
     * @return 是否写成功
     */
    public static boolean writeBytes(String dir, String name, byte[] head, byte[] body, int off, int len,
            boolean forceFlush) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File file = new File(folder, name);
        File backup = new File(genBackupFilePath(file.getAbsolutePath()));
        // The rename happens only when the file exists and no backup is there yet. When a backup
        // is already present, it is kept and the file is overwritten in place.
        if (file.exists() && !backup.exists() && !file.renameTo(backup)) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (head != null) {
                out.write(head);
            }
            // off and len must lie within body; otherwise the write throws
            // IndexOutOfBoundsException, which is not caught here.
            out.write(body, off, len);
            out.flush();
            if (forceFlush) {
                // sync forces the bytes onto the device so they survive a power loss, at the cost
                // of a slower write.
                out.getFD().sync();
            }
        } catch (IOException e) {
            // The finally block still closes the stream, and the backup stays for recovery.
            return false;
        } finally {
            IOUtils.safeClose(out);
        }
        // Reached only after a full write; deleting the backup marks the new file as the good
        // copy.
        backup.delete();
        return true;
    }

    /**
     * 整个文件的内容, 文件不存在或者读失败时返回null
     */
    public static byte[] readBytes(String path) {
        File file = new File(path);
        // isFile rejects directories and missing paths alike.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readAll(in);
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.safeClose(in);
        }
    }

    public static boolean isFileExists(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 删除文件, 或者连同内容删除目录. 本来就不存在时也返回true.
     */
    public static boolean delete(String path) {
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are deleted first because File.delete fails on a non-empty directory.
                // Their results are ignored, and only the top-level delete decides the return
                // value.
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * 把file改名为newPath, newPath已有的文件先被删除
     */
    public static boolean rename(File file, String newPath) {
        File target = new File(newPath);
        // The target is removed first because renameTo can fail when the destination exists.
        if (target.exists() && !target.delete()) {
            return false;
        }
        return file.renameTo(target);
    }

    /**
     * 备份文件的路径: 原路径加".bak"
     */
    public static String genBackupFilePath(String path) {
        return path + BACKUP_SUFFIX;
    }

    /**
     * 字节数的显示文字, 例如 1536 得到 "1.50KB"
     */
    public static String formatSize(float size) {
        // The cast cuts off the fraction, so 1536.9 becomes 1536.
        return UUtils.formatFileSize((long) size);
    }

    /**
     * assets里文本文件的内容(UTF-8), 读失败时返回null
     */
    public static String getJsonFromAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.safeClose(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KB chunks until read returns -1, and the whole content is held in memory.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void makeParentDirs(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}
