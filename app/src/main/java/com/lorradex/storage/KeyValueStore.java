package com.lorradex.storage;

/**
 * A store of named values kept between runs.
 */
public interface KeyValueStore {

    void putInt(String key, int value);

    int getInt(String key, int defValue);
}
