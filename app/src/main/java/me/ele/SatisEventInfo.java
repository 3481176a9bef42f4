/*
 * Collects click-record fields under fixed snake_case keys through a fluent Builder and exposes
 * them as a map. The builder writes into its own map, build() copies that map into the instance,
 * and toMap() copies it again, so neither later builder calls nor edits to a returned map reach a
 * built instance.
 */
package me.ele;

import java.util.HashMap;
import java.util.Map;

/** Where and by whom a click happens, built afresh for each record by {@link ClickTracker.EventInfoProvider}. */
public class SatisEventInfo {

    private final Map<String, Object> values;

    private SatisEventInfo(Builder builder) {
        values = new HashMap<>(builder.values);
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<String, Object> toMap() {
        return new HashMap<>(values);
    }

    public static class Builder {
        /**
         * Only keys whose setters were called appear; a setter called twice keeps its last value.
         */
        private final Map<String, Object> values = new HashMap<>();

        public Builder deviceId(String deviceId) {
            values.put("device_id", deviceId);
            return this;
        }

        public Builder channel(String channel) {
            values.put("channel", channel);
            return this;
        }

        public Builder geohash(String geohash) {
            values.put("geohash", geohash);
            return this;
        }

        /**
         * Stored boxed as a Double, so the map holds a number rather than text.
         */
        public Builder latitude(double latitude) {
            values.put("latitude", latitude);
            return this;
        }

        public Builder longitude(double longitude) {
            values.put("longitude", longitude);
            return this;
        }

        public Builder userId(String userId) {
            values.put("user_id", userId);
            return this;
        }

        public SatisEventInfo build() {
            return new SatisEventInfo(this);
        }
    }
}
