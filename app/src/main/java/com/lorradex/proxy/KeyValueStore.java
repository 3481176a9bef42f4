package com.lorradex.proxy;

/**
 * String values kept by key, with their length and write time. KeyValueStoreBridge carries its calls across a Function.
 */
public interface KeyValueStore {
    boolean hasKey(String arg0);

    int getLength(String arg0);

    long getTimestamp(String arg0);

    String getValue(String arg0);

    void putValue(String arg0, String arg1);
}
