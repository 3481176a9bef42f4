/*
 * Starts one "altriax-handler" thread at class load and exposes a Handler bound to its looper.
 */
package me.ele.altriax.launcher.common;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandler {
    public static HandlerThread handlerThread;
    public static Handler handler;

    static {
        handlerThread = new HandlerThread("altriax-handler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

    }
}
