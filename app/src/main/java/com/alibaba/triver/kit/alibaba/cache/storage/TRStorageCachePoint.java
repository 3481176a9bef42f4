/*
 * Serves a cached answer for the getTinyLocalStorage API by reading the app's SharedPreferences in
 * one pass. It returns a JSON object that maps each stored key to an object holding its value as a
 * string under "data". It returns null for any other API name, when TROrangeController blocks
 * caching for the app, or when no preferences are found. The two lifecycle callbacks do nothing
 * beyond the instant-runtime dispatch.
 */
package com.alibaba.triver.kit.alibaba.cache.storage;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.storage.StorageBridgeExtension;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class TRStorageCachePoint implements StorageCachePoint {

    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public JSONObject getJsapiCacheData(String appId, String apiName, App app) {
        JSONObject result = null;
        IpChange ipChange = $ipChange;
        // When the instant runtime supports this key, the dispatcher's result replaces the body
        // entirely.
        if (AndroidInstantRuntime.support(ipChange, "250338")) {
            return (JSONObject) ipChange.ipc$dispatch("250338", new Object[]{this, appId, apiName, app});
        }
        if (!TextUtils.isEmpty(apiName) && TextUtils.equals(apiName, "getTinyLocalStorage")) {
            // A blocked app leaves result at null, which is what the caller receives.
            if (!TROrangeController.isStorageCacheBlock(appId)) {
                long startTime = SystemClock.elapsedRealtime();
                SharedPreferences sp = StorageBridgeExtension.getSharedPreferenceForApp(app.getAppContext().getContext().getApplicationContext(), appId);
                if (sp == null) {
                    RVLogger.d("TRStorageCachePoint", "getJsapiCacheData sp is null");
                } else {
                    // The map is wrapped around the snapshot that getAll returns, and it is
                    // iterated only within this call.
                    Map<String, ?> map = Collections.synchronizedMap(sp.getAll());
                    // An empty preference file yields an empty JSON object rather than null, so
                    // callers can tell "no data" apart from "not cached".
                    if (map == null || map.isEmpty()) {
                        RVLogger.d("TRStorageCachePoint", "getJsapiCacheData sp map is empty");
                        result = new JSONObject();
                    } else {
                        JSONObject cacheData = new JSONObject();
                        Set<String> keySet = map.keySet();
                        for (String key : keySet) {
                            JSONObject item = new JSONObject();
                            // String.valueOf stringifies every stored type. Prefs {"a": 1, "b":
                            // true} become {"a":{"data":"1"},"b":{"data":"true"}}, and a null
                            // value becomes "null".
                            item.put("data", String.valueOf(map.get(key)));
                            cacheData.put(key, (Object) item);
                        }
                        // Elapsed time is logged only on the non-empty path, measured from the
                        // read above.
                        RVLogger.d("TRStorageCachePoint", "getJsapiCacheData,cost:" + (SystemClock.elapsedRealtime() - startTime));
                        return cacheData;
                    }
                }
            }
            // At this point result is either null (blocked, or no preferences) or the empty
            // object.
            return result;
        }
        return null;
    }

    @Override // com.alibaba.ariver.v8worker.JSApiCachePoint
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250356")) {
            ipChange.ipc$dispatch("250356", new Object[]{this});
        }
    }

    @Override // com.alibaba.ariver.v8worker.JSApiCachePoint
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250348")) {
            ipChange.ipc$dispatch("250348", new Object[]{this});
        }
    }
}
