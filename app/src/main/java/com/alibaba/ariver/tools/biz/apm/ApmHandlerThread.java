/*
 * Lazily creates one shared background HandlerThread and its Handler for APM work. It also keeps a
 * Handler on the main looper, ready from class load.
 */
package com.alibaba.ariver.tools.biz.apm;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * HandlerThread封装
 */
public class ApmHandlerThread {
    private static final String TAG = "ApmThreadHandler";
    private static final String THREAD_NAME = "default_apm_thread";

    private static volatile Handler defaultMainHandler = new Handler(Looper.getMainLooper());
    private static volatile HandlerThread defaultHandlerThread = null;

    private static volatile Handler defaultHandler = null;

    public static Handler getDefaultMainHandler() {
        return defaultMainHandler;
    }

    public static HandlerThread getDefaultHandlerThread() {
        // Creation runs under the class lock, so callers racing on first use start only one
        // thread. defaultHandler is set inside the same block.
        synchronized (ApmHandlerThread.class) {
            if (defaultHandlerThread == null) {
                defaultHandlerThread = new HandlerThread(THREAD_NAME);
                defaultHandlerThread.start();
                defaultHandler = new Handler(defaultHandlerThread.getLooper());
            }
            return defaultHandlerThread;
        }

    }

    public static Handler getDefaultHandler() {
        // The null check sits outside the lock; getDefaultHandlerThread then fills defaultHandler.
        if (defaultHandler == null) {
            getDefaultHandlerThread();
        }
        return defaultHandler;
    }


}
