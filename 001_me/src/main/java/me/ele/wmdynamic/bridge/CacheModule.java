/*
 * Bridges script calls to a shared synchronous cache: a cache name is configured first through
 * setName or setName2, and items are then read, written and removed by namespace and key. Each
 * method runs off the UI thread and answers through ResultHelper, so the callback gets a JSON
 * object whose "result" is "success" or "failed". The cache object is fetched lazily on the first
 * successful configure call and kept in a field. Until then every item method fails with a message
 * asking for setName.
 */
package me.ele.wmdynamic.bridge;

import android.text.TextUtils;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import me.ele.base.BaseApplication;
import me.ele.progressive.PipelineRegistry;
import me.ele.warlock.cache.SyncCacheImpl;
import me.ele.warlock.cache.policy.CachePolicy;
import me.ele.wm.page.TimingCache;

public class CacheModule extends MUSModule {
    public static final String TAG = "wmcache";
    /**
     * Stays null until configureCache passes its name check; the item methods use this null check
     * as their "not configured yet" guard.
     */
    private SyncCacheImpl mECache;

    public CacheModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @MUSMethod(uiThread = false)
    public void setName(String data, int time, MUSCallback callback) {
        // Passing -1 as the size makes configureCache fall back to its default maximum size.
        configureCache(data, time, -1, callback);
    }

    @MUSMethod(uiThread = false)
    public void setName2(String data, int time, int size, MUSCallback callback) {
        configureCache(data, time, size, callback);
    }

    private void configureCache(String name, int seconds, int size, MUSCallback callback) {
        if (TextUtils.isEmpty(name)) {
            ResultHelper.onFailure("invalid_param", callback);
            return;
        }
        if (mECache == null) {
            mECache = BaseApplication.getInstance(SyncCacheImpl.class);
        }
        // defaults: one day, 10 MB
        int expireTime = seconds > 0 ? seconds : 86400;
        // A non-positive size, including the -1 sent by setName, becomes 10 * 1024 * 1024 =
        // 10,485,760.
        int maxSize = size > 0 ? size : 10 * 1024 * 1024;
        // The seconds are multiplied by 1000L, so the milliseconds are computed as a long and
        // cannot overflow int; 86400 seconds become 86,400,000 ms. The policy is version 1 and
        // compressed, with the disk, memory and sync flags off.
        CachePolicy cachePolicy = new CachePolicy.Builder().setVersion(1)
                .setExpireTime(expireTime * 1000L).setMaxSize(maxSize).setDisk(false)
                .setMemory(false).setSync(false).setCompressed(true).build();
        mECache.registerConfig(name, cachePolicy);
        ResultHelper.onSuccess(null, callback);
    }

    @MUSMethod(uiThread = false)
    public void getItem(String namespace, String data, MUSCallback callback) {
        if (mECache == null) {
            ResultHelper.onFailure("must invoke setName before this method!", callback);
            return;
        }
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(namespace)) {
            ResultHelper.onFailure("invalid_param", callback);
            return;
        }
        // A missing entry comes back as null and is reported as a failure with no "data" field,
        // because buildResult drops null data.
        Object o = mECache.get(namespace, data);
        if (o != null) {
            ResultHelper.onSuccess(o, callback);
        } else {
            ResultHelper.onFailure(o, callback);
        }
    }

    @MUSMethod(uiThread = false)
    public void setItem(String namespace, String data, Object value, MUSCallback callback) {
        if (mECache == null) {
            ResultHelper.onFailure("must invoke setName before this method!", callback);
            return;
        }
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(namespace)) {
            ResultHelper.onFailure("invalid_param", callback);
            return;
        }
        // The key and value, wrapped in a TimingCache, are attached to the pipeline registry under
        // "WMCommonCache" and the namespace before the value is stored.
        PipelineRegistry.attach(new TimingCache(data, value), "WMCommonCache", namespace);
        mECache.put(namespace, data, value);
        ResultHelper.onSuccess(null, callback);
    }

    @MUSMethod(uiThread = false)
    public void removeItem(String namespace, String data, MUSCallback callback) {
        if (mECache == null) {
            ResultHelper.onFailure("must invoke setName before this method!", callback);
            return;
        }
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(namespace)) {
            ResultHelper.onFailure("invalid_param", callback);
            return;
        }
        mECache.remove(namespace, data);
        ResultHelper.onSuccess(null, callback);
    }

    @MUSMethod(uiThread = false)
    public void removeAllItems(String arg, MUSCallback callback) {
        if (mECache == null) {
            ResultHelper.onFailure("must invoke setName before this method!", callback);
            return;
        }
        if (TextUtils.isEmpty(arg)) {
            ResultHelper.onFailure("invalid_param", callback);
            return;
        }
        mECache.getAvfsCache(arg);
        ResultHelper.onSuccess(null, callback);
    }
}
