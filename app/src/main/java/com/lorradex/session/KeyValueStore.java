package com.lorradex.session;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * A named key-value store: SharedPreferences plus direct writes, reads with defaults, reload and
 * close.
 */
public interface KeyValueStore extends SharedPreferences {
    void putInt2(String name, int value);

    void putLong2(String name, long value);

    void putFloat2(String name, float value);

    void putBoolean2(String name, boolean value);

    void putString2(String name, String value);

    void putStringSet2(String name, Set<String> value);

    void remove2(String name);

    void clear2();

    int fetchInt(String key, int value);

    long fetchLong(String key, long defaultValue);

    float fetchFloat(String key, float defaultValue);

    boolean fetchBoolean(String key, boolean value);

    String fetchString(String key, String value);

    Set<String> fetchStringSet(String key, Set<String> value);

    void reload();

    void close();
}
