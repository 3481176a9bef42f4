/*
 * Collects homepage load metrics into two string maps: page properties, which go to the UT tracker
 * while the page is visible, and launch event data, which goes to DataHub when an event is flagged
 * real. Each mark*Start method stores a timestamp on the current time base, and the matching
 * mark*End turns it into a duration and a status, doing nothing when the start is -1. One shared
 * instance is reached through getInstance, and reset reinitialises it while keeping the launch
 * timings. Once the realTimeEnd key is recorded, recordTrackerEvent ignores all further events.
 */
package me.ele.homepage.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ali.ha.datahub.DataHub;
import com.ralrolia.android.fulltracing.LTSpanUtils;
import com.ralrolia.android.ltracker.listener.BlockVisibleListener;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;
import com.taobao.monitor.impl.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.altriax.launcher.real.time.data.publish.LaunchDataRecord;
import me.ele.altriax.launcher.real.time.data.util.Clock;
import me.ele.base.BaseApplication;
import me.ele.base.launch.LaunchTimeMonitor;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DeviceInfoUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.service.account.AccountBridge;
import me.ele.service.cart.controller.PageController;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.domain.NetworkStats;

/**
 * A single shared instance holds all state, so every caller reads and writes the same maps and
 * flags.
 */
public class HomepagePerformanceTracker {

    public static final String FIRST_RENDER_TIME = "firstRenderTime";

    /**
     * Keys of page properties written by setVisitState and RecommendAdState.updateAdType.
     */
    public static final String LTRACKER_IS_VISIT = "_ltracker_isVisit";
    public static final String RECOMMEND_AD_TYPE = "recommendAdType";

    // use these fields to describe status
    public static final String STATUS_INIT = "init";
    /**
     * Values for the *Status page properties; resetState puts each of them back to init.
     */
    public static final String STATUS_LOADING = "loading";
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAIL = "fail";
    public static final String SHOW_CACHE = "showCache";
    public static final String SHOW_NEW_DATA = "showNewData";
    public static final String SHOW_LOCATION_TIP = "showLocationTip";
    public static final String SHOW_ERROR = "showError";


    public static final String VALUE_TRUE = "true";
    public static final String VALUE_FALSE = "false";

    /**
     * Keys of launch event timestamps; FIRST_LOCATE_END_TIME is filled by recordTrackerEvent from
     * the first LOCATE_END_TIME value it sees.
     */
    public static final String LOCATE_START_TIME = "locateStartTime";
    public static final String FIRST_LOCATE_END_TIME = "firstLocateEndTime";
    public static final String LOCATE_END_TIME = "locateEndTime";
    public static final String MTOP_SDK_LOADED_TIME = "mtopSdkLoadedTime";
    public static final String MTOP_PARAMS_START_TIME = "mtopParamsStartTime";
    public static final String MTOP_START_TIME = "mtopStartTime";
    public static final String NETWORK_START_TIME = "networkStartTime";
    public static final String FIRST_DATA_TIME = "firstDataTime";
    public static final String REC_DATA_TIME = "recDataTime";
    public static final String SERVER_RT = "serverRT";
    public static final String MTOP_TRACE_ID = "mtopTraceId";
    public static final String MTOP_CREATE_TIME = "mtopCreateTime";
    public static final String MTOP_END_TIME = "mtopEndTime";

    public static final String PRE_LOCATE_STATUS = "preLocateStatus";

    /**
     * Keys used only by recordNetworkTiming for raw network timing.
     */
    private static final String NETWORK_STATISTICS = "network_statistics";
    private static final String NETWORK_ALL_DURATION = "network_all_duration";
    private static final String NETWORK_START_UPTIME = "network_start_uptime";
    private static final String NETWORK_END_UPTIME = "network_end_uptime";

    public static final String PRE_RENDER_START = "preRenderStart";
    public static final String PRE_RENDER_END = "preRenderEnd";

    public static final String FIRST_DELAY_START = "firstDelayStart";
    public static final String FIRST_DELAY_END = "firstDelayEnd";

    public static final String SECOND_DELAY_START = "secondDelayStart";
    public static final String SECOND_DELAY_END = "secondDelayEnd";

