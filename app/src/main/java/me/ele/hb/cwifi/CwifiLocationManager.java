/*
 * Runs a location request by racing a system (Mega) fix against a Wi-Fi fingerprint (cwifi) match,
 * then delivers one as the first result and the other as a difference result. requestCWiFiLocation
 * builds a LocationSession, may serve a cached fix first, schedules an optional callback timeout,
 * and then starts the system request and, when allowed, the fingerprint match. Both answers pass
 * through onLocationResult, with execFrom 0 for system and 1 for fingerprint. While a timeout is
 * pending, answers are only recorded, and finishLocation later picks their order with
 * LocationCorrector. Once both sides close, drift, metrics and samples are reported. A separate
 * path fetches a sampling config, collects nearby Wi-Fi and posts it through CWifiUploader.
 */
package me.ele.hb.cwifi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.ele.hb.location2.JsonCallback;
import me.ele.hb.location2.LocationListener2;
import me.ele.hb.location2.LocationSampler;
import me.ele.hb.location2.LocationSession;
import me.ele.hb.cache.CWifiSpCache;
import me.ele.hb.a.dispatch.LocationResultDispatcher;
import me.ele.hb.a.executor.TaskExecutor2;
import me.ele.hb.location.model2.FingerprintBatch;
import me.ele.hb.location.model2.FingerprintModel2;
import me.ele.hb.location.model2.LocationConfig2;
import me.ele.hb.location.model2.LocationResult;
import me.ele.hb.location.model2.LocationResult2;
import me.ele.hb.location.model2.WifiAccessPoint;
import me.ele.hb.location.support.MegaLocationProvider;
import me.ele.hb.location.support.MegaLocator;
import me.ele.hb.a.util.CacheAgeUtils;
import me.ele.hb.a.util.GzipUtils;
import me.ele.hb.a.util.LocationCorrector;
import me.ele.hb.a.util.LocationFilter;
import me.ele.hb.a.util.LocationLogReporter;
import me.ele.hb.a.util.WifiScanner;

public class CwifiLocationManager {
    /**
     * Fallback freshness window for the last-location cache: 5 * 60 * 1000 = 300000 ms. It is used
     * when no config provider exists, the config value is empty, or it fails to parse.
     */
    private static final long DEFAULT_CACHE_LIMIT = 5 * 60 * 1000;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile CwifiLocationManager instance = null;

    /**
     * Lazy singleton. The second null check inside the class lock stops two threads that both saw
     * null from each creating an instance.
     */
    public static CwifiLocationManager getInstance() {
        if (instance == null) {
            synchronized (CwifiLocationManager.class) {
                if (instance == null) {
                    instance = new CwifiLocationManager();
                }
            }
        }
        return instance;
    }

    /**
     * In-memory copy of the last fix. getCachedLocation fills it from preferences when it is null,
     * and setLastLocation writes it together with the persisted copy.
     */
    volatile LocationResult lastLocation = null;

    /**
     * Global gate for the fingerprint path, set by setCwifiEnabled. requestCWiFiLocation also
     * requires GPS to be enabled and the request's cwifi switch to be "1".
     */
    boolean cwifiEnabled = true;
    boolean requesting = false;

    int retryCount = 0;

    public volatile boolean ready = false;

    /**
     * 返回未超过缓存时限的定位缓存
     *
     * @return 定位缓存，已过期或不存在时为null
     */
    public LocationResult getCachedLocation() {
        // The limit can be overridden by et_location_config/localCacheLimit in milliseconds. For
        // example, "60000" makes a fix older than one minute count as stale.
        long localCacheLimit = DEFAULT_CACHE_LIMIT;
        LocationSampler.ConfigProvider2 configProvider = LocationSampler.getConfigProvider();
        if (configProvider != null) {
            String config = configProvider.getConfigWithDefault(
                    "et_location_config", "localCacheLimit", Long.toString(DEFAULT_CACHE_LIMIT));

            if (!TextUtils.isEmpty(config)) {
                try {
                    // If parsing throws, the assignment never happens, so localCacheLimit keeps
                    // the 300000 ms default.
                    localCacheLimit = Long.parseLong(config);
                } catch (Throwable e) {
                    TLog.loge("HBASLCLocation", "HBASLCLocation", "error occur while parse localCacheLimit.", e);
                }
            }
        }
        // Reads the volatile field once, so the freshness check and the return use the same object
        // even if another thread replaces it.
        LocationResult mCachedLocation = lastLocation;
        long current = System.currentTimeMillis();
        // Freshness is strict. With a 300000 ms limit, a fix stamped 100000 is returned at 399999
        // but rejected at 400000.
        if (mCachedLocation != null && current - mCachedLocation.getTimestamp() < localCacheLimit) {
            return mCachedLocation;
        }
        // Preferences are read only when memory holds nothing. A stale but non-null in-memory fix
        // is rejected without looking at disk.
        if (mCachedLocation == null) {
            mCachedLocation = CWifiSpCache.readObject("hb_aslc_last_location_pre_name", "last_location", LocationResult.class);
            // The disk copy is stored in memory even when it turns out stale, so later calls skip
            // the disk read and fail on the memory check instead.
            lastLocation = mCachedLocation;
            if (mCachedLocation != null && current - mCachedLocation.getTimestamp() < localCacheLimit) {
                return mCachedLocation;
            }
        }

        // Both the memory and disk paths fall through here when nothing fresh exists. The log
        // records 0 as the cache time when no fix was found at all.
        TLog.loge("HBASLCLocation", "HBASLCLocation", "check localCacheLimit reject. " +
                "current=" + current + " cacheTime=" + (mCachedLocation != null ? mCachedLocation.getTimestamp() : 0) +
                " timeout=" + localCacheLimit);
        return null;
    }

    /**
     * Keeps memory and preferences in step under the instance lock. Passing null clears both, so
     * getCachedLocation then finds nothing until a new fix is saved.
     */
    public synchronized void setLastLocation(LocationResult result) {
        lastLocation = result;
        if (result == null) {
            CWifiSpCache.removePreference("hb_aslc_last_location_pre_name", "last_location");
        } else {
            CWifiSpCache.saveLastLocation(result);
        }
    }

    /**
     * Tags the session with the winning source taken from the result's localType extra, such as
     * system, edgeProfile or edgeHistory, or "other" when the extra is empty. It also closes the
     * overall timing stage.
     */
    private void reportLocationSource(LocationResult result) {
        String mapLocType = (String) result.getExt("localType");
        if (TextUtils.isEmpty(mapLocType)) {
            mapLocType = "other";
        }

        LocationLogReporter.addRumProperty("ET_LOCATION_SOURCE", mapLocType);
        LocationLogReporter.addRumStage("LOCATION_ALL_TIME_End");

        Map<String, Object> args = new HashMap<>();
        args.put("location", result.parseJSONObject());
        LocationLogReporter.logEvent("定位|首页|homepage消费经纬度", "-race先返回定位", args);
    }

