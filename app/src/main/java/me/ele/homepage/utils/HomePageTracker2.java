/*
 * Collects homepage loading metrics into two string maps. The first is a page-property map, pushed
 * whole to UTTrackerUtil on every write once reporting is enabled. The second is a cold-launch
 * map, which can be published to DataHub and accepts writes until realTimeEndKey is stored. Paired
 * start/end methods keep a start time in a field, with -1 meaning not running. On end they store
 * the elapsed milliseconds and move a status key from init to loading to success or fail. A single
 * lazily built instance holds all state, and resetForNewPage rebuilds it while keeping the launch
 * timings.
 */
package me.ele.homepage.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ali.ha.datahub.DataHub;
import com.ralrolia.android.fulltracing.LTSpanUtils;
import com.ralrolia.android.ltracker.listener.BlockVisibleListener;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.altriax.launcher.real.time.data.report.LaunchDataStore;
import me.ele.altriax.launcher.real.time.data.util.UptimeClock;
import me.ele.base.BaseApplication;
import me.ele.base.launchmonitor.LaunchMonitor;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DeviceInfo2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.service.account.AccountFacade;
import me.ele.service.cart.control.PageLoader;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.domain.NetworkStats;

public class HomePageTracker2 {
    private static transient IpChange $ipChange;
    public static final String firstRenderTimeKey = "firstRenderTime";
    public static final String visitFlagKey = "_ltracker_isVisit";
    public static final String recommendAdTypeKey = "recommendAdType";
    public static final String initStatus = "init";
    public static final String loadingStatus = "loading";
    /**
     * Assigned in the static block below, together with failValue, trueValue and falseValue; these
     * four strings are the values every status and boolean key in the page map takes.
     */
    public static final String successValue;
    public static final String failValue;
    public static final String showCacheStatus = "showCache";
    public static final String showNewDataStatus = "showNewData";
    public static final String showLocationTipStatus = "showLocationTip";
    public static final String showErrorStatus = "showError";
    public static final String trueValue;
    public static final String falseValue;
    public static final String locateStartTimeKey = "locateStartTime";
    public static final String firstLocateEndTimeKey = "firstLocateEndTime";
    public static final String locateEndTimeKey = "locateEndTime";
    public static final String mtopSdkLoadedTimeKey = "mtopSdkLoadedTime";
    public static final String mtopParamsStartTimeKey = "mtopParamsStartTime";
    public static final String mtopStartTimeKey = "mtopStartTime";
    public static final String networkStartTimeKey = "networkStartTime";
    public static final String firstDataTimeKey = "firstDataTime";
    public static final String recDataTimeKey = "recDataTime";
    public static final String serverRTKey = "serverRT";
    public static final String mtopTraceIdKey = "mtopTraceId";
    public static final String mtopCreateTimeKey = "mtopCreateTime";
    public static final String mtopEndTimeKey = "mtopEndTime";
    public static final String preLocateStatusKey = "preLocateStatus";
    /**
     * These four private keys are written only by recordNetworkStats, and only into the
     * cold-launch map.
     */
    private static final String networkStatisticsKey = "network_statistics";
    private static final String networkAllDurationKey = "network_all_duration";
    private static final String networkStartUptimeKey = "network_start_uptime";
    private static final String networkEndUptimeKey = "network_end_uptime";
    public static final String preRenderStartKey = "preRenderStart";
    public static final String preRenderEndKey = "preRenderEnd";
    public static final String firstDelayStartKey = "firstDelayStart";
    public static final String firstDelayEndKey = "firstDelayEnd";
    public static final String secondDelayStartKey = "secondDelayStart";
    public static final String secondDelayEndKey = "secondDelayEnd";
    public static final String updateHomepageKey = "updateHomepage";
    public static final String mgxRenderStartKey = "mgxRenderStart";
    public static final String mgxRenderEndKey = "mgxRenderEnd";
    public static final String realTimeEndKey = "realTimeEnd";
    public static final String homeSceneOfflineKey = "homeSceneOffline";
    public static final String homeSceneOnlineKey = "homeSceneOnline";
    public static final String refreshIntervalOffKey = "refreshIntervalOff";
    public static final String preDrawIntervalOffKey = "preDrawIntervalOff";
    public static final String homepageInitKey = "homepageInit";
    public static final String homepageShowKey = "homepageShow";
    public static final String homepageInteractiveKey = "homepageInteractive";
    public static final String lmagexAsyncKey = "lmagexAsync";
    public static final String hasWeexCardKey = "hasWeexCard";
    public static final String hasRecommendAdKey = "hasRecommendAd";
    public static final String locateStatusKey = "locateStatus";
    public static final String locateErrorCodeKey = "locateErrorCode";
    public static final String locateTimeKey = "locateTime";
    public static final String mainReqStatusKey = "mainReqStatus";
    public static final String mainReqTimeKey = "mainReqTime";
    public static final String mainRenderStatusKey = "mainRenderStatus";
    public static final String pageLoadTimeKey = "pageLoadTime";
    public static final String pageStatusKey = "pageStatus";
    public static final String subReqStatusKey = "subReqStatus";
    public static final String subRenderStatusKey = "subRenderStatus";
    public static final String mainCellListKey = "mainCellList";
    public static final String pageScrolledKey = "pageScrolled";

