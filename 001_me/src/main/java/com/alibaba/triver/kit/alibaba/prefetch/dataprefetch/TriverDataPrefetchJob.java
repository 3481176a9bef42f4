/*
 * Runs data prefetching when the preload scheduler reaches the DATA_PREFETCH point. It reads the
 * app model from the scheduler's map and turns the app's prefetch config array into chains of
 * TriverDataPrefetchConfig. The head of each chain is posted to the network executor. Each config
 * picks a prefetcher by its type. A successful result is stored in TriverDataPrefetchCache under
 * the prefetcher's key and in a TriverDataPrefetchResultMap on the AppNode under the config id,
 * and then the next config in the chain runs. A second path rewrites http, mtop and cloudFunc
 * configs into request configs and collects the rejected ones in DataPreloadResultModel.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.jsapi.security.TBAccessToken;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.AbstractDataPrefetcher;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverCloudAppPrefetcher;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverCloudFuncPrefetcher;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverDataPrefetchResultMap;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverHttpPrefetcher;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverMtopPrefetcher;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverTopPrefetcher;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import mtopsdk.common.util.StringUtils;
import mtopsdk.xstate.XState;

/**
 * Preload job whose declared result type is DataPreloadResultModel. The prefetch path itself
 * publishes its data through the cache and the AppNode rather than through the returned model.
 */
public class TriverDataPrefetchJob implements IPreloadJob<TriverDataPrefetchJob.DataPreloadResultModel>, Serializable {
    private static final String TAG = "TDataPrefetch.Job";

