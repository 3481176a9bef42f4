/*
 * Checks a cached entry for a business code and key through DataSource.contains and reports the
 * outcome to the callback. handleParams does the work. It returns false for params that are not a
 * JSONObject or when an exception occurs, null when no DataSource service is registered, and
 * otherwise whether contains found the entry.
 */
package me.ele.android.lmagex.bridge.method.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.adapter.cache.DataSource;
import me.ele.android.lmagex.utils.MagexLogger;

/**
 * 同步移除本地对象
 *
 */
public class RemoveStorageSyncMethod implements Action3 {

  private static final String NAME = "removeStorageSync";

  @Override
  public Object invoke(PageContext2 pageContext, Object params, Map extra, ActionCallback callback) {
    return handleParams(pageContext, params, extra, callback);
  }

  public Boolean handleParams(PageContext2 pageContext, Object params, Map extra, ActionCallback callback) {
    if (!(params instanceof JSONObject)) {
      MagexLogger.logDebugPlain(NAME, "params is not map");
      if (callback != null) {
        callback.onError(pageContext, "ERROR_PARAMS", null);
      }
      return false;
    }

    try {
      DataSource dataSource = LMagexInitializer.getService(DataSource.class);
      // When no adapter is registered, the method reports "NOT_FOUND_ADAPTER" and returns null
      // rather than false.
      if (dataSource == null) {
        callback.onError(pageContext, "NOT_FOUND_ADAPTER", null);
        return null;
      }
      JSONObject obj = (JSONObject)params;
      String bizCode = obj.getString("bizCode");
      String key = obj.getString("key");
      // An absent or empty bizCode falls back to the page's own biz name, the same as in the other
      // storage methods.
      if (TextUtils.isEmpty(bizCode)) {
        bizCode = pageContext.getBizName();
      }

      boolean succ  = dataSource.contains(bizCode,key);

      if (callback != null) {
        // A true result completes with no value, and false is reported as "CACHE_CORE".
        if (succ) {
          callback.onComplete(pageContext, null, null);
        } else {
          callback.onError(pageContext, "CACHE_CORE", null);
        }
      }

      return succ;
    } catch (Throwable throwable) {
      if (callback != null) {
        callback.onError(pageContext, "UNKNOWN",
                Collections.singletonMap("throwable", throwable));
      }
    }

    return false;
  }

  @Override
  public String getName() {
    return NAME;
  }
}
