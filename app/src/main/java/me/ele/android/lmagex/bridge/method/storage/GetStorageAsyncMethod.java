/*
 * Loads a cached entry asynchronously, reusing the parameter parsing in the inherited invoke and
 * overriding only execute. The result reaches the caller only through the callback, and a load
 * failure is reported as a completion carrying the fallback, not as an error.
 */
package me.ele.android.lmagex.bridge.method.storage;

import com.alibaba.fastjson.JSON;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.adapter.cache.DataSource;
import me.ele.android.lmagex.utils.MagexLogger;

/**
 * 异步获取缓存
 *
 */
public class GetStorageAsyncMethod extends GetStorageSyncMethod {

  /**
   * This separate name is used for getName and as the log tag, so the inherited NAME stays the
   * sync method's.
   */
  public static final String NAME2 = "getStorageAsync";

  @Override
  protected Object execute(final PageContext2 pageContext, final StorageParams params,
                           final ActionCallback callback) {

    LMagexInitializer.getService(DataSource.class).loadAsync(
            params.bizCode,
            params.key,
            params.strategy,
            new DataSource.LoadCallback() {
              @Override
              public void onSuccess(Object value) {
                MagexLogger.logWarn(NAME2,
                        "getStorageAsync success value = " + value + ", bizCode = " + params.bizCode + ", key = "
                                + params.key);

                try {
                  // If the string is not a parsable JSON object, the exception is swallowed and
                  // the raw string is delivered unchanged.
                  if (value instanceof String) {
                    value = JSON.parseObject((String)value);
                  }
                } catch (Throwable throwable) {
                }

                if (callback != null) {
                  callback.onComplete(pageContext, value, params.extras);
                }
              }

              @Override
              public void onFailure(Throwable t) {
                MagexLogger.logDebugThrowable(NAME2,
                        "getStorageAsync fail. bizCode = " + params.bizCode + ", key = " + params.key, t);
                if (callback != null) {
                  // The fallback is null when the params had no "fallback" key, so the caller may
                  // receive a null value here.
                  callback.onComplete(pageContext, params.fallback, params.extras);
                }
              }
            });

    // The value arrives later through the callback, so the return value is always null.
    return null;
  }

  @Override
  public String getName() {
    return NAME2;
  }
}
