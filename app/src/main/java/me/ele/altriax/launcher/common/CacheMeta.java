package me.ele.altriax.launcher.common;

import android.app.Application;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the wrapper registered for each activity lifecycle callback, so that unregistering a
 * callback hands the framework the same wrapper that registering gave it.
 */
public class CacheMeta {
    private static final CacheMeta INSTANCE = new CacheMeta();

    private final Map<Application.ActivityLifecycleCallbacks, ColorUtils2> wrappers = new ConcurrentHashMap<>();

    public static CacheMeta getInstance() {
        return INSTANCE;
    }

    /** The wrapper for the callback, made on first use; null for a null callback. */
    @Nullable
    public ColorUtils2 wrap(@Nullable Application.ActivityLifecycleCallbacks callback) {
        if (callback == null) {
            return null;
        }
        ColorUtils2 wrapper = wrappers.get(callback);
        if (wrapper == null) {
            wrapper = new ColorUtils2(callback);
            wrappers.put(callback, wrapper);
        }
        return wrapper;
    }

    /** The wrapper the callback was registered with, forgotten from now on; null if none. */
    @Nullable
    public ColorUtils2 unwrap(@Nullable Application.ActivityLifecycleCallbacks callback) {
        return callback == null ? null : wrappers.remove(callback);
    }
}
