/*
 * Handler subclass whose only addition is a name, shown by toString so logs and debuggers can tell
 * handlers apart.
 */
package com.obnelia.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * 带名字的Handler, 名字只用于调试时区分不同的Handler
 */
public class HandlEx extends Handler {

    private final String mName;

    /**
     * 绑定到当前线程的Looper
     */
    public HandlEx(String name) {
        // Takes the calling thread's Looper, so the calling thread must have one; Handler throws
        // otherwise.
        super();
        mName = name;
    }

    public HandlEx(String name, Looper looper) {
        super(looper);
        mName = name;
    }

    @Override
    public String toString() {
        return "HandlEx(" + mName + ")";
    }
}