    public static final String UPDATE_HOMEPAGE = "updateHomepage";

    public static final String MGX_RENDER_START = "mgxRenderStart";
    public static final String MGX_RENDER_END = "mgxRenderEnd";

    /**
     * Recording this key makes recordTrackerEvent drop every later event.
     */
    public static final String REAL_TIME_END = "realTimeEnd";

    public static final String HOME_SCENE_OFFLINE = "homeSceneOffline";
    public static final String HOME_SCENE_ONLINE = "homeSceneOnline";

    public static final String REFRESH_INTERVAL_OFF = "refreshIntervalOff";
    public static final String PRE_DRAW_INTERVAL_OFF = "preDrawIntervalOff";

    public static final String HOMEPAGE_INIT = "homepageInit";
    public static final String HOMEPAGE_SHOW = "homepageShow";
    public static final String HOMEPAGE_INTERACTIVE = "homepageInteractive";
    public static final String LMAGEX_ASYNC = "lmagexAsync";
    public static final String HAS_WEEX_CARD = "hasWeexCard";
    public static final String HAS_RECOMMEND_AD = "hasRecommendAd";

    /**
     * Keys of the page properties map sent to the UT tracker.
     */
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
    public static final String RECOVER_GUIDE_CLICKED = "recoverGuideClicked";
    public static final String EXPOSED_CELL_LIST = "exposedCellList";

    /**
     * Durations kept across reset, together with LAUNCH_TIME.
     */
    public static final String LAUNCH_2_PRE_HOME_TIME = "launch2PreHomeTime";
    public static final String CACHE_LOAD_TIME = "cacheLoadTime";
    public static final String PRE_MAIN_REQ_TIME = "preMainReqTime";
    public static final String PRE_TEMPLATE_TIME = "preTemplateTime";

    /**
     * Pushed whole to UTTrackerUtil on every putProperty while the page is visible.
     */
    private HashMap<String, String> pageProperties;
    /**
     * Start timestamps use -1 for "not running"; each end method records a duration only when its
     * start is above zero.
     */
    private long cacheLoadStartTime;
    private long locateStartTime;
    private long preMainReqStartTime;
    private long mainReqStartTime;
    private long preTemplateStartTime;
    /**
     * -1 means not started; Long.MAX_VALUE is set after the end so that later start and end calls
     * do nothing.
     */
    private long firstRenderStartTime;
    private boolean pageScrolledFlag;
    /**
     * These three flags are true while their first call is still pending and false after it, so
     * each status moves to loading or a result only once per reset.
     */
    private boolean subReqStarted;
    private boolean subReqFinished;
    private boolean subRenderStarted;
    /**
     * Gates the push to UTTrackerUtil in putProperty; onPageAppear sets it and flushes the whole
     * map.
     */
    private boolean pageVisible;
    /**
     * Exposed cell ids in first-exposure order, without duplicates.
     */
    private ArrayList<String> exposedCells;
    /**
     * Launch events recorded by recordTrackerEvent and published to DataHub.
     */
    private HashMap<String, String> launchEventData;

    /**
     * First value of the x-eagleeye-id header from the last response handled by
     * recordNetworkTiming.
     */
    public String traceId = "";

    private final RecommendAdState adState = new RecommendAdState();

    /**
     * Not cleared by resetState, so once set it stays set for the life of the instance.
     */
    private boolean realTimeEnded = false;

    /**
     * The holder class is loaded on the first getInstance call, which creates the instance at that
     * point.
     */
    private static class InstanceHolder {
        private static final HomepagePerformanceTracker instance = new HomepagePerformanceTracker();
    }

    private HomepagePerformanceTracker() {
        resetState();
    }