    /**
     * Reads the prewarm switches from et_location_config. Both prewarm keys default to "0" and
     * isCwifiEnable defaults to "1". Only the start log is written.
     */
    public void onIdleTask() {
        TLog.loge("HBASLCLocation", "megaloc", "idleTask start");
        LocationSampler.ConfigProvider2 configProvider = LocationSampler.getConfigProvider();
        if (configProvider != null
                && "1".equals(configProvider.getConfigWithDefault(
                "et_location_config", "isMegaPreWarmEnable", "0"))) {
        }

        if (configProvider != null
                && "1".equals(configProvider.getConfigWithDefault(
                "et_location_config", "isCwifiPreWarmEnable", "0"))) {
            if ("1".equals(configProvider.getConfigWithDefault(
                    "et_location_config", "isCwifiEnable", "1"))) {

            }
        }
    }

    /**
     * Passes the provider's permission answer straight to the caller. If starting the check
     * throws, the caller receives an empty JSONObject, so it still gets exactly one reply for that
     * failure.
     */
    public void checkLocationPermission(final JsonCallback callback) {
        try {
            TLog.loge("HBASLCLocation", "megaloc", "checkLocationPermission");
            MegaLocationProvider.checkLocationPermission("TB_SHOPPING_PROCESS", new JsonCallback() {
                @Override
                public void onResult(JSONObject data) {
                    callback.onResult(data);
                }
            });
        } catch (Exception e) {
            callback.onResult(new JSONObject());
            TLog.loge("HBASLCLocation", "megaloc", "checkLocationPermission", e);
        }
    }

    /**
     * Entry point for a request. The order matters: cache first, then the timeout, then the system
     * request, then the fingerprint match. Any throw is logged and the request ends without a
     * callback from this method.
     */
    public void requestCWiFiLocation(LocationListener2 listener, final LocationConfig2 request) {
        final long start = System.currentTimeMillis();
        final long createTime = request.creationTime;
        try {
            requesting = true;
            LocationSession session = new LocationSession();
            // Records the delay between the request's creation and the moment it started running
            // here.
            session.putCost("thread_switch_cost", start - createTime);
            session.startTime = now();
            session.selfListener = listener;
            session.request = request;
            // A LocationResult2 built from the request. onLocationResult fills and logs it once
            // both sources have finished.
            session.locationMode = LocationResult2.create(request);
            session.locStartMs = System.currentTimeMillis();

            // 获取预请求定位缓存
            boolean localCacheEnabled = false;
            LocationSampler.ConfigProvider2 configProvider = LocationSampler.getConfigProvider();
            if (configProvider != null) {
                // The local cache is opt-in: only the exact value "1" of localCacheEnable enables
                // it.
                localCacheEnabled = "1".equals(configProvider.getConfigWithDefault(
                        "et_location_config", "localCacheEnable", "0"));
            }

            final String bizTopic = (String) request.getExtras().get("bizTopic");
            // The cached fix is served only to the prefetch and jsapi topics, and only when the
            // switch is on. Any other topic goes to the ignore log.
            if (localCacheEnabled && ("etlocation_prefetch".equals(bizTopic) || "etlocation_jsapi".equals(bizTopic))) {
                LocationResult tmp = CwifiLocationManager.getInstance().getCachedLocation();
                if (tmp != null) {
                    // Works on a clone, so the locType and extras written below do not change the
                    // object held in lastLocation.
                    tmp = tmp.clone();
                }
                if (tmp != null) {
                    long cost = System.currentTimeMillis() - session.locStartMs;
                    tmp.setLocType("firstLocation");
                    tmp.putExt("rttTime", cost);
                    tmp.setFinishDiffByFirstTime(false);
                    tmp.putExt("isLocalCached", true);
                    // The cached copy goes to the session before any live request starts. It is
                    // kept as fallbackLocation, which replaces localCache in the final report when
                    // the session's lastCachedFlag is set.
                    session.onLocation(tmp);
                    session.fallbackLocation = tmp;

                    Map<String, Object> measures = new HashMap<>();
                    measures.put("success", 1);
                    measures.put("time", cost);

                    Map<String, Object> dimensions = new HashMap<>();
                    dimensions.put("type", "success");
                    dimensions.put("abtestFlag", session.request.getMegaCacheParam());
                    dimensions.put("accuracy", tmp.getAccuracy());
                    dimensions.put("useTbLocationCache", false);
                    JSONObject extras = tmp.parseJSONObject();
                    LocationLogReporter.reportMetric("命中定位缓存耗时", measures, dimensions, extras);
                    LocationLogReporter.logTiming("命中定位缓存", "1", extras);
                    TLog.loge("HBASLCLocation", "HBASLCLocation", "request Location cache received. localCacheEnabled=" + localCacheEnabled + ", ret=" + tmp);
                }
            } else {
                TLog.loge("HBASLCLocation", "HBASLCLocation", "request Location cache ignore. localCacheEnabled=" + localCacheEnabled
                        + ", bizTopic=" + request.getExtras().get("bizTopic"));
            }

            // 记录业务标签
            session.bizId = bizTopic;
            // The timeout is scheduled before either request is issued. That way enableCache is
            // already false when a fast result reaches onLocationResult, so the result is held for
            // finishLocation instead of being delivered at once.
            LocationLogReporter.addRumStage("LOCATION_ALL_TIME_Start");
            //加入超时task
            startCallbackTimeout(session);
            //开始请求系统定位
            requestSystemLocation(session);
            LocationLogReporter.logEvent("cwifi定位", "开关=" + TextUtils.equals("1", request.getCwifiEnable()), null);
            // The fingerprint match runs only if GPS is enabled, the instance switch is on, and
            // the request's cwifi switch is exactly "1". Otherwise a disabled metric is reported
            // and only the system fix can complete the session.
            if (request.isGpsEnabled() && cwifiEnabled && "1".equals(request.getCwifiEnable())) {
                //开始请求cwifi定位
                LocationLogReporter.logEvent("cwifi定位", "获取cwifi定位-开始", null);
                requestCwifiLocation(session);
            } else {
                LocationLogReporter.reportMetric("cwifi.getPoi.cwifiDisabled", null, null, null);
            }
        } catch (Throwable e) {
            TLog.loge("HBASLCLocation", "megaloc", "requestCWiFiLocation error", e);
            LocationLogReporter.logEvent("cwifi定位", "resultPromise-失败", null);
        }
    }

    /**
     * Used on the second delivered result. If LocationCorrector says it should win, it is flagged
     * needUpdateLocation, which makes it finalResult in the report block, and its localType
     * becomes the session id.
     */
    private void applyCorrectionFlag(final LocationResult result, final LocationSession session) {
        boolean isCorrection = LocationCorrector.checkCorrection(session);
        result.setNeedUpdateLocation(isCorrection);
        TLog.loge("HBASLCLocation", "megaloc",
                "isCorrection:" + isCorrection);
        if (isCorrection) {
            session.sessionId = result.getExtLocalType();
        }
    }

