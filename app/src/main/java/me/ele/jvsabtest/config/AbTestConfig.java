/*
 * Keeps process-wide A/B experiment results in static maps and answers lookups by experiment code,
 * code prefix or URL. A static initializer loads cached results on a background task, and init()
 * on a subclass instance creates its storages, subscribes to a remote config group and calls
 * refreshExperiments. When JarvisSwitchConfig.supportVictoria is on, results flow into
 * ExperimentStore through two requests joined by a latch; otherwise an MTOP query's response is
 * unpacked by saveABTestResult into experimentsByCode and entranceBuckets. Lookups try
 * ExperimentStore first in the first mode and fall back to the static maps, and callbacks
 * registered before any result arrives are fired once by notifyListeners.
 */
package me.ele.jvsabtest.config;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.task.Coordinator;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.GsonProvider;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.LocationUtils2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.jvsabtest.JarvisNetHook;
import me.ele.jvsabtest.model.ABTestResultDTO;
import me.ele.jvsabtest.model.JVSABTestResult;
import me.ele.jvsabtest.request.BaseExperimentRequest;
import me.ele.jvsabtest.request.CacheExperimentRequest;
import me.ele.jvsabtest.request.CachedExperimentRequest;
import me.ele.jvsabtest.request.ConditionEvaluator;
import me.ele.jvsabtest.request.ExperimentStore;
import me.ele.jvsabtest.request.JarvisSwitchConfig;
import me.ele.jvsabtest.request.MtopExperimentRequest;
import me.ele.jvsabtest.request.UrlExperimentRequest;
import me.ele.jvsabtest.service.ExperimentCallback;
import me.ele.jvsabtest.utils.ExperimentHook;
import me.ele.jvsabtest.utils.JarvisLogger;
import me.ele.jvsabtest.utils.JarvisStats;
import me.ele.jvsabtest.utils.JarvisUtils;
import me.ele.jvsabtest.utils.LocalCache;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Subclasses supply the storage factories and flags; all lookup state is static, so every instance
 * shares the same experiments and listeners.
 */
public abstract class AbTestConfig {

    private static final String LOG_TAG = "JarvisConfig";
    /**
     * Path passed to remoteStorage by requestExperiments as a GET request.
     */
    private static final String apiPath = "/jarvis/getAppAbResult";
    /**
     * Key in the expired/fixed payload whose object maps URL patterns to fixed experiments;
     * loadExpiredExperiments skips it because it is read separately into fixedExperiments.
     */
    private static final String unusualRouteSchemeKey = "_unusual_route_scheme_config";


    /**
     * LocalCache key holding the Gson-serialized ABTestResultDTO of the last network result,
     * re-read on the next launch.
     */
    private static final String experimentsKey = "jarvis2ExperimentsKey";
    /**
     * LocalCache key holding the version of the stored expired payload, compared against
     * ossVersion to skip re-downloads.
     */
    private static final String expiredVersionKey = "jarvis2ClientExpiredVersionKey";
    /**
     * LocalCache key holding the raw JSON text of the downloaded expired payload.
     */
    private static final String expiredExperimentsKey = "jarvis2ClientExpiredExperimentsKey";

    /**
     * Set true once any result has been applied; registerCallback uses it to decide between
     * calling back at once and queueing the callback.
     */
    private static volatile Boolean loaded = false;
    /**
     * Experiment code to callbacks queued before the first load; notifyListeners empties it as it
     * fires them.
     */
    private static Map<String, List<ExperimentCallback>> listeners = new ConcurrentHashMap<>();

    /**
     * Version of the expired payload currently held in memory; empty means none, which makes
     * needsExpiredDownload fetch again.
     */
    private static String expiredVersion = "";

    /**
     * URL pattern to a fixed experiment object carrying "value" and "expresses", consulted by
     * matchFixedValue after entranceBuckets.
     */
    public static Map<String, Object> fixedExperiments = new HashMap<>();
    /**
     * Experiment code to experiment map from the expired payload, kept only where its conditions
     * matched; used as the fallback in getCachedExperiment.
     */
    public static Map<String, Map<String, Object>> expiredExperiments = new HashMap<>();
    public static ABTestResultDTO abTestResult;
    /**
     * Results with scopeType 1: experiment code to the parsed bucketValue JSON. Cleared and
     * rebuilt on every saveABTestResult.
     */
    public static Map<String, Map<String, Object>> experimentsByCode = new HashMap<>();
    /**
     * Results with scopeType 0: entrance URL pattern to the bucket value URL that
     * resolveStringValue merges into a matching URL.
     */
    public static Map<String, String> entranceBuckets = new HashMap<>();

    /**
     * Backing store for the supportVictoria mode; the static maps above serve the other mode and
     * the fallbacks.
     */
    private static ExperimentStore experimentStore = new ExperimentStore();

