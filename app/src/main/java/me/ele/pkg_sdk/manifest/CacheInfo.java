/*
 * Mutable record of one cached entry's timestamps, name, status and type; cacheType starts as the
 * NETWORK constant, status starts at -1, and CacheType holds the cacheType string constants.
 */
package me.ele.pkg_sdk.manifest;

public class CacheInfo {
    public long downloadTimestamp;
    public long expiredTimestamp;
    public long lastUsedTimestamp;
    public String name = "";
    public String cacheType = CacheType.NETWORK;
    public int status = -1;
    public int type = 0;
    public long updateTimestamp;

    public @interface CacheType {
        public static final String CACHE = "cache";
        public static final String CONFIG = "config";
        public static final String DEFAULT = "default";
        public static final String NETWORK = "network";
    }
}
