/*
 * Reports whether the running app is debuggable from the FLAG_DEBUGGABLE bit of its
 * ApplicationInfo, and keeps the answer process-wide after the first successful lookup; isRelease
 * is its negation.
 */
package me.ele.scan.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicReference;

public final class BuildVariant {

    private static final String TAG = "BuildVariant";

    private static final AtomicReference<Boolean> debuggableCache = new AtomicReference<>();

    private BuildVariant() {
        throw new UnsupportedOperationException("BuildVariant");
    }

    public static boolean isDebuggable(@NonNull Context context) {
        return checkDebuggable(context);
    }

    public static boolean isRelease(@NonNull Context context) {
        return !checkDebuggable(context);
    }

    private static boolean checkDebuggable(@NonNull Context context) {
        // A failed lookup stores null, so the query runs again on the next call; until one
        // succeeds the app is reported as not debuggable, making isRelease true.
        if (debuggableCache.get() == null) {
            debuggableCache.set(queryDebuggable(context));
        }
        return debuggableCache.get() != null && debuggableCache.get().booleanValue();
    }

    @Nullable
    private static Boolean queryDebuggable(@NonNull Context context) {
        try {
            final ApplicationInfo info = context.getApplicationInfo();
            if (info == null) {
                return null;
            }
            // Masks out the flag bit; any nonzero result means the app is marked debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
