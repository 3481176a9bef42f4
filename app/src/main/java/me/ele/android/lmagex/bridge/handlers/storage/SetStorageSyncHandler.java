/*
 * Stores a value synchronously through JsBridge2.tryCall under a bizCode and key, with an optional
 * cache strategy. The boolean from tryCall is reported as success or a CACHE_CORE error and
 * returned by execute. A missing bizCode falls back to the page name.
 */
package me.ele.android.lmagex.bridge.handlers.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.bridge.JsBridge2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.model.CacheConfig;
import me.ele.android.lmagex.utils.LMagexLogger;

/**
 * 同步存储
 *
 *
 */
public class SetStorageSyncHandler implements Handler2 {

    private static final String NAME = "setStorageSync";

    @Override
    public Object handle(PageContext2 pageContext, Object params, Map extra, Callback2 callback) {
        return execute(pageContext, params, extra, callback);
    }

    /**
     * execute returns false for invalid params or any thrown error; otherwise it returns tryCall's
     * boolean.
     */
    public Boolean execute(PageContext2 pageContext, Object params, Map extra, Callback2 callback) {
        if (!(params instanceof JSONObject)) {
            LMagexLogger.error(NAME, "params is not map");
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return false;
        }
        try {
            JsBridge2 jsBridge1 = LMagexManager
                    .getService(JsBridge2.class);
            JSONObject cfg = (JSONObject) params;
            String bizCode = cfg.getString("bizCode");
            if (TextUtils.isEmpty(bizCode)) {
                bizCode = pageContext.getPageName();
            }
            String key = cfg.getString("key");
            // The "value" entry is serialized to JSON text whatever its type. For example, {"a":1}
            // is stored as the text {"a":1}, and the string a is stored with its quotes.
            String value = JSON.toJSONString(cfg.get("value"));
            // "strategy" is turned into JSON text and parsed back to bind it to CacheStrategy;
            // when absent, a default CacheStrategy is used.
            boolean result = jsBridge1.tryCall(bizCode, key, value, cfg.containsKey("strategy") ? JSON.parseObject(JSON.toJSONString(cfg.get("strategy")), CacheConfig.CacheStrategy.class) : new CacheConfig.CacheStrategy());

            // The log line includes the full serialized value together with bizCode and key.
            LMagexLogger.debug(NAME, "setStorageSync isSuccess " + result + ", bizCode = " + bizCode + ", key = " + key + ", value = " + value);

            if (callback != null) {
                if (result) {
                    callback.onSuccess(pageContext, null, null);
                } else {
                    callback.onError(pageContext, "CACHE_CORE", null);
                }
            }
            return result;
        } catch (Throwable e) {
            // Any Throwable, such as a failed strategy binding, becomes UNKNOWN with the throwable
            // under "throwable", and false is returned.
            if (callback != null) {
                callback.onError(pageContext, "UNKNOWN", Collections.singletonMap("throwable", e));
            }
        }

        return false;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