    /**
     * Delivers a fingerprint result. The first result delivered in a session becomes firstLocation
     * and localCache; a later one becomes a diff result checked for correction. Setting stopped
     * marks the fingerprint side as closed for the report check.
     */
    private void onCwifiCallback(LocationResult result, LocationSession session) {
        LocationLogReporter.logEvent("cwifi定位", "获取cwifi定位-成功", null);
        // timedOut is set by whichever callback delivers first, here or in onMegaCallback. So this
        // branch means no result has gone to the listener yet.
        if (!session.timedOut.get()) {
            //首次回调，取cwifi回调给主动回调缓存，使用cwifi定位回调页面
            result.setLocType("firstLocation");
            session.localCache = result;
            session.sessionId = result.getExtLocalType();
            reportLocationSource(result);
            LocationLogReporter.logEvent("cwifi定位", "使用cwifi定位刷新页面", null);
        } else {
            //差异化回调，cwifi成功回调
            result.setLocType("diff");
            applyCorrectionFlag(result, session);
            LocationLogReporter.addRumStage("CWIFI_LOCATION_End");
        }
        session.timedOut.set(true);
        session.stopped.set(true);

        TLog.loge("HBASLCLocation", "cwifiloc", "cwifi callback location:"
                + result.parseJSONObject().toString());
        session.listener.onLocation(result);
    }

    /**
     * Delivers a system result after normalizing it. It sets type mask 64, defaults localType to
     * "system", converts coordinates with MegaLocator.convertToGcj02, and stamps the request's
     * cwifi and abtest values.
     */
    private void onMegaCallback(LocationResult result, LocationSession session) {
        result.setLocationTypeMask(64);
        if (!result.getExt().containsKey("localType")) {
            result.putExt("localType", "system");
        }
        result.setOrangeCwifiEnable(session.request.getCwifiEnable());
        result.setAbtestFlag(session.request.getMegaCacheParam());

        MegaLocator.convertToGcj02(result);

        // A missing-permission error is delivered as code_500, so callbacks and later checks on
        // getError never see NO_PERMISSION.
        if (TextUtils.equals(result.getError(), "NO_PERMISSION")) {
            result.setError("code_500");
        }

        if (!TextUtils.isEmpty(result.getError())) {
            // An error result is delivered only if the fingerprint side has already started.
            // Otherwise the method returns early and sets neither timedOut nor cancelled, so the
            // error never reaches the listener.
            if (session.started.get()) {
                LocationLogReporter.addRumProperty("ET_LOCATION", "has_permission_location_fail");
                LocationLogReporter.addRumStage("LOCATION_End");
            } else {
                return;
            }
        } else {
            if (session.started.get()) {
                LocationLogReporter.addRumProperty("ET_LOCATION", "has_permission_location_success");
                LocationLogReporter.addRumStage("LOCATION_End");
            }
        }

        // 是否超时，
        if (!session.timedOut.get()) {
            result.setLocType("firstLocation");

            // For a first result, the session id is taken from the localType only when the system
            // fix carries an error.
            if (!TextUtils.isEmpty(result.getError())) {
                LocationLogReporter.logEvent("cwifi定位", "使用系统定位刷新页面", null);
                session.sessionId = result.getExtLocalType();
            }

            // 保存结果给cwifi做兜底返回值
            session.localCache = result;

            if (TextUtils.isEmpty(result.getError())) {
                reportLocationSource(result);
            }
        } else {
            // 超时 不保存错误结果
            result.setLocType("diff");
            applyCorrectionFlag(result, session);
        }

        session.timedOut.set(true);
        // cancelled marks the system side as closed. With stopped from the fingerprint side, it
        // triggers the report in onLocationResult.
        session.cancelled.set(true);
        TLog.loge("HBASLCLocation", "cwifiloc", "mega callback location:"
                + result.parseJSONObject().toString());
        session.listener.onLocation(result);
    }