    /**
     * Acts only for the DATA_PREFETCH point and only when the map holds "appInfo". Every path
     * returns null, because the real work continues on network threads after this method has
     * returned.
     */
    @Override
    @PreloadThreadType(ExecutorType.NORMAL)
    public DataPreloadResultModel preLoad(Map map, PreloadScheduler.PointType pointType) {
        DataPreloadResultModel result = null;
        try {
            if (pointType == PreloadScheduler.PointType.DATA_PREFETCH) {
                RVLogger.d(TAG, "preLoad: method begin ");
                if (map != null && map.get("appInfo") != null) {
                    String url = map.get("url") == null ? null : map.get("url").toString();
                    // The map must hold a Long under "startToken". If it is missing, unboxing
                    // throws; the exception is caught and logged below, and no prefetch starts.
                    long startToken = ((Long) map.get("startToken")).longValue();
                    AppModel appModel = (AppModel) map.get("appInfo");
                    Bundle startParams = (Bundle) map.get("startParams");
                    AppNode appNode = (AppNode) map.get("appNode");

                    // The global switch is checked before any config is read, so turning it off
                    // skips parsing and all requests.
                    if (TriverDataPrefetchUtils.closeNewDataPrefetch()) {
                        return null;
                    }

                    // A null config array means the app has nothing to prefetch, and the method
                    // returns null without logging.
                    JSONArray config = TriverDataPrefetchUtils.getAvailableConfig(appModel);
                    if (config != null) {
                        List<TriverDataPrefetchConfig> configs = getPrefetchConfig(appModel, config);

                        // Null here means the app-level switch turned prefetching off, which is a
                        // different case from an empty list.
                        if (configs == null) return null;

                        // Only chain heads are in this list. Each head gets its own task, and its
                        // dependents run later inside that same task.
                        for (TriverDataPrefetchConfig triverDataPrefetchConfig : configs) {
                            doPrefetch(triverDataPrefetchConfig, appNode, appModel, startParams);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during setup, such as a wrong type in the map, is logged here and the
            // method still returns null.
            RVLogger.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * Builds the config list in two passes. Example: with [{id:a},{id:b,prefetchDepends:a}], the
     * result is [a] and a.nextPrefetchConfig is b, so b runs only after a succeeds. Each target
     * has a single nextPrefetchConfig, so when several configs depend on one id the last
     * assignment wins.
     */
    private List<TriverDataPrefetchConfig> getPrefetchConfig(AppModel appModel, JSONArray config) {
        if (TriverDataPrefetchUtils.isDataPrefetchClose(appModel)) {
            RVLogger.d(TAG, "data prefetch is off with config");
            return null;
        }
        List<TriverDataPrefetchConfig> triverDataPrefetchConfigs = new ArrayList<>();
        Map<String, TriverDataPrefetchConfig> configIdMap = new HashMap<>();
        List<TriverDataPrefetchConfig> dependTargets = new ArrayList<>();

        if (config != null) {
            for (int i = 0; i < config.size(); i++) {
                // The maximum is read again on each iteration. Entries at or beyond it are dropped
                // without being parsed.
                if (i >= TriverDataPrefetchUtils.getMaxPrefetchCount()) {
                    RVLogger.d(TAG, "data prefetch stops while meets max count = " + i);
                    break;
                }
                TriverDataPrefetchConfig prefetchConfig = new TriverDataPrefetchConfig();

                JSONObject configJson = config.getJSONObject(i);
                prefetchConfig.id = configJson.getString("id");
                prefetchConfig.prefetchDepends = configJson.getString("prefetchDepends");
                // Each config keeps its params object as parsed from the array, so the prefetcher
                // later receives that exact object.
                prefetchConfig.type = TriverPrefetchType.from(configJson.getString("type"));
                prefetchConfig.params = configJson.getJSONObject("params");

                // Only configs with a non-empty id can be dependency targets. When two configs
                // share an id, the later one replaces the earlier one in the map.
                if (!TextUtils.isEmpty(prefetchConfig.id)) {
                    configIdMap.put(prefetchConfig.id, prefetchConfig);
                }

                if (!TextUtils.isEmpty(prefetchConfig.prefetchDepends)) {
                    dependTargets.add(prefetchConfig);
                }

                triverDataPrefetchConfigs.add(prefetchConfig);
            }

            // Runs after every id has been collected, so a config may depend on one that appears
            // later in the array. If the id named in prefetchDepends is unknown, the config stays
            // in the list and runs on its own.
            for (TriverDataPrefetchConfig prefetchConfig : dependTargets) {
                if (!TextUtils.isEmpty(prefetchConfig.prefetchDepends)) {
                    TriverDataPrefetchConfig target = configIdMap.get(prefetchConfig.prefetchDepends);
                    if (target != null) {
                        target.nextPrefetchConfig = prefetchConfig;
                        // Removed from the top-level list so it runs only through its target's
                        // chain, not a second time in parallel.
                        triverDataPrefetchConfigs.remove(prefetchConfig);
                    }
                }
            }

            return triverDataPrefetchConfigs;
        }
        return triverDataPrefetchConfigs;
    }

    /**
     * Runs each chain on the NETWORK executor, so the requests never block the preload thread that
     * called preLoad.
     */
    private void doPrefetch(@NonNull final TriverDataPrefetchConfig prefetchConfig, final AppNode appNode, final AppModel appModel, final Bundle startParams) {
        ExecutorUtils.execute(ExecutorType.NETWORK, new Runnable() {
            @Override
            public void run() {
                doPrefetchInternal(prefetchConfig, appNode, appModel, startParams);
            }
        });
    }

    /**
     * Creates the prefetcher, initialises it with the config params and start data, and lets it
     * veto the request. It then runs the request synchronously on the current thread. The chained
     * config recurses on the same thread and only after a success, so a failure anywhere stops the
     * rest of that chain.
     */
    private void doPrefetchInternal(@NonNull TriverDataPrefetchConfig prefetchConfig, AppNode appNode, AppModel appModel, Bundle startParams) {
        try {
            ITriverDataPrefetcher dataPrefetcher = makeDataPrefetcher(prefetchConfig.type);
            if (dataPrefetcher != null) {
                dataPrefetcher.init(prefetchConfig.params, appNode, appModel, startParams);
                if (!dataPrefetcher.interceptPrefetch()) {
                    String cacheKey = dataPrefetcher.getCacheKey();
                    // If the key is already marked as loading, this config is skipped without
                    // logging or monitoring, and its chain stops here.
                    boolean isLoading = TriverDataPrefetchCache.getInstance().isCacheLoading(cacheKey);
                    if (!isLoading) {
                        // The key is marked as loading before the request starts, so that another
                        // config with the same cache key sees it as in progress.
                        TriverDataPrefetchCache.getInstance().setCacheStatus(cacheKey, true);
                        long time = System.currentTimeMillis();
                        TriverDataPrefetchResult prefetchResult = dataPrefetcher.doPrefetch();
                        // Wall-clock milliseconds spent in the prefetcher's synchronous request,
                        // reported as timeCost.
                        long cost = System.currentTimeMillis() - time;
                        monitorPrefetchRequest(appNode, prefetchResult, prefetchConfig.type, cost);

                        if (prefetchResult != null && prefetchResult.success) {
                            RVLogger.d(TAG, "doPrefetch success , type = " + prefetchConfig.type + " cacheKey = " + cacheKey);
                            // Whether the cached entry can be reused and how long it stays valid
                            // both come from the prefetcher, not from the config.
                            TriverDataPrefetchCache.getInstance().saveCache(cacheKey, dataPrefetcher.isCacheReusable(), dataPrefetcher.getCacheValidTime(), prefetchResult);
                            saveConfigResultToApp(prefetchConfig, appNode, prefetchResult);
                            if (prefetchConfig.nextPrefetchConfig != null) {
                                doPrefetchInternal(prefetchConfig.nextPrefetchConfig, appNode, appModel, startParams);
                            }
                        } else {
                            // Clears the loading mark after a failed or null result, so a later
                            // attempt with the same key is not skipped.
                            TriverDataPrefetchCache.getInstance().setCacheStatus(cacheKey, false);
                            if (prefetchResult == null) {
                                RVLogger.d(TAG, "doPrefetch fail , type = " + prefetchConfig.type + " cacheKey = " + cacheKey + " result = null");
                            } else {
                                RVLogger.d(TAG, "doPrefetch fail , type = " + prefetchConfig.type + " cacheKey = " + cacheKey + " resp " + prefetchResult.errorCode + " " + prefetchResult.errorMsg);
                            }
                        }
                    }
                } else {
                    String errorMsg = "doPrefetch fail, type = " + prefetchConfig.type + " is intercepted";
                    RVLogger.d(TAG, errorMsg);
                    // The intercepted case and the missing-prefetcher case write the same failure
                    // code to the prefetch log, with different messages.
                    TriverDataPrefetchUtils.addPrefetchLog(false, null, prefetchConfig.type.name(), "2", errorMsg);
                }
            } else {
                String errorMsg = "doPrefetch fail with prefetcher null, type = " + prefetchConfig.type;
                RVLogger.w(TAG, errorMsg);
                TriverDataPrefetchUtils.addPrefetchLog(false, null, prefetchConfig.type.name(), "2", errorMsg);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Records only successful results from configs that have an id. The AppNode's map is created
     * on first use and set again after each put, so a new map gets attached. A result for an id
     * that is already present replaces the old one.
     */
    private void saveConfigResultToApp(TriverDataPrefetchConfig prefetchConfig, AppNode appNode, TriverDataPrefetchResult prefetchResult) {
        if (prefetchConfig == null || TextUtils.isEmpty(prefetchConfig.id) || appNode == null || prefetchResult == null || !prefetchResult.success) return;
        TriverDataPrefetchResultMap dataResultMap = appNode.getData(TriverDataPrefetchResultMap.class);
        if (dataResultMap == null) {
            dataResultMap = new TriverDataPrefetchResultMap();
        }
        dataResultMap.put(prefetchConfig.id, prefetchResult);
        appNode.setData(TriverDataPrefetchResultMap.class, dataResultMap);
    }

    /**
     * Maps each enum value to a new prefetcher instance. Any type without a case gives null, which
     * the caller logs. A null type throws at the switch, and the caller's catch logs it.
     */
    private ITriverDataPrefetcher makeDataPrefetcher(TriverPrefetchType type) {
        AbstractDataPrefetcher prefetcher = null;
        switch(type) {
            case CloudFunction:
                prefetcher = new TriverCloudFuncPrefetcher();
                break;
            case CloudApplication:
                prefetcher = new TriverCloudAppPrefetcher();
                break;
            case TOP:
                prefetcher = new TriverTopPrefetcher();
                break;
            case MTOP:
                prefetcher = new TriverMtopPrefetcher();
                break;
            case HTTP:
                prefetcher = new TriverHttpPrefetcher();
                break;
        }
        return prefetcher;
    }

    @Override
    public Class<DataPreloadResultModel> getResultClazz() {
        return DataPreloadResultModel.class;
    }

    /**
     * Filters and rewrites config entries by preload type. An http entry is kept only when there
     * is no permission model or its url matches a valid domain. An mtop entry gets headers and app
     * keys. A cloudFunc entry is first converted into mtop form and then gets the same treatment.
     * Any other type is dropped. Each kept entry is tagged with trigger and bizCode.
     */
    private DataPreloadResultModel configProcessFilter(AppModel appModel, PermissionModel permission, JSONArray config, long startToken, Bundle startParams) {

        DataPreloadResultModel result = new DataPreloadResultModel();
        boolean noPermission = permission == null;
        List<JSONObject> finalConfig = new ArrayList<>();

        for (Object c : config) {
            if (c == null) {
                continue;
            }
            JSONObject ct = (JSONObject) c;

            try {
                String configType = TriverDataPrefetchUtils.getPreloadType(ct);

                if ("http".equals(configType)) {
                    // When no permission model exists, noPermission is true and the domain check
                    // is skipped entirely.
                    if (!noPermission && !hasHttpPermission(permission.getValidDomains(), ct, result)) {
                        continue;
                    }
                } else if("mtop".equals(configType)) {
                    ct = transMtopConfig(appModel, ct, startToken, startParams);
                    if (ct == null) {
                        continue;
                    }
                } else if("cloudFunc".equals(configType)) {
                    ct = transCloudFuncConfig(ct);
                    if (ct == null) {
                        continue;
                    }
                    ct = transMtopConfig(appModel, ct, startToken, startParams);
                    if (ct == null) {
                        continue;
                    }
                } else {
                    continue;
                }
            } catch (Exception e) {
                // After a logged exception the entry is not skipped. It falls through and is
                // tagged and kept in whatever state it had reached.
                RVLogger.e("DataPreloadJob", "preload config merge error", e);
            }

            ct.put("trigger", "triver");
            ct.put("bizCode", "miniApp");
            finalConfig.add(ct);
        }
        result.orgData = finalConfig;

        return result;
    }

    /**
     * Treats each valid domain as a regular expression and uses find(), so a match anywhere in the
     * url is enough. Every domain tested before the match records NO_PERMISSION for the url. For
     * example, with domains [x, y] and a url matching only y, one invalid entry is recorded and
     * the method returns true. An empty domain set or missing params returns false.
     */
    private boolean hasHttpPermission(Set<String> validDomains, @NonNull JSONObject config, DataPreloadResultModel result) {
        if (validDomains == null || validDomains.isEmpty()) {
            return false;
        }
        JSONObject params = config.getJSONObject("params");
        if (params == null) return false;
        String targetUrl = config.getJSONObject("params").getString("url");
        for (String domain : validDomains) {
            if (Pattern.compile(domain).matcher(targetUrl).find()) {
                return true;
            }
            else {
                result.addInvalidateConfig(targetUrl, "http", "NO_PERMISSION");
            }
        }
        return false;
    }

    /**
     * Changes the config's params in place and returns the same config object. It returns null
     * when there is no app model, no params, or an empty header map.
     */
    private JSONObject transMtopConfig(AppModel appModel, @NonNull JSONObject config, final long startToken, Bundle startParams) {
        if (appModel == null) return null;
        JSONObject params = config.getJSONObject("params");
        if (params == null) return null;

        Map<String, String> mtopHead = MtopHeadUtils.genMtopHead(null, appModel, null);
        if (mtopHead.isEmpty()) {
            return null;
        }
        boolean needExitApp = false;
        // Looks up the running App by its start token. If none is found, a temporary AppNode is
        // built only to derive auth keys and is exited at the end.
        final AppManager appManager = RVProxy.get(AppManager.class);
        App app = appManager.findAppByToken(startToken);
        if (app == null) {
            needExitApp = true;
            app = new com.alibaba.ariver.app.AppNode(appManager);
            app.init(appModel.getAppId(), startParams, new Bundle());
        }
        KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
        // stored access token of the app, added to the mtop headers
        String accessToken = storageProxy.getString(TRVOpenAuthHelper.getAuthAppkey(app), TRVOpenAuthHelper.buildPermissionKey(app, TRVOpenAuthHelper.getAuthAppkey(app) + "token"));
        if (!TextUtils.isEmpty(accessToken)) {
            // The parsed token is used in three places: in the x-extdata header together with the
            // app key, in the KEY_ACT header, and in XState under "INNER" joined with the app key.
            TBAccessToken token = new TBAccessToken(accessToken);
            // openAppKey and accessToken
            mtopHead.put("x-extdata", String.format("openappkey=%s;accesstoken=%s", appModel.getAppInfoModel().getAppKey(),
                    token.accessToken));
            mtopHead.put(MtopHeadUtils.KEY_ACT, token.accessToken);
            XState.setValue(StringUtils.concatStr("INNER", appModel.getAppInfoModel().getAppKey()),"accessToken", token.accessToken);
        }

        JSONObject oldHeader = params.getJSONObject("headers");
        String clientId = appModel.getAppInfoModel().getAppKey();

        // Existing headers are kept, and entries from the generated header map overwrite any
        // header with the same name.
        if (oldHeader != null) {
            oldHeader.putAll(mtopHead);
        } else {
            params.put("headers", mtopHead);  // no headers given yet
        }
        // openAppKey is added only when a permission model exists, while miniAppkey and
        // requestAppkey are always set to the app key.
        if (appModel.getPermissionModel() != null) {
            params.put("openAppKey", clientId);
        }
        params.put("miniAppkey", clientId);
        params.put("requestAppkey", clientId);
        params.put("openBizCode", "mini-app");
        // This value is null when the generated header map has no x-open-biz-data entry.
        params.put("openBizData", mtopHead.get("x-open-biz-data"));

        // The gateway host depends only on the environment's app group: one value for "AliApp" and
        // the other for every other group.
        if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            params.put("customHost", "gateway-internal.example");
        } else {
            params.put("customHost", "gateway-public.example");
        }

        // Sets type to "originaljson" only when the config does not already name a type, so a type
        // the caller supplied is kept.
        JSONObject extParams = params.getJSONObject("extParams");
        if (extParams == null) {
            extParams = new JSONObject();
            extParams.put("type", "originaljson");
            params.put("extParams", extParams);
        } else {
            if (extParams.getString("type") == null) {
                extParams.put("type", "originaljson");
            }
        }
        // The temporary app is exited on the IDLE executor only after the config has been built. A
        // running App found by token is never exited here.
        if (needExitApp) {
            final App finalApp = app;
            ExecutorUtils.execute(ExecutorType.IDLE, new Runnable() {
                @Override
                public void run() {
                    finalApp.exit();
                }
            });
        }

        return config;
    }

    /**
     * Builds a new mtop config that calls the cloud function and does not change the input.
     * Example: name "f" and handler "h" produce alias "f.h", with fcName and handler in apiParams.
     * It returns null when params, name or handler is missing.
     */
    private JSONObject transCloudFuncConfig(@NonNull JSONObject config) {
        JSONObject params = config.getJSONObject("params");
        if (params == null) return null;
        String name = params.getString("name");
        String handler = params.getString("handler");

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(handler)) {
            return null;
        }
        String timeout = params.getString("timeout");
        String env = params.getString("env");
        Object data = params.get("data");

        JSONObject mtopApiParams = new JSONObject();
        mtopApiParams.put("handler", handler);
        mtopApiParams.put("fcName", name);
        // The data is always sent as a string: the literal "null" when it is absent, otherwise its
        // toString, which is JSON text for fastjson values.
        if (data == null) {
            mtopApiParams.put("data", "null");
        } else {
            mtopApiParams.put("data", data.toString());
        }

        JSONObject protocols = new JSONObject();
        protocols.put("mc-env", env);
        protocols.put("Content-Type", "application/json");
        // The timestamp is taken at conversion time, not at request time.
        protocols.put("mc-timestamp", System.currentTimeMillis());

        // protocols is embedded as a JSON string and listed in mtopIgnore.
        mtopApiParams.put("protocols", protocols.toJSONString());

        JSONObject finalConfig = new JSONObject();
        // Type "mtop" is what lets the caller pass this result through transMtopConfig next.
        finalConfig.put("type", "mtop");
        finalConfig.put("version", "1");

        JSONObject finalParams = new JSONObject();
        finalParams.put("api", "mtop.miniapp.cloud.invoke.fc");
        finalParams.put("version", "1.0");
        finalParams.put("requestType", "get");
        finalParams.put("timeout", timeout);
        finalParams.put("apiParams", mtopApiParams);
        JSONArray ignoreArray = new JSONArray();
        ignoreArray.add("protocols");
        finalParams.put("mtopIgnore", ignoreArray);

        finalConfig.put("params", finalParams);

        finalConfig.put("alias", name + "." + handler);
        return finalConfig;
    }

    /**
     * Inner, non-static class, so each instance is tied to a job instance. Both maps are created
     * on first insert, are keyed by name, and a repeated name replaces the earlier item.
     */
    public class DataPreloadResultModel implements Serializable {
        public List<JSONObject> orgData;
        public Map<String, DataPreloadResultItemModel> successConfig;
        public Map<String, DataPreloadResultItemModel> invalidateConfig;

        public void addSuccessConfig(String name, String type, boolean hit) {
            if (successConfig == null) {
                successConfig = new HashMap<>();
            }
            successConfig.put(name, new DataPreloadResultItemModel(name, type, hit));
        }

        public void addInvalidateConfig(String name, String type, String errorCode) {
            if (invalidateConfig == null) {
                invalidateConfig = new HashMap<>();
            }
            invalidateConfig.put(name, new DataPreloadResultItemModel(name, type, errorCode));
        }

        /**
         * Moves an item from success to invalidate, keeping its hit flag and overwriting its
         * errorCode. It does nothing when the name is not in successConfig.
         */
        public void moveSuccessConfig2Invalidate(String name, String errorCode) {
            if (successConfig == null) return;
            DataPreloadResultItemModel itemModel = successConfig.remove(name);
            if (itemModel == null) return;
            if (invalidateConfig == null) {
                invalidateConfig = new HashMap<>();
            }
            itemModel.errorCode = errorCode;
            invalidateConfig.put(name, itemModel);
        }
    }

    /**
     * Report entry for one config. The failure constructor sets errorCode and leaves hit false.
     * The success constructor sets hit and leaves errorCode null.
     */
    public class DataPreloadResultItemModel implements Serializable {

        public String name;
        public String type;
        public String errorCode;
        public boolean hit = false;

        public DataPreloadResultItemModel(String name, String type, String errorCode) {
            this.name = name;
            this.type = type;
            this.errorCode = errorCode;
        }

        public DataPreloadResultItemModel(String name, String type, boolean hit) {
            this.name = name;
            this.type = type;
            this.hit = hit;
        }

        public void setHit(boolean hit) {
            this.hit = hit;
        }
    }

    /**
     * Sends one alarm per request, using success, errorCode and errorMsg from the result. App id,
     * version and template id are added when available, and prefetchType is "Type" plus the enum
     * name, for example "TypeHTTP". Any exception is logged rather than thrown, so monitoring
     * never breaks the prefetch flow.
     */
    protected void monitorPrefetchRequest(App app, TriverDataPrefetchResult result, TriverPrefetchType type, long timeCost) {
        try {
            JSONObject extraData = new JSONObject();

            if (app != null) {
                extraData.put("miniAppId", app.getAppId());
                extraData.put("miniAppVersion", app.getAppVersion());

                AppModel appModel = app.getData(AppModel.class);
                if (appModel != null && appModel.getAppInfoModel() != null) {
                    TemplateConfigModel templateConfig = appModel.getAppInfoModel().getTemplateConfig();
                    if (templateConfig != null) {
                        extraData.put("templateId", templateConfig.getTemplateId());
                    }
                }
            }

            extraData.put("timeCost", timeCost);
            extraData.put("prefetchType", "Type" + type.name());

            RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(result.success, "Triver", "dataPrefetchRequest", result.errorCode, result.errorMsg, extraData.toString());

        } catch (Exception e) {
            RVLogger.e(TAG, "monitorPrefetchRequest", e);
        }
    }
    /**
     * The constant job name returned to the preload interface, the same for every instance.
     */
    @Override
    public String getJobName() {
        return "triver-data-prefetch";
    }
}
