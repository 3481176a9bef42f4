/*
 * Keeps one Storage per origin namespace, so callers with the same scheme, host and port share one
 * instance. The key is Storage.encode's result. A missing entry is created under a class-wide lock
 * with a second check, so concurrent first calls for one origin build only one Storage.
 */
package com.taobao.pha.core.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.taobao.pha.core.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Storage 单例管理类
 */
public class StorageManager {

    private static final String TAG = "StorageManager";

    private static final Map<String, Storage> hashMap = new ConcurrentHashMap<>();


    public static Storage storageInstance(@NonNull Uri uri) {
        String namespace = Storage.encode(uri);

        Storage instance;

        // This path reads without taking the lock; the lock is only needed when an entry may have
        // to be created.
        if (hashMap.containsKey(namespace)) {
            instance = hashMap.get(namespace);
        } else {
            synchronized (StorageManager.class) {
                if (!hashMap.containsKey(namespace)) {
                    instance = new Storage(uri);
                    hashMap.put(namespace, instance);
                } else {
                    instance = hashMap.get(namespace);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null instead of propagating when parsing throws, logging the failure.
     */
    public static Storage storageInstance(@NonNull String uriStr) {
        Uri uri = null;
        try {
            uri = Uri.parse(uriStr);
        } catch (Exception e) {
            LogUtils.loge(TAG, "parse uri error!");
        }

        if (null != uri) {
            return storageInstance(uri);
        } else {
            return null;
        }
    }

}
