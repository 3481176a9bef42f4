/*
 * Static helpers pass a tagged message to LogFacade.logMessage under the fixed category
 * COMPONENT_TAG. Verbose, info and warning each map to the matching android.util.Log priority, and
 * the class is never instantiated.
 */
package me.ele.component.log.util;

import android.util.Log;

import androidx.annotation.NonNull;

import me.ele.log.LogFacade;

public final class Logger2 {
    private static final String LOGGER_TAG = "Logger";
    private static final String COMPONENT_TAG = "__component__";

    /**
     * Throws, so that even a reflective call cannot create an instance.
     */
    private Logger2() {
        throw new UnsupportedOperationException("Logger." + LOGGER_TAG);
    }

    public static void verbose(@NonNull String tag,
                               @NonNull String log) {
        LogFacade.logMessage(COMPONENT_TAG, tag, Log.VERBOSE, log);
    }

    public static void info(@NonNull String tag,
                            @NonNull String log) {
        LogFacade.logMessage(COMPONENT_TAG, tag, Log.INFO, log);
    }

    public static void warning(@NonNull String tag,
                               @NonNull String log) {
        LogFacade.logMessage(COMPONENT_TAG, tag, Log.WARN, log);
    }
}
