/*
 * Keeps per-resource metadata in an AVFS file cache for the module "pkg-sdk", stored as a
 * ResourceDesc serialized to JSON. A lazily created singleton sets up the AVFS adapter with the
 * application context if needed and then opens the cache. If that fails, each later save or read
 * tries to open it again. Both saveResourceMeta and readResourceMeta build the key the same way,
 * from the resource URL with its query removed, so a save and a later read agree on the entry.
 */
package me.ele.pkg_sdk.resplatform;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.alivfsadapter.AVFSAdapterManager;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import me.ele.pkg_sdk.PkgSdk;
import me.ele.pkg_sdk.prefetch_resources.ResourceDesc;
import me.ele.pkg_sdk.util.PkgLog;

public class ResourceMetaCache {
    private static final String META_TAG = "ResourceMetaCache";

    public static ResourceMetaCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, applied as the module's size limit when the cache is
     * opened.
     */
    private static final long CACHE_LIMIT_BYTES = 100L * 1024L * 1024L; // 100M

    private static final String MODULE_NAME = "pkg-sdk";

    @Nullable
    private volatile IAVFSCache fileCache;

    private ResourceMetaCache() {
        try {
            if (!AVFSAdapterManager.getInstance().isInitialized()) {
                final Application app = ((Application) PkgSdk.getContext().getApplicationContext());
                AVFSAdapterManager.getInstance().ensureInitialized(app);
            }
            initFileCache();
        } catch (Throwable throwable) {
            // cache stays uninitialized; it is retried on first use
        }
    }

    /**
     * Synchronized so concurrent first uses open and configure the module cache at most once. It
     * stays null if AVFS returns no cache instance, and the result reports whether a cache is now
     * available.
     */
    private synchronized boolean initFileCache() {
        if (fileCache == null) {
            AVFSCache cacheInstance = AVFSCacheManager.getInstance().cacheForModule(MODULE_NAME, false);
            if (cacheInstance != null) {
                AVFSCacheConfig cacheModuleConfig = new AVFSCacheConfig();
                cacheModuleConfig.limitSize = CACHE_LIMIT_BYTES;
                cacheInstance.moduleConfig(cacheModuleConfig);
                fileCache = cacheInstance.getFileCache();
            }
        }
        return fileCache != null;
    }

    /**
     * The holder class is initialized only on the first getInstance call, and the JVM runs that
     * initialization once, so the constructor runs once without explicit locking.
     */
    private static final class InstanceHolder {
        private static final ResourceMetaCache INSTANCE = new ResourceMetaCache();
    }

    public boolean saveResourceMeta(ResourceDesc resourceDesc) {
        if (resourceDesc == null) {
            return false;
        }

        try {
            if (fileCache == null) {
                initFileCache();
            }
            Uri removeQuery = Uri.parse(resourceDesc.url).buildUpon().clearQuery().build();
            String key = removeQuery.toString();
            String value = JSON.toJSONString(resourceDesc);
            // If the cache still could not be opened, this call throws and the catch below turns
            // it into false.
            return fileCache.setObjectForKey(key, value);
        } catch (Throwable e) {
            PkgLog.logDebug(META_TAG, "saveResourceMeta failed：" + Log.getStackTraceString(e));
            return false;
        }
    }

    public ResourceDesc readResourceMeta(String resUrl) {
        try {
            if (TextUtils.isEmpty(resUrl)) {
                return null;
            }

            if (fileCache == null) {
                initFileCache();
            }

            Uri removeQuery = Uri.parse(resUrl).buildUpon().clearQuery().build();
            String key = removeQuery.toString();
            // A missing or empty value falls through and returns null, as do a parse failure and
            // an unopened cache, which are caught below.
            String s = (String) fileCache.objectForKey(key);
            if (!TextUtils.isEmpty(s)) {
                return JSON.parseObject(s, ResourceDesc.class);
            }
        } catch (Throwable e) {
            PkgLog.logDebug(META_TAG, "readResourceMeta failed：" + Log.getStackTraceString(e));
        }
        return null;
    }
}
