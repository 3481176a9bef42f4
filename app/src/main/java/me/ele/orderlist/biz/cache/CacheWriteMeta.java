/*
 * Models write-side cache metadata kept in an item's fields under "__cache_meta_write__", carrying
 * an optional expiration time. CacheBeforeWriteFilter stores the output of toJson under KEY. parse
 * reads back the same shape, {"map": {"expiration": millis}}, and returns null when KEY is absent.
 * A meta whose map is null serializes to an empty object, which parses back to a CacheWriteMeta
 * with a null map.
 */
package me.ele.orderlist.biz.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.orderlist.logging.JsonUtils2;

public final class CacheWriteMeta {

    public static final String KEY = "__cache_meta_write__";
    @Nullable
    public final WriteExpirationMeta map;

    public CacheWriteMeta(@Nullable final WriteExpirationMeta map) {
        this.map = map;
    }

    @Nullable
    public static CacheWriteMeta parse(@NonNull final JSONObject fields) {
        final JSONObject map = JsonUtils2.getJSONObject(fields, KEY);
        if (map == null) {
            return null;
        }
        // A present KEY whose object lacks "map" still yields a non-null CacheWriteMeta, just with
        // a null map.
        return new CacheWriteMeta(WriteExpirationMeta.parse(map));
    }

    @NonNull
    public static JSONObject toJson(@NonNull final CacheWriteMeta meta) {
        final JSONObject json = new JSONObject();
        final WriteExpirationMeta map = meta.map;
        if (map != null) {
            // Leaving map out when it is null keeps toJson and parse symmetric.
            json.put(WriteExpirationMeta.MAP_KEY, WriteExpirationMeta.toJson(map));
        }
        return json;
    }

    @NonNull
    @Override
    public String toString() {
        return "{map: " + map + "}";
    }

    public static final class WriteExpirationMeta {

        public static final String MAP_KEY = "map";
        public static final String EXPIRATION_KEY = "expiration";
        /**
         * Used when a parsed map lacks an expiration entry; 0 is earlier than any current epoch
         * time in milliseconds.
         */
        public static final long DEFAULT_EXPIRATION = 0L;
        /**
         * Epoch milliseconds, as set by CacheBeforeWriteFilter from System.currentTimeMillis plus
         * a duration.
         */
        public final long expiration;

        public WriteExpirationMeta(final long expiration) {
            this.expiration = expiration;
        }

        @Nullable
        public static WriteExpirationMeta parse(@NonNull final JSONObject map) {
            final JSONObject field = JsonUtils2.getJSONObject(map, MAP_KEY);
            if (field == null) {
                return null;
            }
            // Example: {"map": {"expiration": 1600000}} parses to expiration 1600000, while
            // {"map": {}} parses to DEFAULT_EXPIRATION, 0.
            return new WriteExpirationMeta(JsonUtils2.getLongOr(field, EXPIRATION_KEY, DEFAULT_EXPIRATION));
        }

        @NonNull
        public static JSONObject toJson(@NonNull final WriteExpirationMeta meta) {
            final JSONObject json = new JSONObject();
            json.put(EXPIRATION_KEY, meta.expiration);
            return json;
        }

        @NonNull
        @Override
        public String toString() {
            return "{expiration: " + expiration + "}";
        }

    }

}
