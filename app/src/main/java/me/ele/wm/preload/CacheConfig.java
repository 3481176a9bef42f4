package me.ele.wm.preload;

import java.util.HashMap;
import java.util.Map;

public class CacheConfig {
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_NORMAL = 0;
    /**
     * Every setting is boxed into this one map under its own name, and each getter casts it back.
     * An unset entry yields a default: -1 for expiry, 0 for count and false for
     * requestWhenNoCache.
     */
    private final Map<String, Object> params = new HashMap<>();


    public void setExpiredTime(long expiredTime) {
        params.put("expiredTime", expiredTime);
    }

    public long getExpiredTime() {
        Object obj = params.get("expiredTime");
        // The cast unboxes the Long that setExpiredTime stored; for example, setExpiredTime(3000)
        // followed by getExpiredTime() returns 3000.
        return (obj != null ? (long) obj : -1);
    }

    public void setCacheCount(int cacheCount) {
        params.put("cacheCount", cacheCount);
    }

    public int getCacheCount() {
        Object obj = params.get("cacheCount");
        return (obj != null ? (int) obj : 0);
    }

    public void setRequestWhenNoCache(boolean requestWhenNoCache) {
        params.put("requestWhenNoCache", requestWhenNoCache);
    }

    public boolean isRequestWhenNoCache() {
        Object obj = params.get("requestWhenNoCache");
        return (obj != null ? (boolean) obj : false);
    }
}
