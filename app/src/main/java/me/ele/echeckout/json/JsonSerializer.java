/*
 * Serializes objects with the shared Gson from GsonProvider, returning a caller-chosen default, or
 * null, when serialization throws.
 */
package me.ele.echeckout.json;

import androidx.annotation.Nullable;

import me.ele.base.GsonProvider;

public class JsonSerializer {

    @Nullable
    public static String toJson(Object src) {
        return toJson(src, null);
    }

    public static String toJson(Object src, String defaultString) {
        try {
            return GsonProvider.getGson().toJson(src);
        } catch (Throwable e) {
            return defaultString;
        }
    }
}
