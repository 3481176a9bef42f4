/*
 * Emulates a web-style localStorage, backed by an SQLite cache scoped to a URL's origin. The
 * constructor hashes the scheme, host and port into a namespace and asks the cache manager for
 * that module's SQLite cache. Each read and write then checks that the cache exists and that the
 * global tab-container config enables storage, returning null or false if either check fails.
 */
package com.taobao.pha.core.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.CommonUtils;

/**
 * 模拟 web 的 localStorage
 */
@SuppressWarnings("WeakerAccess")
public class Storage {

    /**
     * Stays null if the cache manager returns no module cache; getItem then returns null and the
     * other operations return false.
     */
    private IAVFSCache cache = null;

    public Storage(@NonNull Uri uri) {
        String namespace = Storage.encode(uri);

        AVFSCache avfsCache = AVFSCacheManager.getInstance().cacheForModule(namespace);
        if (avfsCache != null) {
            cache = avfsCache.getSQLiteCache(true);
        }
    }

    /**
     * @param uri URL
     * @return namespace 由协议、host、端口号三部分数据构成
     */
    public static String encode(@NonNull Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        int port = uri.getPort();
        
        //avoid to NPE
        if (host == null) host = "";
        if (scheme == null) scheme = "";
        scheme = scheme.toLowerCase();
        host = host.toLowerCase();

        if (port == -1) {
            if ("http".equals(scheme)) {
                port = 80;
            } else if ("https".equals(scheme)) {
                port = 443;
            }
        }
        return "pha" + CommonUtils.MD5(String.format("%s/%s/%s", scheme, host, port));
    }

    public String getItem(@NonNull String key) {
        String item = null;
        if ((cache != null) && Storage.isStorageEnabled()) {
            item = (String) cache.objectForKey(key);
        }
        return item;
    }

    public boolean setItem(@NonNull String key, @NonNull String value) {
        return (null != cache) && Storage.isStorageEnabled() && cache.setObjectForKey(key, value);

    }

    public boolean removeItem(@NonNull String key) {
        return (null != cache) && Storage.isStorageEnabled() && cache.removeObjectForKey(key);
    }

    public boolean clear() {
        return (null != cache) && Storage.isStorageEnabled() && cache.removeAllObject();
    }

    private static boolean isStorageEnabled() {
        ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();

        // A missing config counts as storage disabled.
        return (config != null) && config.isStorageEnabled();
    }

}
