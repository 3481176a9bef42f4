/*
 * Provides per-origin string key/value storage backed by an AVFS SQLite cache. The constructor
 * turns the URI's scheme, host and port into a module key and opens that module's cache. Every
 * read or write first checks that a cache was obtained and that the SDK config enables storage,
 * and returns null or false when either check fails.
 */
package me.ele.pha.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.storage.IStorage;
import com.taobao.pha.core.utils.CommonUtils;

public class AvfsStorage implements IStorage {
    /**
     * Stays null when the cache manager returns no module for the key, which turns every operation
     * into a no-op.
     */
    private IAVFSCache cache = null;

    public AvfsStorage(@NonNull Uri uri) {
        String key = buildCacheKey(uri);

        AVFSCache avfsCache = AVFSCacheManager.getInstance().cacheForModule(key);

        if (avfsCache != null) {
            cache = avfsCache.getSQLiteCache(true);
        }
    }

    public static String buildCacheKey(@NonNull Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        int port = uri.getPort();

        if (host == null) {
            host = "";
        }

        if (scheme == null) {
            scheme = "";
        }

        scheme = scheme.toLowerCase();
        host = host.toLowerCase();
        // Fall back to the scheme's default port so equivalent origins share one key
        if (port == -1) {
            if ("http".equals(scheme)) {
                port = 80;
            } else if ("https".equals(scheme)) {
                port = 443;
            }
        }
        return "pha"
                + CommonUtils.MD5(String.format("%s/%s/%s", scheme, host, port));
    }

    @Override
    public String getItem(@NonNull String key) {
        if (cache != null && isStorageEnabled()) {
            // The cast relies on the entry holding a String, as setItem stores.
            return (String) cache.objectForKey(key);
        }
        return null;
    }

    @Override
    public boolean setItem(@NonNull String key, @NonNull String value) {
        if (cache != null && isStorageEnabled()) {
            return cache.setObjectForKey(key, value);
        }
        return false;
    }

    @Override
    public boolean removeItem(@NonNull String key) {
        if (cache != null && isStorageEnabled()) {
            return cache.removeObjectForKey(key);
        }
        return false;
    }

    @Override
    public boolean clear() {
        if (cache != null && isStorageEnabled()) {
            return cache.removeAllObject();
        }
        return false;
    }


    /**
     * Read on every call rather than stored in a field, so a config change applies to instances
     * that already exist.
     */
    private static boolean isStorageEnabled() {
        return PHASDK.configProvider().enableStorage();
    }

}
