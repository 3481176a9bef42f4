/*
 * Collects timestamps from the app's launch stages in static fields and reports them to AppMonitor
 * under the LaunchModule module. registerMonitors declares the Cold and Cache measure sets that
 * the commit methods write to. Setters store start and end marks for the application, the launch
 * activity, the home fragment and several preload steps. commitColdLaunch then derives each
 * duration as the absolute difference of its two marks, commits them with the ad and device-level
 * dimensions, and notifies an optional listener. The cache commits and the alarm methods report
 * the values their callers pass in directly. All state is static and shared by every caller.
 */
package me.ele.base.launch;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.log.Logger2;

public class LaunchTimeMonitor {
    /**
     * Patch hook: when AndroidInstantRuntime supports a method's key, the method hands its
     * arguments to this object, returns the dispatched result if it has one, and skips its own
     * body.
     */
    private static transient IpChange $ipChange;
    /**
     * Every timestamp mark starts at 0, meaning unset. Because the getters take an absolute
     * difference, a duration with neither mark set is 0, and one with a single mark set comes out
     * as that mark's whole value.
     */
    private static long appStartTime = 0;
    private static long applicationReadyTime = 0;
    private static long launchActivityStartTime = 0;
    private static long launchActivityEndTime = 0;
    private static long homeFragmentStartTime = 0;
    private static long homeLiveDataStartTime = 0;
    private static long homeFragmentEndTime = 0;
    private static final String MONITOR_NAME = "LaunchMonitor";
    private static final String MODULE_NAME = "LaunchModule";
    private static final String COLD_POINT = "Cold";
    private static final String CACHE_POINT = "Cache";
    private static final String DIM_AD = "ad";
    private static final String DIM_DEVICE_LEVEL = "deviceLevel";
    private static final String AD_ID_VALUE = "idAd";
    private static final String NO_AD_VALUE = "noAd";
    private static final String LEVEL_UNKNOWN = "unknow";
    private static final String LEVEL_LOW = "low";
    private static final String LEVEL_MEDIUM = "medium";
    private static final String LEVEL_HIGH = "high";
    private static final String MEASURE_APP_INIT = "appInit";
    private static final String MEASURE_LAUNCH = "launch";
    private static final String MEASURE_DISPLAY = "display";
    private static final String MEASURE_PRE_QUEST = "preQuest";
    private static final String MEASURE_DEVICE_SCORE = "deviceScore";
    private static final String MEASURE_PRE_ADDRESS_TIME = "preAddressTime";
    private static final String MEASURE_PRE_REQUEST_TIME = "preRequestTime";
    private static final String MEASURE_APPLICATION_TIME = "applicationTime";
    private static final String MEASURE_HOME_FRAGMENT_TIME = "homeFragmentTime";
    private static final String MEASURE_HOME_LIVE_DATA_TIME = "homeLiveDataTime";
    private static final String MEASURE_LAUNCH_ACTIVITY_TIME = "launchActivityTime";
    private static final String MEASURE_LOAD_MIST_TEMPLATES_TIME = "loadMistTemplatesTime";
    private static final String MEASURE_PRELOAD_BUILTIN_MIST_BYTES_TIME = "preloadBuiltinMistBytesTime";
    private static final String MEASURE_PRE_REALTIME_LOAD_MIST_DATA_TIME = "preRealtimeLoadMistDataTime";
    /**
     * These guards let only the first recordHomeLiveDataStart and the first recordHomeFragmentEnd
     * store a time. Nothing here resets them, so any later call in the same process is ignored.
     */
    private static final AtomicInteger liveDataRecorded = new AtomicInteger(0);
    private static final AtomicInteger homeFragmentRecorded = new AtomicInteger(0);
    private static long preAddressStartTime = 0;
    private static long preAddressEndTime = 0;
    private static long preRequestStartTime = 0;
    private static long preRequestEndTime = 0;
    private static long loadMistStartTime = 0;
    private static long loadMistEndTime = 0;
    private static long preloadBuiltinStartTime = 0;
    private static long preloadBuiltinEndTime = 0;
    private static long preRealtimeStartTime = 0;
    private static long preRealtimeEndTime = 0;
    /**
     * Optional listener that receives the launch value on each cold-launch commit; when it is
     * null, no one is notified.
     */
    private static LaunchTimeListener timeListener = null;
    private static final String TEMPLATE_LOAD = "templateLoad";
    private static final String MIST_DATA_LOAD = "mistDataLoad";
    private static final String HOME_CACHE_HIT = "homeCacheHit";
    private static final String HOME_SECOND_REFRESH = "homeSecondRefresh";
    private static final String FIRST_LOAD_TIME = "firstLoadTime";
    private static final String SECOND_LOAD_TIME = "secondLoadTime";
    private static final String REFRESH_DURATION = "refreshDuration";
    /**
     * Alarm point name shared by commitAlarmSuccess and commitAlarmFailure.
     */
    private static String realtimeAlarmName = "preload.realtime";

