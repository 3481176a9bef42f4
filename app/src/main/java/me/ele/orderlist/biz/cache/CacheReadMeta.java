/*
 * Models read-side cache metadata kept in an item's fields under "__cache_meta_read__", carrying
 * an optional visibility flag. parse and toJson convert between objects and JSON of the shape
 * {"map": {"visible": true}}, the value stored under KEY. parse returns null when KEY is absent. A
 * meta whose map is null serializes to an empty object, which parses back to a CacheReadMeta with
 * a null map.
 */
package me.ele.orderlist.biz.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.orderlist.logging.JsonUtils2;

public final class CacheReadMeta {

    public static final String KEY = "__cache_meta_read__";
    @Nullable
    public final ReadVisibilityMeta map;

    public CacheReadMeta(@Nullable final ReadVisibilityMeta map) {
        this.map = map;
    }

    @Nullable
    public static CacheReadMeta parse(@NonNull final JSONObject fields) {
        final JSONObject map = JsonUtils2.getJSONObject(fields, KEY);
        if (map == null) {
            return null;
        }
        // A present KEY whose object lacks "map" still yields a non-null CacheReadMeta, just with
        // a null map.
        return new CacheReadMeta(ReadVisibilityMeta.parse(map));
    }

    @NonNull
    public static JSONObject toJson(@NonNull final CacheReadMeta meta) {
        final JSONObject json = new JSONObject();
        final ReadVisibilityMeta map = meta.map;
        if (map != null) {
            // Leaving map out when it is null keeps toJson and parse symmetric: the output parses
            // back to a null map.
            json.put(ReadVisibilityMeta.MAP_KEY, ReadVisibilityMeta.toJson(map));
        }
        return json;
    }

    @NonNull
    @Override
    public String toString() {
        return "{map: " + map + "}";
    }

    public static final class ReadVisibilityMeta {

        public static final String MAP_KEY = "map";
        public static final String VISIBLE_KEY = "visible";
        public final boolean visible;

        public ReadVisibilityMeta(final boolean visible) {
            this.visible = visible;
        }

        @Nullable
        public static ReadVisibilityMeta parse(@NonNull final JSONObject map) {
            // The argument is the object stored under KEY, and the flag sits one level deeper,
            // under "map".
            final JSONObject field = JsonUtils2.getJSONObject(map, MAP_KEY);
            if (field == null) {
                return null;
            }
            // A missing visible entry falls back to false through getBooleanOr.
            return new ReadVisibilityMeta(JsonUtils2.getBooleanOr(field, VISIBLE_KEY, false));
        }

        @NonNull
        public static JSONObject toJson(@NonNull final ReadVisibilityMeta meta) {
            final JSONObject json = new JSONObject();
            json.put(VISIBLE_KEY, meta.visible);
            return json;
        }

        @NonNull
        @Override
        public String toString() {
            return "{visible: " + visible + "}";
        }

    }

}
