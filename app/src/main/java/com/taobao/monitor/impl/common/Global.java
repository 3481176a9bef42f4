/*
 * Holds one shared instance whose context is set by the host and whose handler thread starts
 * lazily on the first handler() call.
 */
package com.taobao.monitor.impl.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * The page monitor's process-wide context and its background thread, made on first use.
 */
public class Global {

    private static final Global INSTANCE = new Global();

    private volatile Context context;
    private volatile Handler handler;

    private Global() {
    }

    public static Global instance() {
        return INSTANCE;
    }

    public Global setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context context() {
        return context;
    }

    public Handler handler() {
        // Double-checked locking: volatile lets the unlocked read see a finished Handler, and the
        // second check stops two threads each starting an APM-Monitor thread.
        if (handler == null) {
            synchronized (this) {
                if (handler == null) {
                    HandlerThread thread = ApmHandlerThreadFactory.getInstance().getHandlerThread("APM-Monitor");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }
}
