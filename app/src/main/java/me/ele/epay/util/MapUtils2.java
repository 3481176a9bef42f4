/*
 * Reads a map entry as a given type, returning null when the key is absent or its value has
 * another type.
 */
package me.ele.epay.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public final class MapUtils2 {
    private MapUtils2() {
    }

    @Nullable
    public static <T> T getTyped(@NonNull Map<String, Object> map, @NonNull String key, @NonNull Class<T> clazz) {
        return ClassCaster.castTo(clazz, map.get(key));
    }
}
