/*
 * Removes one cached entry for the removeStorageSync bridge action. invoke forwards to execute,
 * which checks that the params are a JSON object, looks up the registered CacheAdapter, resolves
 * the bizCode and key, and asks the adapter to remove the entry. The outcome goes both to the
 * callback and to the Boolean return value.
 */
package me.ele.android.lmagex.bridge.module.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.cache.CacheAdapter;
import me.ele.android.lmagex.bridge.ActionHandler;
import me.ele.android.lmagex.utils.MistLogger;

public class RemoveStorageSyncHandler implements ActionHandler {

    @Override
    public Object invoke(PageContext2 host, Object params, Map map, ActionCallback callback) {
        return execute(host, params, map, callback);
    }

    /**
     * Failure codes are ERROR_PARAMS for non-object params, NOT_FOUND_ADAPTER when no CacheAdapter
     * service is registered, CACHE_CORE when remove returns false, and UNKNOWN, with the Throwable
     * under the key throwable, for anything thrown inside the try.
     */
    public Boolean execute(PageContext2 host, Object params, final Map map, ActionCallback callback) {
        if (!(params instanceof JSONObject)) {
            MistLogger.logError(NAME, "params is not map");
            if (callback != null) {
                callback.onFailure(host, "ERROR_PARAMS", null);
            }
            return false;
        }
        try {
            CacheAdapter cacheAdapter = LMagexInitializer.getService(CacheAdapter.class);
            if (cacheAdapter == null) {
                callback.onFailure(host, "NOT_FOUND_ADAPTER", null);
                return null;
            }
            JSONObject jsonParams = ((JSONObject) params);
            String bizCode = jsonParams.getString("bizCode");
            // An absent or empty bizCode falls back to the page's biz scene, so {"key":"a"}
            // removes key a under host.getBizScene().
            if (TextUtils.isEmpty(bizCode)) {
                bizCode = host.getBizScene();
            }
            String key = jsonParams.getString("key");
            boolean isClear = cacheAdapter.remove(bizCode, key);
            if (callback != null) {
                if (isClear) {
                    callback.onSuccess(host, null, null);
                } else {
                    callback.onFailure(host, "CACHE_CORE", null);
                }
            }
            return isClear;
        } catch (Throwable t) {
            if (callback != null) {
                callback.onFailure(host, "UNKNOWN", Collections.singletonMap("throwable", t));
            }
            return false;
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    private static final String NAME = "removeStorageSync";
}
