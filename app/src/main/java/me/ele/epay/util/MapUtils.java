/*
 * Reads a map entry as a given type; a missing, null or mismatched value yields null.
 */
package me.ele.epay.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    @Nullable
    public static <T> T getValue(@NonNull Map<String, Object> params, @NonNull String key, @NonNull Class<T> clazz) {
        return TypedCaster.castTo(clazz, params.get(key));
    }
}
