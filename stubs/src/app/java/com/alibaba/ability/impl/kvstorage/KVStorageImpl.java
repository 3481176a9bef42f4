/* Stand-in for the ability kit's key-value storage: a named store in the app's private preferences, with a size limit. */
package com.alibaba.ability.impl.kvstorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import kotlin.Pair;

public class KVStorageImpl {
    public static final String ERROR_SIZE = "SIZE_EXCEEDED";
    public static final String ERROR_WRITE = "WRITE_FAILED";

    private final SharedPreferences prefs;
    private final long maxBytes;

    private KVStorageImpl(SharedPreferences prefs, long maxBytes) {
        this.prefs = prefs;
        this.maxBytes = maxBytes;
    }

    /** Opens the store of that name; the key names the store's variant (null for the default); maxBytes 0 or less means no limit. */
    public static KVStorageImpl open(Context context, String name, String key, long maxBytes) {
        String file = "kvstorage_" + name + (key == null ? "" : "_" + key);
        return new KVStorageImpl(context.getSharedPreferences(file, Context.MODE_PRIVATE), maxBytes);
    }

    /** Stores the value; null when stored, else the error code and message. */
    public synchronized Pair<String, String> set(String key, String value) {
        long size = 0;
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (!e.getKey().equals(key) && e.getValue() != null) {
                size += e.getKey().length() + e.getValue().toString().length();
            }
        }
        size += key.length() + (value == null ? 0 : value.length());
        if (maxBytes > 0 && size * 2 > maxBytes) {
            return new Pair<>(ERROR_SIZE, "storage over " + maxBytes + " bytes");
        }
        return prefs.edit().putString(key, value).commit() ? null : new Pair<>(ERROR_WRITE, "write failed");
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void close() {
    }
}
