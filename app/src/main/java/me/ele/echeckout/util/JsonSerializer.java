/*
 * Serializes objects to JSON with the shared Gson from GsonProvider, returning a caller-supplied
 * fallback instead of throwing.
 */
package me.ele.echeckout.util;

import androidx.annotation.Nullable;

import me.ele.base.GsonProvider;

public class JsonSerializer {

    @Nullable
    public static String toJson3(Object src) {
        // Uses a null fallback, so any serialization failure returns null.
        return JsonSerializer.toJsonOrDefault(src, null);
    }

    public static String toJsonOrDefault(Object src, String def) {
        try {
            return GsonProvider.getGson().toJson(src);
        } catch (Throwable tr) {
            return def;
        }
    }
}