    public static final String launchTimeKey = "launchTime";
    public static final String launchTimeApmKey = "launchTimeApm";
    public static final String launchStrategyKey = "launchStrategy";
    public static final String splashAdShowedKey ="splashAdShowed";
    public static final String networkStatusKey = "networkStatus";
    public static final String isLoginKey = "isLogin";

    public static final String loginGuideClickedKey = "loginGuideClicked";
    public static final String recoverGuideClickedKey = "recoverGuideClicked";
    public static final String exposedCellListKey = "exposedCellList";
    public static final String launch2PreHomeTimeKey = "launch2PreHomeTime";
    public static final String cacheLoadTimeKey = "cacheLoadTime";
    public static final String preMainReqTimeKey = "preMainReqTime";
    public static final String preTemplateTimeKey = "preTemplateTime";

    static {
        successValue = "success";
        failValue = "fail";
        trueValue = "true";
        falseValue = "false";
    }

    /**
     * Each start time is -1 while idle and set by its start method; its end method reports only
     * when the value is above zero and then sets it back to -1.
     */
    private long mainReqStartTime;
    private long preTemplateStartTime;
    /**
     * Goes -1 before the first render, a clock value while it runs, and Long.MAX_VALUE once
     * reported, so each reset yields at most one firstRenderTime.
     */
    private long firstRenderStartTime;
    private boolean pageScrolledFlag;
    /**
     * Each of these three flags starts true and is cleared by the first matching call, so only the
     * first sub-request start, sub-request outcome and sub-render start after a reset are stored.
     */
    private boolean subReqFirstFlag;
    private boolean subReqFlag;
    private boolean subRenderFlag;
    /**
     * Distinct cell names in first-exposure order; addExposedCell rebuilds exposedCellListKey from
     * it.
     */
    private ArrayList<String> exposedCells;
    /**
     * Written only by the three-argument putString and published to DataHub as one map; resetState
     * swaps in a new map instead of clearing the old one.
     */
    private HashMap<String, String> coldLaunchProperties;
    /**
     * The map handed to UTTrackerUtil.updatePageProperties; it is filled even while reporting is
     * off, so values set early still go out when enableReporting runs.
     */
    private HashMap<String, String> pageProperties;
    private boolean trackingEnabled;
    private long cacheLoadStartTime;

    private long locateStartTime;
    private long preMainReqStartTime;
    private final AdTypeState adTypeState = new AdTypeState();

    /**
     * Once true, every three-argument putString returns at once; resetState never clears it, so
     * for this instance the cold-launch record closes for good.
     */
    private boolean realTimeEnded = false;

    /**
     * Set from the first x-eagleeye-id response header seen by recordNetworkStats and kept until
     * the next response that carries one.
     */
    public String traceId = "";

    private HomePageTracker2() {
        resetState();
    }

    /**
     * Builds fresh maps, clears all timers to -1 and seeds seven status keys with "init", plus
     * pageScrolled and loginGuideClicked with "false". It leaves realTimeEnded, adTypeState and
     * traceId as they were.
     */
    private void resetState() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, the call is forwarded with its arguments
        // and the body is skipped; every method here opens with this check under its own id.
        if (AndroidInstantRuntime.support(ipChange, "47005")) {
            ipChange.ipc$dispatch("47005", new Object[]{this});
            return;
        }
        pageProperties = new HashMap<>();
        coldLaunchProperties = new HashMap<>();
        trackingEnabled = false;

        cacheLoadStartTime = -1L;
        locateStartTime = -1L;
        preMainReqStartTime = -1L;
        mainReqStartTime = -1L;
        preTemplateStartTime = -1L;
        firstRenderStartTime = -1L;
        pageScrolledFlag = false;
        subReqFirstFlag = true;
        subReqFlag = true;
        subRenderFlag = true;
        exposedCells = new ArrayList<String>(5);

