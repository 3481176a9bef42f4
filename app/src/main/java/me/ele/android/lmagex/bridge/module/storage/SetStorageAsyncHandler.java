/*
 * Registered as setStorageAsync, this handler reuses the inherited parameter parsing and replaces
 * only store. It hands the write to DataSource.storeAsync and reports the result from that call's
 * callback.
 */
package me.ele.android.lmagex.bridge.module.storage;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.adapter.cache.DataSource;
import me.ele.android.lmagex.utils.MistLogger;

public class SetStorageAsyncHandler extends SetStorageSyncHandler {

    @Override
    protected boolean store(final PageContext2 host, final StorageParams params, final Map map, final ActionCallback callback) {
        LMagexInitializer.getService(DataSource.class).storeAsync(
                params.bizCode,
                params.key,
                params.value,
                params.strategy,
                new DataSource.LoadCallback() {
                    @Override
                    public void onSuccess(Object value) {
                        // These logs use setStorageAsync because this class declares its own
                        // private NAME.
                        MistLogger.logInfo(NAME, "setStorageAsync success, bizCode = " + params.bizCode + ", key = " + params.key + ", value = " + params.value);
                        if (callback != null) {
                            callback.onSuccess(host, null, null);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        MistLogger.logError(NAME, "setStorageAsync fail, bizCode = " + params.bizCode + ", key = " + params.key + ", value = " + params.value);
                        if (callback != null) {
                            callback.onFailure(host, "CACHE_CORE", null);
                        }
                    }
                });
        // true only means the write was handed to storeAsync. The real outcome arrives later, as
        // onSuccess or a CACHE_CORE failure on the callback, possibly after execute has returned.
        return true;
    }

    @Override
    public String getName() {
        return NAME;
    }

    private static final String NAME = "setStorageAsync";
}
