/*
 * Lazily creates one shared Handler under the class lock, backed by a started background
 * HandlerThread, so work posted to it runs off the caller's thread.
 */
package com.alibaba.ariver;

import android.os.Handler;
import android.os.HandlerThread;

public class H5EventDispatchHandler {
    private static Handler asyncHandler;

    public synchronized static Handler getAsyncHandler() {
        if (asyncHandler == null) {
            HandlerThread asyncH5EventHandlerThread = new HandlerThread("H5EvenDispatchHandler");
            asyncH5EventHandlerThread.start();
            asyncHandler = new Handler(asyncH5EventHandlerThread.getLooper());
        }
        return asyncHandler;
    }
}
