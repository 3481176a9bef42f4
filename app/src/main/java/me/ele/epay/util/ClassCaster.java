/*
 * Casts arbitrary values to a target class, returning null instead of throwing when the value is
 * null or of another type.
 */
package me.ele.epay.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 类型转换器
 *
 * @param <T> 目标类型
 */
public class ClassCaster<T> {
    @NonNull
    private final Class<T> type;

    public ClassCaster(@NonNull Class<T> clazz) {
        this.type = clazz;
    }

    @Nullable
    public T castValue(@Nullable Object value) {
        return castTo(type, value);
    }

    @Override
    @NonNull
    public String toString() {
        return "{clazz: " + type + "}";
    }

    @Nullable
    public static <T> T castTo(@NonNull Class<T> clazz, @Nullable Object value) {
        // A null result cannot tell a missing value from a mismatched one: castTo(Integer.class,
        // "5") also returns null.
        if (value == null) return null;
        if (!clazz.isInstance(value)) return null;
        return clazz.cast(value);
    }
}
