package me.ele.base.launchmonitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.log.LogUtil2;

/**
 * Launch performance measurement utility.
 * <p>
 * Registers measures with AppMonitor, records timestamps of launch stages
 * and commits measures with device-level and ad dimensions.
 */
public class LaunchMonitor {

    /**
     * Source retention keeps this marker out of class files, so it is only a source-level tag and
     * reflection cannot find it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MonitorMarker {
    }

    /**
     * Cold launch monitor point name
     */
    private static final String COLD_POINT = "Cold";
    /**
     * Cache monitor point name
     */
    private static final String CACHE_POINT = "Cache";

    /**
     * Application start timestamp.
     */
    private static long appStartTime = 0;

    /**
     * Application end timestamp.
     */
    private static long appEndTime = 0;

    /**
     * Launch activity start timestamp.
     */
    private static long launchActivityStartTime = 0;

    /**
     * Launch activity end timestamp.
     */
    private static long launchActivityEndTime = 0;

    /**
     * Home fragment start timestamp.
     */
    private static long homeFragmentStartTime = 0;

    /**
     * Home live data start timestamp (first value only).
     */
    private static long homeLiveDataStartTime = 0;

    /**
     * Home data end timestamp (first value only).
     */
    private static long homeDataEndTime = 0;

    /**
     * Device-level labels.
     */
    private static final String deviceLevelUnknown = "unknow";
    /**
     * These labels are the deviceLevel dimension values; mapDeviceLevel picks one of them or the
     * unknown label.
     */
    private static final String deviceLevelLow = "low";
    private static final String deviceLevelMedium = "medium";
    private static final String deviceLevelHigh = "high";

    /**
     * Ad dimension name.
     */
    private static final String adDimension = "ad";

    /**
     * Device-level dimension name.
     */
    private static final String deviceLevelDimension = "deviceLevel";

    /**
     * Ad dimension value when ads are shown.
     */
    private static final String adOnValue = "idAd";

    /**
     * Ad dimension value when no ads are shown.
     */
    private static final String adOffValue = "noAd";

    /**
     * AppMonitor matches measure names between register and commit, so a rename must be made in
     * both the measure set and the value set.
     */
    private static final String appInitMeasure = "appInit";

    private static final String launchMeasure = "launch";

    private static final String displayMeasure = "display";

    private static final String preQuestMeasure = "preQuest";

    private static final String deviceScoreMeasure = "deviceScore";

    private static final String preAddressTimeMeasure = "preAddressTime";

    private static final String preRequestTimeMeasure = "preRequestTime";

    private static final String applicationTimeMeasure = "applicationTime";

    private static final String homeFragmentTimeMeasure = "homeFragmentTime";

    private static final String homeLiveDataTimeMeasure = "homeLiveDataTime";

    private static final String launchActivityTimeMeasure = "launchActivityTime";

    private static final String loadMistTemplatesTimeMeasure = "loadMistTemplatesTime";

    private static final String preloadBuiltinMistBytesTimeMeasure = "preloadBuiltinMistBytesTime";

    private static final String preRealtimeLoadMistDataTimeMeasure = "preRealtimeLoadMistDataTime";

    /**
     * Ensures the home live data start time is recorded only once.
     */
    private static final AtomicInteger liveDataStartGuard = new AtomicInteger(0);

    /**
     * Ensures the home data end time is recorded only once.
     */
    private static final AtomicInteger homeDataEndGuard = new AtomicInteger(0);

    /**
     * Pre-address stage start time.
     */
    private static long preAddressStartTime = 0;

    /**
     * Pre-address stage end time.
     */
    private static long preAddressEndTime = 0;

    /**
     * Pre-request stage start time.
     */
    private static long preRequestStartTime = 0;

    /**
     * Pre-request stage end time.
     */
    private static long preRequestEndTime = 0;

    /**
     * Mist template loading start time.
     */
    private static long loadMistStartTime = 0;

    /**
     * Mist template loading end time.
     */
    private static long loadMistEndTime = 0;

