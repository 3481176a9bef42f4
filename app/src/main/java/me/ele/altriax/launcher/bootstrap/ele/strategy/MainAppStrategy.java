package me.ele.altriax.launcher.bootstrap.ele.strategy;

import androidx.annotation.NonNull;

/** The callback that the main app strategy wants for every created activity. */
public class MainAppStrategy {
    public static void register(@NonNull ActivityLifecycleDispatcher.GlobalCreatedCallback callback) {
        ActivityLifecycleDispatcher.setGlobalCreatedCallback(callback);
    }
}
