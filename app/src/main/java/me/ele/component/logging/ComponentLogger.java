/*
 * Static helpers that forward each message to LogUtil2.log under one fixed component tag, with the
 * caller's key and the matching android.util.Log priority.
 */
package me.ele.component.logging;

import android.util.Log;

import androidx.annotation.NonNull;

import me.ele.log.LogUtil2;

public final class ComponentLogger {
    private static final String LOG_TAG = "Logger";
    private static final String COMPONENT_TAG = "__component__";

    /**
     * Private and throwing, so the class cannot be instantiated, even through reflection.
     */
    private ComponentLogger() {
        throw new UnsupportedOperationException("Logger.Logger");
    }

    public static void verbose(@NonNull String key, @NonNull String msg) {
        LogUtil2.log(COMPONENT_TAG, key, Log.VERBOSE, msg);
    }

    public static void info(@NonNull String key, @NonNull String msg) {
        LogUtil2.log(COMPONENT_TAG, key, Log.INFO, msg);
    }

    public static void warn(@NonNull String key, @NonNull String msg) {
        LogUtil2.log(COMPONENT_TAG, key, Log.WARN, msg);
    }
}