    /**
     * Common sink for both sources: execFrom 0 is a system fix and 1 is a fingerprint fix. A null
     * result is ignored. The first non-null result becomes localCache, whatever its source.
     */
    private void onLocationResult(LocationResult result, final LocationSession session, int execFrom) {
        if (result == null) {
            return;
        }
        // session.lock is also taken by finishLocation, which calls back into this method. Java
        // monitors are reentrant, so those nested calls run under the same lock without blocking.
        synchronized (session.lock) {
            if (session.localCache == null) {
                session.localCache = result;
            }
            if (execFrom == 0) {
                session.finished.set(true);
                session.lastLocation = result;
                // enableCache is false while a callback timeout is pending. Results are then only
                // recorded, and as soon as both sides are recorded the timeout task is cancelled
                // and finishLocation delivers them in order.
                if (!session.enableCache) {
                    if (session.finished.get() && session.started.get() && session.timeoutTask != null) {
                        session.timeoutTask.cancel(true);
                        finishLocation(session);
                    } else {
                        TLog.loge("HBASLCLocation", "cwifiloc", "mega finish but callbacktimeout false,return");
                    }
                    // This return skips the report block below. The nested calls made inside
                    // finishLocation run that check themselves.
                    return;
                }
                onMegaCallback(result, session);
            } else {
                session.started.set(true);
                session.warmLocation = result;
                if (!session.enableCache) {
                    // Unlike the system branch, this branch does not check timeoutTask for null.
                    // It relies on enableCache having been set false only in startCallbackTimeout,
                    // where the task is created.
                    if (session.finished.get() && session.started.get()) {
                        session.timeoutTask.cancel(true);
                        finishLocation(session);
                    } else {
                        TLog.loge("HBASLCLocation", "cwifiloc", "cwifi finish callbacktimeout false,return");
                    }
                    return;
                }
                onCwifiCallback(result, session);
            }
        }
        // Runs only after both sides have closed: cancelled is set in onMegaCallback, and stopped
        // is set in onCwifiCallback or in the no-match path of requestCwifiLocation.
        if (session.cancelled.get() && session.stopped.get()) {
            //所有任务执行完毕
            //上报定位结果和主动回调结果
            CwifiLocationManager.getInstance().uploadSample(session);
            LocationResultDispatcher.getInstance().dispatch(session);

            // Without a system fix, the sample upload and dispatch above still ran, but nothing
            // else is reported.
            if (session.lastLocation == null) {
                return;
            }

            if (session.lastCachedFlag) {
                session.localCache = session.fallbackLocation;
            }
            LocationResult finalResult;
            // finalResult is the latest result if applyCorrectionFlag marked it to replace the
            // earlier one. Otherwise it is the first-delivered localCache.
            if (result.isNeedUpdateLocation()) {
                finalResult = result;
            } else {
                finalResult = session.localCache;
            }

            if (finalResult == null) {
                return;
            }

            //漂移检测
            session.reporter = LocationFilter.filterLocations(CWifiSpCache.readAllHistoryLoc(), finalResult);
            CWifiSpCache.saveAllHistoryLoc(session.reporter.locations);
            // 漂移上报
            if (session.reporter != null && session.reporter.driftIndex > 0) {
                Map<String, Object> count = new HashMap<>();
                count.put("count", 1);
                Map<String, Object> value = new HashMap<>();
                value.put("driftIndex", session.reporter.driftIndex);
                Map<String, Object> extras = new HashMap<>();
                extras.put("locations", JSON.toJSON(session.reporter.locations));
                LocationLogReporter.reportMetric("et_next_location_drift_upload", count, value, extras);

                Map<String, Object> value2 = new HashMap<>();
                value2.put("driftIndex", session.reporter.driftIndex);
                value2.put("isETIndex", session.request.isTestMode());
                LocationLogReporter.logExposure(session.request.getLogContext(), "megaLocation.drift", value2);
            }
            // 上报
            Map<String, Object> measures = new HashMap<>();
            // Success means finalResult has an empty error string.
            measures.put("success", !TextUtils.isEmpty(finalResult.getError()) ? false : true);
            long rttTime = System.currentTimeMillis() - session.locStartMs;
            measures.put("time", rttTime);
            measures.put("checkTime", 0);
            measures.put("locationTime", finalResult.getExtLong("rttTime"));

            // diff1 and diff2 are negatives of each other. With a total time of 1200 ms and a
            // result rttTime of 800 ms, diff1 is 400 and diff2 is -400.
            measures.put("diff1", rttTime - finalResult.getExtLong("rttTime"));
            measures.put("diff2", finalResult.getExtLong("rttTime") - rttTime);
            LocationLogReporter.reportMetric("location_task_queue_success", measures, null, null);

            // When the first-delivered result differs from the latest one, both are logged as
            // options with the chosen result. The fingerprint and system fixes are logged as a
            // correction event.
            if (!session.localCache.equals(result)) {
                Map<String, Object> value = new HashMap<>();
                List<LocationResult> options = new ArrayList<>();
                options.add(session.localCache);
                options.add(result);
                value.put("options", options);
                value.put("result", finalResult);
                LocationLogReporter.logEvent("cwifi.checkCorrectLocation.result", JSON.toJSONString(value), null);


                Map<String, Object> data = new HashMap<>();
                data.put("_cwifiLocationInfo", session.warmLocation);
                data.put("_systemLocationInfo", session.lastLocation);
                data.put("result", finalResult);
                LocationLogReporter.logEvent("cwifi定位", "定位开始纠偏", JSON.toJSON(data));
            }
            // An empty description from the provider means there is nothing to report, so the
            // distance metric is skipped.
            String accuracyValue = MegaLocationProvider.describeDifference(finalResult, MegaLocationProvider.getLocation(session.request.getProcessName(), 180L));

            if (!TextUtils.isEmpty(accuracyValue)) {
                Map<String, Object> measures2 = new HashMap<>();
                measures2.put("count", 1);
                Map<String, Object> dimensions = new HashMap<>();
                dimensions.put("accuracyValue", accuracyValue);
                LocationLogReporter.reportMetric("Location_fromLocation_distance", measures2, dimensions, null);
            }

            // Fills the session's LocationResult2 from both source results and finalResult, then
            // logs it as one exposure. Missing sources report false, "" or 0 instead of
            // dereferencing null.
            LocationResult2 locationResult2 = session.locationMode;
            locationResult2.locationSuccess = finalResult.isValidLatLng();
            locationResult2.isFinishDiffByFirstTime = session.localCache != null && session.localCache.isFinishDiffByFirstTime();
            locationResult2.megaRawErrorCode = session.lastLocation != null ? session.lastLocation.getError() : "";
            locationResult2.megaErrorCode = session.lastLocation != null ? session.lastLocation.getError() : "";
            // cwifiErrorCode comes from session.locType, which requestCwifiLocation sets to
            // "noMatch" when no fingerprint matched and it was still empty.
            locationResult2.cwifiErrorCode = session.locType;
            locationResult2.callbackTimeout = "" + session.request.getCallbackTimeoutMillis();
            locationResult2.isFixedPosition = session.hasReported;
            locationResult2.firstLocationCostTime = session.localCache != null ? session.localCache.getExtLong("rttTime") : 0;
            locationResult2.source = finalResult.getExtLocalType();
            locationResult2.costTime = finalResult.getExtLong("rttTime");
            locationResult2.systemLocationSuccess = session.lastLocation != null && session.lastLocation.isValidLatLng();
            locationResult2.cwifiLocationSuccess = session.warmLocation != null && session.warmLocation.isValidLatLng();
            locationResult2.cwifiEnabled = "1".equals(session.request.getCwifiEnable());
            locationResult2.cwifiTag = session.request.isGpsEnabled() && cwifiEnabled ? 1 : 0;
            locationResult2.hasPermissionRight = !TextUtils.equals(result.getError(), "NO_PERMISSION");

            locationResult2.hasConnectedWifi = session.warmLocation != null && session.warmLocation.getExtBool("has_connected_wifi");
            locationResult2.systemLocationCostTime = session.lastLocation != null ? session.lastLocation.getExtLong("rttTime") : 0;
            // locEndMs holds the fingerprint path's elapsed time in milliseconds, not a clock
            // time.
            locationResult2.cwifiLocationCostTime = session.locEndMs;
            locationResult2.callbyPrefetch = session.request.isCancelled();
            LocationLogReporter.logExposure(session.request.getLogContext(), "cwifi.miniappHomeLocation", (JSONObject) JSONObject.toJSON(locationResult2));

            Map<String, Object> metrics = new HashMap<>();
            metrics.put("costTime", finalResult.getExtLong("rttTime"));
            metrics.put("systemLocationCostTime", session.lastLocation != null ? session.lastLocation.getExtLong("rttTime") : 0);
            metrics.put("cwifiLocationCostTime", session.locEndMs);
            metrics.put("systemLocationSuccess", session.lastLocation != null && session.lastLocation.isValidLatLng() ? 1 : 0);
            metrics.put("cwifiLocationSuccess", session.warmLocation != null && session.warmLocation.isValidLatLng() ? 1 : 0);
            metrics.put("firstLocationCostTime", session.localCache != null ? session.localCache.getExtLong("rttTime") : 0);
            metrics.put("locationSuccess", finalResult.isValidLatLng() ? 1 : 0);
            metrics.put("hasPermissionRight", TextUtils.equals(session.lastLocation.getMegaError(), "NO_PERMISSION") ? 0 : 1);
            metrics.put("hasConnectedWifi", session.localCached ? 1 : 0);
            metrics.put("isFixedPosition", session.hasReported ? 1 : 0);
            metrics.put("isFinishDiffByFirstTime", session.localCache != null && session.localCache.isFinishDiffByFirstTime() ? 1 : 0);

            Map<String, Object> dimensions = new HashMap<>();
            dimensions.put("cwifiEnabled", "1".equals(session.request.getCwifiEnable()));
            dimensions.put("source", finalResult.getExtLocalType());
            dimensions.put("hasConnectedWifi", session.localCached);
            dimensions.put("isFixedPosition", session.hasReported);
            dimensions.put("hasPermissionRight", !TextUtils.equals(session.lastLocation.getMegaError(), "NO_PERMISSION"));
            dimensions.put("systemLocationSuccess", session.lastLocation != null && session.lastLocation.isValidLatLng());
            dimensions.put("cwifiLocationSuccess", session.warmLocation != null && session.warmLocation.isValidLatLng());
            dimensions.put("locationABTestOfTimeoutTag", session.request.getMegaCacheParam());
            dimensions.put("megaRawErrorCode", session.lastLocation != null ? session.lastLocation.getMegaError() : "");
            dimensions.put("megaErrorCode", session.lastLocation != null ? session.lastLocation.getError() : "");
            dimensions.put("cwifiErrorCode", session.locType);
            dimensions.put("callbackTimeout", "" + session.request.getCallbackTimeoutMillis());
            dimensions.put("callbyPrefetch", session.request.isCancelled());
            dimensions.put("isLocalCached", session.lastCachedFlag);
            // The age bucket treats finalResult as cached when its localType is OnLaunchLocation
            // or it carries isLocalCached, such as the clone served at request start. It passes
            // the result's timestamp.
            dimensions.put("megaFallbackCacheAgeBucket", CacheAgeUtils.cacheAgeBucket(
                    finalResult != null
                            && ("OnLaunchLocation".equals(finalResult.getExtLocalType()) || finalResult.getExtBool("isLocalCached")),
                    finalResult == null ? null : Long.valueOf(finalResult.getTimestamp())));
            LocationLogReporter.reportMetric("cwifiHomeLocation", metrics, dimensions, null);

            // A smaller detail metric that adds bizTopic and drops the timing and timeout fields
            // of cwifiHomeLocation.
            Map<String, Object> metrics2 = new HashMap<>();
            metrics2.put("systemLocationSuccess", session.lastLocation != null && session.lastLocation.isValidLatLng() ? 1 : 0);
            metrics2.put("cwifiLocationSuccess", session.warmLocation != null && session.warmLocation.isValidLatLng() ? 1 : 0);
            metrics2.put("locationSuccess", finalResult.isValidLatLng() ? 1 : 0);
            metrics2.put("hasPermissionRight", TextUtils.equals(session.lastLocation.getMegaError(), "NO_PERMISSION") ? 0 : 1);
            metrics2.put("hasConnectedWifi", session.localCached ? 1 : 0);

            Map<String, Object> dimensions2 = new HashMap<>();
            dimensions2.put("cwifiEnabled", "1".equals(session.request.getCwifiEnable()));
            dimensions2.put("source", finalResult.getExtLocalType());
            dimensions2.put("hasConnectedWifi", session.localCached);
            dimensions2.put("hasPermissionRight", !TextUtils.equals(session.lastLocation.getMegaError(), "NO_PERMISSION"));
            dimensions2.put("systemLocationSuccess", session.lastLocation != null && session.lastLocation.isValidLatLng());
            dimensions2.put("cwifiLocationSuccess", session.warmLocation != null && session.warmLocation.isValidLatLng() ? true : false);
            dimensions2.put("bizTopic", session.bizId);
            dimensions2.put("megaRawErrorCode", session.lastLocation != null ? session.lastLocation.getMegaError() : "");
            dimensions2.put("megaErrorCode", session.lastLocation != null ? session.lastLocation.getError() : "");
            dimensions2.put("cwifiErrorCode", session.locType);
            LocationLogReporter.reportMetric("homeLocationDetail", metrics2, dimensions2, null);
        }
    }

