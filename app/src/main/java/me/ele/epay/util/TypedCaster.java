/*
 * Converts an object to a chosen type without throwing: an instance fixes the Class once, and the
 * static castTo returns null for null or mismatched input.
 */
package me.ele.epay.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Help convert an object to a specified type.
 */
public class TypedCaster<T> {
    @NonNull
    private final Class<T> clazz;

    public TypedCaster(@NonNull Class<T> clazz) {
        this.clazz = clazz;
    }

    @Nullable
    public T cast(@Nullable Object object) {
        return castTo(clazz, object);
    }

    @NonNull
    @Override
    public String toString() {
        return "{" +
                "clazz: " + clazz +
                "}";
    }

    @Nullable
    public static <T> T castTo(@NonNull Class<T> clazz, @Nullable Object object) {
        if (object == null) return null;
        // The isInstance check keeps cast from throwing, so an Integer requested as String yields
        // null.
        if (!clazz.isInstance(object)) return null;
        return clazz.cast(object);
    }
}
