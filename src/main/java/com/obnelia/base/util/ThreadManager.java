/*
 * Routes Runnables to one of three Handlers chosen by a thread type constant: the main thread, or
 * one of two HandlerThreads running at background priority. Each Handler is created on first
 * request inside the synchronized getHandler, so concurrent first posts still share one thread per
 * type. Nothing here quits the threads, so each type runs its tasks one after another for the life
 * of the process.
 */
package com.obnelia.base.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 按线程类型投递任务:
 * THREAD_BACKGROUND(0) 后台线程, THREAD_WORK(1) 工作线程(文件读写等), THREAD_UI(2) 主线程.
 * 两个后台线程在第一次使用时创建.
 */
public class ThreadManager {

    public static final int THREAD_BACKGROUND = 0;
    public static final int THREAD_WORK = 1;
    public static final int THREAD_UI = 2;

    private static Handler sBackgroundHandler;
    private static Handler sWorkHandler;
    private static Handler sUiHandler;

    /**
     * 调用者用它代替匿名Runnable
     */
    public static abstract class RunnableEx implements Runnable {
    }

    /**
     * 未知的线程类型按THREAD_BACKGROUND处理
     */
    public static void post(int threadType, Runnable runnable) {
        // Tasks of one type run in the order posted, one at a time, because each type has a single
        // Looper.
        getHandler(threadType).post(runnable);
    }

    /**
     * Synchronized so that two threads asking at once cannot each create a HandlerThread for the
     * same type.
     */
    private static synchronized Handler getHandler(int threadType) {
        switch (threadType) {
            case THREAD_UI:
                if (sUiHandler == null) {
                    sUiHandler = new Handler(Looper.getMainLooper());
                }
                return sUiHandler;
            case THREAD_WORK:
                if (sWorkHandler == null) {
                    sWorkHandler = newThreadHandler("ThreadManager-work");
                }
                return sWorkHandler;
            case THREAD_BACKGROUND:
            default:
                if (sBackgroundHandler == null) {
                    sBackgroundHandler = newThreadHandler("ThreadManager-background");
                }
                return sBackgroundHandler;
        }
    }

    private static Handler newThreadHandler(String name) {
        // getLooper returns null for a thread that was never started and waits for a started one
        // to prepare its Looper, so start must come first.
        HandlerThread thread = new HandlerThread(name, android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        return new Handler(thread.getLooper());
    }
}
