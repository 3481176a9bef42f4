/*
 * Stand-in for the ad SDK's start-up class com.lorradex.init2.SdkBootstrap, which is not in the
 * first commit: it hands out the one Handler of the main thread that the SDK posts to, the
 * elapsedRealtime at which the SDK was loaded, and the flag that an init has started.
 */
package com.lorradex.init2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;

public class SdkBootstrap {
    private static volatile Handler mainHandler;
    public static final long startTimeMillis = SystemClock.elapsedRealtime();
    public static final AtomicBoolean initStarted = new AtomicBoolean(false);

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (SdkBootstrap.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
