/*
 * Casts objects to a fixed class, returning null instead of throwing when the value is null or of
 * another type.
 */
package me.ele.epay.mtop.convert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ClassCaster<T> {
    @NonNull
    private final Class<T> clazz;

    public ClassCaster(@NonNull Class<T> clazz) {
        this.clazz = clazz;
    }

    @Nullable
    public T cast(@Nullable Object object) {
        return cast(clazz, object);
    }

    @NonNull
    @Override
    public String toString() {
        return "{clazz: " + clazz + "}";
    }

    @Nullable
    public static <T> T cast(@NonNull Class<T> clazz, @Nullable Object object) {
        if (object == null) {
            return null;
        }

        // For example, casting an Integer with String.class lands here and returns null rather
        // than throwing ClassCastException.
        if (!clazz.isInstance(object)) {
            return null;
        }

        return clazz.cast(object);
    }
}
