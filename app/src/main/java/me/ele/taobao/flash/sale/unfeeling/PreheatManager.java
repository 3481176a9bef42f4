/*
 * Decides once per process whether and how to warm up the home flash-sale container, and records
 * the outcome for tracking. startPreheating posts one attempt. The attempt checks config, the H5
 * version and whether the tab is already open, then waits for the home controller and container
 * size with up to five retries 5 seconds apart. It then asks the controller to preheat with
 * offline data or in realtime mode. Static fields hold the outcome (status, type, fail reason,
 * versions, tab timing), and reportPreheatingResult and reportPreheatingHit each send it at most
 * once. canUsePreheatingWeex2Instance and isUserStatusEqual later judge whether the finished
 * preheat is still usable, and tabId/businessId cached on tab open are merged into the preheat
 * URL.
 */
package me.ele.taobao.flash.sale.unfeeling;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.FlashHost;
import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;
import me.ele.taobao.flash.sale.ability.prefs.FlashSalePrefs;
import me.ele.taobao.flash.sale.ability.tracker.AbilityTracker;
import me.ele.taobao.flash.sale.executor.ExecutorHelper;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;
import me.ele.taobao.flash.sale.prefetch.compare.TabPrefetch;
import me.ele.taobao.flash.sale.tracking.ETLocation;

/**
 * 预热埋点回传 + 预热位置管理
 */
public class PreheatManager {
    /**
     * Each method first asks AndroidInstantRuntime whether its string id is supported. If it is,
     * the call and its arguments are forwarded through this field and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Source last handed to controller.preheat, SOURCE_OFFLINE or SOURCE_REALTIME. It stays null
     * if no preheat call was made.
     */
    private static String preheatMode;

    // 预热管理
    private static final String PREHEATING_EVENT = "ET_NATIVE_PRE_HEATING";
    private static final String PREHEATING_HIT_EVENT = "ET_NATIVE_PRE_HEATING_HIT";
    public static final String SOURCE_OFFLINE = "offline";
    public static final String SOURCE_REALTIME = "realtime";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_OFFLINE_DATA = "offlineData";
    public static final String DEFAULT_H5_VERSION = "12.4.75";
    public static final String TYPE_REALTIME = "realtime";
    public static final String TYPE_OFFLINE = "offline";
    public static final String MSG_LOGIN_STATE_MISMATCH = "预热实例登录态不一致";
    public static final String MSG_NOT_FINISHED = "预热未完成";
    public static final String MSG_EXPIRED = "预热过期";
    public static final String MSG_NOT_HIT = "预热未命中";
    private static final String LOG_TAG = "UnfeelingX";
    private static final String CACHE_KEY_TAB_ID = "unfeelingXPreheatingTabId";
    private static final String CACHE_KEY_BUSINESS_ID = "unfeelingXPreheatingBusinessId";
    /**
     * Guards startPreheating so that only the first call schedules an attempt for the life of the
     * process.
     */
    private static final AtomicBoolean preheatStarted = new AtomicBoolean(false);
    private static String preheatingUrl;
    private static String preheatingUid;
    // Tab 页面是否打开
    private static boolean tabOpened = false;
    /**
     * Uptime millis between onTabOpen and the moment preheating found the tab already open. It
     * stays -1 in reports when that case never happened.
     */
    private static long tabOpenTimeDiff = -1L;
    private static long tabOpenTime = -1L;
    /**
     * Finish time of the last preheat, compared against System.currentTimeMillis. A value of 0 or
     * below means no usable preheat exists.
     */
    private static long preheatingTime = -1L;
    /**
     * Expiry window read by canUsePreheatingWeex2Instance. It keeps 30 until
     * getRealtimeExpireMinutes replaces it with the configured value.
     */
    private static int realtimeExpireMinutes = 30;
    private static String testEnablePreheatingMode = null;
    /**
     * Makes reportPreheatingResult send its event at most once, even if several threads or timers
     * call it.
     */
    private static final AtomicBoolean preheatReported = new AtomicBoolean(false);
    private static boolean preheatingStatus = false;
    /**
     * Reported as-is if no later step overwrites it.
     */
    private static String preheatingFailReason = "Tab 打开预热不执行";
    private static String preheatingType = "NULL";
    private static String h5Version = "unknown";
    private static String h5TargetVersion = "unknown";
    // 预热命中回传
    private static final AtomicBoolean hitReported = new AtomicBoolean(false);

