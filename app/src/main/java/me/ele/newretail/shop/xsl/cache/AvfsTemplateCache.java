/*
 * Keeps search template bytes in an AVFS file cache, keyed by template file name, for the search
 * framework's template cache manager. ensureCacheInited looks up the module's cache once, caps it
 * at 10 MB and keeps its file cache in one field that the load, save, existence and clear methods
 * share.
 */
package me.ele.newretail.shop.xsl.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.android.searchbaseframe.nx3.template.TemplateCacheManager;
import com.taobao.android.searchbaseframe.util.SearchLog;

public class AvfsTemplateCache implements TemplateCacheManager.ClearableFileCacheAdapter {

    private static final String TAG = "SearchAVFSCacheAdapter";

    private static final String MODULE_NAME = "tbsearch_nx_templates";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, set as the module's size limit.
     */
    private static final long CACHE_LIMIT = 10 * 1024 * 1024;

    /**
     * Stays null until ensureCacheInited gets a cache from the manager.
     */
    @Nullable
    private IAVFSCache fileCache;

    @Override
    public boolean ensureCacheInited() {
        // Once the field is set, later calls skip the lookup, so the size limit is configured only
        // on the first success.
        if (fileCache == null) {
            AVFSCache avfsCache = AVFSCacheManager.getInstance()
                        .cacheForModule(MODULE_NAME, false);

            // With no cache returned, the field stays null and the method returns false, so a
            // later call tries again.
            if (avfsCache != null) {
                AVFSCacheConfig avfsCacheConfig = new AVFSCacheConfig();
                avfsCacheConfig.limitSize = CACHE_LIMIT;
                avfsCache.moduleConfig(avfsCacheConfig);
                fileCache = avfsCache.getFileCache();
            }
        }

        return fileCache != null ;
    }

    @Override
    public boolean isFileExist(@NonNull String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            SearchLog.logE(TAG, "文件名为空");
            return false;
        }

        return fileCache.containObjectForKey(fileName);
    }

    @Override
    public void removeAllCache() {
        // Initializes lazily, so clearing also works when no earlier call set up the cache.
        if (fileCache == null) {
            ensureCacheInited();
        }

        fileCache.removeAllObject();
    }

    @Nullable
    @Override
    public byte[] loadTemplate(@NonNull String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            SearchLog.logE(TAG, "文件名为空");
            return null;
        }

        // Values are the byte arrays stored by saveTemplate, hence the cast.
        return (byte[])fileCache.objectForKey(fileName);
    }

    @Override
    public boolean saveTemplate(String fileName, byte[] bytes) {
        if (TextUtils.isEmpty(fileName)) {
            SearchLog.logE(TAG, "saveTemplate:文件名为空");
            return false;
        }

        if (bytes == null) {
            SearchLog.logE(TAG, "saveTemplate:存储内容为空");
            return false;
        }

        // Saving does not initialize lazily; it returns false until ensureCacheInited has
        // succeeded.
        if (fileCache == null) {
            return false;
        }

        return fileCache.setObjectForKey(fileName, bytes);
    }
}
