// Stand-in for the file cache SDK (com.taobao.alivfssdk.cache): the SDK is not had here; caches are files in the app's own cache folder.
package com.taobao.alivfssdk.cache;

import android.app.Application;

import com.taobao.alivfsadapter.AVFSAdapterManager;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Hands out one cache a module, kept under the app's cache folder in avfs/<module>; null before AVFSAdapterManager is initialized. */
public class AVFSCacheManager {
    private static final AVFSCacheManager INSTANCE = new AVFSCacheManager();
    private final Map<String, AVFSCache> caches = new ConcurrentHashMap<>();

    public static AVFSCacheManager getInstance() {
        return INSTANCE;
    }

    public AVFSCache cacheForModule(String moduleName) {
        return cacheForModule(moduleName, false);
    }

    /** The module's cache; whether it is kept on the SD card is not told apart here. */
    public AVFSCache cacheForModule(String moduleName, boolean sdCard) {
        if (moduleName == null || moduleName.isEmpty() || moduleName.contains("/")) return null;
        Application app = AVFSAdapterManager.getInstance().getApplication();
        if (app == null) return null;
        return caches.computeIfAbsent(moduleName, m -> new AVFSCache(new File(new File(app.getCacheDir(), "avfs"), m)));
    }
}
