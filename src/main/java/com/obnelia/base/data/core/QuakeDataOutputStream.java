/*
 * Collects big-endian DataOutputStream writes in memory; toByteArray returns a copy of everything
 * written so far.
 */
package com.obnelia.base.data.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 写到内存里的DataOutputStream(大端), OldParser用DataInputStream读回. toByteArray取得写入的全部字节.
 */
public class QuakeDataOutputStream extends DataOutputStream {

    public QuakeDataOutputStream() {
        super(new ByteArrayOutputStream());
    }

    public byte[] toByteArray() throws IOException {
        flush();
        // out is the ByteArrayOutputStream passed in by the only constructor, so the cast always
        // holds.
        return ((ByteArrayOutputStream) out).toByteArray();
    }
}
