/*
 * Converts between pixels and dp using the system display density, and casts objects without
 * throwing.
 */
package me.ele.warlock.o2olifecircle.utils;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 常用工具函数
 */
public final class Utils {

    private Utils() {
    }

    public static float px2dip(int pxValue) {
        // Resources.getSystem() supplies the device density without needing any app Context.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return pxValue / scale + 0.5f;
    }

    /**
     * Rounds to the nearest integer by adding 0.5 before truncating: density 2.75 and 10 dp give
     * 27.5 + 0.5 = 28.0, so 28.
     */
    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 安全类型转换
     */
    public static <T> T cast(@NonNull final Class<T> clazz, @Nullable final Object object) {
        // Returns null when object is not an instance of clazz, because the exception is caught; a
        // null object also gives null.
        try {
            return clazz.cast(object);
        } catch (Throwable ignore) {
        }
        return null;
    }
}
