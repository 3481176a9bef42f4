package com.alibaba.doraemon.cache;

import java.io.InputStream;

/**
 * One entry read from a cache: its data, description and whether it was stored whole.
 */
public interface CacheEntity {
    InputStream getCacheData();

    byte[] getCacheDescription();

    boolean isIntegrity();

    long length();
}
