/*
 * Hands out one shared storage per origin, keeping instances in a static concurrent map. The map
 * key is the same hash AvfsStorage uses, so URIs that differ only in letter case, path or default
 * port reuse one instance.
 */
package me.ele.pha.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.taobao.pha.core.storage.IStorage;
import com.taobao.pha.core.storage.IStorageHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StorageRegistry implements IStorageHandler {

    private static final Map<String, IStorage> storages = new ConcurrentHashMap<>();

    private IStorage getOrCreateStorage(@NonNull Uri uri) {
        String key = AvfsStorage.buildCacheKey(uri);
        IStorage storage;

        if (storages.containsKey(key)) {
            storage = storages.get(key);
        } else {
            // The check is repeated under the class lock because two threads can both miss the
            // lock-free check for a new origin; without it each would build its own AvfsStorage.
            synchronized (StorageRegistry.class) {
                if (!storages.containsKey(key)) {
                    storage = new AvfsStorage(uri);
                    storages.put(key, storage);
                }else {
                    storage = storages.get(key);
                }
            }
        }

        return storage;
    }

    @Override
    public IStorage storageInstance(@NonNull String uriString) {
        return getOrCreateStorage(Uri.parse(uriString));
    }
}