    /**
     * Starts the system fix. The listener stamps each result's rttTime with the time since this
     * method began and sends it to onLocationResult as execFrom 0.
     */
    private void requestSystemLocation(LocationSession session) {
        final long start = System.currentTimeMillis();
        LocationLogReporter.logEvent("cwifi定位", "获取系统定位-开始", null);
        LocationLogReporter.addRumStage("LOCATION_Start");
        session.recordCost("log_report_cost", start);
        LocationListener2 listener = new LocationListener2() {
            @Override
            public void onLocation(LocationResult result) {
                long elapsed = System.currentTimeMillis() - start;
                result.putExt("rttTime", elapsed);
                TLog.loge("HBASLCLocation", "megaloc", "megaLoc success,cost=" + elapsed + ",result= " + result.toString());
                onLocationResult(result, session, 0);
            }
        };
        // The request's abtest flag is logged and exposed before the request, so it appears even
        // if the provider never answers.
        String flag = session.request.getMegaCacheParam();
        TLog.loge("HBASLCLocation", "HBASLCLocation", "locationABTestOfTimeoutTag:" + flag);
        LocationLogReporter.logExposure(session.request.getLogContext(), "megaLocation.flag", Collections.singletonMap("flag", flag));
        MegaLocator.getInstance().getMegaLocation(session, listener);
    }

    /**
     * Runs the fingerprint match on the calling thread. Every path that returns normally, except
     * the early listener-null exit, either hands a result to onLocationResult or marks the
     * fingerprint side started and stopped. Any throw is logged and the side is left open.
     */
    private void requestCwifiLocation(LocationSession session) {
        try {
            // With no session listener, the fingerprint side is marked started and the match is
            // skipped. stopped is not set here.
            if (session.listener == null) {
                session.started.set(true);
                return;
            }
            LocationLogReporter.logExposure(session.request.getLogContext(), "cwifi.miniappHomeLocationStart", Collections.emptyMap());

            final long start = CacheAgeUtils.now();
            LocationResult cwifiLocationResult = null;
            final long startTime = System.currentTimeMillis();
            LocationLogReporter.addRumStage("CWIFI_LOCATION_Start");
            TLog.loge("HBASLCLocation", "cwifiloc", "start cwifi loc");
            // 获取Wifi信息
            WifiAccessPoint mainWifi = WifiScanner.getCachedOrConnectedWifi(session);
            long wifiTime = CacheAgeUtils.now() - start;
            TLog.loge("HBASLCLocation", "cwifiloc", "getWifiInfo: cost: " + wifiTime + ",WiFiinfo: " + (mainWifi == null ? "null" : mainWifi.toString()));

            if (mainWifi != null) {
                // 返回ssid和bssid的签名
                String sign = WifiScanner.signKey(mainWifi.getSsid(), mainWifi.getBssid());
                // Matching needs session.localCached as well as an access point. The user library
                // is tried first, and the public one only when the user library returns null.
                if (session.localCached) {
                    final long startTime1 = System.currentTimeMillis();
                    cwifiLocationResult = matchUserFingerprint(mainWifi, start, sign, session);
                    session.recordCost("get_fp_pri_cost", startTime1);
                    if (cwifiLocationResult == null) {
                        // 如果未匹配到个人指纹库 ，使用公共指纹库
                        final long startTime2 = System.currentTimeMillis();
                        cwifiLocationResult = matchPublicFingerprint(start, sign, session);
                        session.recordCost("get_fp_pub_cost", startTime2);
                    }
                }
            }
            if (cwifiLocationResult != null) {
                cwifiLocationResult.setAbtestFlag(session.request.getMegaCacheParam());
                cwifiLocationResult.setLocationId(session.startTime);
                cwifiLocationResult.setTimestamp(System.currentTimeMillis());
                cwifiLocationResult.setOrangeCwifiEnable(session.request.getCwifiEnable());
                cwifiLocationResult.putExt("has_connected_wifi", session.localCached);
                cwifiLocationResult.putExt("rttTime", System.currentTimeMillis() - startTime);
                // The same elapsed duration goes into the result's rttTime and into locEndMs,
                // which the report uses as cwifiLocationCostTime.
                session.locEndMs = System.currentTimeMillis() - startTime;
                TLog.loge("HBASLCLocation", "cwifiloc", "cwifi success,cost=" + (CacheAgeUtils.now() - start) + " result:" + session.warmLocation.toString());
                onLocationResult(cwifiLocationResult, session, 1);
            } else {
                // An earlier locType is kept, so "noMatch" only fills an empty value.
                if (TextUtils.isEmpty(session.locType)) {
                    session.locType = "noMatch";
                }
                TLog.loge("HBASLCLocation", "cwifiloc", "cwifi error,cost=" + (CacheAgeUtils.now() - start));
                // Marking both flags lets finishLocation treat the fingerprint side as done with
                // no result. stopped also meets the report condition in onLocationResult.
                session.started.set(true);
                session.stopped.set(true);
                session.locEndMs = System.currentTimeMillis() - startTime;
                //cwifi无返回结果，返回系统定位结果
                if (!session.timedOut.get() && session.finished.get()) {
                    onLocationResult(session.lastLocation, session, 0);
                    TLog.loge("HBASLCLocation", "megaloc", "megaLoc callback= " + session.lastLocation.toString());
                }
            }
            //保存定位时连接上的wifi信息
            if (WifiScanner.hasValidBssid(mainWifi)) {
                CWifiSpCache.saveConnectedWifiInfo(mainWifi);
            }
        } catch (Throwable t) {
            TLog.loge("HBASLCLocation", "megaloc", "cwifi error= ", t);
            LocationLogReporter.logEvent("cwifi定位", "获取cwifi定位-失败", t);
        }
    }

