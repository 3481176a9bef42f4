/*
 * Lets page script keep key/value data in named in-memory caches backed by a MemoryCacheImpl. A
 * cache name must first be registered through setName or setName2, and both of these pass into
 * configureCache. That call also fetches the MemoryCacheImpl into mECache. Until mECache is set,
 * getItem, setItem, removeItem and removeAllItems only report a failure. Every method answers
 * through CallbackHelper rather than a return value. Each one first hands the call to ipc$dispatch
 * when AndroidInstantRuntime reports support for that method's id.
 */
package me.ele.wmdynamic.interceptor;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import me.ele.base.BaseApplication;
import me.ele.warlock.cache.MemoryCacheImpl;
import me.ele.warlock.cache.api.CacheApi;
import me.ele.warlock.cache.config.CacheConfig;

public class CacheModule extends MUSModule {
    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support accepts it for the
     * method's id, the arguments go to ipc$dispatch and the method's own body does not run.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "wmcache";
    /**
     * Filled in lazily by configureCache and then reused for every later call on this module; null
     * means no cache name has been configured on this module yet.
     */
    private MemoryCacheImpl mECache;

    public CacheModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    /**
     * Registers cacheName with an expiry in seconds and passes -1 as the size, so configureCache
     * applies its default size.
     */
    @MUSMethod(uiThread = false)
    public void setName(String cacheName, int expireTime, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146375")) {
            ipChange.ipc$dispatch("146375", new Object[]{this, cacheName, expireTime, callback});
        } else {
            configureCache(cacheName, expireTime, -1, callback);
        }
    }

    /**
     * Same as setName but with an explicit maxSize; zero or a negative value still falls back to
     * the default.
     */
    @MUSMethod(uiThread = false)
    public void setName2(String cacheName, int expireTime, int maxSize, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146381")) {
            ipChange.ipc$dispatch("146381", new Object[]{this, cacheName, expireTime, maxSize, callback});
        } else {
            configureCache(cacheName, expireTime, maxSize, callback);
        }
    }

    private void configureCache(String cacheName, int expireTime, int maxSize, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146331")) {
            ipChange.ipc$dispatch("146331", new Object[]{this, cacheName, expireTime, maxSize, callback});
            return;
        }
        // An empty or null name fails before mECache is fetched, so after a bad first call the
        // other methods still report that setName is required.
        if (TextUtils.isEmpty(cacheName)) {
            CallbackHelper.failed("invalid_param", callback);
            return;
        }
        // Fetched only once; later configureCache calls reuse the same object for additional
        // names.
        if (this.mECache == null) {
            this.mECache = BaseApplication.getInstance(MemoryCacheImpl.class);
        }
        // defaults: one day (in seconds) and 10 MB
        if (expireTime <= 0) {
            expireTime = 86400;
        }
        if (maxSize <= 0) {
            maxSize = 10485760;
        }
        // Seconds become milliseconds here: the default 86400 gives 86,400,000 ms. Mode 1, no
        // compression, no encryption, no auto-clean and forced sync are fixed for every name.
        CacheConfig config = new CacheConfig.Builder().setMode(1).setExpireTime((long) (expireTime * 1000)).setMaxSize(maxSize).setCompressed(false).setEncrypted(false).setAutoClean(false).setForceSync(true).build();
        // Success is reported right after registration; registerConfig's result is not inspected.
        this.mECache.registerConfig(cacheName, config);
        CallbackHelper.success((Object) null, callback);
    }

    @MUSMethod(uiThread = false)
    public void getItem(String cacheName, String key, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146318")) {
            ipChange.ipc$dispatch("146318", new Object[]{this, cacheName, key, callback});
            return;
        }
        // Checks only that some name was configured on this module, not that cacheName itself was;
        // once that holds, any non-empty name reaches the cache.
        if (this.mECache == null) {
            CallbackHelper.failed("must invoke setName before this method!", callback);
            return;
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(cacheName)) {
            // An empty CacheSpec array is passed. A miss returns null, and failed is then called
            // with that null instead of a message string.
            Object data = this.mECache.get(cacheName, key, new CacheApi.CacheSpec[0]);
            if (data != null) {
                CallbackHelper.success(data, callback);
            } else {
                CallbackHelper.failed(data, callback);
            }
        } else {
            CallbackHelper.failed("invalid_param", callback);
        }
    }

    @MUSMethod(uiThread = false)
    public void setItem(String cacheName, String key, Object obj, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146364")) {
            ipChange.ipc$dispatch("146364", new Object[]{this, cacheName, key, obj, callback});
            return;
        }
        if (this.mECache == null) {
            CallbackHelper.failed("must invoke setName before this method!", callback);
            return;
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(cacheName)) {
            CallbackHelper.failed("invalid_param", callback);
            return;
        }
        // obj goes to put as received, and success is reported without inspecting put's outcome.
        this.mECache.put(cacheName, key, obj, new CacheApi.CacheSpec[0]);
        CallbackHelper.success((Object) null, callback);
    }

    @MUSMethod(uiThread = false)
    public void removeItem(String cacheName, String key, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146354")) {
            ipChange.ipc$dispatch("146354", new Object[]{this, cacheName, key, callback});
            return;
        }
        if (this.mECache == null) {
            CallbackHelper.failed("must invoke setName before this method!", callback);
            return;
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(cacheName)) {
            // Success is reported whether or not the key existed, because remove's outcome is not
            // inspected.
            this.mECache.remove(cacheName, key);
            CallbackHelper.success((Object) null, callback);
        } else {
            CallbackHelper.failed("invalid_param", callback);
        }
    }

    @MUSMethod(uiThread = false)
    public void removeAllItems(String cacheName, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146347")) {
            ipChange.ipc$dispatch("146347", new Object[]{this, cacheName, callback});
            return;
        }
        if (this.mECache == null) {
            CallbackHelper.failed("must invoke setName before this method!", callback);
            return;
        }
        if (TextUtils.isEmpty(cacheName)) {
            CallbackHelper.failed("invalid_param", callback);
            return;
        }
        // Once the name passes both checks, success is reported regardless of what removeAllKeys
        // does.
        this.mECache.removeAllKeys(cacheName);
        CallbackHelper.success((Object) null, callback);
    }
}
