// Stand-in for the file cache SDK (com.taobao.alivfssdk.cache): the SDK is not had here; caches are files in the app's own cache folder.
package com.taobao.alivfssdk.cache;

import java.io.File;

/** One module's caches: a file cache and a second store (kept in files too), sharing the module's settings. */
public class AVFSCache {
    private final AVFSCacheConfig config = new AVFSCacheConfig();
    private final IAVFSCache fileCache;
    private final IAVFSCache sqliteCache;

    AVFSCache(File moduleDir) {
        fileCache = new FileObjectCache(new File(moduleDir, "files"), config);
        sqliteCache = new FileObjectCache(new File(moduleDir, "sql"), config);
    }

    public AVFSCache moduleConfig(AVFSCacheConfig moduleConfig) {
        if (moduleConfig != null) config.limitSize = moduleConfig.limitSize;
        return this;
    }

    public IAVFSCache getFileCache() {
        return fileCache;
    }

    public IAVFSCache getSQLiteCache() {
        return sqliteCache;
    }

    /** The stand-in keeps no encrypted store apart, so both kinds are the one store. */
    public IAVFSCache getSQLiteCache(boolean encrypted) {
        return sqliteCache;
    }
}
