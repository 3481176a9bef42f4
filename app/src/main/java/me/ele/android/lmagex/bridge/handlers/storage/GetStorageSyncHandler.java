/*
 * Reads a cached value synchronously through the JsBridge2 service from LMagexManager. The value
 * is parsed as a JSONObject, passed to the callback and returned. bizCode falls back to the page
 * name, and an optional "strategy" entry is bound to CacheConfig.CacheStrategy.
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
 * 获取同步缓存
 *
 *
 */
public class GetStorageSyncHandler implements Handler2 {

    public static final String NAME = "getStorageSync";

    /**
     * Delegates to execute, which other code can call directly to get the typed JSONObject result.
     */
    @Override
    public Object handle(PageContext2 pageContext, Object params, Map extra, Callback2 callback) {
        return execute(pageContext, params, extra, callback);
    }

    public JSONObject execute(PageContext2 pageContext, Object params, Map extra, Callback2 callback) {
        if (!(params instanceof JSONObject)) {
            LMagexLogger.error(NAME, "params is not map");
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }
        try {
            JsBridge2 jsBridge = LMagexManager
                    .getService(JsBridge2.class);
            JSONObject cfg = (JSONObject) params;
            String bizCode = cfg.getString("bizCode");
            // A missing or empty bizCode becomes the page name. For example, {"key":"k"} on page
            // "home" reads bizCode "home" with key "k".
            if (TextUtils.isEmpty(bizCode)) {
                bizCode = pageContext.getPageName();
            }
            String key = cfg.getString("key");

            // callSync's result is cast to String. "strategy" is turned into JSON text and parsed
            // back, which binds any map form to CacheStrategy; without it, a default CacheStrategy
            // is used.
            String value = (String) jsBridge.callSync(bizCode, key, cfg.containsKey("strategy") ? JSON.parseObject(JSON.toJSONString(cfg.get("strategy")), CacheConfig.CacheStrategy.class) : new CacheConfig.CacheStrategy());

            LMagexLogger.warn(NAME, "getStorageSync value = " + value + ", bizCode = " + bizCode + ", key = " + key);

            // Text that is not a JSON object makes parseObject throw, and the catch below reports
            // that as UNKNOWN.
            JSONObject jsonObject = JSON.parseObject(value);
            if (callback != null) {
                callback.onSuccess(pageContext, jsonObject, null);
            }
            return jsonObject;
        } catch (Throwable e) {
            if (callback != null) {
                callback.onError(pageContext, "UNKNOWN", Collections.singletonMap("throwable", e));
            }
        }

        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