    /**
     * Hit outcome pair, sent by reportPreheatingHit. The reason defaults to no preheated instance
     * until canUsePreheatingWeex2Instance or setHitStatus changes it.
     */
    private static boolean hitStatus = false;
    private static String hitFailReason = "没预热实例";

    public static String getPreheatingFailReason() {
        if (AndroidInstantRuntime.support($ipChange, "141680")) {
            return (String) $ipChange.ipc$dispatch("141680", new Object[0]);
        }
        return preheatingFailReason;
    }

    public static void updateTabOpenTimeDiff() {
        if (AndroidInstantRuntime.support($ipChange, "142035")) {
            $ipChange.ipc$dispatch("142035", new Object[0]);
        } else {
            // Uses the uptime clock, the same clock onTabOpen uses for tabOpenTime. If onTabOpen
            // was never called, the -1 start value makes this a large positive number.
            tabOpenTimeDiff = SystemClock.uptimeMillis() - tabOpenTime;
        }
    }

    public static void setPreheatingStatus(boolean success) {
        if (AndroidInstantRuntime.support($ipChange, "141977")) {
            $ipChange.ipc$dispatch("141977", new Object[]{success});
            return;
        }
        preheatingStatus = success;
        // On success the reason becomes the success text. setPreheatingFailReason always clears
        // preheatingStatus first, so the next line sets it back to true; without that line a
        // success would be reported as a failure.
        if (success) {
            setPreheatingFailReason("成功");
            preheatingStatus = true;
        }
    }

    public static void setPreheatingType(String reason) {
        if (AndroidInstantRuntime.support($ipChange, "142006")) {
            $ipChange.ipc$dispatch("142006", new Object[]{reason});
        } else {
            preheatingType = reason;
        }
    }

    public static void setPreheatingFailReason(String reason) {
        if (AndroidInstantRuntime.support($ipChange, "141963")) {
            $ipChange.ipc$dispatch("141963", new Object[]{reason});
            return;
        }
        // Any reason given here marks the preheat as failed, so callers must set the reason
        // before, never after, a successful setPreheatingStatus(true).
        setPreheatingStatus(false);
        preheatingFailReason = reason;
    }

    public static void setHitStatus(boolean success) {
        if (AndroidInstantRuntime.support($ipChange, "141954")) {
            $ipChange.ipc$dispatch("141954", new Object[]{Boolean.valueOf(success)});
            return;
        }
        hitStatus = success;
        // Same pattern as setPreheatingStatus: setHitFailReason resets hitStatus to false, so the
        // flag is restored to true after the success reason is stored.
        if (success) {
            setHitFailReason("成功");
            hitStatus = true;
        }
    }

    public static void setHitFailReason(String reason) {
        if (AndroidInstantRuntime.support($ipChange, "141945")) {
            $ipChange.ipc$dispatch("141945", new Object[]{reason});
            return;
        }
        // A hit reason always implies a miss, so hitStatus is cleared before the reason is stored.
        setHitStatus(false);
        hitFailReason = reason;
    }

    public static void reportPreheatingResult() {
        if (AndroidInstantRuntime.support($ipChange, "141927")) {
            $ipChange.ipc$dispatch("141927", new Object[0]);
        } else if (preheatReported.compareAndSet(false, true)) {
            Map<String, Object> dimension = new HashMap<>();
            dimension.put("preheatingStatus", preheatingStatus);
            dimension.put("preheatingType", preheatingType);
            dimension.put("preheatingFailReason", preheatingFailReason);
            dimension.put("tabOpenTimeDiff", Long.valueOf(tabOpenTimeDiff));
            dimension.put("h5Version", h5Version);
            dimension.put("h5TargetVersion", h5TargetVersion);
            Map<String, Object> m = new HashMap<>();
            // The measure carries the status as 1 or 0, while the dimension map carries the
            // boolean and the context strings.
            m.put("preheatingStatus", preheatingStatus ? 1 : 0);

            AbilityTracker.trackEvent(PREHEATING_EVENT, m, dimension, Collections.emptyMap());
        }
    }

