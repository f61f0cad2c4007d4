/*
 * Reads one asset of the app through the application context from ContextManager. exists and
 * getBytes each open a fresh stream. Any failure, including a missing context, comes out as false
 * or null rather than as an exception.
 */
package com.obnelia.framework.resources;

import android.content.Context;

import com.obnelia.base.util.IOUtils;
import com.obnelia.yuedashi.manager.ContextManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * assets里的一个只读文件
 */
public class FileAdapter {

    private final String mAssetPath;

    public FileAdapter(String assetPath) {
        mAssetPath = assetPath;
    }

    public boolean exists() {
        InputStream in = open();
        IOUtils.safeClose(in);
        // Existence is judged by whether open returned a stream; that stream is closed before the
        // result is returned.
        return in != null;
    }

    /**
     * 文件的全部内容, 不存在或者读失败时返回null
     */
    public byte[] getBytes() {
        InputStream in = open();
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks until read returns -1, so an asset of any length is copied
            // whole. An empty asset yields a zero-length array, not null.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on success and on failure alike, so the stream is closed before either return
            // value leaves the method.
            IOUtils.safeClose(in);
        }
    }

    private InputStream open() {
        Context context = ContextManager.getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getAssets().open(mAssetPath);
        } catch (IOException e) {
            return null;
        }
    }
}
