package com.taobao.pha.core.storage;

/**
 * Key-value storage of a PHA page.
 */
public interface IStorage {

    String getItem(String key);

    boolean setItem(String key, String value);

    boolean removeItem(String key);

    boolean clear();
}
