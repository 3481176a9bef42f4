/*
 * Reports whether the running app is flagged debuggable in its ApplicationInfo, and caches the
 * answer in a static reference after the first successful lookup.
 */
package me.ele.epay.build.variant;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicReference;

public final class BuildVariant {
    private BuildVariant() {
        throw new UnsupportedOperationException(BuildVariant.TAG);
    }
    /**
     * 原子引用缓存 debuggable 标志
     *
     */
    private static final AtomicReference<Boolean> cachedDebuggable = new AtomicReference<>();

    public static boolean isDebuggable(@NonNull final Context context) {
        if (cachedDebuggable.get() == null) {
            cachedDebuggable.set(queryDebuggable(context));
        }
        // If the lookup gave null because there was no ApplicationInfo or an exception was thrown,
        // false is returned and the cache stays empty, so the next call queries again.
        return cachedDebuggable.get() != null ? cachedDebuggable.get() : false;
    }

    @Nullable
    private static Boolean queryDebuggable(@NonNull final Context context) {
        try {
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            //2 表示是debuggable
            return (applicationInfo.flags & 2) != 0;
        } catch (Throwable e) {
            // ignore the cache exception
        }
        return null;
    }

    private static final String TAG = "BuildVariant";
}
