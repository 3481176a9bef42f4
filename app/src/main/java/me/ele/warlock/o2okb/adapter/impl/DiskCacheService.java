/*
 * Persists values through CacheUtils under keys built from a fixed prefix, a group and a key,
 * using one shared instance. Reads and writes both pass through buildKey, so get finds a value
 * only when it is given the same group and key that put used.
 */
package me.ele.warlock.o2okb.adapter.impl;

import android.text.TextUtils;

import me.ele.base.utils.io.CacheUtils;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;

public class DiskCacheService {
    public static DiskCacheService instance = new DiskCacheService();
    private static final String keyPrefix = "elemo2okb";

    public static DiskCacheService getInstance() {
        return instance;
    }

    public void open() {

    }

    /**
     * The stored entry is addressed by group and key alone; none of the other arguments changes
     * where the value is saved.
     */
    public void put(String group, String identifies, String key, Object value, long safeTime,
                    long expireTime, String seed) {
        CacheUtils.save(CommonUtils.getApplicationContext(), buildKey(group, key), value);
    }

    public <T> T get(Class<T> clazz, String group, String key) {
        return CacheUtils.load(CommonUtils.getApplicationContext(), buildKey(group, key), clazz);
    }

    public void remove(String key) {

    }

    public void close() {

    }

    /**
     * Joins prefix, group and key with underscores, leaving out an empty part. For example, group
     * "feed" and key "list" give "elemo2okb_feed_list", an empty group gives "elemo2okb_list", and
     * both empty give "elemo2okb_".
     */
    private String buildKey(String group, String key) {
        String finalKey = keyPrefix + "_";

        if (!TextUtils.isEmpty(group)) {

            finalKey = keyPrefix + "_" + group + "_";
        }

        if (!TextUtils.isEmpty(key)) {
            finalKey = finalKey + key;
        }

        return finalKey;
    }
}