    /**
     * Built-in Mist bytes preload start time.
     */
    private static long preloadBuiltinStartTime = 0;

    /**
     * Built-in Mist bytes preload end time.
     */
    private static long preloadBuiltinEndTime = 0;

    /**
     * Real-time Mist data preload start time.
     */
    private static long preRealtimeStartTime = 0;

    /**
     * Real-time Mist data preload end time.
     */
    private static long preRealtimeEndTime = 0;

    /**
     * Log tag
     */
    private static final String MODULE_NAME = "LaunchMonitor";

    /**
     * Launch data monitoring module name
     */
    private static final String MODULE_LAUNCH = "LaunchModule";

    /**
     * Cache point measure names
     */
    private static final String templateLoadMetric = "templateLoad";
    private static final String mistDataLoadMetric = "mistDataLoad";
    private static final String homeCacheHitMetric = "homeCacheHit";
    private static final String homeSecondRefreshMetric = "homeSecondRefresh";
    private static final String firstLoadTimeMetric = "firstLoadTime";
    private static final String secondLoadTimeMetric = "secondLoadTime";
    private static final String refreshDurationMetric = "refreshDuration";

    /**
     * Listener notified with the launch time when cold launch measures are committed.
     */
    private static LaunchTimeListener timeListener = null;

    /**
     * Called synchronously from commitColdLaunch, before the values are committed to AppMonitor.
     */
    public interface LaunchTimeListener {
        /**
         * Called with the launch time.
         *
         * @param time launch time
         */
        void onLaunchTime(long time);
    }

    /**
     * Record the application start timestamp.
     *
     * @param time start timestamp
     */
    public static void setAppStartTime(long time) {
        // Plain assignment: a later call overwrites an earlier one, unlike the guarded home data
        // setters. Every stage timestamp stays zero until its setter runs.
        appStartTime = time;
    }

    /**
     * Get app start time.
     *
     * @return timestamp
     */
    public static long getAppStartTime() {
        // Returns zero until setAppStartTime has been called.
        return appStartTime;
    }

    /**
     * Record the application end timestamp.
     *
     * @param time end timestamp
     */
    public static void setAppEndTime(long time) {
        appEndTime = time;
    }

    /**
     * Record the timestamp at which the launch activity starts.
     *
     * @param time start timestamp
     */
    public static void setLaunchActivityStartTime(long time) {
        launchActivityStartTime = time;
    }

    /**
     * Record the timestamp at which the launch activity ends.
     *
     * @param time end timestamp
     */
    public static void setLaunchActivityEndTime(long time) {
        launchActivityEndTime = time;
    }

    /**
     * Record the timestamp at which the home fragment starts.
     *
     * @param time start timestamp
     */
    public static void setHomeFragmentStartTime(long time) {
        homeFragmentStartTime = time;
    }

    /**
     * Record the timestamp at which the home live data starts; only the first call counts.
     *
     * @param time start timestamp
     */
    public static void setHomeLiveDataStartTime(long time) {
        // Only the first caller wins the compare-and-set; later calls leave the stored time alone,
        // even if they carry an earlier time. Nothing in this class resets the guard, so the value
        // holds for the life of the process.
        if (liveDataStartGuard.compareAndSet(0, 1)) {
            homeLiveDataStartTime = time;
        }
    }

    /**
     * Record the timestamp at which the home data load ends; only the first call counts.
     *
     * @param time end timestamp
     */
    public static void setHomeDataEndTime(long time) {
        // Same one-shot guard as the live data start, so both home durations end at this first
        // value.
        if (homeDataEndGuard.compareAndSet(0, 1)) {
            homeDataEndTime = time;
        }
    }

    /**
     * Record the timestamp at which the pre-address stage starts.
     *
     * @param time start timestamp
     */
    public static void setPreAddressStartTime(long time) {
        preAddressStartTime = time;
    }

    /**
     * Record the timestamp at which the pre-address stage ends.
     *
     * @param time end timestamp
     */
    public static void setPreAddressEndTime(long time) {
        preAddressEndTime = time;
    }

