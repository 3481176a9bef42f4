/*
 * Reports whether the running app is a debuggable build by reading FLAG_DEBUGGABLE from its
 * ApplicationInfo. The result is cached in a static AtomicReference for later calls.
 */
package me.ele.marketing.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 构建环境变量跟踪器。
 */
public final class BuildVariant {

    private static final String TAG = "BuildVariant";

    private static final AtomicReference<Boolean> DEBUGGABLE_CACHE = new AtomicReference<>();

    private BuildVariant() {
        // Throwing here also stops instantiation through reflection, so the class can only be used
        // through its static method.
        throw new UnsupportedOperationException(TAG);
    }

    @SuppressWarnings("SameParameterValue")
    public static boolean isDebuggable(@NonNull final Context context) {
        final boolean result;
        // A null from resolveDebuggable is not cached, so the lookup repeats on each call until it
        // succeeds, and false is returned meanwhile. Once a value is cached, any context passed in
        // later calls is ignored.
        if (DEBUGGABLE_CACHE.get() == null) {
            DEBUGGABLE_CACHE.set(resolveDebuggable(context));
        }
        if (DEBUGGABLE_CACHE.get() != null) {
            result = DEBUGGABLE_CACHE.get();
        } else {
            result = false;
        }
        return result;
    }

    @Nullable
    private static Boolean resolveDebuggable(@NonNull final Context context) {
        try {
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) return null;
            // A set FLAG_DEBUGGABLE bit in flags gives true; for example, a build declared
            // debuggable in its manifest returns true.
            return (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (final Throwable e) {
            return null;
        }
    }

}
