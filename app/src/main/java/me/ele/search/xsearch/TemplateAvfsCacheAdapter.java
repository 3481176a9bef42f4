/*
 * Keeps search templates as byte arrays in a module-scoped AVFS file cache that is capped at 10
 * MB, and serves them to the template cache manager. ensureCacheInited must return true before
 * isFileExist, loadTemplate or saveTemplate are called, because those use the cache field without
 * checking it for null. removeAllCache is the only method that checks for a missing cache itself.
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

/**
 * 模板AVFS存储实现
 */
public class TemplateAvfsCacheAdapter implements TemplateCacheManager.ClearableFileCacheAdapter {

    private static final String LOG_TAG = "SearchAVFSCacheAdapter";

    private static final String CACHE_MODULE = "tbsearch_nx_templates";

    /**
     * 缓存上限，10MB
     */
    private static final long CACHE_LIMIT_SIZE = 10 * 1024 * 1024;

    //缓存数据
    @Nullable
    private IAVFSCache fileCache;

    @Override
    public boolean ensureCacheInited() {
        // Creates the cache lazily, once. If the manager returns no module cache, the field stays
        // null and the next call tries again.
        if (fileCache == null) {
            // 自行缓存数据
            AVFSCache newCache = AVFSCacheManager.getInstance().cacheForModule(CACHE_MODULE, false);
            if (newCache != null) {
                AVFSCacheConfig config = new AVFSCacheConfig();
                // The limit is 10 * 1024 * 1024 = 10,485,760 bytes, and it is set on the module
                // before its file cache is taken.
                config.limitSize = CACHE_LIMIT_SIZE;
                newCache.moduleConfig(config);
                fileCache = newCache.getFileCache();
            }
        }
        return (fileCache != null);

    }


    @Override
    public boolean isFileExist(@NonNull String temlateFilename) {
        // Null or empty names are logged and rejected before they reach the cache.
        if (TextUtils.isEmpty(temlateFilename)) {
            SearchCoreHolder.core.log().e(LOG_TAG, "文件名为空");
            return false;
        }
        return fileCache.containObjectForKey(temlateFilename);
    }

    @Nullable
    @Override
    public byte[] loadTemplate(@NonNull String temlateFilename) {
        if (TextUtils.isEmpty(temlateFilename)) {
            SearchCoreHolder.core.log().e(LOG_TAG, "文件名为空");
            return null;
        }
        // The stored object is cast back to byte[], the same type that saveTemplate writes.
        return (byte[])fileCache.objectForKey(temlateFilename);
    }


    @Override
    public boolean saveTemplate(String temlateFilename, byte[] templateContent) {
        if (TextUtils.isEmpty(temlateFilename)) {
            SearchCoreHolder.core.log().e(LOG_TAG, "saveTemplate:文件名为空");
            return false;
        }

        if (templateContent == null) {
            SearchCoreHolder.core.log().e(LOG_TAG, "saveTemplate:存储内容为空");
            return false;
        }
        return fileCache.setObjectForKey(temlateFilename, templateContent);
    }


    @Override
    public void removeAllCache() {
        // Reads the field into a local once, so the null check and the call use the same
        // reference.
        final IAVFSCache d = fileCache;
        if (d != null) {
            d.removeAllObject();
        }
    }

}
