/*
 * Serves a mini-app's data prefetch lookup over the Ariver bridge: it reads request parameters for
 * one of five request types, fills placeholders in them from the app's start params and AppModel,
 * builds a type-specific cache key, and reads the matching entry from TriverDataPrefetchCache with
 * the caller's timeout. Control flows from getPrefetchData to one per-type handler. That handler
 * then answers through either an inline response, sendMtopCallback, callbackCacheFailResult or
 * sendPlaceHolderNotMatchCallback. Every path that sends a response also calls monitorPrefetch
 * afterwards with the elapsed time since the call began, so each answered request is reported to
 * the app monitor.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

/**
 * Holds no per-call state in fields: the callback, app, type and start time travel as parameters
 * through every private method, and only the TAG constant is shared.
 */
public class TriverDataPrefetchBridge implements BridgeExtension {
    private static final String TAG = "TDataPrefetch.Bridge";

    public TriverDataPrefetchBridge() {
    }

    /**
     * Bridge entry point, declared to run on the framework's NETWORK executor. It rejects
     * incomplete input with code 2, turns the optional timeout string into an int, and hands
     * everything to the handler for the resolved prefetch type; those handlers send the response
     * themselves, so this method returns nothing.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void getPrefetchData(@BindingParam("type") String prefetchType, @BindingParam("params") JSONObject params, @BindingParam("timeout") String timeoutStr, @BindingCallback final BridgeCallback bridgeCallback, @BindingNode(App.class) App app) {

        // Taken before validation so that the timeCost reported by monitorPrefetch covers the
        // whole call, including the error paths below; the same value is threaded into every
        // handler.
        long startRequestTime = System.currentTimeMillis();
        // Any of the three missing fails fast with code 2; a null app is still passed to
        // monitorPrefetch, which skips the app fields in that case.
        if (TextUtils.isEmpty(prefetchType) || params == null || app == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(2, "type or params or app  is null"));
            monitorPrefetch(app, false, prefetchType, System.currentTimeMillis() - startRequestTime, String.valueOf(2), "type or params or app is null");
            return;
        }

        // get timeout
        int timeout = 30000;
        // Parsing keeps the default of 30000 when the string is empty or not a number: "5000"
        // gives 5000, while "abc" throws, is logged, and leaves 30000. The value is passed
        // unchanged to getCacheSync, with no range check.
        try {
            if (!TextUtils.isEmpty(timeoutStr)) {
                timeout = Integer.parseInt(timeoutStr);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }

        // Each case calls one handler with identical arguments; the handlers differ only in which
        // params they read and how they build the cache key.
        switch (TriverPrefetchType.from(prefetchType)) {
            case MTOP:
                getMtopPrefetchData(prefetchType, params, timeout, app, bridgeCallback, startRequestTime);
                break;
            case HTTP:
                getHttpPrefetchData(prefetchType, params, timeout, app, bridgeCallback, startRequestTime);
                break;
            case TOP:
                getTOPPrefetchData(prefetchType, params, timeout, app, bridgeCallback, startRequestTime);
                break;
            case CloudFunction:
                getCloudFuncPrefetchData(prefetchType, params, timeout, app, bridgeCallback, startRequestTime);
                break;
            case CloudApplication:
                getCloudAppPrefetchData(prefetchType, params, timeout, app, bridgeCallback, startRequestTime);
                break;
            // Types that map to none of the five cases are answered with code 2 and the raw type
            // string in the message.
            default:
                bridgeCallback.sendBridgeResponse(BridgeResponse.newError(2, "unknown type" + prefetchType));
                monitorPrefetch(app, false, prefetchType, System.currentTimeMillis() - startRequestTime, String.valueOf(2), "unknown type" + prefetchType);
        }

    }

    /**
     * MTOP lookup: reads api and version, fills placeholders in headers, query and body, drops the
     * mtopIgnore fields, then builds the key and reads the cache. Unlike the TOP and cloud
     * handlers it answers a failed prefetch result itself, with a bridge error 102 that carries
     * the result's errorMsg.
     */
    private void getMtopPrefetchData(String prefetchType, JSONObject params, int timeout, App app, BridgeCallback bridgeCallback, long startRequestTime) {
        String cacheKey;
        try {
            RVLogger.d(TAG, "getMtopPrefetchData() called with: params = [" + params + "]");
            String api = params.getString("api");

            String v = params.getString("v");
            // A missing version defaults to "1.0" before it enters the cache key.
            if (v == null) v = "1.0";

            JSONObject headers = params.getJSONObject("ext_headers");
            // All three sections are resolved against the same sources, namely the start params,
            // the AppModel and the app cast to AppNode; a failed cast is caught below and reported
            // as code 6.
            headers = TriverDataPrefetchUtils.matchPlaceHolder(headers, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);
            JSONObject url = params.getJSONObject("ext_querys");
            url = TriverDataPrefetchUtils.matchPlaceHolder(url, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);
            JSONObject body = params.getJSONObject("data");
            body = TriverDataPrefetchUtils.matchPlaceHolder(body, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);
            JSONArray ignore = params.getJSONArray("mtopIgnore");

            // The unresolved-placeholder check runs before any cache access, so a request whose
            // expressions failed is answered with code 106 and never reaches the cache.
            if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(body) || TriverDataPrefetchUtils.isPlaceHolderNotMatch(headers) || TriverDataPrefetchUtils.isPlaceHolderNotMatch(url)) {
                sendPlaceHolderNotMatchCallback(prefetchType, app, bridgeCallback, startRequestTime);
                return;
            }
            // Removal happens after placeholder resolution and before key generation, so the
            // listed fields never take part in the cache key. For example, mtopIgnore ["t"]
            // removes "t" from the body, headers and query alike, and each entry is removed from
            // all three sections.
            if (ignore != null) {
                int size = ignore.size();
                for (int i = 0; i < size; i++) {
                    body.remove(ignore.get(i));
                    headers.remove(ignore.get(i));
                    url.remove(ignore.get(i));
                }
            }
            //generate cacheKey
            cacheKey = TriverDataPrefetchUtils.generateMtopCacheKey(api, v, body, headers, url);
            // The cache reports its own success separately from the stored result's success, and
            // the two cases are handled below on different branches.
            TriverDataPrefetchCache.CacheResult cacheResult = TriverDataPrefetchCache.getInstance().getCacheSync(cacheKey, timeout);
            // A cache hit holding a failed prefetch result still yields error 102, with the
            // result's errorMsg appended after a space.
            if (cacheResult.success) {
                TriverDataPrefetchResult prefetchResult = (TriverDataPrefetchResult) cacheResult.item;
                if (prefetchResult.success) {
                    JSONObject res = new JSONObject();
                    res.put("result", prefetchResult.data);
                    res.put("success", true);
                    // A successful response has the shape {"result": data, "success": true}, which
                    // is the same shape the HTTP handler sends.
                    bridgeCallback.sendJSONResponse(res);
                    monitorPrefetch(app, true, prefetchType, System.currentTimeMillis() - startRequestTime);
                } else {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(102, "获取的数据不存在" + " " + prefetchResult.errorMsg));
                    monitorPrefetch(app, false, prefetchType, System.currentTimeMillis() - startRequestTime, "102", "获取的数据不存在" + " " + prefetchResult.errorMsg);
                }
            } else {
                // Cache misses of every kind are translated to bridge codes in one place.
                callbackCacheFailResult(prefetchType, app, bridgeCallback, startRequestTime, cacheResult);

            }
        } catch (Exception e) {
            // Any exception in the steps above, such as a failed cast or a null value met during
            // key building, ends in code 6 with the exception text in both the response and the
            // monitor entry.
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(6, "exception + " + e));
            monitorPrefetch(app, false, prefetchType, System.currentTimeMillis() - startRequestTime, String.valueOf(6), "exception + " + e);
            RVLogger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Maps the cache's errorCode to a bridge code: 1 becomes 103, 3 becomes 105, and every other
     * value, including unknown ones, becomes 102.
     */
    private void callbackCacheFailResult(String prefetchType, App app, BridgeCallback bridgeCallback, long startRequestTime, TriverDataPrefetchCache.CacheResult cacheResult) {
        if (cacheResult.errorCode == 1) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(103, "获取的数据已过期"));
            monitorPrefetch(app, false, prefetchType, System.currentTimeMillis() - startRequestTime, "103", "获取的数据已过期");
        } else if (cacheResult.errorCode == 3) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(105, "获取的数据超时"));
            monitorPrefetch(app, false, prefetchType, System.currentTimeMillis() - startRequestTime, "105", "获取的数据超时");
        } else {
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(102, "获取的数据不存在"));
            monitorPrefetch(app, false, prefetchType, System.currentTimeMillis() - startRequestTime, "102", "获取的数据不存在");
        }
    }

    /**
     * HTTP lookup: the method defaults to GET and the dataType to json before both enter the cache
     * key, so a request that omits them shares a key with one that passes these defaults
     * explicitly.
     */
    @WorkerThread
    private void getHttpPrefetchData(String prefetchType, JSONObject params, int timeout, App app, final BridgeCallback bridgeCallback, long startRequestTime) {
        String key;
        try {
            RVLogger.d(TAG, "getHttpPrefetchData() called with: params = [" + params + "]");
            // The url is read as given, with no placeholder substitution, and goes into the key
            // verbatim.
            String url = params.getString("url");
            JSONObject headers = params.getJSONObject("headers");
            headers = TriverDataPrefetchUtils.matchPlaceHolder(headers, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);
            String method = params.getString("method");
            method = method == null ? "GET" : method;

            JSONObject data = params.getJSONObject("data");
            data = TriverDataPrefetchUtils.matchPlaceHolder(data, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);

            String dataType = params.getString("dataType");
            dataType = dataType == null ? "json" : dataType;
            // Only headers and data are checked for unresolved placeholders, because they are the
            // only sections that were resolved.
            if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(headers) || TriverDataPrefetchUtils.isPlaceHolderNotMatch(data)) {
                sendPlaceHolderNotMatchCallback(prefetchType, app, bridgeCallback, startRequestTime);
                return;
            }

            // The key covers the url, headers, method, data and dataType, so a difference in any
            // of them looks up a different entry.
            key = TriverDataPrefetchUtils.generateHttpCacheKey(url, headers, method, data, dataType);
            TriverDataPrefetchCache.CacheResult cacheResult = TriverDataPrefetchCache.getInstance().getCacheSync(key, timeout);

            // Result handling mirrors the MTOP handler: an inline success response, or error 102
            // with the result's errorMsg.
            if (cacheResult.success) {
                TriverDataPrefetchResult prefetchResult = (TriverDataPrefetchResult) cacheResult.item;
                if (prefetchResult.success) {
                    JSONObject res = new JSONObject();
                    res.put("result", prefetchResult.data);
                    res.put("success", true);

                    bridgeCallback.sendJSONResponse(res);
                    monitorPrefetch(app, true, prefetchType, System.currentTimeMillis() - startRequestTime);
                } else {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(102, "获取的数据不存在" + " " + prefetchResult.errorMsg));
                    monitorPrefetch(app, false, prefetchType, System.currentTimeMillis() - startRequestTime, "102", "获取的数据不存在" + " " + prefetchResult.errorMsg);
                }
            } else {
                callbackCacheFailResult(prefetchType, app, bridgeCallback, startRequestTime, cacheResult);
            }

        } catch (Exception e) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(6, "exception + " + e));
            monitorPrefetch(app, false, prefetchType, System.currentTimeMillis() - startRequestTime, String.valueOf(6), "exception + " + e);
            RVLogger.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * TOP lookup: only the data section is placeholder-resolved, and the cached result is answered
     * through sendMtopCallback, which also handles a null or failed result.
     */
    @WorkerThread
    private void getTOPPrefetchData(String prefetchType, JSONObject params, int timeout, App app, BridgeCallback bridgeCallback, long startRequestTime) {
        String key;
        try {
            RVLogger.d(TAG, "getTOPPrefetchData() called with: params = [" + params + "]");

            String api = params.getString("api");

            JSONObject body = params.getJSONObject("data");
            body = TriverDataPrefetchUtils.matchPlaceHolder(body, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);
            if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(body)) {
                sendPlaceHolderNotMatchCallback(prefetchType, app, bridgeCallback, startRequestTime);
                return;
            }
            // The key is built from api and the resolved body alone.
            key = TriverDataPrefetchUtils.generateTOPKey(api, body);

            TriverDataPrefetchCache.CacheResult cacheResult = TriverDataPrefetchCache.getInstance().getCacheSync(key, timeout);
            if (cacheResult.success) {
                TriverDataPrefetchResult prefetchResult = (TriverDataPrefetchResult) cacheResult.item;
                // A failed result here returns a JSON object with error fields instead of a bridge
                // error, unlike the MTOP and HTTP handlers.
                sendMtopCallback(bridgeCallback, prefetchResult, prefetchType, app, startRequestTime);
            } else {
                callbackCacheFailResult(prefetchType, app, bridgeCallback, startRequestTime, cacheResult);
            }
        } catch (Exception e) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(6, "exception + " + e));
            monitorPrefetch(app, false, prefetchType, System.currentTimeMillis() - startRequestTime, String.valueOf(6), "exception + " + e);
            RVLogger.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * Cloud application lookup: the method defaults to POST and env to "online", and params, body
     * and headers are placeholder-resolved before the key is built.
     */
    @WorkerThread
    private void getCloudAppPrefetchData(String prefetchType, JSONObject params, int timeout, App app, BridgeCallback bridgeCallback, long startRequestTime) {
        try {
            RVLogger.d(TAG, "getCloudAppPrefetchData() called with: params = [" + params + "]");

            String path = params.getString("path");
            String method = params.getString("method");
            method = method == null ? "POST" : method;

            JSONObject paramsTag = params.getJSONObject("params");
            paramsTag = TriverDataPrefetchUtils.matchPlaceHolder(paramsTag, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);

            JSONObject body = params.getJSONObject("body");
            body = TriverDataPrefetchUtils.matchPlaceHolder(body, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);

            JSONObject headers = params.getJSONObject("headers");
            headers = TriverDataPrefetchUtils.matchPlaceHolder(headers, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);

            String cloudAppId = params.getString("cloudAppId");
            String env = params.getString("env");
            env = env == null ? "online" : env;

            // All three resolved sections must be free of unresolved placeholders; path, method,
            // cloudAppId and env are used as given.
            if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(paramsTag) || TriverDataPrefetchUtils.isPlaceHolderNotMatch(body) || TriverDataPrefetchUtils.isPlaceHolderNotMatch(headers)) {
                sendPlaceHolderNotMatchCallback(prefetchType, app, bridgeCallback, startRequestTime);
                return;
            }

            // The key combines routing values (path, method, cloudAppId, env) with the three
            // resolved sections.
            String key = TriverDataPrefetchUtils.generateCloudAppKey(path, method, cloudAppId, env, paramsTag, headers, body);
            TriverDataPrefetchCache.CacheResult cacheResult = TriverDataPrefetchCache.getInstance().getCacheSync(key, timeout);
            if (cacheResult.success) {
                TriverDataPrefetchResult prefetchResult = (TriverDataPrefetchResult) cacheResult.item;
                sendMtopCallback(bridgeCallback, prefetchResult, prefetchType, app, startRequestTime);
            } else {
                callbackCacheFailResult(prefetchType, app, bridgeCallback, startRequestTime, cacheResult);
            }
        } catch (Exception e) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(6, "exception + " + e));
            monitorPrefetch(app, false, prefetchType, System.currentTimeMillis() - startRequestTime, String.valueOf(6), "exception + " + e);
            RVLogger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Cloud function lookup keyed by name, handler, env (default "online") and the resolved data
     * section; only data goes through placeholder resolution.
     */
    @WorkerThread
    private void getCloudFuncPrefetchData(String prefetchType, JSONObject params, int timeout, App app, BridgeCallback bridgeCallback, long startRequestTime) {
        try {
            RVLogger.d(TAG, "getCloudFuncPrefetchData() called with: params = [" + params + "]");
            String name = params.getString("name");
            String handler = params.getString("handler");
            String env = params.getString("env");
            env = env == null ? "online" : env;
            JSONObject data = params.getJSONObject("data");
            data = TriverDataPrefetchUtils.matchPlaceHolder(data, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);

            if (TriverDataPrefetchUtils.isPlaceHolderNotMatch(data)) {
                sendPlaceHolderNotMatchCallback(prefetchType, app, bridgeCallback, startRequestTime);
                return;
            }

            // The answer then follows the same sendMtopCallback and callbackCacheFailResult paths
            // as the TOP and cloud application handlers.
            String key = TriverDataPrefetchUtils.generateCloudFuncKey(name, handler, env, data);
            TriverDataPrefetchCache.CacheResult cacheResult = TriverDataPrefetchCache.getInstance().getCacheSync(key, timeout);
            if (cacheResult.success) {
                TriverDataPrefetchResult prefetchResult = (TriverDataPrefetchResult) cacheResult.item;
                sendMtopCallback(bridgeCallback, prefetchResult, prefetchType, app, startRequestTime);
            } else {
                callbackCacheFailResult(prefetchType, app, bridgeCallback, startRequestTime, cacheResult);
            }
        } catch (Exception e) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(6, "exception + " + e));
            monitorPrefetch(app, false, prefetchType, System.currentTimeMillis() - startRequestTime, String.valueOf(6), "exception + " + e);
            RVLogger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Sends code 106 and reports it; any exception is only logged, so an unresolved placeholder
     * never reaches the callers' outer catch blocks that answer with code 6.
     */
    private void sendPlaceHolderNotMatchCallback(String prefetchType, App app, BridgeCallback bridgeCallback, long startRequestTime) {
        try {
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(106,
                    "表达式计算失败"));
            monitorPrefetch(app, false, prefetchType, System.currentTimeMillis() - startRequestTime, "106", "表达式计算失败");
        } catch (Exception e) {
            RVLogger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Answers with a plain JSON object in every non-null case, not a BridgeResponse error. A null
     * result becomes bridge error 102, a failed result becomes error fields, and a successful one
     * becomes result plus success.
     */
    private void sendMtopCallback(final BridgeCallback bridgeCallback, TriverDataPrefetchResult prefetchResult, String prefetchType, App app, long startRequestTime) {
        RVLogger.d(TAG, "sendPrefetchCallback: " + prefetchType);
        JSONObject output = new JSONObject();
        if (prefetchResult != null) {
            if (!prefetchResult.success) {
                try {
                    // numeric error codes are passed through, anything else maps to 3
                    output.put("error", TextUtils.isDigitsOnly(prefetchResult.errorCode) ? prefetchResult.errorCode : 3);

                    // errorCode keeps the raw string even when "error" was replaced by 3; for
                    // example, errorCode "FAIL_SYS" yields error 3 and errorCode "FAIL_SYS", while
                    // "500" yields "500" in both fields.
                    output.put("errorCode", prefetchResult.errorCode);
                    output.put("message", prefetchResult.errorMsg);
                    output.put("errorMessage", prefetchResult.errorMsg);
                    bridgeCallback.sendJSONResponse(output);
                    monitorPrefetch(app, false, prefetchType, System.currentTimeMillis() - startRequestTime, prefetchResult.errorCode, prefetchResult.errorMsg);
                } catch (Exception e) {
                    // The fallback overwrites all four error keys with the exception message and
                    // code 6, replacing whatever the try had already put.
                    output.put("message", e.getMessage());
                    output.put("errorMessage", e.getMessage());
                    output.put("errorCode", 6);
                    output.put("error", 6);
                    bridgeCallback.sendJSONResponse(output);
                    monitorPrefetch(app, false, prefetchType, System.currentTimeMillis() - startRequestTime, String.valueOf(6), e.getMessage());
                }

            } else {
                try {
                    // success is copied from the result, which is true on this branch.
                    output.put("result", prefetchResult.data);
                    output.put("success", prefetchResult.success);

                    bridgeCallback.sendJSONResponse(output);
                    monitorPrefetch(app, true, prefetchType, System.currentTimeMillis() - startRequestTime);

                } catch (Exception e) {
                    output.put("message", e.getMessage());
                    output.put("errorMessage", e.getMessage());
                    output.put("errorCode", 6);
                    output.put("error", 6);
                    bridgeCallback.sendJSONResponse(output);
                    monitorPrefetch(app, false, prefetchType, System.currentTimeMillis() - startRequestTime, String.valueOf(6), e.getMessage());
                }

            }
        } else {
            // A cache hit whose item is null is reported like missing data, with code 102.
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(102, "获取的数据不存在"));
            monitorPrefetch(app, false, prefetchType, System.currentTimeMillis() - startRequestTime, "102", "获取的数据不存在");
        }
    }

    /**
     * Success reports carry no errorCode or message, so both go to the full overload as null.
     */
    private void monitorPrefetch(App app, boolean success, String prefetchType, long time) {
        monitorPrefetch(app, success, prefetchType, time, null, null);
    }

    /**
     * Builds a log record from the app id, version and template id when available, plus timeCost
     * and prefetchType, and reports it to the monitor proxy. The whole body is guarded so that a
     * monitoring failure is only logged and never affects the response, which has already been
     * sent.
     */
    private void monitorPrefetch(App app, boolean success, String prefetchType, long time, String errorCode, String msg) {
        try {
            JSONObject logInfo = new JSONObject();
            // app is null only on the early validation path; in that case the record holds just
            // timeCost and prefetchType, and the per-app prefetch log is skipped.
            if (app != null) {
                logInfo.put("miniAppId", app.getAppId());
                logInfo.put("miniAppVersion", app.getAppVersion());
                AppModel appModel = app.getData(AppModel.class);
                if (appModel != null && appModel.getAppInfoModel() != null) {
                    // The template id is added only when the AppModel, its info model and its
                    // template config are all present.
                    TemplateConfigModel configModel = appModel.getAppInfoModel().getTemplateConfig();
                    if (configModel != null) {
                        logInfo.put("templateId", configModel.getTemplateId());
                    }
                }
                TriverDataPrefetchUtils.addPrefetchLog(success, app, prefetchType, errorCode, msg);
            }
            logInfo.put("timeCost", time);
            logInfo.put("prefetchType", prefetchType);
            // The same errorCode and msg go to the alarm as were passed in, null for successes.
            RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(success, "Triver", "dataPrefetch", errorCode, msg, logInfo.toString());
        } catch (Exception e) {
            RVLogger.e(TAG, "monitorPrefetch", e);
        }
    }


    /**
     * No resources are held, so there is nothing to release.
     */
    @Override
    public void onFinalized() {

    }

    /**
     * No setup is needed because the class keeps no state.
     */
    @Override
    public void onInitialized() {

    }

    /**
     * Declares no Permission object for this extension.
     */
    @Override
    public Permission permit() {
        return null;
    }
}
