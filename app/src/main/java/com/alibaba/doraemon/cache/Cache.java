/*
 * Declares a key-value store of byte data in which every entry carries a description blob. Callers
 * set the cache directory and size factors, then write, read (as a CacheEntity stream), test,
 * remove or clear entries, and close it.
 */
package com.alibaba.doraemon.cache;

import java.io.InputStream;

/**
 * A key-value cache of byte data with a description per entry.
 */
public interface Cache {
    void setCacheDir(String cacheDir);

    void setSdcardFactor(float factor);

    void setAppCacheFactor(float factor);

    CacheEntity read(String key);

    boolean write(String key, byte[] description, byte[] data);

    boolean write(String key, byte[] description, int dataSize, byte[] data);

    boolean wirteHuge(String key, long size, InputStream data, boolean isSync, byte[] description);

    boolean wirteHuge(String key, InputStream data, byte[] description);

    boolean appendHuge(String key, InputStream stream, byte[] description);

    boolean remove(String key);

    long getCacheSize();

    boolean clear();

    void close();

    boolean has(String key);
}
