package me.ele.android.lmagex.bridge.module.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.adapter.cache.DataSource;
import me.ele.android.lmagex.bridge.ActionHandler;
import me.ele.android.lmagex.model.CacheOptions.CacheStrategy;
import me.ele.android.lmagex.utils.MistLogger;

/**
 * Synchronous getStorageSync. Subclasses override execute to change how the value is read while
 * reusing this parameter parsing.
 */
public class JsApiHandler2 implements ActionHandler<Object> {

    @Override
    public Object invoke(PageContext2 host, Object params, Map map, ActionCallback callback) {
        if (!(params instanceof JSONObject)) {
            MistLogger.logError(NAME, "params is not map");
            if (callback != null) {
                callback.onFailure(host, "ERROR_PARAMS", null);
            }
            return null;
        }
        try {
            StorageParams storageParams = new StorageParams();
            storageParams.extras = map;
            JSONObject jsonParams = ((JSONObject) params);
            storageParams.bizCode = jsonParams.getString("bizCode");
            // An empty or missing bizCode falls back to the page's bizScene. Set and remove do the
            // same, so their keys line up with reads.
            if (TextUtils.isEmpty(storageParams.bizCode)) {
                storageParams.bizCode = host.getBizScene();
            }
            storageParams.key = jsonParams.getString("key");
            // A "strategy" key holding null makes getJSONObject return null, so the call below
            // throws and the catch reports UNKNOWN. Without the key, a default CacheStrategy is
            // used.
            if (jsonParams.containsKey("strategy")) {
                JSONObject strategy = jsonParams.getJSONObject("strategy");
                storageParams.strategy = strategy.toJavaObject(CacheStrategy.class);
            } else {
                storageParams.strategy = new CacheStrategy();
            }

            // fallback is only read by the async subclass, when the cache read fails.
            if (jsonParams.containsKey("fallback")) {
                storageParams.fallback = jsonParams.get("fallback");
            }
            return execute(host, storageParams, callback);
        } catch (Throwable t) {
            if (callback != null) {
                callback.onFailure(host, "UNKNOWN", Collections.singletonMap("throwable", t));
            }
            return null;
        }
    }

    protected Object execute(PageContext2 host, StorageParams params, ActionCallback callback) {
        //内部保存是String 先转换为JSON
        Object cached = LMagexInitializer.getService(DataSource.class).load(params.bizCode, params.key, params.strategy);
        MistLogger.logWarn(NAME, "getStorageSync value = " + cached + ", bizCode = " + params.bizCode + ", key = " + params.key);
        // execute 有可能抛异常，为了把异常捕获不抛给外面，把解析放在try里面，解析失败也不影响什么
        try {
            // A string that parses as a JSON object is returned as a JSONObject. If parsing
            // throws, the assignment is skipped and the raw string is returned.
            cached = cached instanceof String ? JSON.parseObject((String) cached) : cached;
        } catch (Throwable throwable) {

        }
        if (callback != null) {
            // Unlike the async read, extras are not passed back here.
            callback.onSuccess(host, cached, null);
        }
        return cached;
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static final String NAME = "getStorageSync";
}