    private ABTestService remoteStorage;
    private LocalStorage localStorage;

    /**
     * Recreated with a count of 2 by each requestAndWait, one count per request; only callbacks
     * created with startFetch false count it down.
     */
    private static CountDownLatch latch;
    /**
     * Guards against starting a second refresh while one is running.
     */
    private static boolean mtopRequesting;

    static {
        // Cache loading starts as soon as the class is loaded, so lookups made before it finishes
        // see empty maps.
        initCacheAsync();
    }

    public abstract boolean isExpiredEnabled();

    public abstract boolean isDebugEnabled();

    public abstract boolean isLogEnabled();

    public abstract ABTestService createRemoteStorage();

    public abstract LocalStorage createLocalStorage();

    public abstract void setUserId(String userId);

    /**
     * Builds the callback shared by the cache and network paths. online selects the online or
     * Victoria setters of ExperimentStore. startFetch true marks the cache-loading path, which
     * must not touch loaded or latch, because latch exists only after requestAndWait has created
     * it.
     */
    private static BaseExperimentRequest.KeyedResultCallback createCallback(boolean online, boolean startFetch) {
        return new BaseExperimentRequest.KeyedResultCallback() {

            @Override
            public void onKeyedResult(String key, Map<String, Map<String, Object>> experiments, Map<String, ?> headers) {
                if (online) {
                    experimentStore.setOnlineExperiments(key, experiments, headers);
                } else {
                    experimentStore.setVictoriaExperiments(key, experiments, headers);
                }
                // Each request reports through exactly one of the callbacks here, so with two
                // requests the latch reaches zero once both have answered or failed.
                if (!startFetch) {
                    loaded = true;
                    latch.countDown();
                }
            }


            @Override
            public void onResult(Map<String, Map<String, Object>> experiments, Map<String, String> fixedExperiments) {
                if (online) {
                    experimentStore.setCacheExperiments(experiments, fixedExperiments);
                } else {
                    experimentStore.setExpiredExperiments(experiments, fixedExperiments);
                }

                // A bulk result counts as loaded just like a keyed one; either kind lets
                // requestAndWait notify listeners.
                if (!startFetch) {
                    loaded = true;
                    latch.countDown();
                }
            }

            @Override
            public void onError(String message) {
                // An error releases the waiting thread early but leaves loaded unchanged, so if
                // both requests fail no listener is notified.
                if (!startFetch) {
                    latch.countDown();
                }
            }
        };
    }

    /**
     * Runs loadCache on TaskCoordinator so that disk reads and JSON parsing stay off the caller's
     * thread.
     */
    public static void initCacheAsync() {
        TaskCoordinator.execute(() -> loadCache());
    }

    private static void loadCache() {

        JarvisLogger.logError(LOG_TAG, "-jarvis cache init->" + System.currentTimeMillis());

        // The switches read below are filled by loadLocalConfig, so it has to run first.
        JarvisSwitchConfig.loadLocalConfig();

        // Victoria mode sends the two cached requests into ExperimentStore; the other mode parses
        // the LocalCache strings into the static maps.
        if (JarvisSwitchConfig.supportVictoria) {
            if (JarvisSwitchConfig.cacheEnable) {
                new CachedExperimentRequest(createCallback(true, true)).requestOnline();
                new CacheExperimentRequest(createCallback(false, true)).requestOnline();
                JarvisLogger.logError(LOG_TAG, "-jarvis cache init success->" + System.currentTimeMillis());
            } else {
                JarvisStats.reportCacheInit("total", "switch is closed", false);
            }

        } else {
            if (JarvisSwitchConfig.cacheEnable) {
                loadCachedExperiments();
                JarvisLogger.logError(LOG_TAG, "-jarvis cache init success->" + System.currentTimeMillis());
            } else {
                JarvisStats.reportCacheInit("total", "switch is closed", false);
            }
        }
    }

    /**
     * Storages are created before refreshExperiments so later calls to requestExperiments and the
     * storage accessors find them set. The config listener triggers a refresh whenever the
     * jarvis_update group changes.
     */
    public final void init() {
        JarvisLogger.logError(LOG_TAG, "jarvis init");

        this.remoteStorage = createRemoteStorage();
        this.localStorage = createLocalStorage();

        OrangeConfig.getInstance().registerListener(new String[]{"jarvis_update"}, (group, content) -> onConfigUpdate(group, content), true);
        refreshExperiments();
        JarvisSwitchConfig.registerOnlineListener();
    }