    public static void reportPreheatingHit() {
        if (AndroidInstantRuntime.support($ipChange, "141908")) {
            $ipChange.ipc$dispatch("141908", new Object[0]);
        } else if (hitReported.compareAndSet(false, true)) {
            Map<String, Object> dimension = new HashMap<>();
            dimension.put("hitPreheatingType", preheatingType);
            dimension.put("hitFailReason", hitFailReason);
            dimension.put("tabOpenTimeDiff", Long.valueOf(tabOpenTimeDiff));
            dimension.put("h5Version", h5Version);
            dimension.put("h5TargetVersion", h5TargetVersion);
            Map<String, Object> m = new HashMap<>();
            m.put("hitStatus", hitStatus ? 1 : 0);
            AbilityTracker.trackEvent(PREHEATING_HIT_EVENT, m, dimension, Collections.emptyMap());
        }
    }

    public static void onAppLaunch() {
        if (AndroidInstantRuntime.support($ipChange, "141740")) {
            $ipChange.ipc$dispatch("141740", new Object[0]);
        } else {
            // Passes the launch to the crowd proxy, whose state handlingRealtimeX later reads
            // through isFlashSaleCrowd.
            FlashSaleCrowdProxy.getInstance(AppServices.getIPRuntime().getAppContext()).recordAppLaunch();
        }
    }


    /**
     * 启动预热，只会执行一次
     *
     * @param userETLocation 可选的位置，如果为null，则会使用缓存的位置
     */
    public static void startPreheating(@Nullable ETLocation userETLocation) {
        if (AndroidInstantRuntime.support($ipChange, "141859")) {
            $ipChange.ipc$dispatch("141859", new Object[]{userETLocation});
            return;
        }
        // Only the first call wins. A later call with a different location is ignored, even if the
        // first attempt failed.
        if (preheatStarted.compareAndSet(false, true)) {
            // Posting with zero delay moves the attempt off the caller's stack instead of running
            // it inline.
            AppServices.postDelayed(() -> preheatOnce(userETLocation), 0L);
        }
    }

    private static void preheatOnce(ETLocation userETLocation) {
        if (AndroidInstantRuntime.support($ipChange, "141800")) {
            $ipChange.ipc$dispatch("141800", new Object[]{userETLocation});
        } else {
            preheatAttempt(userETLocation, 0);
        }
    }

    /**
     * Tab 页面是否已打开
     */
    public static boolean isTabOpened() {
        if (AndroidInstantRuntime.support($ipChange, "141754")) {
            return ((Boolean) $ipChange.ipc$dispatch("141754", new Object[0])).booleanValue();
        }
        return tabOpened;
    }

    public static void onTabOpen(String realUrl) {
        if (AndroidInstantRuntime.support($ipChange, "141625")) {
            $ipChange.ipc$dispatch("141625", new Object[]{realUrl});
            return;
        }
        // Set before the async caching so that a concurrent preheat check sees the tab as open at
        // once.
        tabOpened = true;
        tabOpenTime = SystemClock.uptimeMillis();
        // URL parsing and preference writes run on the executor, so the cached ids may appear
        // slightly after this method returns.
        ExecutorHelper.execute(() -> cachePreheatingUrlParams(realUrl));
    }

    /**
     * 缓存首页 tab 跳转时的 tabId 和 businessId 参数
     *
     * @param realUrl tab 跳转的最终 URL
     */
    private static void cachePreheatingUrlParams(String realUrl) {
        if (AndroidInstantRuntime.support($ipChange, "141781")) {
            $ipChange.ipc$dispatch("141781", new Object[]{realUrl});
            return;
        }
        // A null or empty URL leaves any earlier cached ids untouched.
        if (TextUtils.isEmpty(realUrl)) {
            return;
        }
        try {
            Uri uri = Uri.parse(realUrl);

            String tabId = uri.getQueryParameter("tabId");
            String businessId = uri.getQueryParameter("businessId");

            // Each id is stored only when present, so a URL missing one keeps the previously
            // cached value for it.
            if (!TextUtils.isEmpty(tabId)) {
                FlashSalePrefs.putString(CACHE_KEY_TAB_ID, tabId);
            }
            if (!TextUtils.isEmpty(businessId)) {
                FlashSalePrefs.putString(CACHE_KEY_BUSINESS_ID, businessId);
            }
        } catch (Throwable e) {
            // A parse or write failure is only logged, and onTabOpen's state is already set.
            Logger2.logError(LOG_TAG, "cachePreheatingUrlParams error", e);
        }
    }

