/*
 * Checks a cache entry with the JsBridge2 service's isAvailable for a bizCode and key. true is
 * reported as success and false as a CACHE_CORE error. bizCode falls back to the page name, and
 * execute also returns the outcome as a Boolean.
 */
package me.ele.android.lmagex.bridge.handlers.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.bridge.JsBridge2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.utils.LMagexLogger;

/**
 * 移除同步缓存
 *
 *
 */
public class RemoveStorageSyncHandler implements Handler2 {

    private static final String NAME = "removeStorageSync";

    @Override
    public Object handle(PageContext2 pageContext, Object params, Map extra, Callback2 callback) {
        return execute(pageContext, params, extra, callback);
    }

    /**
     * execute can return true, false or null, so direct callers must handle all three values.
     */
    public Boolean execute(PageContext2 pageContext, Object params, Map extra, Callback2 callback) {
        if (!(params instanceof JSONObject)) {
            LMagexLogger.error(NAME, "params is not map");
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            // Invalid params return false, unlike the missing-service branch below, which returns
            // null.
            return false;
        }
        try {
            JsBridge2 jsBridge1 = LMagexManager
                    .getService(JsBridge2.class);
            // When LMagexManager yields no JsBridge2, NOT_FOUND_ADAPTER is sent and null is
            // returned.
            if (jsBridge1 == null) {
                callback.onError(pageContext, "NOT_FOUND_ADAPTER", null);
                return null;
            }
            JSONObject cfg = (JSONObject) params;
            String bizCode = cfg.getString("bizCode");
            // An empty or missing bizCode is replaced by the page name, as in the other storage
            // handlers.
            if (TextUtils.isEmpty(bizCode)) {
                bizCode = pageContext.getPageName();
            }
            String key = cfg.getString("key");
            // This boolean decides both the callback outcome and the return value.
            boolean result = jsBridge1.isAvailable(bizCode, key);

            if (callback != null) {
                if (result) {
                    callback.onSuccess(pageContext, null, null);
                } else {
                    callback.onError(pageContext, "CACHE_CORE", null);
                }
            }
            return result;
        } catch (Throwable e) {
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
