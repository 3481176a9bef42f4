/*
 * Lets Weex scripts keep a process-wide global data map and a key/value store. Results go back
 * through CallbackHelper success or failed callbacks, and each method turns any exception into a
 * failed callback carrying its message. setStorageParams and setStorageConfig save CacheStrategy
 * options in one static map, keyed by name or bizCode. saveStorage, saveStorageAsync and
 * getStorage look up that map and pass the strategy to the DataSource service from
 * LMagexInitializer. A bizCode with no entry gets a fresh default CacheStrategy, so a strategy
 * only takes effect if it is registered before data is saved or read under that bizCode.
 */
package me.ele.wmdynamic.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.adapter.cache.DataSource;
import me.ele.android.lmagex.model.CacheOptions;

public class LMagexCacheModule extends MUSModule {
    public static final String TAG = "lmagexcache";

    /**
     * Static, so every module instance in the process shares these strategies. Names from
     * setStorageParams and bizCodes from setStorageConfig share one key space, so using the same
     * string in both addresses the same entry.
     */
    private static final Map<String, CacheOptions.CacheStrategy> cache = new ConcurrentHashMap<>();

    public LMagexCacheModule(String module, MUSDKInstance instance) {
        super(module, instance);
    }

    /**
     * 添加全局数据
     * example:
     * utilCache.addGlobalData({aa: "bb"}, callback)
     *
     * @param param:    {Map}
     * @param callback: {success: {status: 1}, failed: {error: "message"}}
     *                  status：1表示成功，其他表示失败
     */
    @MUSMethod(uiThread = false)
    public void addGlobalData(JSONObject param, final MUSCallback callback) {
        try {
            // A null or empty map is rejected before anything is written to the global data.
            if (param == null || param.isEmpty()) {
                CallbackHelper.failed("params is null or empty", callback);
                return;
            }

            // Each entry is put as is, so a key that already exists is overwritten and the other
            // keys are kept.
            for (Map.Entry<String, Object> item : param.entrySet()) {
                LMagexController.GLOBAL_DATA.put(item.getKey(), item.getValue());
            }
            CallbackHelper.success(null, callback);
        } catch (Exception e) {
            e.printStackTrace();
            CallbackHelper.failed(e.getMessage(), callback);
        }
    }

    /**
     * 获取全局数据
     * example:
     * utilCache.getGlobalData('aa',callback);
     *
     * @param key      {String}
     * @param callback {success: {data: any}, failed: {error: "message"}}
     */
    @MUSMethod(uiThread = false)
    public void getGlobalData(String key, final MUSCallback callback) {
        try {
            if (TextUtils.isEmpty(key)) {
                CallbackHelper.failed("key is empty", callback);
                return;
            }
            // A key that was never added is not an error: the callback still reports success, with
            // data set to null.
            Object data = LMagexController.GLOBAL_DATA.get(key);
            JSONObject object = new JSONObject();
            object.put("data", data);
            CallbackHelper.success(object, callback);
        } catch (Exception e) {
            e.printStackTrace();
            CallbackHelper.failed(e.getMessage(), callback);
        }
    }