    public interface LaunchTimeListener {
        void onTimeRecorded(long time);
    }

    /**
     * Kept only in source, so the marker is absent from the compiled class and cannot be read
     * through reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceRetainedMarker {
    }

    /**
     * Plain static write with no synchronization or first-call guard, so each later call
     * overwrites the mark. The same holds for every other set method.
     */
    public static void setAppStartTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59742")) {
            change.ipc$dispatch("59742", new Object[]{time});
            return;
        }
        appStartTime = time;
    }

    public static long getAppStartTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59672")) {
            return ((Long) change.ipc$dispatch("59672", new Object[0])).longValue();
        }
        return appStartTime;
    }

    public static void setApplicationReadyTime(long applicationReady) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59739")) {
            change.ipc$dispatch("59739", new Object[]{applicationReady});
            return;
        }
        applicationReadyTime = applicationReady;
    }

    public static void setLaunchActivityStartTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59773")) {
            change.ipc$dispatch("59773", new Object[]{time});
            return;
        }
        launchActivityStartTime = time;
    }

    public static void setLaunchActivityEndTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59763")) {
            change.ipc$dispatch("59763", new Object[]{time});
            return;
        }
        launchActivityEndTime = time;
    }

    public static void setHomeFragmentStartTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59747")) {
            change.ipc$dispatch("59747", new Object[]{time});
            return;
        }
        homeFragmentStartTime = time;
    }

    /**
     * compareAndSet from 0 to 1 lets only the first caller store its time, even when several
     * threads race; every later call does nothing.
     */
    public static void recordHomeLiveDataStart(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59757")) {
            change.ipc$dispatch("59757", new Object[]{time});
        } else if (liveDataRecorded.compareAndSet(0, 1)) {
            homeLiveDataStartTime = time;
        }
    }

    /**
     * First call wins, as in recordHomeLiveDataStart. This end mark also closes the live-data span
     * in getHomeLiveDataTime, so it feeds two durations.
     */
    public static void recordHomeFragmentEnd(long endTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59751")) {
            change.ipc$dispatch("59751", new Object[]{endTime});
        } else if (homeFragmentRecorded.compareAndSet(0, 1)) {
            homeFragmentEndTime = endTime;
        }
    }

    public static void setPreAddressStartTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59802")) {
            change.ipc$dispatch("59802", new Object[]{time});
            return;
        }
        preAddressStartTime = time;
    }

    public static void setPreAddressEndTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59793")) {
            change.ipc$dispatch("59793", new Object[]{time});
            return;
        }
        preAddressEndTime = time;
    }

    public static void setPreRequestStartTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59842")) {
            change.ipc$dispatch("59842", new Object[]{time});
            return;
        }
        preRequestStartTime = time;
    }

    public static void setPreRequestEndTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59840")) {
            change.ipc$dispatch("59840", new Object[]{time});
            return;
        }
        preRequestEndTime = time;
    }

    public static void setLoadMistStartTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59818")) {
            change.ipc$dispatch("59818", new Object[]{time});
            return;
        }
        loadMistStartTime = time;
    }

    public static void setLoadMistEndTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59809")) {
            change.ipc$dispatch("59809", new Object[]{time});
            return;
        }
        loadMistEndTime = time;
    }

    public static void setPreloadBuiltinStartTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59828")) {
            change.ipc$dispatch("59828", new Object[]{time});
            return;
        }
        preloadBuiltinStartTime = time;
    }

    public static void setPreloadBuiltinEndTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59824")) {
            change.ipc$dispatch("59824", new Object[]{time});
            return;
        }
        preloadBuiltinEndTime = time;
    }

    public static void setPreRealtimeStartTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59838")) {
            change.ipc$dispatch("59838", new Object[]{time});
            return;
        }
        preRealtimeStartTime = time;
    }

    public static void setPreRealtimeEndTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59835")) {
            change.ipc$dispatch("59835", new Object[]{time});
            return;
        }
        preRealtimeEndTime = time;
    }

    public static void setTimeListener(LaunchTimeListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59785")) {
            change.ipc$dispatch("59785", new Object[]{listener});
            return;
        }
        timeListener = listener;
    }

    /**
     * Registers the Cold point, then the Cache point; both share the LaunchModule module name used
     * by the commits.
     */
    public static void registerMonitors() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59729")) {
            change.ipc$dispatch("59729", new Object[0]);
            return;
        }
        registerColdLaunch();
        registerCacheMeasures();
    }

    public static void registerColdLaunch() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59736")) {
            change.ipc$dispatch("59736", new Object[0]);
            return;
        }
        // The Cold point has two dimensions, ad and deviceLevel, which commitColdLaunch fills from
        // hasAd and toDeviceLevel.
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension("ad");
        dimensions.addDimension(DIM_DEVICE_LEVEL);
        MeasureSet measures = MeasureSet.create();
        measures.addMeasure(MEASURE_APP_INIT);
        measures.addMeasure("launch");
        measures.addMeasure("preQuest");
        measures.addMeasure(MEASURE_DEVICE_SCORE);
        measures.addMeasure(MEASURE_APPLICATION_TIME);
        measures.addMeasure(MEASURE_HOME_LIVE_DATA_TIME);
        measures.addMeasure(MEASURE_LAUNCH_ACTIVITY_TIME);
        measures.addMeasure(MEASURE_PRE_ADDRESS_TIME);
        measures.addMeasure(MEASURE_PRE_REQUEST_TIME);
        measures.addMeasure(MEASURE_LOAD_MIST_TEMPLATES_TIME);
        measures.addMeasure(MEASURE_PRELOAD_BUILTIN_MIST_BYTES_TIME);
        measures.addMeasure(MEASURE_PRE_REALTIME_LOAD_MIST_DATA_TIME);
        AppMonitor.register(MODULE_NAME, COLD_POINT, measures, dimensions);
    }

    public static void registerCacheMeasures() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59732")) {
            change.ipc$dispatch("59732", new Object[0]);
            return;
        }
        // The Cache point has no dimensions, so both cache commits pass an empty
        // DimensionValueSet.
        DimensionSet dimensions = DimensionSet.create();
        MeasureSet measures = MeasureSet.create();
        measures.addMeasure(TEMPLATE_LOAD);
        measures.addMeasure(MIST_DATA_LOAD);
        measures.addMeasure(HOME_CACHE_HIT);
        measures.addMeasure(HOME_SECOND_REFRESH);
        measures.addMeasure(FIRST_LOAD_TIME);
        measures.addMeasure(SECOND_LOAD_TIME);
        measures.addMeasure(REFRESH_DURATION);
        AppMonitor.register(MODULE_NAME, CACHE_POINT, measures, dimensions);
    }

    /**
     * Every duration not passed in is derived from the stored marks at the moment of this call.
     * Each setter and record method for those steps must therefore run first, because marks set
     * afterwards never reach this commit. The launch and display values are also written to
     * Logger2, and the listener receives launch before the commit is made.
     */
    public static void commitColdLaunch(boolean hasAd, int deviceLevel, long appInit, long launch, long display, int preQuest, float score) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59657")) {
            change.ipc$dispatch("59657", new Object[]{hasAd, deviceLevel, appInit, launch, display, preQuest, score});
            return;
        }
        Logger2.error(MONITOR_NAME, String.valueOf(launch));
        Logger2.error(MONITOR_NAME, String.valueOf(display));
        // Reads the field once into a local, so a concurrent setTimeListener(null) cannot clear it
        // between the null check and the call.
        LaunchTimeListener listener = timeListener;
        if (listener != null) {
            listener.onTimeRecorded(launch);
        }
        // Example: hasAd true and deviceLevel 1 give the dimension values idAd and medium.
        String deviceLevelString = toDeviceLevel(deviceLevel);
        AppMonitor.Stat.commit("LaunchModule", COLD_POINT, DimensionValueSet.create().setValue("ad", hasAd ? "idAd" : NO_AD_VALUE).setValue(DIM_DEVICE_LEVEL, deviceLevelString), MeasureValueSet.create().setValue("appInit", appInit).setValue("launch", launch).setValue("display", display).setValue("preQuest", preQuest).setValue(MEASURE_DEVICE_SCORE, score).setValue(MEASURE_APPLICATION_TIME, getApplicationTime()).setValue(MEASURE_LAUNCH_ACTIVITY_TIME, getLaunchActivityTime()).setValue(MEASURE_HOME_FRAGMENT_TIME, getHomeFragmentTime()).setValue(MEASURE_HOME_LIVE_DATA_TIME, getHomeLiveDataTime()).setValue(MEASURE_PRE_ADDRESS_TIME, getPreAddressTime()).setValue(MEASURE_PRE_REQUEST_TIME, getPreRequestTime()).setValue(MEASURE_LOAD_MIST_TEMPLATES_TIME, getLoadMistTemplatesTime()).setValue(MEASURE_PRELOAD_BUILTIN_MIST_BYTES_TIME, getPreloadBuiltinMistBytesTime()).setValue(MEASURE_PRE_REALTIME_LOAD_MIST_DATA_TIME, getPreRealtimeLoadMistDataTime()));
    }

    /**
     * Example: appStartTime 1000 and applicationReadyTime 1350 give 350. Taking the absolute value
     * gives the same result whichever mark is larger.
     */
    public static long getApplicationTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59623")) {
            return ((Long) change.ipc$dispatch("59623", new Object[0])).longValue();
        }
        return Math.abs(applicationReadyTime - appStartTime);
    }

    public static long getLaunchActivityTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59687")) {
            return ((Long) change.ipc$dispatch("59687", new Object[0])).longValue();
        }
        return Math.abs(launchActivityEndTime - launchActivityStartTime);
    }

    /**
     * Span from setHomeFragmentStartTime to the first recordHomeFragmentEnd; a later end call
     * cannot lengthen it.
     */
    public static long getHomeFragmentTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59675")) {
            return ((Long) change.ipc$dispatch("59675", new Object[0])).longValue();
        }
        return Math.abs(homeFragmentStartTime - homeFragmentEndTime);
    }

    /**
     * Measured from the first live-data start to the first home fragment end, not to a separate
     * live-data end. Example: a start of 2000 and a fragment end of 2600 give 600.
     */
    public static long getHomeLiveDataTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59682")) {
            return ((Long) change.ipc$dispatch("59682", new Object[0])).longValue();
        }
        return Math.abs(homeFragmentEndTime - homeLiveDataStartTime);
    }

    /**
     * Same absolute-difference rule as the other getters, applied to the pre-address marks; with
     * start 500 and end 800 the result is 300.
     */
    public static long getPreAddressTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59698")) {
            return ((Long) change.ipc$dispatch("59698", new Object[0])).longValue();
        }
        return Math.abs(preAddressStartTime - preAddressEndTime);
    }

    public static long getPreRequestTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59708")) {
            return ((Long) change.ipc$dispatch("59708", new Object[0])).longValue();
        }
        return Math.abs(preRequestStartTime - preRequestEndTime);
    }

    /**
     * This getter and the next two each pair one set of Mist marks. Setting only the start leaves
     * the end at 0, so the result equals the start timestamp itself.
     */
    public static long getLoadMistTemplatesTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59690")) {
            return ((Long) change.ipc$dispatch("59690", new Object[0])).longValue();
        }
        return Math.abs(loadMistEndTime - loadMistStartTime);
    }

    public static long getPreloadBuiltinMistBytesTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59718")) {
            return ((Long) change.ipc$dispatch("59718", new Object[0])).longValue();
        }
        return Math.abs(preloadBuiltinEndTime - preloadBuiltinStartTime);
    }

    public static long getPreRealtimeLoadMistDataTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59713")) {
            return ((Long) change.ipc$dispatch("59713", new Object[0])).longValue();
        }
        return Math.abs(preRealtimeEndTime - preRealtimeStartTime);
    }

    /**
     * A cache hit is sent as a number, 1.0 for a hit and 0.0 for a miss. The refresh measures are
     * left out of this commit.
     */
    public static void commitCacheLaunch(long mistDataLoad, long templateLoad, boolean cacheHit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59631")) {
            change.ipc$dispatch("59631", new Object[]{mistDataLoad, templateLoad, cacheHit});
            return;
        }
        AppMonitor.Stat.commit(MODULE_NAME, CACHE_POINT, DimensionValueSet.create(), MeasureValueSet.create().setValue(TEMPLATE_LOAD, templateLoad).setValue(MIST_DATA_LOAD, mistDataLoad).setValue(HOME_CACHE_HIT, cacheHit ? 1.0d : 0.0d));
    }

    /**
     * REFRESH_DURATION is secondLoadTime minus firstLoadTime only when homeSecondRefresh is true,
     * and 0 otherwise. Example: first 300 and second 450 with a second refresh give 150. Template
     * load is not sent here.
     */
    public static void commitCacheRefresh(long mistDataLoad, boolean cacheHit, boolean homeSecondRefresh, long firstLoadTime, long secondLoadTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59643")) {
            change.ipc$dispatch("59643", new Object[]{mistDataLoad, cacheHit, homeSecondRefresh, firstLoadTime, secondLoadTime});
            return;
        }
        AppMonitor.Stat.commit(MODULE_NAME, CACHE_POINT, DimensionValueSet.create(), MeasureValueSet.create().setValue(MIST_DATA_LOAD, mistDataLoad).setValue(HOME_CACHE_HIT, cacheHit ? 1.0d : 0.0d).setValue(HOME_SECOND_REFRESH, homeSecondRefresh ? 1.0d : 0.0d).setValue(FIRST_LOAD_TIME, firstLoadTime).setValue(SECOND_LOAD_TIME, secondLoadTime).setValue(REFRESH_DURATION, homeSecondRefresh ? secondLoadTime - firstLoadTime : 0.0d));
    }

    /**
     * Reports success for the realtime preload alarm under LaunchModule; no stored timestamp is
     * read or changed.
     */
    public static void commitAlarmSuccess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59726")) {
            change.ipc$dispatch("59726", new Object[0]);
        } else {
            AppMonitor.Alarm.commitSuccess("LaunchModule", realtimeAlarmName);
        }
    }

    /**
     * The error message is passed in both of the last two argument slots of the failure commit.
     */
    public static void commitAlarmFailure(String errorMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59722")) {
            change.ipc$dispatch("59722", new Object[]{errorMessage});
        } else {
            AppMonitor.Alarm.commitFail("LaunchModule", realtimeAlarmName, errorMessage, errorMessage);
        }
    }

    /**
     * Maps a device classify level to a dimension value: 0 gives high, 1 medium and 2 low. Every
     * other value, including -3 to -1, gives unknow. Example: 2 gives low, and 5 gives unknow.
     */
    private static String toDeviceLevel(int classifyLevel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59845")) {
            return (String) change.ipc$dispatch("59845", new Object[]{classifyLevel});
        }
        switch (classifyLevel) {
            case -3:
            case -2:
            case -1:
                return LEVEL_UNKNOWN;
            case 0:
                return LEVEL_HIGH;
            case 1:
                return LEVEL_MEDIUM;
            case 2:
                return LEVEL_LOW;
            default:
                return LEVEL_UNKNOWN;
        }
    }
}