    /**
     * Replaces both maps with new objects, so a map got earlier from getTrackedProperties no
     * longer receives updates. Leaves realTimeEnded, adState and traceId as they are.
     */
    private void resetState() {
        pageProperties = new HashMap<>();
        launchEventData = new HashMap<>();
        pageVisible = false;
        cacheLoadStartTime = -1;
        locateStartTime = -1;
        preMainReqStartTime = -1;
        mainReqStartTime = -1;
        preTemplateStartTime = -1;
        firstRenderStartTime = -1;
        pageScrolledFlag = false;
        // True here means the matching mark method has not fired yet.
        subReqStarted = true;
        subReqFinished = true;
        subRenderStarted = true;
        exposedCells = new ArrayList<>(5);
        pageProperties.put(PRE_LOCATE_STATUS, STATUS_INIT);
        pageProperties.put(LOCATE_STATUS, STATUS_INIT);
        pageProperties.put(MAIN_REQ_STATUS, STATUS_INIT);
        pageProperties.put(MAIN_RENDER_STATUS, STATUS_INIT);
        pageProperties.put(PAGE_STATUS, STATUS_INIT);
        pageProperties.put(SUB_REQ_STATUS, STATUS_INIT);
        pageProperties.put(SUB_RENDER_STATUS, STATUS_INIT);
        pageProperties.put(PAGE_SCROLLED, VALUE_FALSE);
        pageProperties.put(LOGIN_GUIDE_CLICKED, VALUE_FALSE);
    }

    public static HomepagePerformanceTracker getInstance() {
        return InstanceHolder.instance;
    }

    public void putIntProperty(String key, int value) {
        putProperty(key, Integer.toString(value));
    }

    public void putLongProperty(String key, long value) {
        putProperty(key, Long.toString(value));
    }

    /**
     * While the page is hidden the value is only stored; it reaches the tracker with the next
     * onPageAppear.
     */
    public void putProperty(String key, String value) {
        pageProperties.put(key, value);
        if (pageVisible) {
            UTTrackerUtil.updatePageProperties(pageProperties);
        }
    }

    /**
     * Starts the cache load timer used by markCacheLoadEnd.
     */
    public void markCacheLoadStart() {
        cacheLoadStartTime = getCurrentTimeBase();
    }

    /**
     * Start 1000 and end 1250 give cacheLoadTime "250". The start is not cleared, so a second call
     * overwrites it with a longer span.
     */
    public void markCacheLoadEnd() {
        if (cacheLoadStartTime > 0) {
            putLongProperty(CACHE_LOAD_TIME, getCurrentTimeBase() - cacheLoadStartTime);
        }
    }

    /**
     * Sets both locate statuses to loading and also stamps the start time into the launch event
     * data.
     */
    public void markLocateStart() {
        locateStartTime = getCurrentTimeBase();
        putProperty(PRE_LOCATE_STATUS, STATUS_LOADING);
        putProperty(LOCATE_STATUS, STATUS_LOADING);
        putCurrentTimeQuietly(LOCATE_START_TIME);
    }

    /**
     * The duration and error code are written only for a started locate, but both statuses are set
     * in every case. Clearing the start makes a second end call leave the first duration alone.
     */
    public void markLocateEnd(boolean success, String errorCode) {
        if (locateStartTime > 0) {
            putLongProperty(LOCATE_TIME, getCurrentTimeBase() - locateStartTime);
            putProperty(LOCATE_ERROR_CODE, errorCode);
        }
        locateStartTime = -1;
        putProperty(PRE_LOCATE_STATUS, success ? STATUS_SUCCESS : STATUS_FAIL);
        putProperty(LOCATE_STATUS, success ? STATUS_SUCCESS : STATUS_FAIL);
    }

    public void markMainReqStart() {
        mainReqStartTime = getCurrentTimeBase();
        putProperty(MAIN_REQ_STATUS, STATUS_LOADING);
    }

    /**
     * Status is set even without a start; clearing the start keeps a repeated call from changing
     * mainReqTime.
     */
    public void markMainReqEnd(boolean success) {
        if (mainReqStartTime > 0) {
            putLongProperty(MAIN_REQ_TIME, getCurrentTimeBase() - mainReqStartTime);
        }
        mainReqStartTime = -1;
        putProperty(MAIN_REQ_STATUS, success ? STATUS_SUCCESS : STATUS_FAIL);
    }

    /**
     * Starts the timer for the pre-request phase; markPreMainReqEnd writes preMainReqTime from it.
     */
    public void markPreMainReqStart() {
        preMainReqStartTime = getCurrentTimeBase();
    }

