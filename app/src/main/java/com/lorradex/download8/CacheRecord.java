package com.lorradex.download8;

/**
 * A record kept in the record cache under its key.
 */
public class CacheRecord {
    public long key;

    public CacheRecord(long key) {
        this.key = key;
    }

    public long getKey() {
        return key;
    }
}