    /**
     * Record the timestamp at which the pre-request stage starts.
     *
     * @param time start timestamp
     */
    public static void setPreRequestStartTime(long time) {
        preRequestStartTime = time;
    }

    /**
     * Record the timestamp at which the pre-request stage ends.
     *
     * @param time end timestamp
     */
    public static void setPreRequestEndTime(long time) {
        preRequestEndTime = time;
    }

    /**
     * Record the timestamp at which Mist template loading starts.
     *
     * @param time start timestamp
     */
    public static void setLoadMistStartTime(long time) {
        loadMistStartTime = time;
    }

    /**
     * Record the timestamp at which Mist template loading ends.
     *
     * @param time end timestamp
     */
    public static void setLoadMistEndTime(long time) {
        loadMistEndTime = time;
    }

    /**
     * Record the timestamp at which built-in Mist bytes preloading starts.
     *
     * @param time start timestamp
     */
    public static void setPreloadBuiltinStartTime(long time) {
        preloadBuiltinStartTime = time;
    }

    /**
     * Record the timestamp at which built-in Mist bytes preloading ends.
     *
     * @param time end timestamp
     */
    public static void setPreloadBuiltinEndTime(long time) {
        preloadBuiltinEndTime = time;
    }

    /**
     * Record the timestamp at which real-time Mist data preloading starts.
     *
     * @param time start timestamp
     */
    public static void setPreRealtimeStartTime(long time) {
        preRealtimeStartTime = time;
    }

    /**
     * Record the timestamp at which real-time Mist data preloading ends.
     *
     * @param time end timestamp
     */
    public static void setPreRealtimeEndTime(long time) {
        preRealtimeEndTime = time;
    }

    /**
     * Register a listener that receives the launch time on each cold launch commit.
     *
     * @param listener listener object
     */
    public static void setTimeListener(LaunchTimeListener listener) {
        // Only one listener is kept. Setting another replaces it, and null turns the callback off.
        timeListener = listener;
    }

    /**
     * Register the cold launch and cache monitor points.
     */
    public static void registerMonitors() {
        // Both points must be registered before anything is committed to them under the same
        // module and point names.
        registerColdLaunchMeasures();
        registerCacheMeasures();
    }

    /**
     * Register cold launch measures and dimensions.
     */
    public static void registerColdLaunchMeasures() {
        // These dimension names must match the ones set on the DimensionValueSet in
        // commitColdLaunch.
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(adDimension);
        dimensionSet.addDimension(deviceLevelDimension);

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(appInitMeasure);
        measureSet.addMeasure(launchMeasure);
        measureSet.addMeasure(preQuestMeasure);
        measureSet.addMeasure(deviceScoreMeasure);


        measureSet.addMeasure(applicationTimeMeasure);
        measureSet.addMeasure(homeLiveDataTimeMeasure);
        measureSet.addMeasure(launchActivityTimeMeasure);
        measureSet.addMeasure(preAddressTimeMeasure);
        measureSet.addMeasure(preRequestTimeMeasure);
        measureSet.addMeasure(loadMistTemplatesTimeMeasure);
        measureSet.addMeasure(preloadBuiltinMistBytesTimeMeasure);
        measureSet.addMeasure(preRealtimeLoadMistDataTimeMeasure);

        AppMonitor.register(MODULE_LAUNCH, COLD_POINT, measureSet, dimensionSet);
    }

    /**
     * Register cache measures.
     */
    public static void registerCacheMeasures() {
        // This point has no dimensions, so cache commits pass an empty DimensionValueSet to match.
        DimensionSet dimensionSet = DimensionSet.create();

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(templateLoadMetric);
        measureSet.addMeasure(mistDataLoadMetric);
        measureSet.addMeasure(homeCacheHitMetric);
        measureSet.addMeasure(homeSecondRefreshMetric);
        measureSet.addMeasure(firstLoadTimeMetric);
        measureSet.addMeasure(secondLoadTimeMetric);
        measureSet.addMeasure(refreshDurationMetric);

        AppMonitor.register(MODULE_LAUNCH, CACHE_POINT, measureSet, dimensionSet);
    }

