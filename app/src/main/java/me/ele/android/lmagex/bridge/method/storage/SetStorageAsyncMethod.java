/*
 * Stores a value asynchronously by reusing SetStorageSyncMethod.handleParams and overriding only
 * execute to call DataSource.storeAsync. The store outcome reaches the caller only through the
 * callback: success completes with no value, and failure reports "CACHE_CORE".
 */
package me.ele.android.lmagex.bridge.method.storage;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.adapter.cache.DataSource;
import me.ele.android.lmagex.utils.MagexLogger;

/**
 * 异步设置缓存
 *
 */
public class SetStorageAsyncMethod extends SetStorageSyncMethod {

  private static final String NAME = "setStorageAsync";

  @Override
  protected boolean execute(final PageContext2 pageContext, final StorageParams params, Map extra, final ActionCallback callback) {
    LMagexInitializer.getService(DataSource.class).storeAsync(
            params.bizCode,
            params.key,
            params.value,
            params.strategy,
            new DataSource.LoadCallback() {
              @Override
              public void onSuccess(Object value) {
                MagexLogger.logInfo(NAME, "setStorageAsync success, bizCode = " + params.bizCode + ", key = "
                        + params.key + ", value = " + params.value);
                if (callback != null) {
                  callback.onComplete(pageContext, null, null);
                }
              }

              @Override
              public void onFailure(Throwable t) {
                MagexLogger.logDebugPlain(NAME, "setStorageAsync fail, bizCode = " + params.bizCode + ", key = "
                        + params.key + ", value = " + params.value);
                if (callback != null) {
                  // The failure throwable t is logged but not passed to the callback.
                  callback.onError(pageContext, "CACHE_CORE", null);
                }
              }
            }
    );

    // This returns true as soon as the request is issued, before the store has finished or
    // succeeded.
    return true;
  }

  @Override
  public String getName() {
    return NAME;
  }
}
