/*
 * Wraps a byte array from parsed data without copying it, decodes it as UTF-8 on demand, and
 * compares by content, so two instances over equal bytes are equal and hash alike.
 */
package com.obnelia.base.data.core;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 解析得到的字符串和字节值. 持有数组本身, 不复制.
 */
public final class ByteString {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final byte[] mBytes;

    private ByteString(byte[] bytes) {
        mBytes = bytes;
    }

    /**
     * null得到null, 这样字段就是"没有值"
     */
    public static ByteString newFrom(byte[] bytes) {
        return bytes == null ? null : new ByteString(bytes);
    }

    /**
     * 内部数组本身, 调用者不要修改
     */
    public byte[] refByteArray() {
        return mBytes;
    }

    /**
     * 按UTF-8解码的文字
     */
    @Override
    public String toString() {
        // Decodes anew on every call; the result is not cached.
        return new String(mBytes, UTF_8);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ByteString && Arrays.equals(mBytes, ((ByteString) obj).mBytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mBytes);
    }
}
