// Stand-in for the Crashlytics crash reporter (com.crashlytics.android), which Maven Central does not serve: with no report server here, reports go to the device log.
package com.crashlytics.android.core;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Writes reports, with the user id and keys set, to the device log under the tag "Crashlytics";
 * once started it also reports uncaught exceptions before the earlier handler gets them. A
 * disabled core reports nothing.
 */
public class CrashlyticsCore {
    private static final String TAG = "Crashlytics";
    private final boolean disabled;
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private volatile String userIdentifier;
    private Thread.UncaughtExceptionHandler handler;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public synchronized void start() {
        if (disabled || handler != null) return;
        handler = new CrashlyticsUncaughtExceptionHandler(this, Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    public void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public void setString(String key, String value) {
        if (key == null) return;
        if (value == null) keys.remove(key); else keys.put(key, value);
    }

    public void logException(Throwable throwable) {
        if (!disabled && throwable != null) Log.e(TAG, "non-fatal, user " + userIdentifier + " " + keys, throwable);
    }

    public void log(String message) {
        if (!disabled) Log.i(TAG, String.valueOf(message));
    }

    void logFatal(Thread thread, Throwable throwable) {
        Log.e(TAG, "fatal in " + thread.getName() + ", user " + userIdentifier + " " + keys, throwable);
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
