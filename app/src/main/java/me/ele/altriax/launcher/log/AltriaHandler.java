/*
 * Starts one HandlerThread named altriax-handler when the class loads and exposes a Handler that
 * posts work to its looper.
 */
package me.ele.altriax.launcher.log;

import android.os.Handler;
import android.os.HandlerThread;

public class AltriaHandler {
    public static HandlerThread handlerThread;
    public static Handler handler;

    static {
        handlerThread = new HandlerThread("altriax-handler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }
}
