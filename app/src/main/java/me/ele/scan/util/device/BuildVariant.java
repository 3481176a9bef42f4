/*
 * Reports whether the running app is debuggable by reading the FLAG_DEBUGGABLE bit of its
 * ApplicationInfo once and keeping the result in a static cache shared by all callers.
 */
package me.ele.scan.util.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicReference;

public final class BuildVariant {

    private BuildVariant() {
        throw new UnsupportedOperationException("BuildVariant");
    }

    private static final String TAG = "BuildVariant";

    public static boolean isDebuggable(@NonNull Context context) {
        return isDebuggableCached(context);
    }

    public static boolean isRelease(@NonNull Context context) {
        return !isDebuggableCached(context);
    }

    private static boolean isDebuggableCached(@NonNull Context context) {
        if (cache.get() == null) {
            cache.set(queryDebuggable(context));
        }

        // If the lookup failed, nothing is cached and the next call queries again; this call
        // answers false, so isRelease then returns true.
        return cache.get() != null && cache.get();
    }

    @Nullable
    private static Boolean queryDebuggable(@NonNull Context context) {
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            if (ai == null) {
                return null;
            }

            // Tests only the debuggable bit among the other ApplicationInfo flags.
            return (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        } catch (Throwable ignored) {
            return null;
        }
    }

    private static final AtomicReference<Boolean> cache = new AtomicReference<>();
}
