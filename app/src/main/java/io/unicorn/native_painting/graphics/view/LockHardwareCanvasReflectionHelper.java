/*
 * Reports whether Surface declares a lockHardwareCanvas method. It probes once by reflection and
 * caches the answer in a static field, using double-checked locking.
 */
package io.unicorn.native_painting.graphics.view;

import android.view.Surface;

import androidx.annotation.Keep;
import androidx.annotation.VisibleForTesting;

import java.lang.reflect.Method;

/**
 * 当前device是否能调用lockHardwareCanvas。通过反射实现。
 */
@Keep
public final class LockHardwareCanvasReflectionHelper {

    /**
     * Null means not probed yet; being volatile, a value set under the lock is visible on the
     * unlocked fast path.
     */
    private static volatile Boolean cachedAvailability;
    private static final Object PROBE_LOCK = new Object();

    private LockHardwareCanvasReflectionHelper() {
        // empty
    }

    public static boolean isAvailable() {
        Boolean cache = cachedAvailability;
        if (cache != null) {
            return cache;
        }

        synchronized (PROBE_LOCK) {
            cache = cachedAvailability;
            if (cache != null) {
                return cache;
            }

            // The result only reflects that the method can be found and made accessible; it is
            // never invoked here.
            boolean available = true;
            try {
                Method method = Surface.class.getDeclaredMethod("lockHardwareCanvas");
                method.setAccessible(true);
            } catch (Throwable ignore) {
                available = false;
            }

            cachedAvailability = available;
            return available;
        }
    }

    @VisibleForTesting
    public static void resetCacheForTest() {
        // Clears the cache without taking the lock, so the next isAvailable call probes again.
        cachedAvailability = null;
    }
}
