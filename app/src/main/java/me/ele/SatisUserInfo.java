/*
 * Holds a device id and version copied from a fluent Builder at build time, and turns them into a
 * map on demand.
 */
package me.ele;

import java.util.HashMap;
import java.util.Map;

/** The device a click record comes from, built by {@link ClickTracker.UserInfoProvider}. */
public class SatisUserInfo {

    private final String deviceId;
    private final String deviceVersion;

    private SatisUserInfo(Builder builder) {
        // The values are copied here, so reusing the builder afterwards leaves this instance
        // unchanged.
        deviceId = builder.deviceId;
        deviceVersion = builder.deviceVersion;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<String, Object> toMap() {
        // Each call builds a new map. Unlike SatisEventInfo, it always holds both keys, with null
        // for a value that was never set.
        Map<String, Object> map = new HashMap<>();
        map.put("device_id", deviceId);
        map.put("device_version", deviceVersion);
        return map;
    }

    public static class Builder {
        private String deviceId;
        private String deviceVersion;

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder deviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
            return this;
        }

        public SatisUserInfo build() {
            return new SatisUserInfo(this);
        }
    }
}