    /**
     * 存储参数设置，根据name唯一，已设置过的name不会被覆盖
     * example:
     * utilCache.setStorageParams(Object, (value, error) =  > {});
     *
     * @param param    {Map}
     *                 {
     *                 name = 名称标识|必填
     *                 user = 用户信息|可选
     *                 appVersion = 注册版本信息|可选
     *                 limitSize = 大小|可选
     *                 expireDate = 过期时间|可选
     *                 cachePolicy = 缓存策略|可选，默认LRU
     *                 }
     * @param callback {failed: {error: "message"}}
     */
    @MUSMethod(uiThread = false)
    public void setStorageParams(JSONObject param, final MUSCallback callback) {
        try {
            if (param == null || param.isEmpty()) {
                CallbackHelper.failed("params is null or empty", callback);
                return;
            }
            // name is the only required field and becomes the key both in the in-memory map and in
            // the adapter store.
            String name = param.getString("name");
            if (TextUtils.isEmpty(name)) {
                CallbackHelper.failed("name is empty", callback);
                return;
            }

            // The adapter is checked before the map is touched, so with no DataSource service
            // nothing is registered.
            DataSource cacheAdapter = LMagexInitializer.getService(DataSource.class);
            if (null == cacheAdapter) {
                CallbackHelper.failed("cacheAdapter is null", callback);
                return;
            }

            // The first registration of a name wins. A later call with the same name skips all
            // parsing and storing and reports success, leaving the earlier options unchanged.
            CacheOptions.CacheStrategy internal = cache.get(name);
            if (null == internal) {
                CacheOptions.CacheStrategy strategy = new CacheOptions.CacheStrategy();
                // Each option is set only when its key is present, so absent fields keep whatever
                // CacheStrategy has by default. The one exception is cachePolicy, which falls back
                // to "LRU".
                if (param.containsKey("user")) {
                    strategy.setUser(param.getBooleanValue("user"));
                }

                if (param.containsKey("appVersion")) {
                    strategy.setAppversion(param.getBooleanValue("appVersion"));
                }

                if (param.containsKey("limitSize")) {
                    strategy.setLimitSize(param.getLongValue("limitSize"));
                }

                if (param.containsKey("expireDate")) {
                    strategy.setExpireDate(param.getFloatValue("expireDate"));
                }

                if (param.containsKey("cachePolicy")) {
                    strategy.setCachePolicy(param.getString("cachePolicy"));
                } else {
                    strategy.setCachePolicy("LRU");
                }

                // The strategy is put in the map before it is stored. If the store fails, the
                // entry still stays in memory, so a repeat call with this name takes the
                // early-success path.
                cache.put(name, strategy);

                // Stores the strategy under the name with the fixed key "strategy_config", using
                // the strategy both as the data and as its own cache options.
                if (!cacheAdapter.store(name, "strategy_config", strategy, strategy)) {
                    CallbackHelper.failed("save strategy failed", callback);
                    return;
                }
            }

            CallbackHelper.success(null, callback);
        } catch (Exception e) {
            e.printStackTrace();
            CallbackHelper.failed(e.getMessage(), callback);
        }
    }


    /**
     * 存储参数设置，根据bizCode唯一，重复调用会覆盖之前的设置
     *
     * @param bizCode     业务标识|必填
     * @param expireDate  过期时间|可选，默认为5 最大值30
     * @param limitSize   大小|可选，默认及最大值为60M
     * @param appVersion  注册版本信息|可选
     * @param user        用户信息|可选
     * @param callback    {failed: {error: "message"}}
     */
    @MUSMethod(uiThread = false)
    public void setStorageConfig(String bizCode, float expireDate, float limitSize, boolean appVersion, boolean user, final MUSCallback callback) {
        try {
            if (TextUtils.isEmpty(bizCode)) {
                CallbackHelper.failed("name is empty", callback);
                return;
            }

            // Caps used below: 30 for expireDate, 60 * 1024 * 1024 = 62,914,560 for limitSize, and
            // a fallback expireDate of 5.
            float maxDate = 30f;
            float maxSize = 60 * 1024 * 1024f;
            float defaultDate = 5f;

            // An out-of-range expireDate is replaced, not clamped. For example, 0 and 45 both
            // become 5, while 12.5 is kept.
            if (expireDate <= 0f || expireDate > maxDate) {
                expireDate = defaultDate;
            }

            // limitSize falls back to the cap. For example, 0 or 100 * 1024 * 1024 becomes
            // 62,914,560, while 1024 is kept.
            if (limitSize <= 0f || limitSize > maxSize) {
                limitSize = maxSize;
            }

            CacheOptions.CacheStrategy strategy = new CacheOptions.CacheStrategy();
            strategy.setUser(user);
            strategy.setAppversion(appVersion);
            // The cast drops the fraction, so 1500.7 is stored as 1500.
            strategy.setLimitSize((long) limitSize);
            strategy.setExpireDate(expireDate);
            strategy.setCachePolicy("LRU");

            // Unlike setStorageParams, this always overwrites an existing entry, including one
            // made by setStorageParams. It only updates the in-memory map and never calls the
            // DataSource adapter.
            cache.put(bizCode, strategy);

            CallbackHelper.success(null, callback);
        } catch (Exception e) {
            e.printStackTrace();
            CallbackHelper.failed(e.getMessage(), callback);
        }
    }

