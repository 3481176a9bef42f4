package com.taobao.taopai.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Callable;

/**
 * Shortcuts that send errors, events and messages to the shared tracker.
 */
public class Trackers {

    /**
     * Built once, on first use of Trackers. The factory's fallback keeps class initialization from
     * failing.
     */
    public static final Tracker TRACKER = TrackerFactory.newTracker();

    /**
     * A short cut to {@link Tracker#sendError(int, Throwable)}.
     */
    public static final void sendError(int code, @NonNull Throwable throwable) {

        TRACKER.sendError(code, throwable);
    }

    /**
     * Send event to tracker.
     */
    public static void sendEvent(String name, String... values) {

        TRACKER.sendEvent(name, values);
    }

    /**
     * @see Tracker#sendMessage(String, String, Callable)
     */
    public static void sendMessage(@NonNull @ErrorCode String errorCode, @Nullable String extraInfo, @NonNull Callable<String> callable) {

        TRACKER.sendMessage(errorCode, extraInfo, callable);
    }

    /**
     * @see Tracker#sendMessage(String, String, Throwable, Callable)
     */
    public static void sendMessage(@NonNull @ErrorCode String errorCode, @Nullable String extraInfo, @Nullable Throwable throwable, @NonNull Callable<String> callable) {

        TRACKER.sendMessage(errorCode, extraInfo, throwable, callable);
    }

    /**
     * @see Tracker#sendMessage(String, String, Throwable, String)
     */
    public static void sendMessage(@NonNull @ErrorCode String errorCode, @Nullable String extraInfo, @Nullable Throwable throwable, @NonNull String message) {

        // Resolves to the fixed-arity overload, not the format one, so the message is sent
        // literally, '%' included, and is not logged.
        TRACKER.sendMessage(errorCode, extraInfo, throwable, message);
    }

    /**
     * @see Tracker#sendMessage(String, String, Throwable)
     */
    public static void sendMessage(@NonNull @ErrorCode String errorCode, @Nullable String extraInfo, @Nullable Throwable throwable) {

        TRACKER.sendMessage(errorCode, extraInfo, throwable);
    }

    /**
     * @see Tracker#sendMessage(String, String, String)
     */
    public static void sendMessage(@NonNull @ErrorCode String errorCode, @Nullable String extraInfo, @NonNull String message) {

        // Resolves to the three-string overload, so the message is not formatted. The format
        // variant below takes args.
        TRACKER.sendMessage(errorCode, extraInfo, message);
    }

    /**
     * @see Tracker#sendMessage(String, String, String, Object...)
     */
    public static void sendMessage(@NonNull @ErrorCode String errorCode, @Nullable String extraInfo, @NonNull String format, Object... args) {

        // Here the message is a format string; if formatting fails, the detail becomes
        // "ERROR_DETAIL_GEN".
        TRACKER.sendMessage(errorCode, extraInfo, format, args);
    }
}
