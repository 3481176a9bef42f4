/*
 * Collects home-page load metrics in a process-wide singleton and forwards them to two sinks.
 * Paired start and end methods time phases such as location, cache load, the main request and
 * first render with SystemClock.elapsedRealtime, and store durations and status strings in one
 * properties map. While tracking is enabled, each putProperty pushes that whole map to
 * UTTrackerUtil.updatePageProperties. A second map of cold-launch timestamps is published to
 * DataHub only when asked, and it stops accepting entries once a "realTimeEnd" key arrives.
 * registerListeners hooks visibility and launch-duration callbacks into the same map, and
 * onPageDestroy unhooks them and resets state but keeps the two launch timings.
 */
package me.ele.homepage.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ali.ha.datahub.DataHub;
import com.ralrolia.android.ltracker.listener.BlockVisibleListener;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.altriax.launcher.real.time.data.util.Clock;
import me.ele.base.BaseApplication;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.launch2.LaunchMonitor;
import me.ele.base.utils.DeviceInfo2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.service.account.AccountFacade;
import me.ele.service.page.PageLoader;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.domain.NetworkStats;

public class HomeLocalStore {

    /**
     * Keys of the page-properties map; the timing keys hold millisecond durations as decimal
     * strings.
     */
    public static final String PRE_LOCATE_STATUS = "preLocateStatus";
    public static final String LOCATE_STATUS = "locateStatus";
    public static final String LOCATE_ERROR_CODE = "locateErrorCode";
    public static final String LOCATE_TIME = "locateTime";
    public static final String MAIN_REQ_STATUS = "mainReqStatus";
    public static final String MAIN_REQ_TIME = "mainReqTime";
    public static final String MAIN_RENDER_STATUS = "mainRenderStatus";
    public static final String PAGE_LOAD_TIME = "pageLoadTime";
    public static final String PAGE_STATUS = "pageStatus";
    public static final String SUB_REQ_STATUS = "subReqStatus";
    public static final String SUB_RENDER_STATUS = "subRenderStatus";
    public static final String MAIN_CELL_LIST = "mainCellList";
    public static final String PAGE_SCROLLED = "pageScrolled";
    public static final String LAUNCH_TIME = "launchTime";
    public static final String LAUNCH_TIME_APM = "launchTimeApm";
    public static final String LAUNCH_STRATEGY = "launchStrategy";
    public static final String SPLASH_AD_SHOWED = "splashAdShowed";
    public static final String NETWORK_STATUS = "networkStatus";
    public static final String IS_LOGIN = "isLogin";
    public static final String LOGIN_GUIDE_CLICKED = "loginGuideClicked";
    public static final String EXPOSED_CELL_LIST = "exposedCellList";
    public static final String LAUNCH_TO_PRE_HOME_TIME = "launch2PreHomeTime";
    public static final String CACHE_LOAD_TIME = "cacheLoadTime";
    public static final String PRE_MAIN_REQ_TIME = "preMainReqTime";
    public static final String PRE_TEMPLATE_TIME = "preTemplateTime";
    public static final String FIRST_RENDER_TIME = "firstRenderTime";
    public static final String LTRACKER_IS_VISIT = "_ltracker_isVisit";

    /**
     * Values stored under the status keys above; resetState starts every status key at
     * STATUS_INIT.
     */
    public static final String STATUS_INIT = "init";
    public static final String STATUS_LOADING = "loading";
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAIL = "fail";
    public static final String STATUS_SHOW_CACHE = "showCache";
    public static final String STATUS_SHOW_NEW_DATA = "showNewData";
    public static final String STATUS_SHOW_LOCATION_TIP = "showLocationTip";
    public static final String STATUS_SHOW_ERROR = "showError";

    public static final String VALUE_TRUE = "true";
    public static final String VALUE_FALSE = "false";

    /**
     * Keys of the cold-launch map; these hold elapsedRealtime-based timestamps rather than
     * durations, except SERVER_RT and MTOP_TRACE_ID.
     */
    public static final String LOCATE_START_TIME = "locateStartTime";
    public static final String LOCATE_END_TIME = "locateEndTime";
    public static final String MTOP_START_TIME = "mtopStartTime";
    public static final String NETWORK_START_TIME = "networkStartTime";
    public static final String FIRST_DATA_TIME = "firstDataTime";
    public static final String REC_DATA_TIME = "recDataTime";
    public static final String SERVER_RT = "serverRT";

    public static final String MTOP_TRACE_ID = "mtopTraceId";

    public static final String MTOP_CREATE_TIME = "mtopCreateTime";
    public static final String MTOP_END_TIME = "mtopEndTime";

