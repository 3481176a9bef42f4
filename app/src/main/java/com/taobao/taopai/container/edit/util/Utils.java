/*
 * Converts between pixels and density-independent units using the system display density, and
 * casts without throwing.
 */
package com.taobao.taopai.container.edit.util;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Utils {

    private Utils() {
    }

    public static float px2dip(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }

    public static int dip2px(float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel, for example 10 dip at density
        // 1.5 gives 15.5, then 15.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /*
     * Casts the object to the given class, returning null if the cast fails.
     */
    public static <T> T cast(@NonNull Class<T> clazz, @Nullable Object object) {
        // Because every Throwable is caught, a failed cast returns null instead of raising a
        // ClassCastException.
        try {
            return clazz.cast(object);
        } catch (Throwable throwable) {
            return null;
        }
    }
}
