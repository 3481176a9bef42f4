/*
 * Holds cache settings as boxed values in a string-keyed map. Each getter can therefore tell a
 * setting that was never set from one set explicitly, and falls back to its own default.
 */
package me.ele.wm.cache;

import java.util.HashMap;
import java.util.Map;

public class CacheConfig {
    public static final int UNSET_VALUE = -1;

    public static final int DEFAULT_VALUE = 0;

    private final Map<String, Object> values = new HashMap<>();

    public void setExpiredTime(long expiredTime) {
        values.put("expiredTime", expiredTime);
    }

    /**
     * Returns UNSET_VALUE (-1) when never set. The cast unboxes the Long stored by the setter.
     */
    public long getExpiredTime() {
        Object expiredTime = values.get("expiredTime");
        if (expiredTime != null) {
            return (long) expiredTime;
        } else {
            return UNSET_VALUE;
        }
    }

    public void setCacheCount(int cacheCount) {
        values.put("cacheCount", cacheCount);
    }


    /**
     * An unset count reads as DEFAULT_VALUE (0), not UNSET_VALUE.
     */
    public int getCacheCount() {
        Object cacheCount = values.get("cacheCount");
        if (cacheCount != null) {
            return (int) cacheCount;
        } else {
            return DEFAULT_VALUE;
        }
    }

    public void setRequestWhenNoCache(boolean requestWhenNoCache) {
        values.put("requestWhenNoCache", requestWhenNoCache);
    }

    /**
     * Reads as false when never set.
     */
    public boolean isRequestWhenNoCache() {
        Object requestWhenNoCache = values.get("requestWhenNoCache");
        if (requestWhenNoCache != null) {
            return (boolean) requestWhenNoCache;
        } else {
            return false;
        }
    }
}
