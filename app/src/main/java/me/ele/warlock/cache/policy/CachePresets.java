/*
 * Shared preset policies that differ only in where data is stored. DEFAULT uses neither memory nor
 * disk, MEMORY uses memory only, and DISK uses disk only. All three use primary mode, synchronous
 * reads, the default of no compression, and identical expire and size limits.
 */
package me.ele.warlock.cache.policy;

public class CachePresets {

    /**
     * Expire time is 10 × 24 × 3600 × 1000 = 864,000,000 ms, which is ten days; max size is 10 ×
     * 1024 = 10240.
     */
    public static final CachePolicy DEFAULT = new CachePolicy.Builder()
            .setVersion(CachePolicy.MODE_PRIMARY)
            .setExpireTime(10 * 24 * 3600 * 1000L)
            .setMaxSize(10 * 1024)
            .setDisk(false)
            .setMemory(false)
            .setSync(true)
            .build();

    public static final CachePolicy MEMORY = new CachePolicy.Builder()
            .setVersion(CachePolicy.MODE_PRIMARY)
            .setExpireTime(10 * 24 * 3600 * 1000L)
            .setMaxSize(10 * 1024)
            .setDisk(false)
            .setMemory(true)
            .setSync(true)
            .build();

    public static final CachePolicy DISK = new CachePolicy.Builder()
            .setVersion(CachePolicy.MODE_PRIMARY)
            .setExpireTime(10 * 24 * 3600 * 1000L)
            .setMaxSize(10 * 1024)
            .setDisk(true)
            .setMemory(false)
            .setSync(true)
            .build();

}