    /**
     * 匹配个人指纹库
     */
    private LocationResult matchUserFingerprint(WifiAccessPoint mainWifi, long start, String sign, LocationSession session) {
        // Scans the user library linearly and stops at the first entry whose fingerprint equals
        // sign. It builds session.warmLocation from it with localType edgeProfile and a fixed
        // accuracy of 50.
        try {
            // 尝试从个人指纹库读取并匹配
            FingerprintBatch fingerprintBatch = CWifiSpCache.getUserFingerprintProfile();
            if (fingerprintBatch == null) {
                TLog.loge("HBASLCLocation", "cwifiloc", "no match user fingerprint: ");
            } else {
                List<FingerprintModel2> fingerPrintList = fingerprintBatch.getFingerprintModelList();
                if (fingerPrintList == null || fingerPrintList.isEmpty()) {
                    TLog.loge("HBASLCLocation", "cwifiloc", "fingerprint is null");
                } else {
                    for (FingerprintModel2 fingerprintModel : fingerPrintList) {
                        if (!TextUtils.equals(sign, fingerprintModel.getFingerprint())) {
                            continue;
                        }
                        session.matchedFingerprint = fingerprintModel;
                        // buildLocationInfo creates the result object. The fields set below copy
                        // the fingerprint's accuracy rate, correction thresholds, correction
                        // distance, geohash and POI.
                        session.warmLocation = GzipUtils.buildLocationInfo(fingerprintModel, 32768);
                        session.warmLocation.setErrorCode(0);
                        session.warmLocation.putExt("rttTime", CacheAgeUtils.now() - start);
                        session.warmLocation.putExt("localType", "edgeProfile");
                        session.warmLocation.setCwifiAccuracyRate(fingerprintModel.getAccuracyRate());
                        session.warmLocation.setAmapCorrectionThreshold(fingerprintModel.getAmapCorrectionThreshold());
                        session.warmLocation.setCwifiCorrectionThreshold(fingerprintModel.getCwifiCorrectionThreshold());
                        session.warmLocation.setFingerprintCorrectionDistance(fingerprintModel.getCorrectionDistance());
                        float accuracy = 50;
                        session.warmLocation.setAccuracy(accuracy);
                        session.warmLocation.setGeoHash(fingerprintModel.getGeohash());
                        session.warmLocation.setPoiID(fingerprintModel.getPoiID());
                        session.warmLocation.setPoiName(fingerprintModel.getPoiName());
                        session.warmLocation.setFingerprint(fingerprintModel.getFingerprint());
                        session.warmLocation.setCredibleAccuracy(true);
                        Map<String, Object> extras = new HashMap<String, Object>();
                        extras.put("fingerPrintId", sign);
                        extras.put("connectedWifiList", mainWifi);
                        extras.put("result", session.warmLocation);
                        break;
                    }
                    if (session.warmLocation == null) {
                        TLog.loge("HBASLCLocation", "cwifiloc", "no match fingerprint");
                    }
                }
            }
            TLog.loge("HBASLCLocation", "cwifiloc", "user fingerprint result: " + (session.warmLocation == null ? " null" : session.warmLocation.toString()) + "cost: " + (CacheAgeUtils.now() - start));
            // Extra logging of the matched private fingerprint when the request's enabled flag is
            // false.
            if (!session.request.enabled) {
                if (session.warmLocation != null) {
                    TLog.loge("HBASLCLocation", "cwifiloc", "cwifi匹配到私有指纹: " + session.warmLocation);
                }
            }
            // Returns session.warmLocation rather than a local, so the caller sees whatever the
            // session holds after the scan. A throw during the scan is logged and reported, and
            // null is returned.
            return session.warmLocation;
        } catch (Throwable t) {
            TLog.loge("HBASLCLocation", "cwifiloc", "getFingerprintModelForUserProfile", t);
            LocationLogReporter.logEvent("cwifi.getPoi.catch", t.getMessage(), null);
        }
        return null;
    }

    /**
     * Like matchUserFingerprint, but reads the public library, sets localType edgeHistory and a
     * fixed accuracy of 200. It has no catch of its own, so a throw here reaches
     * requestCwifiLocation's handler.
     */
    private LocationResult matchPublicFingerprint(long start, String sign, LocationSession session) {
        List<FingerprintModel2> fingerprintModels = CWifiSpCache.getPublicFingerprintModels();
        if (fingerprintModels == null || fingerprintModels.isEmpty()) {
            TLog.loge("HBASLCLocation", "cwifiloc", "no public fingerPrint: ");
        } else {
            for (FingerprintModel2 fingerprintModel : fingerprintModels) {
                if (!TextUtils.equals(sign, fingerprintModel.getFingerprint())) {
                    continue;
                }
                session.matchedFingerprint = fingerprintModel;
                session.warmLocation = GzipUtils.buildLocationInfo(fingerprintModel, 32768);
                session.warmLocation.setErrorCode(0);
                session.warmLocation.putExt("rttTime", CacheAgeUtils.now() - start);
                session.warmLocation.putExt("localType", "edgeHistory");
                session.warmLocation.setCwifiAccuracyRate(fingerprintModel.getAccuracyRate());
                session.warmLocation.setAmapCorrectionThreshold(fingerprintModel.getAmapCorrectionThreshold());
                session.warmLocation.setCwifiCorrectionThreshold(fingerprintModel.getCwifiCorrectionThreshold());
                session.warmLocation.setFingerprintCorrectionDistance(fingerprintModel.getCorrectionDistance());
                float accuracy = 200;
                session.warmLocation.setAccuracy(accuracy);
                session.warmLocation.setGeoHash(fingerprintModel.getGeohash());
                session.warmLocation.setPoiID(fingerprintModel.getPoiID());
                session.warmLocation.setPoiName(fingerprintModel.getPoiName());
                session.warmLocation.setFingerprint(fingerprintModel.getFingerprint());
                TLog.logi("HBASLCLocation", "cwifiloc", "accuracy: " + session.warmLocation.getAccuracy());
                boolean isCredibleAccuracy = true;
                TLog.logi("HBASLCLocation", "cwifiloc", "isCredibleAccuracy: " + isCredibleAccuracy);
                session.warmLocation.setCredibleAccuracy(isCredibleAccuracy);

                break;
            }
            if (session.warmLocation == null) {
                TLog.loge("HBASLCLocation", "cwifiloc", "");
            }
            TLog.loge("HBASLCLocation", "cwifiloc", "public fingerPrint result: " + (session.warmLocation == null ? "null" : session.warmLocation.toString()) + "耗时: " + (CacheAgeUtils.now() - start));
        }
        // Extra logging of the matched public fingerprint when the request's enabled flag is
        // false.
        if (!session.request.enabled) {
            if (session.warmLocation != null) {
                TLog.loge("HBASLCLocation", "cwifiloc", "cwifi匹配到公有指纹: " + session.warmLocation);
            }
        }
        return session.warmLocation;
    }

