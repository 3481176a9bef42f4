/*
 * Concrete stores subclass this class and supply the native handle and name. Each constructor call
 * adds the store to a shared static list under that list's lock. The abstract methods form a typed
 * get and insert API keyed by Key, and their boolean results report success.
 */
package com.taobao.android.protodb;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A key-value store of ProtoDB. Every store made is remembered, so that compactAll() can compact
 * them all at once.
 */
public abstract class LSDB {
    private static final List<LSDB> INSTANCES = new ArrayList<>();

    protected final long nativePtr;
    protected final String name;

    protected LSDB(long nativePtr, String name) {
        this.nativePtr = nativePtr;
        this.name = name;
        synchronized (INSTANCES) {
            INSTANCES.add(this);
        }
    }

    /** Compacts every store made so far; returns whether all of them compacted. */
    public static boolean compactAll() {
        // Copies the list under the lock and compacts outside it, so a slow compaction does not
        // block new stores from registering. With no stores the method returns true.
        List<LSDB> all;
        synchronized (INSTANCES) {
            all = new ArrayList<>(INSTANCES);
        }
        boolean ok = true;
        for (LSDB db : all) {
            // &= keeps compacting the remaining stores after a failure. With three stores
            // returning true, false, true, all three run and the result is false.
            ok &= db.forceCompact();
        }
        return ok;
    }

    public abstract boolean contains(Key key);

    public abstract Iterator<Key> keyIterator();

    public abstract Iterator<Key> keyIterator(Key fromKey, Key toKey);

    public abstract String getString(Key key);

    public abstract int getInt(Key key);

    public abstract long getLong(Key key);

    public abstract float getFloat(Key key);

    public abstract double getDouble(Key key);

    public abstract boolean getBool(Key key);

    public abstract byte[] getBinary(Key key);

    public abstract int getDataSize(@NonNull Key key);

    public abstract boolean insertString(Key key, String val);

    public abstract boolean insertInt(Key key, int val);

    public abstract boolean insertLong(Key key, long val);

    public abstract boolean insertFloat(Key key, float val);

    public abstract boolean insertDouble(Key key, double val);

    public abstract boolean insertBool(Key key, boolean val);

    public abstract boolean insertBinary(Key key, byte[] val);

    public abstract boolean delete(Key key);

    public abstract boolean close();

    public abstract boolean forceCompact();
}
