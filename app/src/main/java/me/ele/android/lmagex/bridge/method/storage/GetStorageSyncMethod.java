/*
 * Reads one cached entry for a business code and key. invoke checks that the params are a
 * JSONObject, then builds a StorageParams from bizCode (defaulting to the page's biz name), key,
 * an optional strategy, an optional fallback and the extras. It then calls execute, which
 * subclasses override to change how the load happens. Any exception raised while building the
 * params or inside execute is reported as "UNKNOWN", with the throwable attached.
 */
package me.ele.android.lmagex.bridge.method.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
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
 * 同步获取缓存
 *
 */
public class GetStorageSyncMethod implements Action3<Object> {

  public static final String NAME = "getStorageSync";

  @Override
  public Object invoke(PageContext2 pageContext, Object params, Map extra, ActionCallback callback) {
    if (!(params instanceof JSONObject)) {
      MagexLogger.logDebugPlain(NAME, "params is not map");
      if (callback != null) {
        callback.onError(pageContext, "ERROR_PARAMS", null);
      }
      return null;
    }

    try {
      StorageParams storageParams = new StorageParams();
      storageParams.extras = extra;
      JSONObject obj = (JSONObject)params;
      storageParams.bizCode = obj.getString("bizCode");
      if (TextUtils.isEmpty(storageParams.bizCode)) {
        // if miss bizCode pass it self;
        storageParams.bizCode = pageContext.getBizName();
      }
      storageParams.key = obj.getString("key");
      if (obj.containsKey("strategy")) {
        // A "strategy" key that is present but null makes getJSONObject return null, so
        // toJavaObject throws and the catch reports "UNKNOWN".
        storageParams.strategy = obj.getJSONObject("strategy").toJavaObject(CacheOptions.CacheStrategy.class);
      } else {
        // A missing strategy gets a default CacheStrategy, so execute never passes null to the
        // DataSource.
        storageParams.strategy = new CacheOptions.CacheStrategy();
      }

      if (obj.containsKey("fallback")) {
        // The sync execute ignores the fallback, and only the async subclass uses it on failure.
        storageParams.fallback = obj.get("fallback");
      }

      // The result of execute becomes the result of invoke, which is the loaded value here and
      // null for the async subclass.
      return execute(pageContext, storageParams, callback);
    } catch (Throwable throwable) {
      if (callback != null) {
        callback.onError(pageContext, "UNKNOWN", Collections.singletonMap("throwable", throwable));
      }
    }

    return null;
  }

  protected Object execute(PageContext2 pageContext, StorageParams params, ActionCallback callback) {
    Object value = LMagexInitializer.getService(DataSource.class)
            .load(params.bizCode, params.key, params.strategy);

    MagexLogger.logWarn(NAME, "getStorageSync value = " + value + ", bizCode = " + params.bizCode + ", key = " + params.key);

    try {
      // For example, the stored string "{\"a\":1}" comes back as a JSONObject, while "abc" fails
      // to parse and stays a String.
      if (value instanceof String) {
        value = JSON.parseObject((String)value);
      }
    } catch (Throwable throwable) {
    }

    if (callback != null) {
      // Extras are passed as null here, while the async subclass forwards params.extras.
      callback.onComplete(pageContext, value, null);
    }

    return value;
  }

  @Override
  public String getName() {
    return NAME;
  }
}
