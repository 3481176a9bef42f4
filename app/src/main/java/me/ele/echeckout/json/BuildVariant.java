/*
 * Reports whether the running app was built debuggable by reading the FLAG_DEBUGGABLE bit from the
 * context's ApplicationInfo, caching the answer in a static AtomicReference. A lookup that fails
 * or finds no ApplicationInfo yields null, which is not kept as an answer.
 */
package me.ele.echeckout.json;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicReference;

public final class BuildVariant {
    private static final AtomicReference<Boolean> debugCache = new AtomicReference<>();

    private BuildVariant() {
        throw new UnsupportedOperationException("BuildVariant");
    }

    private static final String TAG = "BuildVariant";


    public static boolean isDebuggable(@NonNull Context context) {
        // A null result leaves the cache empty, so the query runs again on the next call, and this
        // call returns false.
        if (debugCache.get() == null) {
            debugCache.set(queryDebuggable(context));
        }
        return debugCache.get() != null && debugCache.get();
    }

    @Nullable
    private static Boolean queryDebuggable(@NonNull Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (null == applicationInfo) {
                return null;
            }
            return (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable e) {
            return null;
        }
    }
}