    public static final String MGX_RENDER_START = "mgxRenderStart";
    public static final String MGX_RENDER_END = "mgxRenderEnd";
    public static final String REAL_TIME_END = "realTimeEnd";
    public static final String HOME_SCENE_OFFLINE = "homeSceneOffline";
    public static final String HOME_SCENE_ONLINE = "homeSceneOnline";

    public static final String REFRESH_INTERVAL_OFF = "refreshIntervalOff";
    public static final String PRE_DRAW_INTERVAL_OFF = "preDrawIntervalOff";

    /**
     * Page properties, handed whole to UTTrackerUtil on each update once pageTracked is set.
     */
    private HashMap<String, String> properties;
    /**
     * Cold-launch timestamps, published as one map to DataHub by putColdLaunchProperty.
     */
    private HashMap<String, String> coldLaunchProperties;

    private boolean pageTracked;
    /**
     * Each start time uses -1 for "not running"; the end methods only record a duration when the
     * value is positive, so an end without a matching start writes nothing.
     */
    private long cacheLoadStartTime;
    private long locateStartTime;
    private long preMainReqStartTime;
    private long mainReqStartTime;
    private long preTemplateStartTime;
    private long firstRenderStartTime;
    private boolean pageScrolled;
    /**
     * One-shot latches: each is cleared by the first matching call, so later calls in the same
     * page life leave the status alone.
     */
    private boolean subReqFirstFlag;
    private boolean subReqFlag;
    private boolean subRenderFlag;
    private ArrayList<String> exposedCells;
    /**
     * Not cleared by resetState, so once set it stays set for the life of the singleton.
     */
    private boolean realTimeEnded = false;

    private HomeLocalStore() {
        resetState();
    }

    /**
     * Reinitialises every map, timer and latch, so it runs both from the constructor and from
     * onPageDestroy. The maps are replaced rather than cleared.
     */
    private void resetState() {
        properties = new HashMap<>();
        coldLaunchProperties = new HashMap<>();

        pageTracked = false;

        cacheLoadStartTime = -1;
        locateStartTime = -1;
        preMainReqStartTime = -1;
        mainReqStartTime = -1;
        preTemplateStartTime = -1;
        firstRenderStartTime = -1;
        pageScrolled = false;
        subReqFirstFlag = true;
        subReqFlag = true;
        subRenderFlag = true;
        exposedCells = new ArrayList<>(5);

        properties.put(PRE_LOCATE_STATUS, STATUS_INIT);
        properties.put(LOCATE_STATUS, STATUS_INIT);
        properties.put(MAIN_REQ_STATUS, STATUS_INIT);
        properties.put(MAIN_RENDER_STATUS, STATUS_INIT);
        properties.put(PAGE_STATUS, STATUS_INIT);
        properties.put(SUB_REQ_STATUS, STATUS_INIT);
        properties.put(SUB_RENDER_STATUS, STATUS_INIT);
        properties.put(PAGE_SCROLLED, VALUE_FALSE);
        properties.put(LOGIN_GUIDE_CLICKED, VALUE_FALSE);
    }

    /**
     * The instance is built when SingletonHolder is first loaded, which happens on the first call
     * here.
     */
    public static HomeLocalStore getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Before enableTracking the map only accumulates values; enableTracking then sends everything
     * gathered so far in a single update, and later calls send the full map again each time.
     */
    public void putProperty(String key, String value) {
        properties.put(key, value);
        if (pageTracked) {
            UTTrackerUtil.updatePageProperties(properties);
        }
    }

