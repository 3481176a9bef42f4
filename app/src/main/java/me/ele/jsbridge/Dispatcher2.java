/*
 * Gives the bridge two handlers: one on the main thread and one on a background thread. That
 * thread starts on the first post, and later posts run there in order.
 */
package me.ele.jsbridge;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class Dispatcher2 {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final HandlerThread dispatchThread = new HandlerThread("jsbridge_dispatch_thread");
    private static Handler dispatchHandler = null;

    public static void post(Runnable runnable) {
        if (!dispatchThread.isAlive()) {
            dispatchThread.start();
            dispatchHandler = new Handler(dispatchThread.getLooper());
        }
        dispatchHandler.post(runnable);
    }

    private Dispatcher2() {
    }
}