        pageProperties.put(preLocateStatusKey, initStatus);
        pageProperties.put(locateStatusKey, initStatus);
        pageProperties.put(mainReqStatusKey, initStatus);
        pageProperties.put(mainRenderStatusKey, initStatus);
        pageProperties.put(pageStatusKey, initStatus);
        pageProperties.put(subReqStatusKey, initStatus);
        pageProperties.put(subRenderStatusKey, initStatus);
        pageProperties.put(pageScrolledKey, falseValue);
        pageProperties.put(loginGuideClickedKey, falseValue);
    }

    /**
     * The holder class is initialised on first access, so the one instance is built exactly once,
     * by the JVM's class-initialisation rules.
     */
    public static HomePageTracker2 getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46999")) {
            return (HomePageTracker2) ipChange.ipc$dispatch("46999", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final HomePageTracker2 INSTANCE = new HomePageTracker2();
    }

    /**
     * Converts to decimal text, so 42 becomes "42", and goes to the page map via the two-argument
     * putString, not to the cold-launch map.
     */
    public void putInt(String key, int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47201")) {
            ipChange.ipc$dispatch("47201", new Object[]{this, key, Integer.valueOf(value)});
            return;
        }
        putString(key, Integer.toString(value));
    }


    public void putLong(String key, long value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47211")) {
            ipChange.ipc$dispatch("47211", new Object[]{this, key, Long.valueOf(value)});
            return;
        }
        putString(key, Long.toString(value));
    }

    /**
     * Stores into the page map. While reporting is enabled, the whole map is re-sent on each
     * write; otherwise the value waits for enableReporting to send it.
     */
    public void putString(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47218")) {
            ipChange.ipc$dispatch("47218", new Object[]{this, key, value});
            return;
        }
        pageProperties.put(key, value);
        if (trackingEnabled) {
            UTTrackerUtil.updatePageProperties(pageProperties);
        }
    }

    public void startCacheLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46963")) {
            ipChange.ipc$dispatch("46963", new Object[]{this});
            return;
        }
        cacheLoadStartTime = currentTime();
    }

    /**
     * The start is not cleared, so with a start at 1000 and calls at 1350 and 1500, cacheLoadTime
     * becomes "350" and then "500".
     */
    public void endCacheLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46954")) {
            ipChange.ipc$dispatch("46954", new Object[]{this});
            return;
        }
        if (cacheLoadStartTime > 0L) {
            putLong(cacheLoadTimeKey, currentTime() - cacheLoadStartTime);
        }
    }

    /**
     * Marks both locate status keys as loading. putCurrentTime also writes the start timestamp
     * into the cold-launch map without publishing it.
     */
    public void startLocate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47027")) {
            ipChange.ipc$dispatch("47027", new Object[]{this});
            return;
        }
        locateStartTime = currentTime();
        putString(preLocateStatusKey, loadingStatus);
        putString(locateStatusKey, loadingStatus);

        putCurrentTime(locateStartTimeKey);
    }


    /**
     * Elapsed time and error code are stored only if a locate is pending, but both status keys are
     * set either way. For example, endLocate(false, code) without a start still gives "fail".
     */
    public void endLocate(boolean success, String errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47015")) {
            ipChange.ipc$dispatch("47015", new Object[]{this, Boolean.valueOf(success), errorCode});
            return;
        }
        if (locateStartTime > 0L) {
            putLong(locateTimeKey, currentTime() - locateStartTime);
            putString(locateErrorCodeKey, errorCode);
        }
        locateStartTime = -1L;
        putString(preLocateStatusKey, success ? successValue : failValue);
        putString(locateStatusKey, success ? successValue : failValue);
    }

    /**
     * A second start before the end simply moves the start time forward.
     */
    public void startMainRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47040")) {
            ipChange.ipc$dispatch("47040", new Object[]{this});
            return;
        }
        mainReqStartTime = currentTime();
        putString(mainReqStatusKey, loadingStatus);
    }


    /**
     * With a start at 2000 and an end at 2450, mainReqTime is "450"; the status is written even if
     * no start was recorded.
     */
    public void endMainRequest(boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47032")) {
            ipChange.ipc$dispatch("47032", new Object[]{this, Boolean.valueOf(success)});
            return;
        }
        if (mainReqStartTime > 0L) {
            putLong(mainReqTimeKey, currentTime() - mainReqStartTime);
        }
        mainReqStartTime = -1L;
        putString(mainReqStatusKey, success ? successValue : failValue);
    }

    public void startPreMainRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47083")) {
            ipChange.ipc$dispatch("47083", new Object[]{this});
            return;
        }
        preMainReqStartTime = currentTime();
    }

    /**
     * Stores only the duration; no status key is kept for this phase.
     */
    public void endPreMainRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47079")) {
            ipChange.ipc$dispatch("47079", new Object[]{this});
            return;
        }
        if (preMainReqStartTime > 0L) {
            putLong(preMainReqTimeKey, currentTime() - preMainReqStartTime);
        }
        preMainReqStartTime = -1L;
    }

    public void startPreTemplate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47099")) {
            ipChange.ipc$dispatch("47099", new Object[]{this});
            return;
        }
        preTemplateStartTime = currentTime();
    }

    /**
     * Same pattern as endPreMainRequest, writing preTemplateTime.
     */
    public void endPreTemplate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47092")) {
            ipChange.ipc$dispatch("47092", new Object[]{this});
            return;
        }
        if (preTemplateStartTime > 0L) {
            putLong(preTemplateTimeKey, currentTime() - preTemplateStartTime);
        }
        preTemplateStartTime = -1L;
    }

    /**
     * The < 0 check ignores calls while a render is timed and after one was reported, since
     * Long.MAX_VALUE is positive.
     */
    public void startFirstRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46978")) {
            ipChange.ipc$dispatch("46978", new Object[]{this});
            return;
        }
        if (firstRenderStartTime < 0L) {
            firstRenderStartTime = currentTime();
        }
    }

    public void endFirstRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46971")) {
            ipChange.ipc$dispatch("46971", new Object[]{this});
            return;
        }
        // Excludes both -1 (never started) and Long.MAX_VALUE (already reported), so a second end
        // call stores nothing new.
        if (firstRenderStartTime > 0L && firstRenderStartTime != Long.MAX_VALUE) {
            putLong(firstRenderTimeKey, currentTime() - firstRenderStartTime);
        }

        // Long.MAX_VALUE marks the first render as already reported
        firstRenderStartTime = Long.MAX_VALUE;
    }

    /**
     * Writes pageScrolledKey once per reset, so the page properties are not re-pushed on every
     * scroll.
     */
    public void markPageScrolled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47075")) {
            ipChange.ipc$dispatch("47075", new Object[]{this});
            return;
        }
        if (!pageScrolledFlag) {
            pageScrolledFlag = true;
            putString(pageScrolledKey, trueValue);
        }
    }

    public void putVisitFlag(String flagValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47227")) {
            ipChange.ipc$dispatch("47227", new Object[]{this, flagValue});
            return;
        }
        putString(visitFlagKey, flagValue);
    }


    /**
     * Only the first call after a reset sets loading; later sub-requests leave the status alone.
     */
    public void startSubRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47194")) {
            ipChange.ipc$dispatch("47194", new Object[]{this});
            return;
        }
        if (subReqFirstFlag) {
            subReqFirstFlag = false;
            putString(subReqStatusKey, loadingStatus);
        }
    }

    /**
     * Guarded by its own flag, separate from startSubRequest, so the first outcome is kept even
     * when no start was seen, and any later outcome is ignored.
     */
    public void endSubRequest(boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47188")) {
            ipChange.ipc$dispatch("47188", new Object[]{this, Boolean.valueOf(success)});
            return;
        }
        if (subReqFlag) {
            subReqFlag = false;
            putString(subReqStatusKey, success ? successValue : failValue);
        }
    }

    public void startSubRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47181")) {
            ipChange.ipc$dispatch("47181", new Object[]{this});
            return;
        }
        if (subRenderFlag) {
            subRenderFlag = false;
            putString(subRenderStatusKey, loadingStatus);
        }
    }

    /**
     * Unlike the other sub methods, there is no guard here, so each call overwrites the status
     * with the latest outcome.
     */
    public void endSubRender(boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47170")) {
            ipChange.ipc$dispatch("47170", new Object[]{this, Boolean.valueOf(success)});
            return;
        }
        putString(subRenderStatusKey, success ? successValue : failValue);
    }


    public void addExposedCell(String cell) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46935")) {
            ipChange.ipc$dispatch("46935", new Object[]{this, cell});
            return;
        }
        // Duplicates return early, so the joined string is rebuilt only when a new name arrives.
        if (!exposedCells.contains(cell)) {
            exposedCells.add(cell);

            StringBuilder exposedStr = new StringBuilder();
            // Joins the names with "__". ["a","b"] gives "a__b". Empty names are skipped but the
            // separator follows the index, so ["a",""] gives "a__".
            for (int i = 0; i < exposedCells.size(); ++i) {
                String s = exposedCells.get(i);
                if (!TextUtils.isEmpty(s)) {
                    exposedStr.append(s);
                    if (i < exposedCells.size() - 1) {
                        exposedStr.append("__");
                    }
                }
            }

            putString(exposedCellListKey, exposedStr.toString());
        }
    }

    /**
     * Should run after resetForNewPage when a page starts, because that method unregisters the two
     * block listeners set up here.
     */
    public void registerListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47053")) {
            ipChange.ipc$dispatch("47053", new Object[]{this});
            return;
        }
        // Stores the uptime since app start only if no launchTime exists yet and both the start
        // time and the difference are positive. Because resetForNewPage keeps this key, it is
        // measured once per process.
        if (!pageProperties.containsKey(launchTimeKey) && LaunchMonitor.getAppStartTime() > 0L
                && SystemClock.uptimeMillis() - LaunchMonitor.getAppStartTime() > 0L) {
            putString(launchTimeKey, String.valueOf(SystemClock.uptimeMillis() - LaunchMonitor.getAppStartTime()));
        }

        // Fires when block "icons.1" becomes visible. It forwards the visibility uptime to
        // PageLoader and logs the static template as exposed.
        LTrackerListenerMgr.instance.registerBlockListener("icons.1", new BlockVisibleListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onBlockVisible(String pageName, String sceneName, String moduleName) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46556")) {
                    ipChange.ipc$dispatch("46556", new Object[]{this, pageName, sceneName, moduleName});
                } else {
                    HomePageTracker2.this.notifyLaunchTime(UptimeClock.uptimeMillis());
                    HomePageTracker2.this.addExposedCell("main_static_template");
                }
            }
        });
        // The same handling for block "icons.6", logging the dynamic template name instead.
        LTrackerListenerMgr.instance.registerBlockListener("icons.6", new BlockVisibleListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onBlockVisible(String pageName, String sceneName, String moduleName) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46685")) {
                    ipChange.ipc$dispatch("46685", new Object[]{this, pageName, sceneName, moduleName});
                } else {
                    HomePageTracker2.this.notifyLaunchTime(UptimeClock.uptimeMillis());
                    HomePageTracker2.this.addExposedCell("main_dynamic_template_v90");
                }
            }
        });

        // Stores whatever launch time LaunchMonitor later reports under a separate key from
        // launchTime, so both values can be compared.
        LaunchMonitor.setTimeListener(new LaunchMonitor.LaunchTimeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onLaunchTime(long launchTime) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47273")) {
                    ipChange.ipc$dispatch("47273", new Object[]{this, Long.valueOf(launchTime)});
                    return;
                }
                HomePageTracker2.this.putString(launchTimeApmKey, String.valueOf(launchTime));
            }
        });

    }

    /**
     * The final parameter is captured by the runnable, which runs through TaskCoordinator instead
     * of the listener callback.
     */
    private void notifyLaunchTime(final long launchTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47141")) {
            ipChange.ipc$dispatch("47141", new Object[]{this, Long.valueOf(launchTime)});
            return;
        }
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46663")) {
                    ipChange.ipc$dispatch("46663", new Object[]{this});
                    return;
                }
                HomePageUtils.getCachedInstance(PageLoader.class).setTimestamp(launchTime);
            }
        });
    }

    /**
     * The three puts below run while trackingEnabled is still false, so they do not push one by
     * one. A single updatePageProperties at the end then sends the full map.
     */
    public void enableReporting() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47068")) {
            ipChange.ipc$dispatch("47068", new Object[]{this});
            return;
        }
        // Reports "false" when no application exists or getShowAd() holds 0, and "true" for any
        // other value.
        putString(splashAdShowedKey, (BaseApplication.get() == null || BaseApplication.get().getShowAd().get() == 0) ? falseValue : trueValue);
        putString(networkStatusKey, getNetworkType());

        // isLogin is left unset when the account facade cannot be obtained.
        AccountFacade accountFacade = HomePageUtils.getCachedInstance(AccountFacade.class);
        if (accountFacade != null) {
            putString(isLoginKey, accountFacade.isLogin() ? trueValue : falseValue);
        }

        trackingEnabled = true;
        UTTrackerUtil.updatePageProperties(pageProperties);
    }

    /**
     * Later two-argument puts still update the page map, but nothing is pushed until
     * enableReporting runs again.
     */
    public void disableReporting() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47066")) {
            ipChange.ipc$dispatch("47066", new Object[]{this});
        } else {
            trackingEnabled = false;
        }
    }

    /**
     * Only removes the key from the map and does not push the change; adTypeState keeps its
     * reported flag, so a locked ad type is not written again.
     */
    public void clearRecommendAdType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47050")) {
            ipChange.ipc$dispatch("47050", new Object[]{this});
            return;
        }
        if (CollectionUtils2.isMapNotEmpty(pageProperties)) {
            pageProperties.remove(recommendAdTypeKey);
        }
    }

    /**
     * The two block listeners are removed before the state is rebuilt. The two launch timings are
     * read first and put back after, because resetState replaces the whole page map.
     */
    public void resetForNewPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47060")) {
            ipChange.ipc$dispatch("47060", new Object[]{this});
            return;
        }
        LTrackerListenerMgr.instance.unregisterBlockListener("icons.1");
        LTrackerListenerMgr.instance.unregisterBlockListener("icons.6");
        String launchTime = pageProperties.get(launchTimeKey);
        String launch2PreHome = pageProperties.get(launch2PreHomeTimeKey);
        resetState();
        // Empty or missing values are not restored, so a timing never taken stays absent.
        if (!TextUtils.isEmpty(launchTime)) {
            pageProperties.put(launchTimeKey, launchTime);
        }
        if (!TextUtils.isEmpty(launch2PreHome)) {
            pageProperties.put(launch2PreHomeTimeKey, launch2PreHome);
        }
    }

    /**
     * Like the launchTime check, this records once per process, because resetForNewPage carries
     * the key over.
     */
    public void markLaunch2PreHome() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47104")) {
            ipChange.ipc$dispatch("47104", new Object[]{this});
            return;
        }
        if (!pageProperties.containsKey(launch2PreHomeTimeKey) && LaunchMonitor.getAppStartTime() > 0L
                && SystemClock.uptimeMillis() - LaunchMonitor.getAppStartTime() > 0L) {
            putString(launch2PreHomeTimeKey, String.valueOf(SystemClock.uptimeMillis() - LaunchMonitor.getAppStartTime()));
        }
    }

    /**
     * Updates without forcing, so the ad type is rewritten, but later changes can still overwrite
     * it.
     */
    public void setFirstAdPresent(boolean present) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47152")) {
            ipChange.ipc$dispatch("47152", new Object[]{this, Boolean.valueOf(present)});
            return;
        }
        AdTypeState adTypeState2 = adTypeState;
        adTypeState2.hasFirstAd = present;
        adTypeState2.updateAdType(false);
    }

    /**
     * Forces the update, which locks the type. With the first ad true and the second false this
     * stores "3", and later calls to either setter change nothing.
     */
    public void setSecondAdPresent(boolean present) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47162")) {
            ipChange.ipc$dispatch("47162", new Object[]{this, Boolean.valueOf(present)});
            return;
        }
        AdTypeState adTypeState2 = adTypeState;
        adTypeState2.hasSecondAd = present;
        adTypeState2.updateAdType(true);
    }

    /**
     * Holds the two ad flags and whether the derived type is locked; reported becomes true only
     * through a forced update.
     */
    public static final class AdTypeState {
        private static transient IpChange $ipChange;
        public boolean hasFirstAd;
        public boolean hasSecondAd;
        private boolean reported;

        private AdTypeState() {
            this.hasFirstAd = false;
            this.hasSecondAd = false;
            this.reported = false;
        }

        // Ad type: 1 = none, 2 = second only, 3 = first only, 4 = both
        public void updateAdType(boolean force) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46597")) {
                ipChange.ipc$dispatch("46597", new Object[]{this, Boolean.valueOf(force)});
            } else if (!this.reported) {
                this.reported = force;
                String adType;
                if (!this.hasFirstAd && !this.hasSecondAd) {
                    adType = "1";
                } else if (!this.hasFirstAd) {
                    adType = "2";
                } else if (!this.hasSecondAd) {
                    adType = "3";
                } else {
                    adType = "4";
                }
                // Goes through the two-argument putString, so the value lands in the page map and
                // is pushed if reporting is enabled.
                HomePageTracker2.getInstance().putString(HomePageTracker2.recommendAdTypeKey, adType);
            }
        }
    }

    /**
     * Maps DeviceInfo2 codes 1 through 5 to labels; any other code, or a missing application,
     * gives "error".
     */
    private String getNetworkType() {
        String networkType;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46985")) {
            return (String) ipChange.ipc$dispatch("46985", new Object[]{this});
        }
        String str = "error";
        if (BaseApplication.get() == null) {
            networkType = str;
        } else {
            switch (DeviceInfo2.getNetworkType(BaseApplication.get())) {
                case 1:
                    networkType = "wifi";
                    break;
                case 2:
                    networkType = "2g";
                    break;
                case 3:
                    networkType = "3g";
                    break;
                case 4:
                    networkType = "4g";
                    break;
                case 5:
                    networkType = "unknown";
                    break;
                default:
                    networkType = str;
                    break;
            }
        }
        return networkType;
    }

    /**
     * Passes false as the last argument, so the value goes into the cold-launch map without a
     * DataHub publish.
     */
    public void putIntSilently(String key, int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46805")) {
            ipChange.ipc$dispatch("46805", new Object[]{this, key, Integer.valueOf(value)});
            return;
        }
        putInt(key, value, false);
    }


    /**
     * Routes to the cold-launch map; a true silent flag publishes the whole map after the write.
     */
    public void putInt(String key, int value, boolean silent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46824")) {
            ipChange.ipc$dispatch("46824", new Object[]{this, key, Integer.valueOf(value), Boolean.valueOf(silent)});
            return;
        }
        putString(key, Integer.toString(value), silent);
    }

    /**
     * Goes to the cold-launch record like putCurrentTime(key); storing realTimeEndKey this way
     * closes that record.
     */
    public void putBoolean(String key, boolean value) {
        putString(key, Boolean.toString(value), false);
    }

    /**
     * Stores the currentTime() clock value as text in the cold-launch map, without publishing.
     */
    public void putCurrentTime(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46836")) {
            ipChange.ipc$dispatch("46836", new Object[]{this, key});
            return;
        }
        putString(key, Long.toString(currentTime()), false);
    }

    /**
     * Same as the one-argument form, but a true flag publishes the map after the write.
     */
    public void putCurrentTime(String key, boolean silent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46846")) {
            ipChange.ipc$dispatch("46846", new Object[]{this, key, Boolean.valueOf(silent)});
            return;
        }
        putString(key, Long.toString(currentTime()), silent);
    }

    /**
     * Writes to the cold-launch map with the publish flag fixed to false, like putIntSilently.
     */
    public void putLongSilently(String key, long value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46856")) {
            ipChange.ipc$dispatch("46856", new Object[]{this, key, Long.valueOf(value)});
            return;
        }
        putString(key, Long.toString(value), false);
    }


    public void putLong(String key, long value, boolean silent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46870")) {
            ipChange.ipc$dispatch("46870", new Object[]{this, key, Long.valueOf(value), Boolean.valueOf(silent)});
            return;
        }
        putString(key, Long.toString(value), silent);
    }


    /**
     * Cold-launch write with no publish; the two-argument putString is the page-map counterpart.
     */
    public void putStringSilently(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46884")) {
            ipChange.ipc$dispatch("46884", new Object[]{this, key, value});
            return;
        }
        putString(key, value, false);
    }


    /**
     * Stores the value and also records the moment of the write, from TimeUtils, in
     * LaunchDataStore under the same key. The value itself does not go to LaunchDataStore. Nothing
     * here touches the page map.
     */
    public void putString(String key, String value, boolean silent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46896")) {
            ipChange.ipc$dispatch("46896", new Object[]{this, key, value, Boolean.valueOf(silent)});
        } else if (!realTimeEnded) {
            LaunchDataStore dataStore = LaunchDataStore.getInstance();
            if (dataStore != null) {
                dataStore.record(key, String.valueOf(TimeUtils.currentTimeMillis()));
            }

            coldLaunchProperties.put(key, value);

            // Only the first locateEndTime is copied. If it is written as "500" and then "800",
            // firstLocateEndTime stays "500".
            if (locateEndTimeKey.equals(key) && !coldLaunchProperties.containsKey(firstLocateEndTimeKey)) {
                coldLaunchProperties.put(firstLocateEndTimeKey, value);
            }

            // A true flag publishes the whole cold-launch map, not just this key.
            if (silent) {
                DataHub.getInstance().publish("ele_cold_launch_home", coldLaunchProperties);
            }

            // The closing key is still stored and can be published before the flag blocks every
            // later write.
            if (realTimeEndKey.equals(key)) {
                realTimeEnded = true;
            }
        }
    }


    /**
     * Stores the given start and end times and their difference, for example 1200 and 1450 giving
     * 250. None of these writes publish to DataHub.
     */
    public void recordNetworkStats(MtopResponse mtopResponse, long startTime, long endTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47112")) {
            ipChange.ipc$dispatch("47112", new Object[]{this, mtopResponse, Long.valueOf(startTime), Long.valueOf(endTime)});
            return;
        }
        putLongSilently(networkStartUptimeKey, startTime);
        putLongSilently(networkEndUptimeKey, endTime);
        putLongSilently(networkAllDurationKey, endTime - startTime);
        putCurrentTime(mtopEndTimeKey);

        if (mtopResponse != null) {
            MtopStatistics mtopStatistics = mtopResponse.getMtopStat();
            if (mtopStatistics != null) {
                // Any Throwable from building the statistics string is swallowed, so the timing
                // keys below are still written.
                try {
                    putString(networkStatisticsKey, LTSpanUtils.getMtopStatistics(mtopStatistics), false);
                } catch (Throwable th) {
                }

                // The send start is shifted onto the currentTime() clock and serves as the base
                // for the offsets below.
                long mtopStartTime = toUptimeOffset(mtopStatistics.netSendStartTime);
                long firstDataTime = 0;
                long recDataTime = 0;
                // The offsets chain: with a shifted start of 1000, a firstDataTime of 80 and a
                // recDataTime of 40, the values are 1080 and 1120. Without netStats both stay 0,
                // and the > 0 checks skip them.
                if (mtopStatistics.netStats != null) {
                    firstDataTime = mtopStatistics.netStats.firstDataTime + mtopStartTime;
                    recDataTime = mtopStatistics.netStats.recDataTime + firstDataTime;
                }

                // The mtopStartTime key holds the shifted buildParamsEndTime, while
                // networkStartTime holds the shifted send start.
                putString(mtopStartTimeKey,
                        String.valueOf(toUptimeOffset(mtopStatistics.buildParamsEndTime)),
                        false
                        );
                putString(networkStartTimeKey, String.valueOf(mtopStartTime), false);

                if (firstDataTime > 0L) {
                    putString(firstDataTimeKey, String.valueOf(firstDataTime), false);
                }

                if (recDataTime > 0L) {
                    putString(recDataTimeKey, String.valueOf(recDataTime), false);
                }

                NetworkStats networkStats = mtopStatistics.getNetworkStats();
                if (networkStats != null && networkStats.serverRT > 0L) {
                    putString(serverRTKey, String.valueOf(networkStats.serverRT), false);
                }

                // Only the first value of the trace header is used, and it also updates the public
                // traceId field.
                if (mtopResponse.getHeaderFields() != null) {
                    List<String> traceList = mtopResponse.getHeaderFields().get("x-eagleeye-id");
                    if (traceList != null && traceList.size() > 0) {
                        traceId = String.valueOf(traceList.get(0));
                        putString(mtopTraceIdKey, traceId, false);
                    }
                }
            }
        }
    }

    // Shifts an uptime-based timestamp onto the clock used by currentTime()
    private long toUptimeOffset(long timeInNano) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47233")) {
            return ((Long) ipChange.ipc$dispatch("47233", new Object[]{this, Long.valueOf(timeInNano)})).longValue();
        }
        // Adds the current gap between currentTime() and uptime. With the uptime clock the gap is
        // 0; with elapsed 5000 and uptime 4200, the input moves forward by 800.
        return timeInNano + (currentTime() - SystemClock.uptimeMillis());
    }

    /**
     * Returns the live map, not a copy. After resetForNewPage, a reference taken earlier no longer
     * sees new writes.
     */
    public HashMap<String, String> getColdLaunchProperties() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46992")) {
            return (HashMap) ipChange.ipc$dispatch("46992", new Object[]{this});
        }
        return coldLaunchProperties;
    }

    /**
     * Every timer and timestamp in this class comes from here, so durations only make sense when
     * their start and end were read under the same config setting.
     */
    public static long currentTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47043")) {
            return ((Long) ipChange.ipc$dispatch("47043", new Object[0])).longValue();
        } else if (HomeCacheConfig.getInstance().isApmDataUptime()) {
            return SystemClock.uptimeMillis();
        } else {
            return SystemClock.elapsedRealtime();
        }
    }
}