    private long now() {
        return System.currentTimeMillis();
    }

    /**
     * Affects only requests started after the call, since requestCWiFiLocation reads the flag
     * once.
     */
    public void setCwifiEnabled(boolean flag) {
        cwifiEnabled = flag;
    }

    /**
     * Uploads a sample only when the session has a fingerprint result, a system result and the
     * cwifi switch set to "1". Otherwise it returns without uploading.
     */
    private void uploadSample(LocationSession session) {
        if (session.warmLocation == null) {
            return;
        }

        // mega定位为null---无本次定位结果
        if (session.lastLocation == null) {
            return;
        }
        //开关没有打开
        if (!"1".equals(session.request.getCwifiEnable())) {
            return;
        }
        CWifiUploader.uploadResultAsync(session);
    }

    /**
     * Only a positive callbackTimeoutMillis schedules finishLocation. For example, 3000 means
     * finishLocation runs on TaskExecutor2 after 3 s unless onLocationResult cancels the task
     * first. Setting enableCache false here makes results wait for that call.
     */
    private void startCallbackTimeout(final LocationSession session) {
        if (session.request.getCallbackTimeoutMillis() > 0) {
            TLog.logi("HBASLCLocation", "uploadResult", "startCallbackTimeout callbacktimeout: " + session.request.getCallbackTimeoutMillis());
            session.enableCache = false;
            session.timeoutTask = TaskExecutor2.getInstance().schedule(
                    () -> onCallbackTimeout(session),
                    session.request.getCallbackTimeoutMillis(),
                    TimeUnit.MILLISECONDS);
        } else {
            TLog.logi("HBASLCLocation", "uploadResult", "startCallbackTimeout ignore callbacktimeout: " + session.request.getCallbackTimeoutMillis());
        }
    }

    /**
     * Runs on the executor thread when the timeout expires, and finishes the session with whatever
     * results are recorded.
     */
    private void onCallbackTimeout(final LocationSession session) {
        finishLocation(session);
    }

