/*
 * Gives out one shared storage object per cache key built from a URL, creating it on first request
 * and reusing it across all handler instances.
 */
package me.ele.pha.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.taobao.pha.core.storage.IStorage;
import com.taobao.pha.core.storage.IStorageHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StorageHandler implements IStorageHandler {
    /**
     * Static, so every StorageHandler shares the same cache, and the concurrent map lets reads
     * skip the lock.
     */
    private static final Map<String, IStorage> storages = new ConcurrentHashMap<>();

    @Override
    public IStorage storageInstance(@NonNull String url) {
        return getOrCreateStorage(Uri.parse(url));
    }

    private IStorage getOrCreateStorage(@NonNull Uri uri) {
        String key = AvfsStorage.buildCacheKey(uri);
        IStorage iStorage;
        // Fast path: a key that already has an entry is returned without taking the lock.
        if (storages.containsKey(key)) {
            iStorage = storages.get(key);
        } else {
            synchronized (StorageHandler.class) {
                // Checked again under the class lock, so two threads that miss the same key at
                // once create only one AvfsStorage.
                if (!storages.containsKey(key)) {
                    iStorage = new AvfsStorage(uri);
                    storages.put(key, iStorage);
                } else {
                    iStorage = storages.get(key);
                }
            }
        }
        return iStorage;
    }
}
