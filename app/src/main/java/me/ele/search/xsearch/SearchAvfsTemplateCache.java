/*
 * Backs the search framework's template cache with an AVFS file cache for one module, keyed by
 * template file path with raw bytes as values. ensureCacheInited opens the module cache on first
 * use, caps it at 10 MB and keeps its file cache. The exists, load and save calls use that field
 * directly, so the framework needs a true result from ensureCacheInited before calling them. Empty
 * paths and null data are logged and rejected before the cache is touched.
 */
package me.ele.search.xsearch;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.android.searchbaseframe.nx3.template.TemplateCacheManager;

public class SearchAvfsTemplateCache implements TemplateCacheManager.ClearableFileCacheAdapter {
    private static final String TAG = "SearchAVFSCacheAdapter";
    private static final String CACHE_MODULE_NAME = "tbsearch_nx_templates";
    private static final long MAX_CACHE_SIZE = 10 * 1024 * 1024;//10MB

    @Nullable
    private IAVFSCache fileCache;

    @Override
    public boolean ensureCacheInited() {
        // Only the first successful call configures the module; once fileCache is set, later calls
        // just report true. If the manager returns no cache, the field stays null and the next
        // call tries again.
        if (fileCache == null) {
            AVFSCache avfsCache = AVFSCacheManager.getInstance().cacheForModule(CACHE_MODULE_NAME, false);
            if (avfsCache != null) {
                //调整相应的回收 size 的阈值为 10 * 1024 (KB)
                AVFSCacheConfig cacheConfig = new AVFSCacheConfig();
                cacheConfig.limitSize = MAX_CACHE_SIZE;
                avfsCache.moduleConfig(cacheConfig);
                fileCache = avfsCache.getFileCache();
            }
        }
        return fileCache != null;
    }

    @Override
    public boolean isFileExist(@NonNull String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            SearchCoreHolder.core.log().e(TAG, "文件名为空");
            return false;
        }
        return fileCache.containObjectForKey(filePath);
    }

    @Nullable
    @Override
    public byte[] loadTemplate(@NonNull String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            SearchCoreHolder.core.log().e(TAG, "文件名为空");
            return null;
        }
        // The stored value is cast back to byte[], which matches what saveTemplate writes under
        // the same key.
        return (byte[]) fileCache.objectForKey(filePath);
    }

    @Override
    public boolean saveTemplate(String filePath, byte[] data) {
        if (TextUtils.isEmpty(filePath)) {
            SearchCoreHolder.core.log().e(TAG, "saveTemplate:文件名为空");
            return false;
        }
        if (data == null) {
            SearchCoreHolder.core.log().e(TAG, "saveTemplate:存储内容为空");
            return false;
        }
        return fileCache.setObjectForKey(filePath, data);
    }

    @Override
    public void removeAllCache() {
        // The null check makes clearing a no-op when the cache was never opened.
        if (fileCache != null) {
            fileCache.removeAllObject();
        }
    }
}
