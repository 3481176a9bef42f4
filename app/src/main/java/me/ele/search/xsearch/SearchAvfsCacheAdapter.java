/*
 * Keeps search templates as byte arrays in an AVFS file cache for one module, keyed by file path.
 * ensureCacheInited lazily opens the module cache, caps its size and stores its file cache in a
 * field that the other methods share. The existence check, load and save dereference that field,
 * so they need ensureCacheInited to have returned true first. Empty paths and null content are
 * logged and rejected before the cache is touched.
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

public class SearchAvfsCacheAdapter implements TemplateCacheManager.ClearableFileCacheAdapter {

    private static final String TAG = "SearchAVFSCacheAdapter";
    private static final String MODULE_NAME = "tbsearch_nx_templates";
    /**
     * Evaluates to 10,485,760 and is applied as the module's limitSize when the cache is first set
     * up.
     */
    private static final long CACHE_LIMIT_SIZE = 10*1024*1024;

    @Nullable
    private IAVFSCache fileCache;

    @Override
    public boolean ensureCacheInited() {
        // Only the first successful call configures the module; later calls just report true, and
        // a null module leaves the field null so the next call retries.
        if(fileCache == null) {
            AVFSCache avfsCache = AVFSCacheManager.getInstance().cacheForModule(MODULE_NAME,false);
            if(avfsCache!=null)
            {
                AVFSCacheConfig avfsCacheConfig  = new AVFSCacheConfig();
                avfsCacheConfig.limitSize = CACHE_LIMIT_SIZE;
                avfsCache.moduleConfig(avfsCacheConfig);
                fileCache = avfsCache.getFileCache();
            }
        }
        return fileCache != null;
    }


    @Override
    public boolean isFileExist(@NonNull String filePath) {
        if(TextUtils.isEmpty(filePath))
        {
            SearchGlobals.searchCore.log().e(TAG,"文件名为空");
            return false;
        }

        return fileCache.containObjectForKey(filePath);
    }

    @Nullable
    @Override
    public byte[] loadTemplate(@NonNull String filePath){
        if(TextUtils.isEmpty(filePath))
        {
            SearchGlobals.searchCore.log().e(TAG,"文件名为空");
            return null;
        }

        // A missing key yields null, which the cast passes through unchanged.
        return (byte[]) fileCache.objectForKey(filePath);

    }

    @Override
    public boolean saveTemplate(String filePath, byte[] content) {
        if(TextUtils.isEmpty(filePath))
        {
            SearchGlobals.searchCore.log().e(TAG,"saveTemplate:文件名为空");
            return false;
        }
        if(content == null)
        {
            SearchGlobals.searchCore.log().e(TAG,"saveTemplate:存储内容为空");
            return false;
        }
        return fileCache.setObjectForKey(filePath,content);
    }


    @Override
    public void removeAllCache() {
        // Does nothing when the cache was never initialised.
        if(fileCache!=null) {
            fileCache.removeAllObject();
        }
    }
}
