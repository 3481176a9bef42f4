/*
 * Gives script code a named key-value store backed by one MemoryCacheImpl taken from
 * BaseApplication. setName or setName2 must come first: it registers a CacheConfig under the name
 * and creates the cache field, and until then getItem, setItem, removeItem and removeAllItems
 * answer with a failure. Results go back through ResultUtils, with "invalid_param" for an empty
 * name or key.
 */
package me.ele.wmdynamic.jsmodule;

import android.text.TextUtils;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import me.ele.base.BaseApplication;
import me.ele.warlock.cache.MemoryCacheImpl;
import me.ele.warlock.cache.config2.CacheConfig;

public class WmCacheModule extends MUSModule {

    public static final String TAG = "wmcache";
    /**
     * One instance serves all names; once any initCache call sets it, it stays, so getItem on a
     * name never passed to setName is not stopped by the null check.
     */
    private MemoryCacheImpl mECache;

    public WmCacheModule(String s, MUSDKInstance instance) {
        super(s, instance);
    }

    @MUSMethod(uiThread = false)
    public void setName(String name, int maxAge, MUSCallback callback) {
        // A maxSize of -1 makes initCache use its default size.
        initCache(name, maxAge, -1, callback);
    }

    @MUSMethod(uiThread = false)
    public void setName2(String name, int maxAge, int maxSize, MUSCallback callback) {
        initCache(name, maxAge, maxSize, callback);
    }

    private void initCache(String name, int maxAge, int maxSize, MUSCallback callback) {
        if (TextUtils.isEmpty(name)) {
            ResultUtils.invokeFailure("invalid_param", callback);
            return;
        }
        if (mECache == null) {
            mECache = BaseApplication.getInstance(MemoryCacheImpl.class);
        }

        // Non-positive values fall back to defaults: maxAge 0 becomes 86400 (24*60*60) and maxSize
        // -1 becomes 10485760 (10*1024*1024).
        int age = maxAge <= 0 ? 1 * 24 * 60 * 60 : maxAge;
        int size = maxSize <= 0 ? 10 * 1024 * 1024 : maxSize;

        CacheConfig config = new CacheConfig.Builder()
                .setType(1)
                .setMaxSize((long) (age * 1000))
                .setExpireTime(size)
                .setCompressed(false)
                .setEncrypted(false)
                .setEnabled(false)
                .setStrict(true)
                .build();
        // Calling setName again with the same name passes a new config to putConfig for that name.
        mECache.putConfig(name, config);

        ResultUtils.invokeSuccess((Object) null, callback);
    }

    @MUSMethod(uiThread = false)
    public void getItem(String name, String key, MUSCallback callback) {
        if (mECache == null) {
            ResultUtils.invokeFailure("must invoke setName before this method!", callback);
            return;
        }

        // Both name and key must be non-empty before the cache is read.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(name)) {
            ResultUtils.invokeFailure("invalid_param", callback);
        } else {
            Object res = mECache.get(name, key);

            // A missing key is reported as a failure carrying null, not as a success with null.
            if (res != null) {
                ResultUtils.invokeSuccess(res, callback);
            } else {
                ResultUtils.invokeFailure(res, callback);
            }
        }
    }

    @MUSMethod(uiThread = false)
    public void setItem(String name, String key, Object value, MUSCallback callback) {
        if (mECache == null) {
            ResultUtils.invokeFailure("must invoke setName before this method!", callback);
            return;
        }

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(name)) {
            ResultUtils.invokeFailure("invalid_param", callback);
            return;
        }

        mECache.put(name, key, value);
        ResultUtils.invokeSuccess((Object) null, callback);

    }

    @MUSMethod(uiThread = false)
    public void removeItem(String name, String key, MUSCallback callback) {
        if (mECache == null) {
            ResultUtils.invokeFailure("must invoke setName before this method!", callback);
            return;
        }

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(name)) {
            ResultUtils.invokeFailure("invalid_param", callback);
            return;
        }

        mECache.remove(name, key);
        ResultUtils.invokeSuccess((Object) null, callback);
    }

    @MUSMethod(uiThread = false)
    public void removeAllItems(String name, MUSCallback callback) {
        if (mECache == null) {
            ResultUtils.invokeFailure("must invoke setName before this method!", callback);
            return;
        }

        if (TextUtils.isEmpty(name)) {
            ResultUtils.invokeFailure("invalid_param", callback);
            return;
        }

        mECache.getAvfsCache(name);
        ResultUtils.invokeSuccess((Object) null, callback);
    }

}