    /**
     * A refresh in Victoria mode blocks on the latch for up to 6 seconds, so a notification
     * delivered on the main looper is moved to Coordinator; on any other thread it runs in place.
     */
    private static void onConfigUpdate(String group, Map<String, String> content) {

        JarvisLogger.logInfo(LOG_TAG, "jarvis_update onConfigUpdate");

        Runnable runnable = () -> refreshOnUpdate();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Coordinator.execute(runnable);
        } else {
            runnable.run();
        }
    }


    private static void refreshOnUpdate() {
        refreshExperiments();
    }

    /**
     * Does nothing until init has set remoteStorage. When isDebugEnabled is true, debug=1 is added
     * to the query parameters.
     */
    public final void requestExperiments(boolean isDebugEnabled, final BizCallback<JVSABTestResult> callback) {
        JarvisLogger.logInfo(LOG_TAG, "requestExperiments");
        if (remoteStorage != null) {
            Map<String, Object> params = new HashMap<>();
            if (isDebugEnabled) {
                params.put("debug", "1");
            }
            remoteStorage.request(apiPath, "GET", params, callback);
        }
    }


    /**
     * In Victoria mode the calling thread blocks in requestAndWait, and a call made while a
     * refresh is running returns at once. The other mode delegates to requestMtopExperiments,
     * which has its own guard.
     */
    public final static void refreshExperiments() {
        if (JarvisSwitchConfig.supportVictoria) {
            JarvisLogger.logInfo(LOG_TAG, "requestMtopExperiments");
            if (mtopRequesting) {
                JarvisLogger.logInfo(LOG_TAG, "mMtop is requesting, return");
                return;
            }
            mtopRequesting = true;
            requestAndWait();
        } else {
            requestMtopExperiments();
        }
    }

    /**
     * Starts the client and expired requests and then waits at most 6000 ms. After a timeout it
     * proceeds with whatever has arrived. Listeners are notified only if at least one result set
     * loaded; an interrupt during the wait is rethrown unchecked.
     */
    public static void requestAndWait() {
        latch = new CountDownLatch(2);
        JarvisLogger.logInfo(LOG_TAG, "--request wait start-->");
        requestClientExperiments();
        requestExpiredExperiments();
        try {
            latch.await(6000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        JarvisLogger.logInfo(LOG_TAG, "--request wait finish-->");
        mtopRequesting = false;

        if (loaded) {
            notifyListeners();
        }
    }

    private static void requestClientExperiments() {
        // Passes the version currently held in ExperimentStore so the request can be tied to it;
        // results go to the online setters and count down the latch.
        UrlExperimentRequest urlExperimentRequest = new UrlExperimentRequest(experimentStore.getJarvisVersion(), createCallback(true, false));
        urlExperimentRequest.requestOnline();
    }

    private static void requestExpiredExperiments() {
        // Passes the Victoria version from ExperimentStore; results go to the Victoria/expired
        // setters and count down the latch.
        MtopExperimentRequest mtopExperimentRequest = new MtopExperimentRequest(experimentStore.getVictoriaVersion(), createCallback(false, false));
        mtopExperimentRequest.requestOnline();
    }

    /**
     * Each queued callback gets the current getExperiment value for its code. Its entry is then
     * removed through the iterator, so a callback queued before loading fires once, and later
     * updates need a new registration.
     */
    private static void notifyListeners() {
        if (JarvisSwitchConfig.supportCallback && listeners != null) {
            Iterator<Map.Entry<String, List<ExperimentCallback>>> iterator = listeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<ExperimentCallback>> entry = iterator.next();
                for (ExperimentCallback callback : entry.getValue()) {
                    callback.onJarvisUpdated(entry.getKey(), getExperiment(entry.getKey()));
                }
                iterator.remove();
            }
        }
    }

    /**
     * Returns null when init has not run or localStorage throws; the error is logged, not
     * propagated.
     */
    public final JVSABTestResult getStorageExperiments() {
        try {
            if (localStorage != null) {
                return localStorage.getExperiments();
            }
        } catch (Throwable e) {
            JarvisLogger.logThrowable(LOG_TAG, "getStorageExperiments error", e);
        }
        return null;
    }

    /**
     * A no-op before init; exceptions from localStorage are logged and swallowed.
     */
    public final void setStorageExperiments(JVSABTestResult result) {
        try {
            if (localStorage != null) {
                localStorage.setExperiments(result);
            }
        } catch (Throwable e) {
            JarvisLogger.logThrowable(LOG_TAG, "setStorageExperiments error", e);
        }
    }

    /**
     * Victoria mode prefers ExperimentStore's rewritten URL. If it returns null or "", the lookup
     * falls back to resolveStringValue, as in the other mode.
     */
    public static String getStringValue(String url) {
        if (JarvisSwitchConfig.supportVictoria) {
            String realUrl = experimentStore.getUrlResult(url);
            if (TextUtils.isEmpty(realUrl)) {
                return resolveStringValue(url);
            }
            return realUrl;
        } else {
            return resolveStringValue(url);
        }
    }


    /**
     * Entrance buckets come first, and the first pattern that matches wins; HashMap order decides
     * between several matches. Otherwise the fixed experiments are tried, and any exception there
     * yields "".
     */
    public static String resolveStringValue(String url) {
        for (Map.Entry<String, String> entry : entranceBuckets.entrySet()) {
            if (JarvisUtils.isMatchingUrl(url, entry.getKey())) {
                return JarvisUtils.mergeUrls(url, entry.getValue());
            }
        }
        String value;
        try {
            value = matchFixedValue(url);
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * Each value is passed through JSON text so it can be read as a JSONObject whatever type it
     * was stored as. An entry that matches but has an empty "value" is skipped, and the search
     * moves on. The first match with a value returns the merged URL if its "expresses" conditions
     * hold, and "" if they do not.
     */
    private static String matchFixedValue(String url) {
        if (fixedExperiments != null) {
            for (Map.Entry<String, Object> entry : fixedExperiments.entrySet()) {
                if (JarvisUtils.isMatchingUrl(url, entry.getKey())) {
                    JSONObject experiment = JSONObject.parseObject(JSON.toJSONString(entry.getValue()));
                    String value = experiment.getString("value");
                    if (!TextUtils.isEmpty(value)) {
                        // For example, if the conditions fail, "" is returned at once, and later
                        // patterns that also match are not tried.
                        return ConditionEvaluator.matchConditions(experiment.getJSONArray("expresses")) ? JarvisUtils.mergeUrls(url, value) : "";
                    }
                }
            }
            return "";
        }

        return "";
    }

    /**
     * In Victoria mode a store entry carrying jvs_victoria_special_add_key holds a plain value
     * rather than an experiment map, so this lookup falls back to the cached maps. In debug builds
     * ExperimentHook may replace the result.
     */
    public static Map<String, Object> getExperiment(String experimentCode) {
        Map<String, Object> experiment;

        if (JarvisSwitchConfig.supportVictoria) {
            experiment = experimentStore.findExperiment(experimentCode);
            if (experiment == null || experiment.containsKey("jvs_victoria_special_add_key")) {
                experiment = getCachedExperiment(experimentCode);
            }
        } else {
            experiment = getCachedExperiment(experimentCode);
        }

        if (DebugConfig.debug) {
            Map<String, Object> map = ExperimentHook.resolveExperiment(experimentCode, experiment);
            if (map != null) {
                experiment = map;
            }
        }

        return experiment;
    }

    /**
     * Unlike getExperiment, this returns the plain value stored under jvs_victoria_special_add_key
     * when present. It returns the store's map when one exists, and otherwise the getExperiment
     * result.
     */
    public static Object getValue(String experimentCode) {
        if (JarvisSwitchConfig.supportVictoria) {
            Map<String, Object> experiment = experimentStore.findExperiment(experimentCode);
            if (experiment != null && experiment.containsKey("jvs_victoria_special_add_key")) {
                return experiment.get("jvs_victoria_special_add_key");
            }

            if (experiment != null) {
                return experiment;
            }
        }

        return getExperiment(experimentCode);
    }

    /**
     * Affects only callbacks still queued; once notifyListeners has removed the entry there is
     * nothing to unregister.
     */
    public static void unregisterCallback(@NonNull String experimentCode, @NonNull ExperimentCallback callback) {
        if (JarvisSwitchConfig.supportCallback && !TextUtils.isEmpty(experimentCode) && listeners.containsKey(experimentCode)) {
            List<ExperimentCallback> list = listeners.get(experimentCode);
            if (list != null && callback != null) {
                try {
                    list.remove(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * When results are already loaded, the callback runs immediately on the caller's thread with
     * the current experiment; otherwise it is appended to the queue for its code.
     */
    public static void registerCallback(@NonNull String experimentCode, @NonNull ExperimentCallback callback) {
        if (JarvisSwitchConfig.supportCallback && callback != null) {
            if (loaded) {
                callback.onJarvisUpdated(experimentCode, getExperiment(experimentCode));
            } else {
                synchronized (loaded) {
                    // experiments may have arrived while waiting for the lock
                    if (loaded) {
                        callback.onJarvisUpdated(experimentCode, getExperiment(experimentCode));
                    } else if (listeners.containsKey(experimentCode)) {
                        listeners.get(experimentCode).add(callback);
                    } else {
                        List<ExperimentCallback> list = new ArrayList<>();
                        list.add(callback);
                        listeners.put(experimentCode, list);
                    }
                }
            }
        }
    }

    /**
     * experimentsByCode takes precedence over expiredExperiments; returns null if the code is in
     * neither map.
     */
    private static Map<String, Object> getCachedExperiment(String experimentCode) {
        Map<String, Object> experimentMap = experimentsByCode.get(experimentCode);
        if (experimentMap != null) {
            JarvisLogger.logInfo(LOG_TAG, "-get jarvis experimentCode ->" + experimentCode + ": " + experimentMap.toString());
        } else if (expiredExperiments != null) {
            experimentMap = expiredExperiments.get(experimentCode);
            if (experimentMap != null) {
                JarvisLogger.logInfo(LOG_TAG, "-get jarvis expired experimentCode ->" + experimentCode + ": " + experimentMap.toString());
            }
        }
        return experimentMap;
    }

    /**
     * The store's result is returned whenever it is non-null, even if empty; only null falls back
     * to the static maps.
     */
    @Nullable
    public static Map<String, Map<String, Object>> getPrefixedExperiments(String bizName) {
        if (JarvisSwitchConfig.supportVictoria) {
            Map<String, Map<String, Object>> results = experimentStore.getExperimentsByCodePrefix(bizName);
            if (results != null) {
                return results;
            }
        }
        return collectPrefixedExperiments(bizName);
    }

    /**
     * Returns null for an empty prefix. Expired entries are put after the normal ones, so for a
     * code present in both maps the expired value wins. For example, prefix "home_" collects
     * "home_banner" from both maps.
     */
    private static Map<String, Map<String, Object>> collectPrefixedExperiments(String prefixCode) {
        if (TextUtils.isEmpty(prefixCode) || (experimentsByCode == null && expiredExperiments == null)) {
            return null;
        }

        Map<String, Map<String, Object>> values = new HashMap<>();
        for (String code : experimentsByCode.keySet()) {
            if (code.startsWith(prefixCode)) {
                values.put(code, experimentsByCode.get(code));
            }
        }

        for (String code : expiredExperiments.keySet()) {
            if (code.startsWith(prefixCode)) {
                values.put(code, expiredExperiments.get(code));
            }
        }

        return values;
    }


    // MTOP ########################
    public final static void requestMtopExperiments() {
        // Sends the user's coordinates and city id as the request body. The response is handled
        // asynchronously in onSuccess, which applies it through uploadTrackData and then notifies
        // listeners.
        JarvisLogger.logInfo(LOG_TAG, "requestMtopExperiments");
        if (mtopRequesting) {
            JarvisLogger.logError(LOG_TAG, "mMtop is requesting, return");
            return;
        }

        mtopRequesting = true;

        Map<String, Object> map = new HashMap<>();
        AddressService service = BaseApplication.getInstance(AddressService.class);
        // The decoded array holds latitude at index 0 and longitude at index 1, as read below.
        double[] location = LocationUtils2.decodeGeoHash(service.getGeoHash());
        map.put("latitude", location[0]);
        map.put("longitude", location[1]);
        map.put("cityId", service.getCityId());

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.waimai.jarvis.abtest.app.query");
        mtopRequest.setData(JSON.toJSONString(map));
        mtopRequest.setVersion("1.1");
        MtopManager.MtopCallback2 mtopCallback2 = new MtopManager.MtopCallback2() {
            @Override
            public void onFailed(int reqType, MtopResponse response) {
                super.onFailed(reqType, response);
                JarvisLogger.logError(LOG_TAG, "onFailed");
                JarvisStats.reportRequest(false);
            }

            @Override
            public void onSuccess(int reqType, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                super.onSuccess(reqType, mtopResponse, baseOutDo);
                JarvisLogger.logInfo(LOG_TAG, "onSuccess");

                // Only an ABTestResultDTO body is applied; fromCache false lets saveABTestResult
                // persist it and start the expired download if one is needed.
                if (baseOutDo instanceof ABTestResultDTO) {
                    uploadTrackData((ABTestResultDTO) baseOutDo, false);
                    loaded = true;
                    notifyListeners();
                }
                // The request is counted as successful even when the body was not an
                // ABTestResultDTO.
                JarvisStats.reportRequest(true);
            }

            @Override
            public void networkError(int reqType, MtopResponse response) {
                super.networkError(reqType, response);
                JarvisLogger.logError(LOG_TAG, "networkError");
                JarvisStats.reportRequest(false);
            }
        };

        MtopBusiness business = MtopManager.guideBusiness(mtopRequest);
        // The body is kept as original JSON so it can be mapped onto ABTestResultDTO, and the
        // query is sent as a POST.
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        JarvisLogger.logInfo(LOG_TAG, "requestMtopExperiments asyncRequest");
        MtopManager.asyncRequest(business, ABTestResultDTO.class, mtopCallback2);

        mtopRequesting = false;
    }


    // CACHE STRATEGY #########################
    private static void loadCachedExperiments() {
        // Reads the last network result and, when enabled, the expired payload and its version.
        // readLocalValue moves each one from Hawk into LocalCache the first time it is read.
        String localExperimentsStr = readLocalValue(experimentsKey);
        String localExpiredExperimentsStr = "";


        // With the expired feature off, both stored keys are deleted, so enabling it later starts
        // without a stale version or payload.
        if (JarvisSwitchConfig.expiredExperimentsEnable) {
            expiredVersion = readLocalValue(expiredVersionKey);
            localExpiredExperimentsStr = readLocalValue(expiredExperimentsKey);
        } else {
            removeLocalValue(expiredVersionKey);
            removeLocalValue(expiredExperimentsKey);
        }

        if (!TextUtils.isEmpty(localExperimentsStr)) {
            ABTestResultDTO result = null;
            // A string that cannot be parsed is deleted so the next launch does not fail on it
            // again; result stays null, and uploadTrackData ignores null.
            try {
                result = GsonProvider.getGson().fromJson(localExperimentsStr, new TypeToken<ABTestResultDTO>() {
                }.getType());
                JarvisStats.reportCacheInit("normalClientExperiment", "", true);
            } catch (Exception e) {
                removeLocalValue(experimentsKey);
                e.printStackTrace();
                JarvisLogger.logError(LOG_TAG, "--cacheExperimentsStr-->" + localExperimentsStr);
                JarvisStats.reportCacheInit("normalClientExperiment", "json transform exception", false);
            }
            // fromCache true stops saveABTestResult from writing the same data back and from
            // starting a download.
            uploadTrackData(result, true);

        } else {
            JarvisStats.reportCacheInit("normalClientExperiment", "cache data is empty", false);
        }

        JSONObject object = null;
        if (!TextUtils.isEmpty(localExpiredExperimentsStr)) {
            try {
                object = JSONObject.parseObject(localExpiredExperimentsStr);
                JarvisStats.reportCacheInit("fixedClientExperiment", "", true);
            } catch (Exception e) {
                removeLocalValue(expiredExperimentsKey);
                e.printStackTrace();
                JarvisStats.reportCacheInit("fixedClientExperiment", "json transform exception", false);
            }

            // An empty or unparsable payload drops its version, so needsExpiredDownload no longer
            // matches it and the next network result downloads the payload again.
            if (object == null || object.isEmpty()) {
                expiredVersion = "";
                removeLocalValue(expiredVersionKey);
                JarvisStats.reportCacheInit("fixedUrlExperiment", "fixed url experiments empty", false);
            } else {
                try {
                    // Fixed URL experiments and conditional expired experiments both come from the
                    // same payload object.
                    fixedExperiments = object.getJSONObject(unusualRouteSchemeKey);
                    loadExpiredExperiments(object);
                    JarvisStats.reportCacheInit("fixedUrlExperiment", "", true);
                } catch (Exception e) {
                    e.printStackTrace();
                    JarvisStats.reportCacheInit("fixedUrlExperiment", "fixed url experiments transform exception", false);
                }

            }
        } else {
            // No stored expired payload is reported as a successful init for this part.
            JarvisStats.reportCacheInit("fixedClientExperiment", "", true);
        }
    }

    /**
     * Skips null results and results without scenes. The V1 track list is built but only logged;
     * the V2 map is sent only when useUploadV2 is set and the map is non-empty.
     */
    private static void uploadTrackData(ABTestResultDTO result, boolean fromCache) {
        if (result != null && result.data != null && result.data.abScenes != null) {

            try {
                Map<String, String> uploadData = new HashMap<>();
                List<Map<String, String>> list = new ArrayList<>();
                saveABTestResult(result, list, uploadData, fromCache);

                JarvisLogger.logInfo(LOG_TAG, "list.toString()=" + list.toString());
                JarvisLogger.logInfo(LOG_TAG, "JSON.toJSONString(list)=" + JSON.toJSONString(list));
                if (JarvisSwitchConfig.useUploadV2 && !uploadData.isEmpty()) {
                    JarvisLogger.logInfo(LOG_TAG, "JSON.toJSONString(uploadData)=" + JSON.toJSONString(uploadData));
                    JarvisNetHook.getABTestUploadStringV2(JSON.toJSONString(uploadData));
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Encoding failures are reported to cache-init stats only on the cache path.
                if (fromCache) {
                    JarvisStats.reportCacheInit("normalClientExperiment", "data transform exception", false);
                }
            }

        }
    }

    /**
     * Every top-level key other than the fixed-route key names a group of code entries, each
     * paired with a "_condition_" + code array. Only String-valued entries are taken; the
     * condition arrays themselves fail that test. For example, "a": "{\"k\":1}" with a matching
     * "_condition_a" stores a -> {k:1}. Errors for one code are ignored, and entries are added
     * without clearing earlier ones.
     */
    private static void loadExpiredExperiments(JSONObject cacheJson) {
        if (cacheJson != null) {
            for (String searchUrl : cacheJson.keySet()) {
                if (unusualRouteSchemeKey.equals(searchUrl)) {
                    continue;
                }

                JSONObject experiments = cacheJson.getJSONObject(searchUrl);
                for (String code : experiments.keySet()) {
                    try {
                        if (experiments.get(code) instanceof String) {
                            if (ConditionEvaluator.matchConditions(experiments.getJSONArray("_condition_" + code))) {
                                JSONObject experiment = experiments.getJSONObject(code);
                                expiredExperiments.put(code, (Map) experiment);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }


    /**
     * ignoreTrace true (cache path) skips persisting and downloading, and only rebuilds the
     * in-memory maps. Synchronized so that two results are not unpacked into the shared maps at
     * the same time.
     */
    private static synchronized void saveABTestResult(ABTestResultDTO result, List<Map<String, String>> trackDataV1, Map<String, String> trackDataV2, boolean ignoreTrace) {

        if (JarvisSwitchConfig.cacheEnable && !ignoreTrace) {
            String jsonStr = GsonProvider.getGson().toJson(result);
            saveLocalValue(experimentsKey, jsonStr);
        }

        if (needsExpiredDownload(result) && !ignoreTrace) {
            // The download does blocking network I/O, so it runs on TaskCoordinator.
            TaskCoordinator.execute(() -> downloadExpiredExperiments(result));
        }

        JarvisLogger.logInfo(LOG_TAG, "saveABTestResult");
        abTestResult = result;
        experimentsByCode.clear();
        entranceBuckets.clear();

        for (ABTestResultDTO.ABTestData.AbScenes abScene : result.data.abScenes) {
            for (ABTestResultDTO.ABTestData.AbScenes.AbExperiments experiment : abScene.abExperiments) {

                JarvisLogger.logInfo(LOG_TAG, "bucketValue " + experiment.bucketValue);

                try {
                    // scopeType 0 fills entranceBuckets and scopeType 1 parses bucketValue into a
                    // map; any other scope only contributes track data.
                    if (experiment.scopeType == 0) { // entranceValue
                        entranceBuckets.put(experiment.entranceUrl, experiment.bucketValue);
                    } else if (experiment.scopeType == 1) { // bucketValue

                        Map<String, Object> mapAbExperiment = new HashMap<>();
                        JSONObject bucketValue = JSONObject.parseObject(experiment.bucketValue);
                        mapAbExperiment.putAll(bucketValue);
                        experimentsByCode.put(experiment.experimentCode, mapAbExperiment);

                    }

                    if (trackDataV1 != null) {
                        trackDataV1.addAll(experiment.trackData);
                    }

                    if (trackDataV2 != null && experiment.trackDataV2 != null) {

                        for (Map.Entry<String, String> entry : experiment.trackDataV2.entrySet()) {
                            // Values for a key that repeats across experiments are joined with a
                            // dot: "a" then "b" becomes "a.b".
                            if (trackDataV2.containsKey(entry.getKey())) {
                                trackDataV2.put(entry.getKey(), trackDataV2.get(entry.getKey()) + "." + entry.getValue());
                            } else {
                                trackDataV2.put(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                    JarvisLogger.logInfo(LOG_TAG, "success");
                } catch (JSONException e) {
                    JarvisLogger.logWithExtra(LOG_TAG, "fail JSONException", (String) null);
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    JarvisLogger.logWithExtra(LOG_TAG, "fail ClassCastException", (String) null);
                    e.printStackTrace();
                } catch (Exception e) {
                    JarvisLogger.logWithExtra(LOG_TAG, "fail", (String) null);
                    e.printStackTrace();
                }
            }
        }
        // Reports the rebuilt maps, so it sees the result just applied.
        reportUsedExperiments();
    }

    private static void downloadExpiredExperiments(ABTestResultDTO result) {
        downloadFixedExperiments(result.data.expireUrl, result.data.ossVersion);
    }


    public static void reportUsedExperiments() {
        // Runs only when AbTestHelper.isTargetValue returns true for the enable_query_jarvisv2
        // experiment. Each key/value pair of every experiment map, and each entrance bucket, is
        // committed as an AppMonitor alarm event under "be_used".
        if (AbTestHelper.isTargetValue("enable_query_jarvisv2", "upload_dp2", "0", "1")) {
            //实验组的上报
            for (String key : experimentsByCode.keySet()) {

                Map<String, Object> mapAbExperiment = experimentsByCode.get(key);
                if (mapAbExperiment == null) continue;

                for (String subKey : mapAbExperiment.keySet()) {
                    JarvisLogger.logInfo(LOG_TAG, "key=" + subKey + " value=" + mapAbExperiment.get(subKey));
                    AppMonitor.Alarm.commitFail("jarvis", "be_used", subKey, String.valueOf(mapAbExperiment.get(subKey)));
                }
            }

            for (String key : entranceBuckets.keySet()) {
                String value = entranceBuckets.get(key);
                JarvisLogger.logInfo(LOG_TAG, "key=" + key + " value=" + value);
                AppMonitor.Alarm.commitFail("jarvis", "be_used", key, value);
            }
        }
    }

    private static String readLocalValue(String key) {
        // LocalCache is checked first. An empty value falls back to Hawk, and a value found there
        // is copied into LocalCache and removed from Hawk, so later reads go to LocalCache. The
        // result may be null when neither store has the key; callers test it with
        // TextUtils.isEmpty.
        String value = LocalCache.getInstance().getString(key, "");
        LogUtil2.info(LOG_TAG, "---get local sp-->" + key);
        if (TextUtils.isEmpty(value)) {
            value = Hawk.get(key);
            LogUtil2.info(LOG_TAG, "---get local sp empty redirect-->" + key);
            if (!TextUtils.isEmpty(value)) {
                LocalCache.getInstance().putAsync(key, (Object) value);
                LogUtil2.info(LOG_TAG, "---get local sp empty redirect save local-->" + key);

                Hawk.remove(key);
                LogUtil2.info(LOG_TAG, "---remove hawk key:-->" + key);
            }
        }
        return value;
    }

    private static void saveLocalValue(String key, String value) {
        // Writes are asynchronous; the in-memory fields are already set by the time this is
        // called.
        LocalCache.getInstance().putAsync(key, (Object) value);
        LogUtil2.info(LOG_TAG, "---save local sp--->" + key);
    }

    private static void removeLocalValue(String key) {
        LocalCache.getInstance().removeAsync(key);
        LogUtil2.info(LOG_TAG, "---remove local sp-->" + key);
    }


    /**
     * Downloads only when the feature is on, an expireUrl is present, and ossVersion differs from
     * the held version. For example, ossVersion "v2" with expiredVersion "v2" skips; an empty
     * ossVersion always downloads.
     */
    private static boolean needsExpiredDownload(ABTestResultDTO result) {
        if (!JarvisSwitchConfig.expiredExperimentsEnable) {
            JarvisLogger.logError(LOG_TAG, "not needDownloadExpiredExperiments ExpiredExperimentsEnable : false");
            return false;
        }
        if (result == null || result.data == null || TextUtils.isEmpty(result.data.expireUrl)) {
            JarvisLogger.logError(LOG_TAG, "not needDownloadExpiredExperiments data or expireUrl is null");
            return false;
        }

        if (!TextUtils.isEmpty(result.data.ossVersion) && result.data.ossVersion.equals(expiredVersion)) {
            JarvisLogger.logError(LOG_TAG, "not needDownloadExpiredExperiments oss version is equals");
            return false;
        }
        return true;
    }

    /**
     * Reads the whole response as one string, with line breaks dropped. Any exception during
     * connection or reading is reported as a network failure, and the reader is closed in every
     * case.
     */
    private static void downloadFixedExperiments(String expireUrl, String version) {
        JarvisLogger.logError(LOG_TAG, "start download fixed experiments");
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            URL url = new URL(expireUrl);
            HttpURLConnection connection;
            // An https URL yields an HttpsURLConnection; both kinds are then read through the
            // HttpURLConnection API.
            if (expireUrl.startsWith("https")) {
                connection = (HttpsURLConnection) url.openConnection();
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }

            bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String result;
            while ((result = bufferedReader.readLine()) != null) {
                content.append(result);
            }

        } catch (Exception e) {
            e.printStackTrace();
            JarvisStats.reportFixRequest(false, "network exception", expiredVersion, version);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (content.length() > 0) {
            JarvisLogger.logError(LOG_TAG, "download fixed experiments");
            JarvisStats.reportFixRequest(true, "", expiredVersion, version);

            // The regex removes literal backslash-n sequences (a backslash followed by n) from the
            // text, not real newlines, which readLine has already removed.
            String contentStr = content.toString().trim().replaceAll("\\\\n", "");

            try {
                JSONObject object = JSONObject.parseObject(contentStr);

                // The version and the raw text are stored only after parsing succeeds, so a bad
                // payload keeps the previous version and is fetched again on the next result.
                fixedExperiments = object.getJSONObject(unusualRouteSchemeKey);
                loadExpiredExperiments(object);

                expiredVersion = version;
                saveLocalValue(expiredExperimentsKey, contentStr);
                saveLocalValue(expiredVersionKey, version);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            JarvisLogger.logError(LOG_TAG, "download fixed experiments fail: content is null");
        }
    }
}