    public void markCacheLoadStart() {
        cacheLoadStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Does not reset cacheLoadStartTime, so a second call overwrites CACHE_LOAD_TIME with a longer
     * duration measured from the same start.
     */
    public void recordCacheLoadTime() {
        if (cacheLoadStartTime > 0) {
            putProperty(CACHE_LOAD_TIME, String.valueOf(SystemClock.elapsedRealtime() - cacheLoadStartTime));
        }
    }

    /**
     * Sets both locate status keys to loading and also stores the start as a timestamp in the
     * cold-launch map, without publishing it yet.
     */
    public void startLocate() {
        locateStartTime = SystemClock.elapsedRealtime();
        putProperty(PRE_LOCATE_STATUS, STATUS_LOADING);
        putProperty(LOCATE_STATUS, STATUS_LOADING);
        putColdLaunchProperty(LOCATE_START_TIME, String.valueOf(SystemClock.elapsedRealtime()), false);
    }

    /**
     * LOCATE_ERROR_CODE is written only when a start was recorded; the statuses are written either
     * way. Resetting the start to -1 means a repeated end call records no second duration.
     */
    public void endLocate(boolean success, String reason) {
        if (locateStartTime > 0) {
            putProperty(LOCATE_TIME, String.valueOf(SystemClock.elapsedRealtime() - locateStartTime));
            putProperty(LOCATE_ERROR_CODE, reason);
        }
        locateStartTime = -1;
        putProperty(PRE_LOCATE_STATUS, success ? STATUS_SUCCESS : STATUS_FAIL);
        putProperty(LOCATE_STATUS, success ? STATUS_SUCCESS : STATUS_FAIL);
    }

    public void startMainRequest() {
        mainReqStartTime = SystemClock.elapsedRealtime();
        putProperty(MAIN_REQ_STATUS, STATUS_LOADING);
    }

    /**
     * Example: started at elapsedRealtime 5000 and ended at 5420 gives MAIN_REQ_TIME "420".
     */
    public void endMainRequest(boolean success) {
        if (mainReqStartTime > 0) {
            putProperty(MAIN_REQ_TIME, String.valueOf(SystemClock.elapsedRealtime() - mainReqStartTime));
        }
        mainReqStartTime = -1;
        putProperty(MAIN_REQ_STATUS, success ? STATUS_SUCCESS : STATUS_FAIL);
    }

    public void markPreMainReqStart() {
        preMainReqStartTime = SystemClock.elapsedRealtime();
    }

    public void endPreMainReq() {
        if (preMainReqStartTime > 0) {
            putProperty(PRE_MAIN_REQ_TIME, String.valueOf(SystemClock.elapsedRealtime() - preMainReqStartTime));
        }
        preMainReqStartTime = -1;
    }

    public void markPreTemplateStart() {
        preTemplateStartTime = SystemClock.elapsedRealtime();
    }

    public void endPreTemplate() {
        if (preTemplateStartTime > 0) {
            putProperty(PRE_TEMPLATE_TIME, String.valueOf(SystemClock.elapsedRealtime() - preTemplateStartTime));
        }
        preTemplateStartTime = -1;
    }

    /**
     * Only the first start is kept; once endFirstRender has set Long.MAX_VALUE, the check here
     * stays false, so first render is timed at most once until resetState.
     */
    public void markFirstRenderStart() {
        if (firstRenderStartTime < 0) {
            firstRenderStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * The Long.MAX_VALUE guard keeps a second end call from writing a negative duration; a first
     * call without a start writes nothing but still closes the window.
     */
    public void endFirstRender() {
        if (firstRenderStartTime > 0 && firstRenderStartTime != Long.MAX_VALUE) {
            putProperty(FIRST_RENDER_TIME, String.valueOf(SystemClock.elapsedRealtime() - firstRenderStartTime));
        }
        firstRenderStartTime = Long.MAX_VALUE;
    }

    /**
     * Writes the property only on the first scroll, which avoids pushing the whole map on every
     * scroll event.
     */
    public void markPageScrolled() {
        if (!pageScrolled) {
            pageScrolled = true;
            putProperty(PAGE_SCROLLED, VALUE_TRUE);
        }
    }

    public void setTrackerVisit(String value) {
        putProperty(LTRACKER_IS_VISIT, value);
    }

    /**
     * Only the first call sets loading; later sub-requests do not move the status back from
     * success or fail.
     */
    public void startSubRequest() {
        if (subReqFirstFlag) {
            subReqFirstFlag = false;
            putProperty(SUB_REQ_STATUS, STATUS_LOADING);
        }
    }

    /**
     * Only the first sub-request result is recorded; later results are ignored.
     */
    public void endSubRequest(boolean success) {
        if (subReqFlag) {
            subReqFlag = false;
            putProperty(SUB_REQ_STATUS, success ? STATUS_SUCCESS : STATUS_FAIL);
        }
    }

    /**
     * Like startSubRequest, only the first render start sets loading.
     */
    public void startSubRender() {
        if (subRenderFlag) {
            subRenderFlag = false;
            putProperty(SUB_RENDER_STATUS, STATUS_LOADING);
        }
    }

    /**
     * Unlike endSubRequest there is no latch, so every call overwrites the status with the latest
     * result.
     */
    public void endSubRender(boolean success) {
        putProperty(SUB_RENDER_STATUS, success ? STATUS_SUCCESS : STATUS_FAIL);
    }

    /**
     * Duplicate ids are ignored. On a new id the whole list is rebuilt joined by "__", so ids "a"
     * then "b" give "a__b"; empty ids are skipped.
     */
    public void addExposedCell(String cellId) {
        if (!exposedCells.contains(cellId)) {
            exposedCells.add(cellId);
            StringBuilder cellList = new StringBuilder();
            for (int i = 0; i < exposedCells.size(); i++) {
                String id = exposedCells.get(i);
                if (!TextUtils.isEmpty(id)) {
                    cellList.append(id);
                    if (i < exposedCells.size() - 1) {
                        cellList.append("__");
                    }
                }
            }
            putProperty(EXPOSED_CELL_LIST, cellList.toString());
        }
    }

    /**
     * LAUNCH_TIME is measured from LaunchMonitor.getAppStart on the uptimeMillis clock, and only
     * if it is not already present and the difference is positive. Because onPageDestroy keeps
     * this key, the value is computed once and survives page restarts.
     */
    public void registerListeners() {
        if (!properties.containsKey(LAUNCH_TIME) && LaunchMonitor.getAppStart() > 0 && (SystemClock.uptimeMillis() - LaunchMonitor.getAppStart() > 0)) {
            putProperty(LAUNCH_TIME, String.valueOf((SystemClock.uptimeMillis() - LaunchMonitor.getAppStart())));
        }
        // When the "icons.1" block becomes visible, hands the current uptime to PageLoader and
        // records a static-template exposure.
        LTrackerListenerMgr.instance.registerBlockListener("icons.1", new BlockVisibleListener() {

            @Override
            public void onBlockVisible(String bizType, String pageName, String blockName) {
                HomeLocalStore.this.publishLaunchTime(Clock.uptimeMillis());
                HomeLocalStore.this.addExposedCell("main_static_template");
            }
        });

        // Same handling for the "icons.6" block, recorded as a dynamic-template exposure.
        LTrackerListenerMgr.instance.registerBlockListener("icons.6", new BlockVisibleListener() {

            @Override
            public void onBlockVisible(String bizType, String pageName, String blockName) {
                HomeLocalStore.this.publishLaunchTime(Clock.uptimeMillis());
                HomeLocalStore.this.addExposedCell("main_dynamic_template_v90");
            }
        });

        // The duration reported by LaunchMonitor is stored as LAUNCH_TIME_APM.
        LaunchMonitor.setDurationCallback(new LaunchMonitor.DurationCallback() {

            @Override
            public void onDuration(long duration) {
                HomeLocalStore.this.putProperty(LAUNCH_TIME_APM, String.valueOf(duration));
            }
        });

    }

    /**
     * The PageLoader call is passed to TaskExecutor2 instead of running inside the visibility
     * callback.
     */
    private void publishLaunchTime(final long launchTime) {
        TaskExecutor2.execute(new Runnable() {

            @Override
            public void run() {
                BaseApplication.getInstance(PageLoader.class).setTimeout(launchTime);
            }
        });

    }

    /**
     * Fills the properties that depend on app state at this moment, then turns on live updates and
     * pushes the full map once. IS_LOGIN is left unset when no AccountFacade is available.
     */
    public void enableTracking() {
        // Marked true when getShowAd() holds any non-zero value, false when there is no
        // application instance.
        putProperty(SPLASH_AD_SHOWED, BaseApplication.get() != null && BaseApplication.get().getShowAd().get() != 0 ? VALUE_TRUE : VALUE_FALSE);
        putProperty(NETWORK_STATUS, getNetworkType());
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade != null) {
            putProperty(IS_LOGIN, accountFacade.isLogin() ? VALUE_TRUE : VALUE_FALSE);
        }
        pageTracked = true;
        UTTrackerUtil.updatePageProperties(properties);
    }

    /**
     * Values put after this still accumulate and are sent on the next enableTracking.
     */
    public void disableTracking() {
        pageTracked = false;
    }

    /**
     * Reads the two launch timings before resetState replaces the map, then puts them back so
     * their containsKey checks keep them from being recomputed. Other values, including the
     * cold-launch map, are discarded.
     */
    public void onPageDestroy() {
        LTrackerListenerMgr.instance.unregisterBlockListener("icons.1");
        LTrackerListenerMgr.instance.unregisterBlockListener("icons.6");
        String launchTime = properties.get(LAUNCH_TIME);
        String launch2PreHomeTime = properties.get(LAUNCH_TO_PRE_HOME_TIME);
        resetState();
        if (!TextUtils.isEmpty(launchTime)) {
            properties.put(LAUNCH_TIME, launchTime);
        }
        if (!TextUtils.isEmpty(launch2PreHomeTime)) {
            properties.put(LAUNCH_TO_PRE_HOME_TIME, launch2PreHomeTime);
        }
    }

    /**
     * Same once-only, positive-only rule as LAUNCH_TIME in registerListeners, and also kept across
     * onPageDestroy.
     */
    public void recordLaunchToPreHome() {
        if (!properties.containsKey(LAUNCH_TO_PRE_HOME_TIME) && LaunchMonitor.getAppStart() > 0 && (SystemClock.uptimeMillis() - LaunchMonitor.getAppStart() > 0)) {
            putProperty(LAUNCH_TO_PRE_HOME_TIME, String.valueOf(SystemClock.uptimeMillis() - LaunchMonitor.getAppStart()));
        }

    }

    /**
     * Maps the DeviceInfo2 code to a label: 1 wifi, 2 2g, 3 3g, 4 4g, 5 unknown; any other code,
     * or no application, gives "error".
     */
    private String getNetworkType() {
        int type = 0;
        if (BaseApplication.get() != null) {
            type = DeviceInfo2.getNetworkType(BaseApplication.get());
        }
        String network = "error";
        switch (type) {
            case 1:
                network = "wifi";
                break;
            case 2:
                network = "2g";
                break;
            case 3:
                network = "3g";
                break;
            case 4:
                network = "4g";
                break;
            case 5:
                network = "unknown";
            default:
                break;
        }
        return network;
    }

    /**
     * The entry is stored even when updateNow is false, so it goes out with the next publishing
     * call. A "realTimeEnd" entry is itself stored and published if requested, and only later
     * calls are dropped.
     */
    public void putColdLaunchProperty(String key, String value, boolean updateNow) {
        if (realTimeEnded) {
            return;
        }
        coldLaunchProperties.put(key, value);
        if (updateNow) {
            DataHub.getInstance().publish("ele_cold_launch_home", coldLaunchProperties);
        }
        if ("realTimeEnd".equals(key)) {
            realTimeEnded = true;
        }
    }

    /**
     * Converts the Mtop timings to the elapsedRealtime basis and stores them without publishing.
     * First-data and receive times are offsets chained from the send start: send 8000,
     * firstDataTime 120 and recDataTime 30 give 8120 and 8150.
     */
    public void recordMtopStats(final MtopResponse mtopResponse) {
        if (mtopResponse == null) {
            return;
        }
        MtopStatistics mtopStats = mtopResponse.getMtopStat();
        if (mtopStats == null) {
            return;
        }

        long networkStartTime = toAbsoluteTime(mtopStats.netSendStartTime);
        long firstDataTime = 0;
        long recDataTime = 0;
        if (mtopStats.netStats != null) {
            firstDataTime = networkStartTime + mtopStats.netStats.firstDataTime;
            recDataTime = firstDataTime + mtopStats.netStats.recDataTime;
        }
        putColdLaunchProperty(MTOP_START_TIME, String.valueOf(toAbsoluteTime(mtopStats.buildParamsEndTime)), false);
        putColdLaunchProperty(NETWORK_START_TIME, String.valueOf(networkStartTime), false);

        // Only positive values are kept, which drops the zero left when netStats is null.
        if (firstDataTime > 0) {
            putColdLaunchProperty(FIRST_DATA_TIME, String.valueOf(firstDataTime), false);
        }
        if (recDataTime > 0) {
            putColdLaunchProperty(REC_DATA_TIME, String.valueOf(recDataTime), false);
        }
        NetworkStats networkStats = mtopStats.getNetworkStats();
        if (networkStats != null && networkStats.serverRT > 0) {
            putColdLaunchProperty(SERVER_RT, String.valueOf(networkStats.serverRT), false);
        }
        if (mtopResponse.getHeaderFields() != null) {
            // Only the first value of the "x-eagleeye-id" header is stored as the trace id.
            List<String> traceIds = mtopResponse.getHeaderFields().get("x-eagleeye-id");
            if (traceIds != null && traceIds.size() > 0) {
                putColdLaunchProperty(MTOP_TRACE_ID, String.valueOf(traceIds.get(0)), false);
            }
        }
    }

    // Converts an uptime-based timestamp to the elapsedRealtime clock.
    private long toAbsoluteTime(long time) {
        // The offset is how long the device has slept since boot: with elapsedRealtime 10000 and
        // uptimeMillis 7000, an uptime of 5000 becomes 8000.
        return time + (SystemClock.elapsedRealtime() - SystemClock.uptimeMillis());
    }

    /**
     * Holder class, so the instance is not built until getInstance first needs it.
     */
    private static class SingletonHolder {

        private static final HomeLocalStore instance = new HomeLocalStore();
    }
}