    /**
     * Clearing the start makes later calls without a new start leave preMainReqTime alone.
     */
    public void markPreMainReqEnd() {
        if (preMainReqStartTime > 0) {
            putLongProperty(PRE_MAIN_REQ_TIME, getCurrentTimeBase() - preMainReqStartTime);
        }
        preMainReqStartTime = -1;
    }

    /**
     * Starts the timer for the pre-template phase; markPreTemplateEnd writes preTemplateTime from
     * it.
     */
    public void markPreTemplateStart() {
        preTemplateStartTime = getCurrentTimeBase();
    }

    /**
     * Same start, measure and clear pattern as markPreMainReqEnd, writing preTemplateTime.
     */
    public void markPreTemplateEnd() {
        if (preTemplateStartTime > 0) {
            putLongProperty(PRE_TEMPLATE_TIME, getCurrentTimeBase() - preTemplateStartTime);
        }
        preTemplateStartTime = -1;
    }

    /**
     * Only the first start counts; later calls keep the earliest timestamp.
     */
    public void markFirstRenderStart() {
        if (firstRenderStartTime < 0) {
            firstRenderStartTime = getCurrentTimeBase();
        }
    }

    /**
     * Measures once. Because MAX_VALUE is stored even when no start was seen, an end before any
     * start means firstRenderTime is never recorded.
     */
    public void markFirstRenderEnd() {
        if (firstRenderStartTime > 0 && firstRenderStartTime != Long.MAX_VALUE) {
            putLongProperty(FIRST_RENDER_TIME, getCurrentTimeBase() - firstRenderStartTime);
        }
        firstRenderStartTime = Long.MAX_VALUE;
    }

    /**
     * Only the first scroll writes the property, so repeated scroll callbacks cost nothing.
     */
    public void markPageScrolled() {
        if (!pageScrolledFlag) {
            pageScrolledFlag = true;
            putProperty(PAGE_SCROLLED, VALUE_TRUE);
        }
    }

    public void setVisitState(String state) {
        putProperty(LTRACKER_IS_VISIT, state);
    }

    /**
     * Fires once per reset; later calls keep whatever status was set since.
     */
    public void markSubReqStart() {
        if (subReqStarted) {
            subReqStarted = false;
            putProperty(SUB_REQ_STATUS, STATUS_LOADING);
        }
    }

    /**
     * Only the first result is kept; later results are ignored until reset.
     */
    public void markSubReqEnd(boolean success) {
        if (subReqFinished) {
            subReqFinished = false;
            putProperty(SUB_REQ_STATUS, success ? STATUS_SUCCESS : STATUS_FAIL);
        }
    }

    /**
     * Fires once per reset, like markSubReqStart.
     */
    public void markSubRenderStart() {
        if (subRenderStarted) {
            subRenderStarted = false;
            putProperty(SUB_RENDER_STATUS, STATUS_LOADING);
        }
    }

    /**
     * Not guarded, so each call overwrites the previous render result.
     */
    public void markSubRenderEnd(boolean success) {
        putProperty(SUB_RENDER_STATUS, success ? STATUS_SUCCESS : STATUS_FAIL);
    }

