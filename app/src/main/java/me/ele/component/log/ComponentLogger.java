/*
 * Static helpers forward component messages to LogFacade.logLong at warn, verbose or info level,
 * always under the fixed "__component__" group together with the caller's tag.
 */
package me.ele.component.log;

import android.util.Log;

import androidx.annotation.NonNull;

import me.ele.log.LogFacade;

public final class ComponentLogger {

    private static final String TAG = "Logger";
    private static final String COMPONENT_TAG = "__component__";

    /**
     * Throwing here means the helper holder can't be instantiated, even through reflection.
     */
    private ComponentLogger() {
        throw new UnsupportedOperationException("Logger.Logger");
    }

    public static void warn(@NonNull String tag, @NonNull String message) {
        LogFacade.logLong(COMPONENT_TAG, tag, Log.WARN, message);
    }

    public static void verbose(@NonNull String tag, @NonNull String message) {
        LogFacade.logLong(COMPONENT_TAG, tag, Log.VERBOSE, message);
    }

    public static void info(@NonNull String tag, @NonNull String message) {
        LogFacade.logLong(COMPONENT_TAG, tag, Log.INFO, message);
    }
}
