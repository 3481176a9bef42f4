/*
 * Stores a value under a business code and key. invoke delegates to handleParams, which checks
 * that the params are a JSONObject and builds a StorageParams from bizCode (defaulting to the
 * page's biz name), key, the raw "value" and a strategy (a default when absent). It then calls
 * execute, which the async subclass overrides. handleParams returns false for bad params or an
 * exception (reported as "UNKNOWN" with the throwable), and otherwise returns the result of
 * execute.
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
import me.ele.android.lmagex.model.CacheOptions;
import me.ele.android.lmagex.utils.MagexLogger;

/**
 * 同步设置缓存
 *
 */
public class SetStorageSyncMethod implements Action3 {

  private static final String NAME = "setStorageSync";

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
      StorageParams storageParams = new StorageParams();
      JSONObject obj = (JSONObject)params;
      storageParams.bizCode = obj.getString("bizCode");
      if (TextUtils.isEmpty(storageParams.bizCode)) {
        // if miss bizCode pass it self;
        storageParams.bizCode = pageContext.getBizName();
      }

      storageParams.key = obj.getString("key");
      // The value is taken as any JSON value, and a missing key gives null, passed to the store
      // unchanged.
      storageParams.value = obj.get("value");
      if (obj.containsKey("strategy")) {
        // A "strategy" key that is present but null throws here and ends in the "UNKNOWN" error.
        storageParams.strategy = obj.getJSONObject("strategy").toJavaObject(CacheOptions.CacheStrategy.class);
      } else {
        storageParams.strategy = new CacheOptions.CacheStrategy();
      }

      return execute(pageContext, storageParams, extra, callback);
    } catch (Throwable throwable) {
      if (callback != null) {
        callback.onError(pageContext, "UNKNOWN",
                Collections.singletonMap("throwable", throwable));
      }
    }

    return false;
  }

  /**
   * The extra map is accepted so subclasses receive it, but this synchronous version does not read
   * it.
   */
  protected boolean execute(final PageContext2 pageContext, StorageParams params, Map extra, final ActionCallback callback) {
    boolean succ = LMagexInitializer.getService(DataSource.class).store(
            params.bizCode,
            params.key,
            params.value,
            params.strategy);

    MagexLogger.logInfo(NAME, "setStorageSync isSuccess " + succ + ", bizCode = " + params.bizCode + ", key = "
            + params.key + ", value = " + params.value);
    if (callback != null) {
      // A false store result is reported as "CACHE_CORE", and this code is shared with the async
      // subclass's failure path.
      if (succ) {
        callback.onComplete(pageContext, null, null);
      } else {
        callback.onError(pageContext, "CACHE_CORE", null);
      }
    }

    return succ;
  }

  @Override
  public String getName() {
    return NAME;
  }
}