    public static void setPreheatingUrl(String url) {
        if (AndroidInstantRuntime.support($ipChange, "142026")) {
            $ipChange.ipc$dispatch("142026", new Object[]{url});
        } else {
            preheatingUrl = url;
        }
    }

    /**
     * 更新预热的URL参数，确保tabId和businessId正确
     *
     * @param url 原始的预热URL
     * @return 更新后的URL
     */
    @Nullable
    public static String updatePreheatingUrlParams(@Nullable String url) {
        if (AndroidInstantRuntime.support($ipChange, "142047")) {
            return (String) $ipChange.ipc$dispatch("142047", new Object[]{url});
        }
        // Empty or null input is returned unchanged, without touching preferences.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            String tabId = FlashSalePrefs.getString(CACHE_KEY_TAB_ID, null);
            String businessId = FlashSalePrefs.getString(CACHE_KEY_BUSINESS_ID, null);

            // With nothing cached the URL is returned as given, including any tabId or businessId
            // it already carries.
            if (TextUtils.isEmpty(tabId) && TextUtils.isEmpty(businessId)) {
                return url;
            }

            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            // The query is rebuilt from scratch so the cached ids replace, not duplicate, values
            // in the original URL.
            builder.clearQuery();

            Set<String> paramNames = uri.getQueryParameterNames();
            if (paramNames != null) {
                for (String name : paramNames) {
                    if (!TextUtils.equals(name, "tabId") && !TextUtils.equals(name, "businessId")) {
                        // getQueryParameter returns only the first value, so a repeated parameter
                        // name ends up with a single value. Example: "a?x=1&x=2&tabId=old" with
                        // cached tabId "7" becomes "a?x=1&tabId=7".
                        String value = uri.getQueryParameter(name);
                        if (value != null) {
                            builder.appendQueryParameter(name, value);
                        }
                    }
                }
            }

            // The cached ids are appended last, after the other parameters, in the order tabId
            // then businessId.
            if (!TextUtils.isEmpty(tabId)) {
                builder.appendQueryParameter("tabId", tabId);
            }
            if (!TextUtils.isEmpty(businessId)) {
                builder.appendQueryParameter("businessId", businessId);
            }

            String updatedUrl = builder.build().toString();
            Logger2.log(LOG_TAG, "updatePreheatingUrlParams, original url:" + url + ", updated url:" + updatedUrl);
            return updatedUrl;
        } catch (Throwable e) {
            Logger2.logError(LOG_TAG, "updatePreheatingUrlParams error", e);
            return url;
        }
    }

    /**
     * 判断是否可以启动预热机制
     */
    public static boolean isPreheatingEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "141658")) {
            return ((Boolean) $ipChange.ipc$dispatch("141658", new Object[0])).booleanValue();
        }
        // Each check that fails also records its own fail reason, so this method changes reported
        // state as well as answering. The config switch defaults to enabled.
        boolean enable = FlashSaleOrangeConfig.getBoolean("et_flash_sale_unfeeling", "enablePreheating", true);
        Logger2.log(LOG_TAG, "preheating, enablePreheating orange:" + enable);
        if (!enable) {
            setPreheatingFailReason("Orange 关");
            return false;
        }
        String zCacheVersion = TabPrefetch.getZCacheVersion();
        String enablePreheatingH5Version = FlashSaleOrangeConfig.getString("et_flash_sale_unfeeling", "enablePreheatingH5Version", DEFAULT_H5_VERSION);
        // The versions are captured for both report events, with the text "null" when no local H5
        // version exists.
        h5Version = zCacheVersion != null ? zCacheVersion : "null";
        h5TargetVersion = enablePreheatingH5Version;
        int result = TrackUtils.compareVersion(zCacheVersion, enablePreheatingH5Version);
        // An empty local version or a negative compare result is treated as older than the target,
        // which defaults to DEFAULT_H5_VERSION.
        if (TextUtils.isEmpty(zCacheVersion) || result < 0) {
            setPreheatingFailReason("H5 版本不符");
            Logger2.log(LOG_TAG, "enablePreheating, H5 版本小于 " + enablePreheatingH5Version + ", zCacheVersion:" + zCacheVersion + ", compare:" + result + ", targetVersion:" + enablePreheatingH5Version);
            return false;
        }
        Logger2.log(LOG_TAG, "enablePreheating, H5 版本大于等于 " + enablePreheatingH5Version + ", zCacheVersion:" + zCacheVersion + ", compare:" + result + ", targetVersion:" + enablePreheatingH5Version);
        // Checked last: when the tab is already open, preheating is pointless, so the tab timing
        // is measured for the report instead.
        if (isTabOpened()) {
            Logger2.log(LOG_TAG, "enablePreheating, tabOpen: true");
            setPreheatingFailReason("Tab 打开预热不执行");
            updateTabOpenTimeDiff();
            return false;
        }
        return true;
    }

    /**
     * 执行一次预热尝试，拿不到 Controller 或容器宽高时延迟重试
     *
     * @param userETLocation 位置信息（可选）
     * @param retryCount 重试次数
     */
    private static void preheatAttempt(@Nullable ETLocation userETLocation, int retryCount) {
        if (AndroidInstantRuntime.support($ipChange, "141865")) {
            $ipChange.ipc$dispatch("141865", new Object[]{userETLocation, Integer.valueOf(retryCount)});
            return;
        }
        try {
            // Only the first attempt schedules the report, 10 seconds later, so the reported
            // outcome is whatever state exists then. Retries still running after that are not
            // reported.
            if (retryCount == 0) {
                AppServices.postDelayed(() -> scheduleReport(), 10_000L);
            }
            Logger2.log(LOG_TAG, "preheating, retryCount:" + retryCount);
            // The enable check runs again on every retry, so opening the tab during the retry
            // window stops further attempts.
            boolean enablePreheating = isPreheatingEnabled();
            Logger2.log(LOG_TAG, "preheating orange:" + enablePreheating);
            if (!enablePreheating) {
                return;
            }
            FlashHost controller = AppServices.getIPRuntime().getHomeController();
            if (controller == null) {
                Logger2.log(LOG_TAG, "preheating controller is null, retryCount: " + retryCount);
                // Retry counts 0 to 4 reschedule after 5 seconds, and attempt 5 gives up. That is
                // at most six attempts over about 25 seconds before the fail reason is set.
                if (retryCount < 5) {
                    AppServices.postDelayed(() -> retryPreheatController(userETLocation, retryCount), 5000L);
                } else {
                    setPreheatingFailReason("首页 Controller 拿不到");
                }
                return;
            }
            Context context = controller.getContext();
            // Container size depends on the controller's context, so it is checked only after a
            // controller exists. It shares the same retry budget.
            Pair<Integer, Integer> widthHeight = AppServices.getIPRuntime().getContainerSize(context);
            if (widthHeight == null) {
                Logger2.log(LOG_TAG, "preheating widthHeight is null, retryCount: " + retryCount);
                if (retryCount < 5) {
                    AppServices.postDelayed(() -> retryPreheatSize(userETLocation, retryCount), 5000L);
                } else {
                    setPreheatingFailReason("容器宽高拿不到");
                }
                return;
            }
            // Null components become 0, so the preheat can proceed with a zero size.
            int width = widthHeight.first == null ? 0 : widthHeight.first;
            int height = widthHeight.second == null ? 0 : widthHeight.second;
            double latitude = 0;
            double longitude = 0;
            try {
                // Coordinates are parsed from poiName and streetName. If either parse throws, the
                // catch below keeps the values reached so far and the cached location is not
                // consulted.
                if (userETLocation != null) {
                    latitude = Double.parseDouble(userETLocation.poiName);
                    longitude = Double.parseDouble(userETLocation.streetName);
                }

                //仅当传入的 userETLocation 的经纬度为0时，使用缓存的经纬度
                if (latitude == 0 && longitude == 0) {
                    ETLocation location = ETLocation.getCachedLocation();
                    latitude = Double.parseDouble(location.poiName);
                    longitude = Double.parseDouble(location.streetName);
                }
            } catch (Throwable ignore) {
            }
            JSONObject params = new JSONObject();
            params.put(KEY_WIDTH, width);
            params.put(KEY_HEIGHT, height);
            params.put(KEY_LATITUDE, latitude);
            params.put(KEY_LONGITUDE, longitude);

            // In debuggable test mode the realtime preheat runs at once, skipping offline data,
            // crowd checks, preheatingType and the realtime config flag.
            if (isTestRealtimeMode()) {
                controller.preheat(SOURCE_REALTIME, params);
                preheatMode = SOURCE_REALTIME;
                return;
            }

            // Exactly 0 for both values counts as having no location, even after the cache
            // fallback.
            final boolean locationError = latitude == 0 && longitude == 0;

            Logger2.log(LOG_TAG, "preheating latitude:" + latitude + ",longitude:" + longitude);
            // The offline store is asked for data near the coordinates. An empty result means none
            // is available.
            String s = AppServices.unfeelingManager.load(AppServices.getIPRuntime().getOfflineDataSource(), latitude, longitude);
            final boolean hasOfflineData = !TextUtils.isEmpty(s);

            Logger2.log(LOG_TAG, "preheating hasOfflineData:" + hasOfflineData + ", locationError:" + locationError);
            // Without location and without offline data, only realtime mode is possible. With a
            // location but no data, the code still falls through to parsing the empty string.
            if (locationError && !hasOfflineData) {
                handlingRealtimeX(params);
                return;
            }

            // A JSON parse failure throws into the outer catch, so neither offline nor realtime
            // preheating runs in that case.
            JSONObject offlineDataObject = parseOfflineData(s);

            // The raw string, not the parsed object, is what the controller receives under
            // KEY_OFFLINE_DATA.
            if (offlineDataObject != null) {
                params.put(KEY_OFFLINE_DATA, s);
                setPreheatingType(SOURCE_OFFLINE);
                handlingOffline(params);
                return;
            }

            // Reached when parseOfflineData returns null, for example when the interface list is
            // empty.
            handlingRealtimeX(params);
        } catch (Throwable e) {
            Logger2.logError(LOG_TAG, "preheating error", e);
        }
    }

    private static void scheduleReport() {
        if (AndroidInstantRuntime.support($ipChange, "141810")) {
            $ipChange.ipc$dispatch("141810", new Object[0]);
        } else {
            // The report is built on the executor rather than on the thread that ran the delayed
            // task.
            ExecutorHelper.execute(PreheatManager::reportPreheatingResult);
        }
    }

    private static void retryPreheatController(ETLocation userETLocation, int currentRetryCount) {
        if (AndroidInstantRuntime.support($ipChange, "141824")) {
            $ipChange.ipc$dispatch("141824", new Object[]{userETLocation, Integer.valueOf(currentRetryCount)});
        } else {
            // Each retry path adds one to the count, so both missing-controller and missing-size
            // retries draw on the same limit of five.
            preheatAttempt(userETLocation, currentRetryCount + 1);
        }
    }

    private static void retryPreheatSize(ETLocation userETLocation, int currentRetryCount) {
        if (AndroidInstantRuntime.support($ipChange, "141845")) {
            $ipChange.ipc$dispatch("141845", new Object[]{userETLocation, Integer.valueOf(currentRetryCount)});
        } else {
            preheatAttempt(userETLocation, currentRetryCount + 1);
        }
    }

    private static void handlingRealtimeX(JSONObject params) {
        if (AndroidInstantRuntime.support($ipChange, "141732")) {
            $ipChange.ipc$dispatch("141732", new Object[]{params});
            return;
        }
        // Realtime preheating requires the user to be in the flash-sale crowd. Otherwise the
        // reason is set and no preheat happens.
        boolean flashSaleCrowd = FlashSaleCrowdProxy.getInstance(AppServices.getIPRuntime().getAppContext()).isFlashSaleCrowd();
        Logger2.log(LOG_TAG, "handlingRealtimeX isFlashSaleCrowd:" + flashSaleCrowd);
        if (!flashSaleCrowd) {
            setPreheatingFailReason("实时-未命中人群");
            return;
        }
        // The type is recorded before handlingRealtime, so it reads realtime even if that method
        // later skips the preheat.
        setPreheatingType(SOURCE_REALTIME);
        handlingRealtime(params);
    }

    /**
     * 需要走预请求缓存的接口列表
     */
    public static Set<String> getPreRequestCacheInterfaceList() {
        if (AndroidInstantRuntime.support($ipChange, "141668")) {
            return (Set) $ipChange.ipc$dispatch("141668", new Object[0]);
        }
        Set<String> set = FlashSaleOrangeConfig.getStringSet("preRequestCacheInterfaceList");
        // When config supplies no names, three default interfaces are added to the returned set.
        if (set.isEmpty()) {
            set.add("mtop.alsc.eleme.miniapp.homepagev1");
            set.add("mtop.alsc.eleme.miniapp.homepagev1.meishi");
            set.add("mtop.alsc.eleme.miniapp.homepagev3");
        }
        return set;
    }

    private static JSONObject parseOfflineData(@NonNull String s) {
        if (AndroidInstantRuntime.support($ipChange, "141646")) {
            return (JSONObject) $ipChange.ipc$dispatch("141646", new Object[]{s});
        }
        JSONObject offlineDataObject = JSONObject.parseObject(s);
        // An empty interface list makes any offline data unusable, so null sends the caller to the
        // realtime path.
        if (getPreRequestCacheInterfaceList().isEmpty()) {
            return null;
        }
        return offlineDataObject == null ? null : offlineDataObject;
    }

    private static void handlingOffline(@NonNull JSONObject params) {
        if (AndroidInstantRuntime.support($ipChange, "141704")) {
            $ipChange.ipc$dispatch("141704", new Object[]{params});
            return;
        }
        // The controller is fetched again because the one seen in preheatAttempt is not passed in.
        FlashHost controller = AppServices.getIPRuntime().getHomeController();
        if (controller == null) {
            Logger2.log(LOG_TAG, "preheating, handlingOffline controller is null");
            setPreheatingFailReason("首页 Controller 拿不到");
            return;
        }

        // preheatMode is recorded only after the controller call returns, so an exception from
        // preheat leaves it unchanged.
        controller.preheat(SOURCE_OFFLINE, params);
        preheatMode = SOURCE_OFFLINE;
    }

    private static void handlingRealtime(@NonNull JSONObject params) {
        if (AndroidInstantRuntime.support($ipChange, "141716")) {
            $ipChange.ipc$dispatch("141716", new Object[]{params});
            return;
        }
        FlashHost controller = AppServices.getIPRuntime().getHomeController();
        if (controller == null) {
            Logger2.log(LOG_TAG, "preheating, handlingRealtime controller is null");
            setPreheatingFailReason("首页 Controller 拿不到");
            return;
        }
        // Test mode again bypasses the config flag here, for callers reaching this method through
        // the crowd check.
        if (isTestRealtimeMode()) {
            controller.preheat(SOURCE_REALTIME, params);
            preheatMode = SOURCE_REALTIME;
        } else if (FlashSaleOrangeConfig.getBoolean("et_flash_sale_unfeeling", "enablePreheatingRealtimeMode", true)) {
            Logger2.log(LOG_TAG, "preheating, handlingRealtime, testEnablePreheatingMode:" + testEnablePreheatingMode);
            controller.preheat(SOURCE_REALTIME, params);
            preheatMode = SOURCE_REALTIME;
        } else {
            Logger2.log(LOG_TAG, "preheating, handlingRealtime orange is false");
        }
    }

    public static String getPreheatMode() {
        if (AndroidInstantRuntime.support($ipChange, "141662")) {
            return (String) $ipChange.ipc$dispatch("141662", new Object[0]);
        }
        return preheatMode;
    }

    /**
     * Test mode can only be true in debuggable builds, turned on by a KV test item equal to "true"
     * or by a config flag.
     */
    private static boolean isTestRealtimeMode() {
        if (AndroidInstantRuntime.support($ipChange, "142039")) {
            return ((Boolean) $ipChange.ipc$dispatch("142039", new Object[0])).booleanValue();
        } else if (TrackUtils.isDebuggable()) {
            return TextUtils.equals(AppServices.getIPMega().getItem("ETNative_KV_Test", "testForPreheatingRealtimeMode"), "true") || FlashSaleOrangeConfig.getBoolean("et_flash_sale_unfeeling", "testForPreheatingRealtimeMode", false);
        } else {
            return false;
        }
    }

    public static int getRealtimeExpireMinutes() {
        if (AndroidInstantRuntime.support($ipChange, "141686")) {
            return ((Integer) $ipChange.ipc$dispatch("141686", new Object[0])).intValue();
        }
        realtimeExpireMinutes = FlashSaleOrangeConfig.getInt("et_flash_sale_unfeeling", "preheatingRealtimeExpireTime", 15);
        // Values outside 1 to 29 fall back to 15, so 0, negative or 30 and above all give 15. The
        // result is also stored in the field that canUsePreheatingWeex2Instance reads.
        if (realtimeExpireMinutes <= 0 || realtimeExpireMinutes >= 30) {
            realtimeExpireMinutes = 15;
        }
        return realtimeExpireMinutes;
    }

    /**
     * Null means the user is unknown, and isUserStatusEqual then skips its check.
     */
    public static void setPreheatingUid(@Nullable String userId) {
        if (AndroidInstantRuntime.support($ipChange, "142022")) {
            $ipChange.ipc$dispatch("142022", new Object[]{userId});
        } else {
            preheatingUid = userId;
        }
    }

    /**
     * Must be wall-clock millis, because canUsePreheatingWeex2Instance subtracts it from
     * System.currentTimeMillis.
     */
    public static void setPreheatingTime(long time) {
        if (AndroidInstantRuntime.support($ipChange, "141990")) {
            $ipChange.ipc$dispatch("141990", new Object[]{Long.valueOf(time)});
        } else {
            preheatingTime = time;
        }
    }

    public static boolean isUserStatusEqual() {
        if (AndroidInstantRuntime.support($ipChange, "141766")) {
            return ((Boolean) $ipChange.ipc$dispatch("141766", new Object[0])).booleanValue();
        }
        String cacheUid = AppServices.getIPRuntime().getUserId();

        // With no recorded uid the instance is accepted, so a preheat without a user id never
        // fails this check.
        if (preheatingUid == null) {
            Logger2.log(LOG_TAG, "preheating, isUserStatusEqual preheatingUid is null, skip check");
            return true;
        }

        Logger2.log(LOG_TAG, "preheating, isUserStatusEqual preheatingUid:" + preheatingUid + ", currentId:" + cacheUid);
        // TextUtils.equals handles nulls, so a missing current user id paired with a recorded uid
        // counts as a mismatch.
        if (!TextUtils.equals(preheatingUid, cacheUid)) {
            Logger2.log(LOG_TAG, "preheating, isUserStatusEqual preheatingUid is not same");
            return false;
        }

        return true;
    }

    /**
     * Drops the finished preheat, so canUsePreheatingWeex2Instance refuses it until a new one
     * finishes. Called when the cached location changes under it.
     */
    public static void releasePreheating() {
        preheatingTime = -1L;
    }

    /**
     * 判断是否可以返回预热的实例
     *
     * @return 是否可以返回预热的实例
     */
    public static boolean canUsePreheatingWeex2Instance() {
        if (AndroidInstantRuntime.support($ipChange, "141633")) {
            return ((Boolean) $ipChange.ipc$dispatch("141633", new Object[0])).booleanValue();
        }
        // Uses the wall clock, matching setPreheatingTime.
        long current = System.currentTimeMillis();
        Logger2.log(LOG_TAG, "preheating, canUsePreheatingWeex2Instance preheatingUid:" + preheatingUid + ", preheatingTime:" + preheatingTime + ", preheatingRealtimeExpireTime:" + realtimeExpireMinutes + ", current:" + current);

        // A missing or released preheat (-1 or 0) is recorded as not finished.
        if (preheatingTime <= 0) {
            Logger2.log(LOG_TAG, "preheating, canUsePreheatingWeex2Instance preheatingTime <= 0");
            setHitFailReason(MSG_NOT_FINISHED);
            return false;
        }
        // Expiry uses realtimeExpireMinutes as last set, 30 unless getRealtimeExpireMinutes ran.
        // Example: 15 minutes gives 900000 ms, so a check 900001 ms after preheatingTime fails as
        // expired. A successful check leaves the hit status for the caller to set.
        if (current - preheatingTime > (realtimeExpireMinutes * 60 * 1000L)) {
            Logger2.log(LOG_TAG, "preheating, canUsePreheatingWeex2Instance preheatingTime is timeout");
            setHitFailReason(MSG_EXPIRED);
            return false;
        }
        return true;
    }
}
