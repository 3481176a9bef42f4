/*
 * Reads a map entry typed as the requested class, giving null when the key is absent, maps to
 * null, or holds another type.
 */
package me.ele.epay.mtop.convert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public final class MapUtils2 {

    private MapUtils2() {

    }

    @Nullable
    public static <T> T getValue(@NonNull Map<String, Object> map, @NonNull String key, @NonNull Class<T> clazz) {
        return ClassCaster.cast(clazz, map.get(key));
    }
}