    /**
     * Commit cold launch performance measures.
     *
     * @param isAdCanOut           whether an ad is shown
     * @param deviceReportLevel    device level
     * @param launchAppInitTime    app init time
     * @param launchTime           launch time
     * @param launchDrawTime       display time
     * @param launchPreQuestInt    pre-request value
     * @param launchScoreFloat     device score
     */
    public static void commitColdLaunch(boolean isAdCanOut, int deviceReportLevel,
                                        long launchAppInitTime, long launchTime,
                                        long launchDrawTime, int launchPreQuestInt,
                                        float launchScoreFloat) {

        // Both values are written at error level, one line each, before the listener or the commit
        // runs.
        LogUtil2.error(MODULE_NAME, String.valueOf(launchTime));
        LogUtil2.error(MODULE_NAME, String.valueOf(launchDrawTime));

        // The listener gets the launchTime argument as passed, not a duration computed from stored
        // timestamps.
        if (timeListener != null) {
            timeListener.onLaunchTime(launchTime);
        }

        // Stage durations are computed at commit time from whatever timestamps are set by then. A
        // stage that has not finished gives a partial or zero-based value. The ad and device
        // dimensions come from the arguments, not from stored state.
        AppMonitor.Stat.commit(MODULE_LAUNCH, COLD_POINT,
                DimensionValueSet
                        .create()
                        .setValue(adDimension, isAdCanOut ? adOnValue : adOffValue)
                        .setValue(deviceLevelDimension, mapDeviceLevel(deviceReportLevel)),
                MeasureValueSet
                        .create()
                        .setValue(appInitMeasure, launchAppInitTime)
                        .setValue(launchMeasure, launchTime)
                        .setValue(displayMeasure, launchDrawTime)
                        .setValue(preQuestMeasure, launchPreQuestInt)
                        .setValue(deviceScoreMeasure, launchScoreFloat)
                        .setValue(applicationTimeMeasure, getApplicationDuration())
                        .setValue(launchActivityTimeMeasure, getLaunchActivityDuration())
                        .setValue(homeFragmentTimeMeasure, getHomeFragmentDuration())
                        .setValue(homeLiveDataTimeMeasure, getHomeLiveDataDuration())
                        .setValue(preAddressTimeMeasure, getPreAddressDuration())
                        .setValue(preRequestTimeMeasure, getPreRequestDuration())
                        .setValue(loadMistTemplatesTimeMeasure, getLoadMistTemplatesDuration())
                        .setValue(preloadBuiltinMistBytesTimeMeasure, getPreloadBuiltinDuration())
                        .setValue(preRealtimeLoadMistDataTimeMeasure, getPreRealtimeLoadDuration()));
    }

    /**
     * Application duration.
     */
    public static long getApplicationDuration() {
        // Math.abs makes the order of the two timestamps irrelevant: start 1000 and end 1250 give
        // 250 either way. If only one side is set, the other is still zero, so the result is that
        // timestamp itself; end 1250 alone gives 1250.
        return Math.abs(appEndTime - appStartTime);
    }

    /**
     * Launch activity duration.
     */
    public static long getLaunchActivityDuration() {
        return Math.abs(launchActivityEndTime - launchActivityStartTime);
    }


    /**
     * Time between home fragment start and home data end.
     */
    public static long getHomeFragmentDuration() {
        // Measured from the fragment start to the first home data end, not to any fragment end.
        return Math.abs(homeFragmentStartTime - homeDataEndTime);
    }

    /**
     * Time between home live data start and home data end.
     */
    public static long getHomeLiveDataDuration() {
        // Both ends come from one-shot setters, so this is the gap between the first live data
        // start and the first data end.
        return Math.abs(homeDataEndTime - homeLiveDataStartTime);
    }

    /**
     * Pre-address stage duration.
     */
    public static long getPreAddressDuration() {
        // Same absolute difference as the other stage durations; an unset side counts as zero.
        return Math.abs(preAddressStartTime - preAddressEndTime);
    }

