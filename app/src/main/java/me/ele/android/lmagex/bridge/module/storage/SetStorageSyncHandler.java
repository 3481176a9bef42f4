/*
 * Writes a value into storage for the setStorageSync bridge action. invoke forwards to execute,
 * which checks that the params are a JSON object and builds a StorageParams from bizCode, key,
 * value and strategy. It then calls store, which does the DataSource write and reports to the
 * callback. Subclasses change how the write happens by overriding store while keeping the parsing.
 */
package me.ele.android.lmagex.bridge.module.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.adapter.cache.DataSource;
import me.ele.android.lmagex.bridge.ActionHandler;
import me.ele.android.lmagex.model.CacheOptions.CacheStrategy;
import me.ele.android.lmagex.utils.MistLogger;

public class SetStorageSyncHandler implements ActionHandler {

    @Override
    public Object invoke(PageContext2 host, Object params, Map map, ActionCallback callback) {
        return execute(host, params, map, callback);
    }

    public Boolean execute(PageContext2 host, Object params, final Map map, ActionCallback callback) {
        if (!(params instanceof JSONObject)) {
            MistLogger.logError(NAME, "params is not map");
            if (callback != null) {
                callback.onFailure(host, "ERROR_PARAMS", null);
            }
            return false;
        }

        try {
            StorageParams storageParams = new StorageParams();
            JSONObject jsonParams = ((JSONObject) params);
            storageParams.bizCode = jsonParams.getString("bizCode");
            // An empty or missing bizCode uses the page's biz scene, so {"key":"k","value":1} is
            // stored under host.getBizScene() with the default strategy.
            if (TextUtils.isEmpty(storageParams.bizCode)) {
                storageParams.bizCode = host.getBizScene();
            }
            storageParams.key = jsonParams.getString("key");
            storageParams.value = jsonParams.get("value");
            // With no strategy key, a default CacheStrategy is used. A strategy key holding null
            // makes getJSONObject return null and the conversion throw, which ends in the UNKNOWN
            // branch below.
            if (jsonParams.containsKey("strategy")) {
                JSONObject strategy = jsonParams.getJSONObject("strategy");
                storageParams.strategy = strategy.toJavaObject(CacheStrategy.class);
            } else {
                storageParams.strategy = new CacheStrategy();
            }
            return store(host, storageParams, map, callback);
        } catch (Throwable t) {
            if (callback != null) {
                callback.onFailure(host, "UNKNOWN", Collections.singletonMap("throwable", t));
            }
            return false;
        }
    }

    protected boolean store(PageContext2 host, StorageParams params, Map map, ActionCallback callback) {
        boolean isSuccess = LMagexInitializer.getService(DataSource.class).store(params.bizCode, params.key, params.value, params.strategy);
        MistLogger.logInfo(NAME, "setStorageSync isSuccess " + isSuccess + ", bizCode = " + params.bizCode + ", key = " + params.key + ", value = " + params.value);
        if (callback != null) {
            if (isSuccess) {
                callback.onSuccess(host, null, null);
            } else {
                callback.onFailure(host, "CACHE_CORE", null);
            }
        }
        return isSuccess;
    }

    @Override
    public String getName() {
        return NAME;
    }

    private static final String NAME = "setStorageSync";
}
