/*
 * Reports whether the app is debuggable by testing FLAG_DEBUGGABLE in its ApplicationInfo. The
 * answer is cached in a static AtomicReference after the first successful read.
 */
package me.ele.flutter.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicReference;

public final class BuildVariant {
    private static final String TAG = "BuildVariant";

    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private BuildVariant() {
        throw new UnsupportedOperationException("BuildVariant");
    }

    private static final AtomicReference<Boolean> cachedDebuggable = new AtomicReference<>();


    public static boolean isDebuggable(@NonNull Context context) {
        // A failed read stores null, so the next call retries. Concurrent first calls may each
        // read the flag, and the last set wins.
        if (cachedDebuggable.get() == null) {
            cachedDebuggable.set(readDebuggableFlag(context));
        }
        // A cache that is still null is reported as false.
        return cachedDebuggable.get() != null ? cachedDebuggable.get() : false;
    }

    @Nullable
    private static Boolean readDebuggableFlag(@NonNull Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            return ((applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Throwable e) {
            return null;
        }
    }
}