    /**
     * Pre-request stage duration.
     */
    public static long getPreRequestDuration() {
        return Math.abs(preRequestStartTime - preRequestEndTime);
    }

    /**
     * Mist template loading duration.
     */
    public static long getLoadMistTemplatesDuration() {
        return Math.abs(loadMistEndTime - loadMistStartTime);
    }

    /**
     * Built-in Mist bytes preload duration.
     */
    public static long getPreloadBuiltinDuration() {
        return Math.abs(preloadBuiltinEndTime - preloadBuiltinStartTime);
    }

    /**
     * Real-time Mist data preload duration.
     */
    public static long getPreRealtimeLoadDuration() {
        return Math.abs(preRealtimeEndTime - preRealtimeStartTime);
    }

    /**
     * Commit cache measures.
     *
     * @param loadDuration      data load duration
     * @param templateDuration  template load duration
     * @param isCache           whether it hit cache
     */
    public static void commitCacheLaunch(long loadDuration, long templateDuration, boolean isCache) {
        // Cache hit is sent as a numeric 1 or 0. The second-refresh measures are not part of this
        // commit.
        AppMonitor.Stat.commit(MODULE_LAUNCH, CACHE_POINT,
                DimensionValueSet.create(),
                MeasureValueSet.create()
                        .setValue(templateLoadMetric, templateDuration)
                        .setValue(mistDataLoadMetric, loadDuration)
                        .setValue(homeCacheHitMetric, isCache ? 1 : 0));
    }

    /**
     * Commit cache measures including the second refresh.
     *
     * @param loadDuration  data load duration
     * @param isCache       whether it hit cache
     * @param isRefresh     whether it was a second refresh
     * @param initRefresh   first load time
     * @param secondRefresh second load time
     */
    public static void commitCacheRefresh(long loadDuration, boolean isCache, boolean isRefresh,
                                          long initRefresh, long secondRefresh) {
        // refreshDuration is the second load time minus the first only when isRefresh is true; 300
        // and 800 give 500. It has no Math.abs, so a second time earlier than the first gives a
        // negative value. When isRefresh is false it is 0.
        AppMonitor.Stat.commit(MODULE_LAUNCH, CACHE_POINT,
                DimensionValueSet.create(),
                MeasureValueSet.create()
                        .setValue(mistDataLoadMetric, loadDuration)
                        .setValue(homeCacheHitMetric, isCache ? 1 : 0)
                        .setValue(homeSecondRefreshMetric, isRefresh ? 1 : 0)
                        .setValue(firstLoadTimeMetric, initRefresh)
                        .setValue(secondLoadTimeMetric, secondRefresh)
                        .setValue(refreshDurationMetric, isRefresh ?
                                secondRefresh - initRefresh : 0));
    }

    /**
     * Alarm point name for the real-time preload.
     */
    private static String realtimeAlarmName = "preload.realtime";

    /**
     * Commit a success for the real-time preload alarm.
     */
    public static void commitAlarmSuccess() {
        AppMonitor.Alarm.commitSuccess(MODULE_LAUNCH, realtimeAlarmName);
    }

    /**
     * Commit a failure for the real-time preload alarm.
     */
    public static void commitAlarmFailure(String msg) {
        // The message is passed both as the error code and as the error text.
        AppMonitor.Alarm.commitFail(MODULE_LAUNCH, realtimeAlarmName, msg, msg);
    }

    /**
     * Lower codes mean higher-end devices: 0 is high, 1 medium, 2 low. The codes -1 to -3 and any
     * other value, such as 3, map to the unknown label.
     */
    private static String mapDeviceLevel(int deviceLevel) {
        switch (deviceLevel) {
            case 2:
                return deviceLevelLow;
            case 1:
                return deviceLevelMedium;
            case 0:
                return deviceLevelHigh;
            case -1:
            case -2:
            case -3:
                return deviceLevelUnknown;
        }
        return deviceLevelUnknown;
    }
}
