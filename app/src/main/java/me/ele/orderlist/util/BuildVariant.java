package me.ele.orderlist.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * This class is thread-safe.
 * <p>
 * Can not instantiate this class.
 * This class provides a util function to check whether the application
 * was built debuggable. The result is cached after the first lookup.
 * <p>
 * It may be possible for multiple threads to see the old value of the atomic variable.
 * Then, several threads will query the application info to confirm the value.
 * But, it is ok.
 **/
public final class BuildVariant {
    private static final String TAG = "BuildVariant";

    private BuildVariant() {
        throw new UnsupportedOperationException("BuildVariant");
    }

    private static final AtomicReference<Boolean> cachedDebuggable = new AtomicReference<>();

    public static boolean isDebuggable(@NonNull Context context) {
        // Null means the value is still unknown. A failed query stores null again, so the next
        // call queries once more.
        if (cachedDebuggable.get() == null) {
            cachedDebuggable.set(queryDebuggable(context));
        }

        // A lookup that failed, or found no ApplicationInfo, is reported as false.
        return cachedDebuggable.get() != null ? cachedDebuggable.get().booleanValue() : false;
    }

    @Nullable
    private static Boolean queryDebuggable(@NonNull Context context) {
        try {
            final ApplicationInfo info = context.getApplicationInfo();
            if (info == null) {
                return null;
            }
            // True only when the FLAG_DEBUGGABLE bit is set in the application flags.
            return ((ApplicationInfo.FLAG_DEBUGGABLE & info.flags) != 0);
        } catch (Throwable throwable) {
            return null;
        }
    }
}
