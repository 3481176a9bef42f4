package com.taobao.pha.core.storage;

/**
 * Gives the storage of the page at a URL.
 */
public interface IStorageHandler {

    IStorage storageInstance(String url);
}
