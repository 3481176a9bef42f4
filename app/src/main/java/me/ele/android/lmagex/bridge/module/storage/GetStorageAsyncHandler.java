/*
 * Answers the getStorageAsync bridge action by asking the registered DataSource to load params.key
 * under params.bizCode with params.strategy. The call returns null at once and delivers the value
 * later through the callback. A loaded string is turned into a JSON object, and a failed load
 * still reports success, carrying params.fallback instead.
 */
package me.ele.android.lmagex.bridge.module.storage;

import com.alibaba.fastjson.JSON;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.adapter.cache.DataSource;
import me.ele.android.lmagex.utils.MistLogger;

/**
 * Async read: parameter parsing is inherited, and only the read is switched to DataSource's
 * callback form.
 */
public class GetStorageAsyncHandler extends JsApiHandler2 {

    @Override
    protected Object execute(final PageContext2 host, final StorageParams params, final ActionCallback callback) {
        //内部保存是String 先转换为JSON
        LMagexInitializer.getService(DataSource.class).loadAsync(
                params.bizCode,
                params.key,
                params.strategy,
                new DataSource.LoadCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        MistLogger.logWarn(NAME2, "getStorageAsync success value = " + data + ", bizCode = " + params.bizCode + ", key = " + params.key);
                        // execute 有可能抛异常，为了把异常捕获不抛给外面，把解析放在try里面，解析失败也不影响什么
                        try {
                            // A string such as "abc" fails to parse, so data keeps the original
                            // string, and non-string values pass through unchanged.
                            data = data instanceof String ? JSON.parseObject((String) data) : data;
                        } catch (Throwable throwable) {

                        }
                        if (callback != null) {
                            callback.onSuccess(host, data, params.extras);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        MistLogger.logError(NAME2, "getStorageAsync fail. bizCode = " + params.bizCode + ", key = " + params.key, throwable);
                        // 读取失败时以 fallback 作为结果返回
                        if (callback != null) {
                            // A load error therefore reaches the caller as a success holding the
                            // fallback value, with extras echoed back as on the success path.
                            callback.onSuccess(host, params.fallback, params.extras);
                        }
                    }
                });
        return null;
    }

    @Override
    public String getName() {
        return NAME2;
    }

    public static final String NAME2 = "getStorageAsync";
}