    /**
     * Runs at most once per session: the first call sets enableCache true under the lock, and any
     * later call returns at once. Then it feeds the recorded results back into onLocationResult,
     * in order, where they are delivered, because enableCache is now true.
     */
    private void finishLocation(final LocationSession session) {
        try {
            // 主动回调超时，回调缓存数据
            synchronized (session.lock) {
                if (session.enableCache) {
                    return;
                }
                session.enableCache = true;
                TLog.logi("HBASLCLocation", "cwifiloc", "callbacktimeout finish");
                // At least one source is still outstanding. The finished source is delivered alone
                // as the first result, and the other is delivered whenever it arrives.
                if (!session.started.get() || !session.finished.get()) {
                    //cwifi定位有结果，地图没结果
                    if (session.started.get() && session.warmLocation != null) {
                        TLog.loge("HBASLCLocation", "cwifiloc", "only cwifi return cwifi");
                        onLocationResult(session.warmLocation, session, 1);
                    }
                    //地图有结果，cwifi没结果
                    else if (session.finished.get() && session.lastLocation != null) {
                        TLog.loge("HBASLCLocation", "cwifiloc", "only mega return mega");
                        onLocationResult(session.lastLocation, session, 0);
                    }
                } else {
                    TLog.loge("HBASLCLocation", "cwifiloc", "cwifi and mega all finish");
                    //定位失败回调
                    if (session.warmLocation == null && session.lastLocation != null) {
                        session.lastLocation.setFinishDiffByFirstTime(false);
                        TLog.loge("HBASLCLocation", "cwifiloc", "cwifi faile return mega");
                        onLocationResult(session.lastLocation, session, 0);
                    } else if (!TextUtils.isEmpty(session.lastLocation.getError()) && session.warmLocation != null) {
                        session.warmLocation.setFinishDiffByFirstTime(false);
                        TLog.loge("HBASLCLocation", "cwifiloc", "mega faile return cwifi");
                        onLocationResult(session.warmLocation, session, 1);
                        onLocationResult(session.lastLocation, session, 0);
                    }
                    //定位成功回调
                    else if (session.localCache != null) {
                        // 来源纠偏
                        int result = LocationCorrector.correctionSource(session.lastLocation, session.warmLocation, session);
                        //第一次回调是wifi指纹
                        if (TextUtils.equals(session.localCache.getExtLocalType(), "edgeProfile") ||
                                TextUtils.equals(session.localCache.getExtLocalType(), "edgeHistory")) {
                            // When the earlier first result was a fingerprint (edgeProfile or
                            // edgeHistory), 0 puts the system fix first. Any other value keeps the
                            // fingerprint first.
                            if (result == 0) {
                                TLog.loge("HBASLCLocation", "cwifiloc", "cwifi first return mega");
                                session.lastLocation.setFinishDiffByFirstTime(true);
                                onLocationResult(session.lastLocation, session, 0);
                                onLocationResult(session.warmLocation, session, 1);
                            } else {
                                session.warmLocation.setFinishDiffByFirstTime(true);
                                TLog.loge("HBASLCLocation", "cwifiloc", "cwifi first return cwifi");
                                onLocationResult(session.warmLocation, session, 1);
                                onLocationResult(session.lastLocation, session, 0);
                            }
                        }
                        //第一次回调是系统定位
                        else {
                            // When the earlier first result came from the system, 1 puts the
                            // fingerprint first. Any other value keeps the system fix first.
                            if (result == 1) {
                                session.warmLocation.setFinishDiffByFirstTime(true);
                                TLog.loge("HBASLCLocation", "cwifiloc", "mega first return cwifi");
                                onLocationResult(session.warmLocation, session, 1);
                                onLocationResult(session.lastLocation, session, 0);
                            } else {
                                session.lastLocation.setFinishDiffByFirstTime(true);
                                TLog.loge("HBASLCLocation", "cwifiloc", "mega first return mega");
                                onLocationResult(session.lastLocation, session, 0);
                                onLocationResult(session.warmLocation, session, 1);
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any throw while finishing is only logged. enableCache has already been set by then,
            // so the timeout path does not run again.
            TLog.loge("HBASLCLocation", "cwifiloc", "ontimeout:", throwable);
        }
    }

    /**
     * Entry point for Wi-Fi sampling. A cached config blocks sampling only when enable is "false".
     * With no cached config, one is fetched for the result's cityId, and handleSamplingConfig lets
     * sampling go ahead only when enable is "true".
     */
    public void requestWifiSampling(JSONObject params, JSONObject ret, String occasion, String bizId) {
        JSONObject currentConfig = samplingConfig;
        if (currentConfig != null && "false".equals(currentConfig.getString("enable"))) {
            TLog.loge("HBASLCLocation", "cwifiloc", "sampllingConfig is false, abort.");
            return;
        }

        // The collection step is wrapped as a callback, so the cached-config path and the
        // fetched-config path both end in collectAndPostWifi.
        Function1<JSONObject, Unit> callback = config -> collectAndPostWifi(occasion, params, ret, bizId, config);

        if (currentConfig == null) {
            CWifiUploader.requestSamplingConfigAsync(ret.getString("cityId"), it -> handleSamplingConfig(callback, it));
        } else {
            callback.invoke(currentConfig);
        }
    }

    /**
     * Collects the connected access point and scan results, then posts them with the config. A
     * null config aborts before anything is collected.
     */
    private Unit collectAndPostWifi(String occasion, JSONObject params, JSONObject ret, String bizId, JSONObject config) {
        if (config == null) {
            TLog.loge("HBASLCLocation", "cwifiloc", "sampllingConfig is null, abort.");
            return Unit.INSTANCE;
        }
        // 阈值
        int limitCount = 20;
        try {
            // The limit comes from samplings.wifi.countLimit. If samplings or wifi is missing, the
            // lookup throws and the limit stays 20. If only countLimit is missing, fastjson's
            // getIntValue returns 0, so no scan entries are added.
            limitCount = config.getJSONObject("samplings").getJSONObject("wifi").getIntValue("countLimit");
        } catch (Throwable throwable) {
            TLog.loge("HBASLCLocation", "cwifiloc", "limitCount read failed.", throwable);
        }

        // Both collectors receive the same latch with a count of 2. The wait ends after two
        // count-downs or 10 seconds, whichever comes first. An interrupt is only logged, and
        // collection continues with what has arrived.
        CountDownLatch latch = new CountDownLatch(2);
        List<JSONObject> connectedWiFis = MegaLocationProvider.collectWifiInfo(occasion, latch);
        List<JSONObject> wifiList = MegaLocationProvider.collectWifiList(occasion, latch);

        try {
            boolean success = latch.await(10, TimeUnit.SECONDS);
            TLog.loge("HBASLCLocation", "cwifiloc", success ? "collect wifi list finish." : "collect wifi list timeout.");
        } catch (InterruptedException e) {
            TLog.loge("HBASLCLocation", "cwifiloc", "postSamplingInfo waiting.", e);
        }

        JSONArray array = new JSONArray();
        // The lists are read while holding their own monitors, because after a timeout the
        // collectors may still be filling them.
        synchronized (connectedWiFis) {
            if (!connectedWiFis.isEmpty()) {
                // Only the first connected entry is sent, tagged type 1.
                JSONObject wifi = connectedWiFis.get(0);
                wifi.put("type", 1);
                array.add(wifi);
            }
        }

        synchronized (wifiList) {
            if (!wifiList.isEmpty()) {
                // Scan entries are tagged type 0 and capped at limitCount. With 35 scanned, a
                // limit of 20 and one connected entry, the array holds 21 items.
                for (int i = 0; i < wifiList.size() && i < limitCount; i++) {
                    JSONObject wifi = wifiList.get(i);
                    wifi.put("type", 0);
                    array.add(wifi);
                }
            }
        }

        TLog.loge("HBASLCLocation", "cwifiloc", "collect wifi list size=" + array.size());
        if (array.isEmpty()) {
            LocationLogReporter.logEvent("cwifi-sdk-miniapp", "cwifi.未采集到Wifi", null);
            return Unit.INSTANCE;
        }

        CWifiUploader.handleWifiSampling(config, params, ret, occasion, bizId, array, ret1 -> handleSamplingUpload(ret1));
        return Unit.INSTANCE;
    }

    /**
     * A JSONObject reply counts as success and anything else as failure. On failure, a Throwable's
     * message is logged when one is present.
     */
    private Unit handleSamplingUpload(Object ret) {
        if (ret instanceof JSONObject) {
            // 请求成功
            JSONObject result = (JSONObject) ret;
            LocationLogReporter.logEvent("cwifi-sdk-miniapp", "cwifi.postSamplingInfo.success", ret);
            TLog.loge("HBASLCLocation", "cwifiloc", "handleWifiSampling complete.");
            // 服务端指令，关闭当前城市的采样
            if ("208".equals(result.get("code"))) {
                TLog.loge("HBASLCLocation", "cwifiloc", "handleWifiSampling turn off. code=208");
                if (samplingConfig != null) {
                    samplingConfig.put("enable", "false");
                } else {
                    samplingConfig = new JSONObject();
                    samplingConfig.put("enable", "false");
                }
            }
        } else {
            // 请求失败
            TLog.loge("HBASLCLocation", "cwifiloc", "handleWifiSampling failed. ret=null");
            String msg = ret instanceof Throwable ? ((Throwable) ret).getMessage() : null;
            LocationLogReporter.logEvent("cwifi-sdk-miniapp", "cwifi.上报失败", msg);
        }
        return Unit.INSTANCE;
    }

    /**
     * Last known sampling config. It is set by handleSamplingConfig and by handleSamplingUpload,
     * and read by requestWifiSampling. Volatile so callback threads see updates.
     */
    private volatile JSONObject samplingConfig = null;

    /**
     * The parameter shadows the field. A null fetch falls back to the config stored in
     * preferences, and a fetched config is saved there first. Either way, the result becomes the
     * cached field before enable is checked.
     */
    private Unit handleSamplingConfig(Function1 callback, JSONObject samplingConfig) {
        try {
            if (samplingConfig == null) {
                samplingConfig = CWifiSpCache.readJson("hb_aslc_last_wifi_sampling_config", "wifi_list_sampling_config_cache");
            } else {
                CWifiSpCache.savePreference("hb_aslc_last_wifi_sampling_config", "wifi_list_sampling_config_cache", samplingConfig.toJSONString());
            }
            if (samplingConfig == null) {
                TLog.loge("HBASLCLocation", "cwifiloc", "requestSamplingConfig failed. ret=null");
                return Unit.INSTANCE;
            }
            this.samplingConfig = samplingConfig;

            // Only enable equal to "true" starts collection here. Any other non-null value is
            // cached and blocks this call, but a later requestWifiSampling rejects only "false".
            if (!"true".equals(samplingConfig.getString("enable"))) {
                TLog.loge("HBASLCLocation", "cwifiloc", "requestSamplingConfig abort, enable=" + samplingConfig.getString("enable"));
                return Unit.INSTANCE;
            }
            callback.invoke(samplingConfig);
        } catch (Throwable throwable) {
            TLog.loge("HBASLCLocation", "cwifiloc", "handle requestSamplingConfig response error.", throwable);
        }
        return Unit.INSTANCE;
    }
}
