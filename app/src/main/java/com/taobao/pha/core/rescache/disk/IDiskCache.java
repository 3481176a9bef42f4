package com.taobao.pha.core.rescache.disk;

/**
 * A disk cache of text entries by key.
 */
public interface IDiskCache {
    void init();

    boolean removeOneItemFromDisk(String key);

    boolean putContentToDiskCache(String key, String content);

    boolean checkExistFromDisk(String key);

    String getContentFromDisk(String key);

    void clear();

    boolean flush();
}
