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
}