    /**
     * Rebuilds the joined list on each new id: after a then b the property is "a__b". Null or
     * empty ids are kept in the list but not written out.
     */
    public void addExposedCell(String cellId) {
        if (!exposedCells.contains(cellId)) {
            exposedCells.add(cellId);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < exposedCells.size(); i++) {
                String cell = exposedCells.get(i);
                if (!TextUtils.isEmpty(cell)) {
                    builder.append(cell);
                    if (i < exposedCells.size() - 1) {
                        builder.append("__");
                    }
                }
            }
            putProperty(EXPOSED_CELL_LIST, builder.toString());
        }
    }

    /**
     * LAUNCH_TIME is written only the first time, as milliseconds of uptime since app start. The
     * two block listeners, keyed by the spm blocks icons.1 and icons.6, stay registered until
     * reset removes them.
     */
    public void registerListeners() {
        if (!pageProperties.containsKey(LAUNCH_TIME)) {
            // Both checks make sure only a known start time and a positive span are recorded.
            if (LaunchTimeMonitor.getAppStartTime() > 0 && SystemClock.uptimeMillis() - LaunchTimeMonitor.getAppStartTime() > 0) {
                putProperty(LAUNCH_TIME, String.valueOf(SystemClock.uptimeMillis() - LaunchTimeMonitor.getAppStartTime()));
            }
        }
        LTrackerListenerMgr.instance.registerBlockListener("icons.1", new BlockVisibleListener() {
            @Override
            public void onBlockVisible(String spmCNT, String spmURL, String weaknetOutBlock) {
                // Uses Clock's uptime rather than getCurrentTimeBase, so this value does not
                // follow the APM time base setting.
                final long launchTime = Clock.uptimeMillis();
                reportLaunchTime(launchTime);
                addExposedCell("main_static_template");
            }
        });

        LTrackerListenerMgr.instance.registerBlockListener("icons.6", new BlockVisibleListener() {
            @Override
            public void onBlockVisible(String spmCNT, String spmURL, String weaknetOutBlock) {
                final long launchTime = Clock.uptimeMillis();
                reportLaunchTime(launchTime);
                addExposedCell("main_dynamic_template_v90");
            }
        });

        // APM's own launch cost is kept apart from launchTime under launchTimeApm.
        LaunchTimeMonitor.setTimeListener(new LaunchTimeMonitor.LaunchTimeListener() {
            @Override
            public void onTimeRecorded(long costTime) {
                putProperty(LAUNCH_TIME_APM, String.valueOf(costTime));
            }
        });
    }

    /**
     * Hands the visible time to PageController.setTimeout on TaskExecutor2 instead of the calling
     * thread.
     */
    private void reportLaunchTime(final long launchTime) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                HomePageUtils.getCachedInstance(PageController.class).setTimeout(launchTime);
            }
        });
    }

    /**
     * Records the splash ad, network and login values, then turns on visibility and pushes the
     * whole map once, including everything stored while hidden.
     */
    public void onPageAppear() {
        // record splash advertisement event
        putProperty(SPLASH_AD_SHOWED, BaseApplication.get() != null && BaseApplication.get().getShowAd().get() != 0 ? VALUE_TRUE : VALUE_FALSE);
        // record network state
        putProperty(NETWORK_STATUS, getNetworkType());

        AccountBridge bridge = HomePageUtils.getCachedInstance(AccountBridge.class);
        // isLogin is left as it was when no account bridge is available.
        if (bridge != null) {
            putProperty(IS_LOGIN, bridge.isLogin() ? VALUE_TRUE : VALUE_FALSE);
        }

        pageVisible = true;
        UTTrackerUtil.updatePageProperties(pageProperties);
    }

    /**
     * After this, putProperty only stores values until the next onPageAppear.
     */
    public void onPageDisappear() {
        pageVisible = false;
    }

    /**
     * Removes the key only from the local map and pushes nothing, so the tracker keeps its last
     * value until the next push.
     */
    public void removeRecommendAdType() {
        if (!CollectionUtils2.isNotEmpty(pageProperties)) return;
        pageProperties.remove("recommendAdType");
    }

    /**
     * Unregisters the block listeners, reinitialises state, and puts back the two launch durations
     * so they stay once per process. They are restored into the map without a push.
     */
    public void reset() {
        LTrackerListenerMgr.instance.unregisterBlockListener("icons.1");
        LTrackerListenerMgr.instance.unregisterBlockListener("icons.6");
        final String launchTime = pageProperties.get(LAUNCH_TIME);
        final String launch2PreHomeTime = pageProperties.get(LAUNCH_2_PRE_HOME_TIME);
        resetState();

        if (!TextUtils.isEmpty(launchTime)) {
            pageProperties.put(LAUNCH_TIME, launchTime);
        }

        if (!TextUtils.isEmpty(launch2PreHomeTime)) {
            pageProperties.put(LAUNCH_2_PRE_HOME_TIME, launch2PreHomeTime);
        }
    }

    /**
     * Recorded once: later calls return early while the key is present, which lasts across reset.
     */
    public void markLaunch2PreHome() {
        if (pageProperties.containsKey(LAUNCH_2_PRE_HOME_TIME)) return;
        if (LaunchTimeMonitor.getAppStartTime() > 0 && SystemClock.uptimeMillis() - LaunchTimeMonitor.getAppStartTime() > 0) {
            putProperty(LAUNCH_2_PRE_HOME_TIME, String.valueOf(SystemClock.uptimeMillis() - LaunchTimeMonitor.getAppStartTime()));
        }
    }

    /**
     * Passing false computes the ad type without locking it, so the second ad can still change it.
     */
    public void setFirstAdReady(boolean adReady) {
        adState.firstAdReady = adReady;
        adState.updateAdType(false);
    }

    /**
     * Passing true locks the ad type after this update.
     */
    public void setSecondAdReady(boolean adReady) {
        adState.secondAdReady = adReady;
        adState.updateAdType(true);
    }

    /**
     * Maps DeviceInfoUtils codes 1 to 5 to names; "error" covers any other code and a missing
     * application.
     */
    private String getNetworkType() {
        String ret = "error";
        if (BaseApplication.get() != null) {
            switch (DeviceInfoUtils.getNetworkType(BaseApplication.get())) {
                case 1:
                    ret = "wifi";
                    break;
                case 2:
                    ret = "2g";
                    break;
                case 3:
                    ret = "3g";
                    break;
                case 4:
                    ret = "4g";
                    break;
                case 5:
                    ret = "unknown";
                    break;
                default:
                    ret = "error";
                    break;
            }
        }
        return ret;
    }

    /**
     * The quiet and flagged variants all go through recordTrackerEvent; quiet ones store the value
     * without publishing.
     */
    public void putIntPropertyQuietly(String key, int value) {
        putIntPropertyWithFlag(key, value, false);
    }

    /**
     * With real true the whole launch event map is published, not only this key.
     */
    public void putIntPropertyWithFlag(String key, int value, boolean real) {
        recordTrackerEvent(key, Integer.toString(value), real);
    }

    public void putCurrentTimeQuietly(String key) {
        recordTrackerEvent(key, Long.toString(getCurrentTimeBase()), false);
    }

    public void putCurrentTimeProperty(String key, boolean real) {
        recordTrackerEvent(key, Long.toString(getCurrentTimeBase()), real);
    }

    public void putLongPropertyQuietly(String key, long value) {
        recordTrackerEvent(key, Long.toString(value), false);
    }

    public void putLongPropertyWithFlag(String key, long value, boolean real) {
        recordTrackerEvent(key, Long.toString(value), real);
    }

    public void putPropertyQuietly(String key, String value) {
        recordTrackerEvent(key, value, false);
    }

    /**
     * Also stamps the key with wall clock time in LaunchDataRecord. For LOCATE_END_TIME the first
     * value is copied to firstLocateEndTime, so later locates change only locateEndTime. The
     * REAL_TIME_END event itself is still stored and published before the lock is set.
     */
    public void recordTrackerEvent(String key, String value, boolean real) {
        // if homepage's real time is ended, we won't collect event any more
        if (realTimeEnded) return;

        LaunchDataRecord record = LaunchDataRecord.getInstance();
        if (record != null) {
            record.recordTime(key, TimeUtils.currentTimeMillis());
        }
        launchEventData.put(key, value);
        if (LOCATE_END_TIME.equals(key)) {
            if (!launchEventData.containsKey(FIRST_LOCATE_END_TIME)) {
                launchEventData.put(FIRST_LOCATE_END_TIME, value);
            }
        }
        if (real) {
            DataHub.getInstance().publish("ele_cold_launch_home", launchEventData);
        }

        if (REAL_TIME_END.equals(key)) {
            realTimeEnded = true;
        }
    }

    /**
     * The caller's start and end times are stored as they are: 100 and 350 give a duration of 250.
     * The timings taken from the response statistics are moved onto the current time base first.
     */
    public void recordNetworkTiming(MtopResponse response, long startTime, long endTime) {
        putLongPropertyQuietly(NETWORK_START_UPTIME, startTime);
        putLongPropertyQuietly(NETWORK_END_UPTIME, endTime);
        putLongPropertyQuietly(NETWORK_ALL_DURATION, endTime - startTime);
        putCurrentTimeQuietly(MTOP_END_TIME);

        if (response != null) {
            MtopStatistics stat = response.getMtopStat();
            if (stat != null) {
                // Any throwable from the statistics conversion is dropped, so the timing fields
                // below are still recorded.
                try {
                    recordTrackerEvent(NETWORK_STATISTICS, LTSpanUtils.getMtopStatistics(stat), false);
                } catch (Throwable throwable) {
                    // statistics are optional
                }

                long networkStartTime = stat.netSendStartTime;
                // uptime timestamp to the current time base
                networkStartTime = toElapsedTime(networkStartTime);
                // Both stay 0, and are skipped below, when the statistics carry no network stats.
                long firstDataTime = 0;
                long recDataTime = 0;
                if (stat.netStats != null) {
                    // With a start of 5200, firstDataTime 30 and recDataTime 40 give 5230 and
                    // 5270, as chained offsets.
                    firstDataTime = networkStartTime + stat.netStats.firstDataTime;
                    recDataTime = firstDataTime + stat.netStats.recDataTime;
                }
                long mtopStartTime = stat.buildParamsEndTime;
                mtopStartTime = toElapsedTime(mtopStartTime);
                recordTrackerEvent(MTOP_START_TIME, String.valueOf(mtopStartTime), false);

                recordTrackerEvent(NETWORK_START_TIME, String.valueOf(networkStartTime), false);
                if (firstDataTime > 0) {
                    recordTrackerEvent(FIRST_DATA_TIME, String.valueOf(firstDataTime), false);
                }

                if (recDataTime > 0) {
                    recordTrackerEvent(REC_DATA_TIME, String.valueOf(recDataTime), false);
                }

                NetworkStats networkStats = stat.getNetworkStats();
                if (networkStats != null) {
                    if (networkStats.serverRT > 0) {
                        recordTrackerEvent(SERVER_RT, String.valueOf(networkStats.serverRT), false);
                    }
                }

                if (response.getHeaderFields() != null) {
                    // Only the first header value is used; it also updates the public traceId
                    // field.
                    List<String> traceIdArray = response.getHeaderFields().get("x-eagleeye-id");
                    if (traceIdArray != null && traceIdArray.size() > 0) {
                        traceId = String.valueOf(traceIdArray.get(0));
                        recordTrackerEvent(MTOP_TRACE_ID, traceId, false);
                    }
                }
            }
        }
    }

    /**
     * If the base is elapsedRealtime 10000 and uptime is 9000, uptime 5000 becomes 6000. With the
     * uptime base the offset is about zero.
     */
    private long toElapsedTime(long relativeTime) {
        // shift an uptime timestamp onto the current time base
        return relativeTime + (getCurrentTimeBase() - SystemClock.uptimeMillis());
    }

    /**
     * Returns the live map, not a copy; resetState replaces it with a new one.
     */
    public HashMap<String, String> getTrackedProperties() {
        return launchEventData;
    }

    /**
     * All durations and timestamps here use this base. Uptime stops during deep sleep;
     * elapsedRealtime keeps counting through it.
     */
    public static long getCurrentTimeBase() {
        if (HomePageApmConfig.getInstance().isApmDataUptime()) {
            return SystemClock.uptimeMillis();
        }
        return SystemClock.elapsedRealtime();
    }

    /**
     * Tracks which of two recommend ads are ready and turns that into the recommendAdType
     * property.
     */
    public static final class RecommendAdState {
        public boolean firstAdReady;
        public boolean secondAdReady;
        private boolean adTypeUpdated;

        private RecommendAdState() {
            firstAdReady = false;
            secondAdReady = false;
            adTypeUpdated = false;
        }

        /**
         * Neither ready gives "1", only the second "2", only the first "3", both "4". After a call
         * with check true the type is frozen: first ready gives "3", second ready then gives "4",
         * and any later change keeps "4".
         */
        public void updateAdType(boolean check) {
            if (adTypeUpdated) return;
            adTypeUpdated = check;
            String type;
            if (!firstAdReady && !secondAdReady) {
                type = "1";
            } else if (!firstAdReady) {
                type = "2";
            } else if (!secondAdReady) {
                type = "3";
            } else {
                type = "4";
            }
            // Goes through putProperty, so the type reaches the tracker right away when the page
            // is visible.
            getInstance().putProperty(RECOMMEND_AD_TYPE, type);
        }
    }

}
