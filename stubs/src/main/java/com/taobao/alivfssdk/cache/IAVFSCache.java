// Stand-in for the file cache SDK (com.taobao.alivfssdk.cache): the SDK is not had here; caches are files in the app's own cache folder.
package com.taobao.alivfssdk.cache;

import java.util.Set;

/** Keeps serializable objects by key. */
public interface IAVFSCache {
    Object objectForKey(String key);

    <T> T objectForKey(String key, Class<T> type);

    boolean setObjectForKey(String key, Object value);

    boolean removeObjectForKey(String key);

    boolean removeAllObject();

    boolean containObjectForKey(String key);

    Set<String> keySet();

    /**
     * Reads the entry of key, or of key and subKey when a subKey is given. The storage flags only
     * pick a storage place in the SDK; here every entry lives in the same folder.
     */
    @SuppressWarnings("unchecked")
    default <T> T objectForKey(String key, String subKey, Class<T> type, int flags) {
        String fullKey = subKey == null ? key : key + "/" + subKey;
        return type == null ? (T) objectForKey(fullKey) : objectForKey(fullKey, type);
    }

    /** Removes the entry of key, or of key and subKey; flags as in objectForKey. */
    default boolean removeObjectForKey(String key, String subKey, int flags) {
        return removeObjectForKey(subKey == null ? key : key + "/" + subKey);
    }
}
