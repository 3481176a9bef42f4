/*
 * Keeps CacheRecord objects in one shared LruCache2 keyed by each record's own key. Callers reach
 * the single instance through getInstance, store records with cacheRecord, and read them back with
 * a lookup that tries one key before falling back to another.
 */
package com.lorradex.record;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.cache4.LruCache2;
import com.lorradex.download8.CacheRecord;

@VersionInfo(value = {0, 1, 176, 23})
public class RecordCache extends LruCache2<Long, CacheRecord> {

    public static RecordCache getInstance() {
        return InstanceHolder.getInstance();
    }

    private RecordCache() {
        super(16, 16);
    }

    public void cacheRecord(CacheRecord record) {
        // Null records are dropped silently, so getKey is never called on null.
        if (record == null) {
            return;
        }
        put(record.getKey(), record);
    }

    /**
     * Returns the record stored under the first key, or else the one stored under the second key.
     */
    public CacheRecord getFirstAvailable(long local, long net) {
        if (get(local) != null) {
            return get(local);
        }
        // Reached only when the first key holds nothing, so this returns null if neither key has a
        // record.
        return get(net);
    }

    @VersionInfo(value = {0, 1, 176, 126})
    private static class InstanceHolder {
        // The JVM builds this instance when InstanceHolder is first initialized, which happens on
        // the first getInstance call.
        public static RecordCache INSTANCE = new RecordCache();

        public static RecordCache getInstance() {
            return INSTANCE;
        }
    }
}
