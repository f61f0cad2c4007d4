/*
 * Closes streams and readers quietly: null is skipped and any exception from close is swallowed,
 * so it can sit in finally blocks.
 */
package com.obnelia.base.util;

import java.io.Closeable;
import java.io.Reader;

public class IOUtils {

    /**
     * 关闭, 忽略null和关闭时的异常
     */
    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // 关闭失败不影响调用者
            }
        }
    }

    public static void closeReader(Reader reader) {
        safeClose(reader);
    }
}