    /**
     * 写入本地缓存
     * example:
     * utilCache.saveStorage(Object, (value, error) =  > {});
     *
     * @param data:    数据
     * @param key:     缓存数据名称
     * @param bizCode: 业务标签
     * @param callback:{success: {status: 1}, failed: {error: "message"}}
     *                 status：1表示成功，其他表示失败
     */
    @MUSMethod(uiThread = false)
    public void saveStorage(Object data, String key, String bizCode, final MUSCallback callback) {
        try {
            if (TextUtils.isEmpty(key)) {
                CallbackHelper.failed("key is empty", callback);
                return;
            }
            if (TextUtils.isEmpty(bizCode)) {
                CallbackHelper.failed("bizCode is empty", callback);
                return;
            }
            DataSource cacheAdapter = LMagexInitializer.getService(DataSource.class);
            if (null == cacheAdapter) {
                CallbackHelper.failed("cacheAdapter is null", callback);
                return;
            }
            // Reads the strategy registered for this bizCode, falling back to a new default one.
            // The fallback is not put into the map.
            CacheOptions.CacheStrategy cacheStrategy = cache.get(bizCode);
            if (cacheStrategy == null) {
                cacheStrategy = new CacheOptions.CacheStrategy();
            }
            // The store runs synchronously on the calling thread, and its boolean result decides
            // between success and failure.
            boolean store = cacheAdapter.store(bizCode, key, data, cacheStrategy);
            if (store) {
                CallbackHelper.success(null, callback);
            } else {
                CallbackHelper.failed("save failed", callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CallbackHelper.failed(e.getMessage(), callback);
        }
    }

    /**
     * 异步写入本地缓存
     * example:
     * utilCache.saveStorageAsync(Object, (value, error) =  > {});
     *
     * @param data:    数据
     * @param key:     缓存数据名称
     * @param bizCode: 业务标签
     * @param callback:{success: {status: 1}, failed: {error: "message"}}
     *                 status：1表示成功，其他表示失败
     */
    @MUSMethod(uiThread = false)
    public void saveStorageAsync(Object data, String key, String bizCode, final MUSCallback callback) {
        try {
            if (TextUtils.isEmpty(key)) {
                CallbackHelper.failed("key is empty", callback);
                return;
            }
            if (TextUtils.isEmpty(bizCode)) {
                CallbackHelper.failed("bizCode is empty", callback);
                return;
            }
            DataSource cacheAdapter = LMagexInitializer.getService(DataSource.class);
            if (null == cacheAdapter) {
                CallbackHelper.failed("cacheAdapter is null", callback);
                return;
            }
            CacheOptions.CacheStrategy cacheStrategy = cache.get(bizCode);
            if (cacheStrategy == null) {
                cacheStrategy = new CacheOptions.CacheStrategy();
            }
            // The method returns once the store is handed to the adapter, and the script's
            // callback fires later from LoadCallback. onSuccess discards the value it receives and
            // reports success with a null payload.
            cacheAdapter.storeAsync(bizCode, key, data, cacheStrategy, new DataSource.LoadCallback() {
                @Override
                public void onSuccess(Object data) {
                    CallbackHelper.success(null, callback);
                }

                @Override
                public void onFailure(Throwable t) {
                    t.printStackTrace();
                    CallbackHelper.failed(t.getMessage(), callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CallbackHelper.failed(e.getMessage(), callback);
        }
    }

    /**
     * 读取本地缓存
     * example:
     * utilCache.getStorage('key','businessCode',callback);
     *
     * @param key:      缓存数据名称
     * @param bizCode:  缓存数据业务
     * @param callback: {success: {data: any}, failed: {error: "message"}}
     */
    @MUSMethod(uiThread = false)
    public void getStorage(String key, String bizCode, final MUSCallback callback) {
        try {
            if (TextUtils.isEmpty(key)) {
                CallbackHelper.failed("key is empty", callback);
                return;
            }

            if (TextUtils.isEmpty(bizCode)) {
                CallbackHelper.failed("bizCode is empty", callback);
                return;
            }

            DataSource cacheAdapter = LMagexInitializer.getService(DataSource.class);
            if (null == cacheAdapter) {
                CallbackHelper.failed("cacheAdapter is null", callback);
                return;
            }

            CacheOptions.CacheStrategy cacheStrategy = cache.get(bizCode);
            if (cacheStrategy == null) {
                cacheStrategy = new CacheOptions.CacheStrategy();
            }
            // The load is synchronous, and whatever the adapter returns, including null, is
            // wrapped under "data" as a success.
            Object data = cacheAdapter.load(bizCode, key, cacheStrategy);
            JSONObject object = new JSONObject();
            object.put("data", data);
            CallbackHelper.success(object, callback);
        } catch (Exception e) {
            e.printStackTrace();
            CallbackHelper.failed(e.getMessage(), callback);
        }
    }

}
