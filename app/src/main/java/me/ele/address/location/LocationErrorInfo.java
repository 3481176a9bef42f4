/*
 * Builds a location error tracking event that is itself the map of fields it reports: a fixed id
 * and value plus the type, error text, error code and cache flag set on the Builder. getInfoMap
 * returns the object itself, so the map contents are the event payload.
 */
package me.ele.address.location;

import java.util.HashMap;

import me.ele.base.tracking.SlsType;
import me.ele.base.tracking.TrackEvent;

public class LocationErrorInfo extends HashMap<String, Object> implements TrackEvent {

    /**
     * Unset builder fields still appear as keys: type and error as null, error_code as 0 and
     * cache_flag as false.
     */
    private LocationErrorInfo(Builder builder) {
        HashMap<String, Object> valuesMap = new HashMap<>();
        valuesMap.put("type", builder.type);
        valuesMap.put("error", builder.error);
        valuesMap.put("error_code", builder.errorCode);
        valuesMap.put("cache_flag", builder.cacheFlag);

        put("id", "location");
        put("value", "error");
        putAll(valuesMap);
    }

    @Override
    public String getTag() {
        return "location";
    }

    @Override
    public SlsType getSlsType() {
        return SlsType.COUNT;
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        return this;
    }

    public static class Builder {

        private String type;

        private String error;

        private int errorCode;

        private boolean cacheFlag;

        public Builder setError(String error) {
            this.error = error;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        /**
         * Package-private, so only code in this package can set the cache flag.
         */
        Builder setCacheFlag(boolean cacheFlag) {
            this.cacheFlag = cacheFlag;
            return this;
        }

        public LocationErrorInfo build() {
            return new LocationErrorInfo(this);
        }
    }
}
