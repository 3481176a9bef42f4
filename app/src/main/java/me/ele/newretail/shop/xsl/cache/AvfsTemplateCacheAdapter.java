/*
 * Stores and loads template files as byte arrays in an AVFS file cache for the
 * "tbsearch_nx_templates" module, serving the search framework's TemplateCacheManager.
 * ensureCacheInited creates the cache lazily and sets the module's size limit. saveTemplate
 * tolerates a cache that was never created, but isFileExist and loadTemplate use it directly, so
 * ensureCacheInited must have returned true before they run. Empty file names are logged and
 * answered with false or null without reaching the cache.
 */
package me.ele.newretail.shop.xsl.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.android.searchbaseframe.nx3.template.TemplateCacheManager;
import com.taobao.android.searchbaseframe.util.SearchLog;

public class AvfsTemplateCacheAdapter implements TemplateCacheManager.ClearableFileCacheAdapter {
    private static final String MODULE_NAME = "tbsearch_nx_templates";
    /**
     * Passed as the module's limitSize; 10485760 equals 10 × 1024 × 1024.
     */
    private static final long SIZE_LIMIT = 10485760;
    private static final String TAG = "SearchAVFSCacheAdapter";
    private static transient IpChange $ipChange;
    @Nullable
    private IAVFSCache fileCache;

    @Override
    public boolean ensureCacheInited() {
        AVFSCacheConfig moduleConfig;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14860")) {
            return ((Boolean) ipChange.ipc$dispatch("14860", new Object[]{this})).booleanValue();
        }
        // Only the first successful call configures the module; later calls just report whether
        // the file cache exists.
        if (this.fileCache == null) {
            AVFSCache cache = AVFSCacheManager.getInstance().cacheForModule(MODULE_NAME, false);
            if (cache != null && (moduleConfig = new AVFSCacheConfig()) != null) {
                moduleConfig.limitSize = SIZE_LIMIT;
                cache.moduleConfig(moduleConfig);
                this.fileCache = cache.getFileCache();
            }
        }
        if (this.fileCache != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isFileExist(@NonNull String fileName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14977")) {
            return ((Boolean) ipChange.ipc$dispatch("14977", new Object[]{this, fileName})).booleanValue();
        } else if (!TextUtils.isEmpty(fileName)) {
            // The cache field is dereferenced without a check, which relies on the precondition
            // above.
            return this.fileCache.containObjectForKey(fileName);
        } else {
            SearchLog.logE(TAG, "文件名为空");
            return false;
        }
    }

    @Override
    public void removeAllCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14983")) {
            ipChange.ipc$dispatch("14983", new Object[]{this});
            return;
        }
        // Initialises on demand, then removes every object in the file cache.
        if (this.fileCache == null) {
            ensureCacheInited();
        }
        this.fileCache.removeAllObject();
    }

    @Override
    @Nullable
    public byte[] loadTemplate(@NonNull String fileName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14980")) {
            return (byte[]) ipChange.ipc$dispatch("14980", new Object[]{this, fileName});
        } else if (!TextUtils.isEmpty(fileName)) {
            // The stored object is cast to byte[], which matches what saveTemplate writes.
            return (byte[]) this.fileCache.objectForKey(fileName);
        } else {
            SearchLog.logE(TAG, "文件名为空");
            return null;
        }
    }

    @Override
    public boolean saveTemplate(String fileName, byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14986")) {
            return ((Boolean) ipChange.ipc$dispatch("14986", new Object[]{this, fileName, data})).booleanValue();
        } else if (TextUtils.isEmpty(fileName)) {
            SearchLog.logE(TAG, "saveTemplate:文件名为空");
            return false;
        } else if (data == null) {
            SearchLog.logE(TAG, "saveTemplate:存储内容为空");
            return false;
        } else {
            IAVFSCache cache = this.fileCache;
            if (cache != null) {
                return cache.setObjectForKey(fileName, data);
            }
            return false;
        }
    }
}
