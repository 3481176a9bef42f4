/*
 * Gathers launch timings in static fields and reports them to AppMonitor under module
 * "LaunchModule", as two stat points, "Cold" and "Cache", plus an alarm named "preload.realtime".
 * Setters store raw timestamps as phases begin and end. registerAll declares the dimensions and
 * measures of both points, and commitColdLaunch turns each stored start and end pair into a
 * duration and commits it with the values passed in. All state is static and shared, so the
 * setters for a phase must run before commitColdLaunch, which reads the fields once at call time.
 * Every method first checks whether $ipChange supports its key and, if so, hands the call to
 * ipc$dispatch instead of running its own body.
 */
package me.ele.base.launch2;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicInteger;

public class LaunchMonitor {
    private static transient IpChange $ipChange;
    /**
     * Reported as the "ad" dimension of the Cold point when commitColdLaunch gets true as its
     * first argument; noAdValue is reported otherwise. Both are assigned in the static block at
     * the end.
     */
    private static final String adIdValue;
    /**
     * Many constants below are the names of dimensions, measures and points handed to AppMonitor,
     * so changing a value changes what is reported and must stay the same between register and
     * commit calls.
     */
    private static final String adKey = "ad";
    private static final String appInitKey = "appInit";
    private static final String applicationTimeKey = "applicationTime";
    /**
     * The only timestamp read back through a getter; getApplicationTime subtracts it from appEnd.
     */
    private static long appStart = 0;
    private static final String coldType = "Cold";
    private static final String deviceLevelKey = "deviceLevel";
    private static final String deviceScoreKey = "deviceScore";
    private static final String displayKey = "display";
    private static final String firstLoadTime = "firstLoadTime";
    private static final String highLevel = "high";
    private static final String homeCacheHit = "homeCacheHit";
    private static final String homeSecondRefresh = "homeSecondRefresh";
    private static final String homeFragmentTimeKey = "homeFragmentTime";
    private static final String homeLiveDataTimeKey = "homeLiveDataTime";
    private static final String launchActivityTimeKey = "launchActivityTime";
    private static final String launchKey = "launch";
    private static final String loadMistTemplatesTimeKey = "loadMistTemplatesTime";
    private static final String lowLevel = "low";
    private static final String mediumLevel = "medium";
    private static final String mistDataLoad = "mistDataLoad";
    private static final String monitorTag = "LaunchMonitor";
    private static final String moduleName = "LaunchModule";
    private static final String noAdValue;
    private static final String preAddressTimeKey = "preAddressTime";
    private static final String preQuestKey = "preQuest";
    private static final String preRealtimeLoadMistDataTimeKey = "preRealtimeLoadMistDataTime";
    private static final String preRequestTimeKey = "preRequestTime";
    private static final String preloadBuiltinMistBytesTimeKey = "preloadBuiltinMistBytesTime";
    private static final String realtimeAlarmName = "preload.realtime";
    private static final String refreshDuration = "refreshDuration";
    private static final String secondLoadTime = "secondLoadTime";
    private static final String templateLoad = "templateLoad";
    /**
     * Reported verbatim as the device level for any code toDeviceLevel does not map; editing the
     * string changes the reported value.
     */
    private static final String unknownLevel = "unknow";

    /**
     * Each start and end pair holds raw timestamps set by its setter, and the getters only
     * subtract, so both ends of a pair must come from the same clock and unit. An end left at 0
     * makes the getter return the other end's raw value: appStart 1200 with appEnd unset gives
     * getApplicationTime 1200.
     */
    private static long appEnd;
    private static long launchActivityStart;
    private static long launchActivityEnd;
    private static long homeFragmentStart;
    private static long homeLiveDataStart;
    private static long homeFragmentEnd;
    /**
     * These stay 0 until the first setHomeLiveDataStart or setHomeFragmentEnd, then become 1;
     * nothing here sets them back, so later values are ignored for the life of the process.
     */
    private static final AtomicInteger liveDataStartFlag;
    private static final AtomicInteger homeFragmentEndFlag;
    private static long preAddressStart;
    private static long preAddressEnd;
    private static long preRequestStart;
    private static long preRequestEnd;
    private static long loadMistStart;
    private static long loadMistEnd;
    private static long preloadBuiltinStart;
    private static long preloadBuiltinEnd;
    private static long preRealtimeStart;
    private static long preRealtimeEnd;
    /**
     * Optional listener told the launch duration on every commitColdLaunch; null means no one is
     * told.
     */
    private static DurationCallback durationCallback;

    /**
     * Source retention means this marker has no members and leaves no trace in class files or at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceMarker {
    }

    /**
     * onDuration receives the launch value given to commitColdLaunch, before the Cold stat is
     * committed.
     */
    public interface DurationCallback {
        void onDuration(long duration);
    }

    /**
     * The setters overwrite on every call, so the last value before commitColdLaunch wins; only
     * the home live-data start and home fragment end keep their first value.
     */
    public static void setAppStart(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58482")) {
            ipChange.ipc$dispatch("58482", new Object[]{Long.valueOf(j)});
        } else {
            appStart = j;
        }
    }

    public static long getAppStart() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58382") ? ((Long) ipChange.ipc$dispatch("58382", new Object[0])).longValue() : appStart;
    }

    public static void setAppEnd(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58477")) {
            ipChange.ipc$dispatch("58477", new Object[]{Long.valueOf(j)});
        } else {
            appEnd = j;
        }
    }

    public static void setLaunchActivityStart(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58503")) {
            ipChange.ipc$dispatch("58503", new Object[]{Long.valueOf(j)});
        } else {
            launchActivityStart = j;
        }
    }

    public static void setLaunchActivityEnd(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58498")) {
            ipChange.ipc$dispatch("58498", new Object[]{Long.valueOf(j)});
        } else {
            launchActivityEnd = j;
        }
    }

    public static void setHomeFragmentStart(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58485")) {
            ipChange.ipc$dispatch("58485", new Object[]{Long.valueOf(j)});
        } else {
            homeFragmentStart = j;
        }
    }

    // Only the first call is recorded.
    public static void setHomeLiveDataStart(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58493")) {
            ipChange.ipc$dispatch("58493", new Object[]{Long.valueOf(j)});
        } else if (liveDataStartFlag.compareAndSet(0, 1)) {
            homeLiveDataStart = j;
        }
    }

    // Only the first call is recorded.
    public static void setHomeFragmentEnd(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58488")) {
            ipChange.ipc$dispatch("58488", new Object[]{Long.valueOf(j)});
        } else if (homeFragmentEndFlag.compareAndSet(0, 1)) {
            homeFragmentEnd = j;
        }
    }

    public static void setPreAddressStart(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58514")) {
            ipChange.ipc$dispatch("58514", new Object[]{Long.valueOf(j)});
        } else {
            preAddressStart = j;
        }
    }

    public static void setPreAddressEnd(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58510")) {
            ipChange.ipc$dispatch("58510", new Object[]{Long.valueOf(j)});
        } else {
            preAddressEnd = j;
        }
    }

    public static void setPreRequestStart(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58535")) {
            ipChange.ipc$dispatch("58535", new Object[]{Long.valueOf(j)});
        } else {
            preRequestStart = j;
        }
    }

    public static void setPreRequestEnd(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58534")) {
            ipChange.ipc$dispatch("58534", new Object[]{Long.valueOf(j)});
        } else {
            preRequestEnd = j;
        }
    }

    public static void setLoadMistStart(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58522")) {
            ipChange.ipc$dispatch("58522", new Object[]{Long.valueOf(j)});
        } else {
            loadMistStart = j;
        }
    }

    public static void setLoadMistEnd(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58518")) {
            ipChange.ipc$dispatch("58518", new Object[]{Long.valueOf(j)});
        } else {
            loadMistEnd = j;
        }
    }

    public static void setPreloadBuiltinStart(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58526")) {
            ipChange.ipc$dispatch("58526", new Object[]{Long.valueOf(j)});
        } else {
            preloadBuiltinStart = j;
        }
    }

    public static void setPreloadBuiltinEnd(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58524")) {
            ipChange.ipc$dispatch("58524", new Object[]{Long.valueOf(j)});
        } else {
            preloadBuiltinEnd = j;
        }
    }

    public static void setPreRealtimeStart(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58532")) {
            ipChange.ipc$dispatch("58532", new Object[]{Long.valueOf(j)});
        } else {
            preRealtimeStart = j;
        }
    }

    public static void setPreRealtimeEnd(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58530")) {
            ipChange.ipc$dispatch("58530", new Object[]{Long.valueOf(j)});
        } else {
            preRealtimeEnd = j;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the duration being forwarded.
     */
    public static void setDurationCallback(DurationCallback durationCallback2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58508")) {
            ipChange.ipc$dispatch("58508", new Object[]{durationCallback2});
        } else {
            durationCallback = durationCallback2;
        }
    }

    /**
     * Declares the Cold and Cache points; the commit methods report against these same module and
     * point names.
     */
    public static void registerAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58461")) {
            ipChange.ipc$dispatch("58461", new Object[0]);
            return;
        }
        registerColdLaunch();
        registerCacheMeasures();
    }

    public static void registerColdLaunch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58473")) {
            ipChange.ipc$dispatch("58473", new Object[0]);
            return;
        }
        // These two dimension names are the ones commitColdLaunch fills in, with an ad value and a
        // device level string.
        DimensionSet create = DimensionSet.create();
        create.addDimension("ad");
        create.addDimension("deviceLevel");
        // Each measure name added here is a key that commitColdLaunch later sets on its
        // MeasureValueSet.
        MeasureSet create2 = MeasureSet.create();
        create2.addMeasure(appInitKey);
        create2.addMeasure("launch");
        create2.addMeasure(preQuestKey);
        create2.addMeasure(deviceScoreKey);
        create2.addMeasure(applicationTimeKey);
        create2.addMeasure(homeLiveDataTimeKey);
        create2.addMeasure(launchActivityTimeKey);
        create2.addMeasure(preAddressTimeKey);
        create2.addMeasure(preRequestTimeKey);
        create2.addMeasure(loadMistTemplatesTimeKey);
        create2.addMeasure(preloadBuiltinMistBytesTimeKey);
        create2.addMeasure(preRealtimeLoadMistDataTimeKey);
        AppMonitor.register(moduleName, "Cold", create2, create);
    }

    public static void registerCacheMeasures() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58467")) {
            ipChange.ipc$dispatch("58467", new Object[0]);
            return;
        }
        // The Cache point has no dimensions, matching the empty DimensionValueSet that both cache
        // commit methods pass.
        DimensionSet create = DimensionSet.create();
        // Both cache commits share these measures, and each of them sets only a subset.
        MeasureSet create2 = MeasureSet.create();
        create2.addMeasure(templateLoad);
        create2.addMeasure(mistDataLoad);
        create2.addMeasure(homeCacheHit);
        create2.addMeasure(homeSecondRefresh);
        create2.addMeasure(firstLoadTime);
        create2.addMeasure(secondLoadTime);
        create2.addMeasure("refreshDuration");
        AppMonitor.register(moduleName, "Cache", create2, create);
    }

    /**
     * Arguments map as follows: z picks the ad dimension value, i is a device level code for
     * toDeviceLevel, j is appInit, j2 the launch time, j3 the display time, i2 the preQuest value
     * and f the device score. j2 and j3 are logged at error level under the LaunchMonitor tag, and
     * j2 goes to durationCallback before anything is committed.
     */
    public static void commitColdLaunch(boolean z, int i, long j, long j2, long j3, int i2, float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58368")) {
            ipChange.ipc$dispatch("58368", new Object[]{Boolean.valueOf(z), Integer.valueOf(i), Long.valueOf(j), Long.valueOf(j2), Long.valueOf(j3), Integer.valueOf(i2), Float.valueOf(f)});
            return;
        }
        Log.e(monitorTag, String.valueOf(j2));
        Log.e(monitorTag, String.valueOf(j3));
        if (durationCallback != null) {
            durationCallback.onDuration(j2);
        }
        // For example, z true and i 1 give the dimensions ad "idAd" and deviceLevel "medium".
        String deviceLevel = toDeviceLevel(i);
        // The phase durations are computed here, at commit time, so a setter called after this
        // commit is not reflected in it.
        AppMonitor.Stat.commit(moduleName, "Cold", DimensionValueSet.create().setValue("ad", z ? adIdValue : noAdValue).setValue("deviceLevel", deviceLevel), MeasureValueSet.create().setValue(appInitKey, j).setValue("launch", j2).setValue("display", j3).setValue(preQuestKey, i2).setValue(deviceScoreKey, f).setValue(applicationTimeKey, getApplicationTime()).setValue(launchActivityTimeKey, getLaunchActivityTime()).setValue(homeFragmentTimeKey, getHomeFragmentTime()).setValue(homeLiveDataTimeKey, getHomeLiveDataTime()).setValue(preAddressTimeKey, getPreAddressTime()).setValue(preRequestTimeKey, getPreRequestTime()).setValue(loadMistTemplatesTimeKey, getLoadMistTemplatesTime()).setValue(preloadBuiltinMistBytesTimeKey, getPreloadBuiltinMistBytesTime()).setValue(preRealtimeLoadMistDataTimeKey, getPreRealtimeLoadMistDataTime()));
    }

    /**
     * Math.abs makes the result independent of subtraction order: appStart 1200 and appEnd 1500
     * give 300, and so would the pair swapped.
     */
    public static long getApplicationTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58350") ? ((Long) ipChange.ipc$dispatch("58350", new Object[0])).longValue() : Math.abs(appEnd - appStart);
    }

    public static long getLaunchActivityTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58403") ? ((Long) ipChange.ipc$dispatch("58403", new Object[0])).longValue() : Math.abs(launchActivityEnd - launchActivityStart);
    }

    /**
     * Start minus end, reversed from most other getters, still gives the same value because of
     * Math.abs.
     */
    public static long getHomeFragmentTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58387") ? ((Long) ipChange.ipc$dispatch("58387", new Object[0])).longValue() : Math.abs(homeFragmentStart - homeFragmentEnd);
    }

    /**
     * Spans two phases, from the first recorded home live-data start to the first recorded home
     * fragment end, both kept by their first-wins flags; 2000 and 2350 give 350.
     */
    public static long getHomeLiveDataTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58396") ? ((Long) ipChange.ipc$dispatch("58396", new Object[0])).longValue() : Math.abs(homeFragmentEnd - homeLiveDataStart);
    }

    public static long getPreAddressTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58415") ? ((Long) ipChange.ipc$dispatch("58415", new Object[0])).longValue() : Math.abs(preAddressStart - preAddressEnd);
    }

    public static long getPreRequestTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58423") ? ((Long) ipChange.ipc$dispatch("58423", new Object[0])).longValue() : Math.abs(preRequestStart - preRequestEnd);
    }

    public static long getLoadMistTemplatesTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58409") ? ((Long) ipChange.ipc$dispatch("58409", new Object[0])).longValue() : Math.abs(loadMistEnd - loadMistStart);
    }

    public static long getPreloadBuiltinMistBytesTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58435") ? ((Long) ipChange.ipc$dispatch("58435", new Object[0])).longValue() : Math.abs(preloadBuiltinEnd - preloadBuiltinStart);
    }

    public static long getPreRealtimeLoadMistDataTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58426") ? ((Long) ipChange.ipc$dispatch("58426", new Object[0])).longValue() : Math.abs(preRealtimeEnd - preRealtimeStart);
    }

    /**
     * The order is crossed: j is stored as mistDataLoad and j2 as templateLoad, and z becomes 1.0
     * when true and 0.0 when false.
     */
    public static void commitCacheHit(long j, long j2, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58354")) {
            ipChange.ipc$dispatch("58354", new Object[]{Long.valueOf(j), Long.valueOf(j2), Boolean.valueOf(z)});
        } else {
            AppMonitor.Stat.commit(moduleName, "Cache", DimensionValueSet.create(), MeasureValueSet.create().setValue(templateLoad, j2).setValue(mistDataLoad, j).setValue(homeCacheHit, z ? 1.0d : 0.0d));
        }
    }

    /**
     * Booleans z and z2 become 1.0 or 0.0, j2 and j3 go out as first and second load times, and
     * refreshDuration is j3 minus j2 only when z2 is true, else 0.0. For example, j2 400, j3 650
     * and z2 true report 250. No Math.abs is applied, so j3 below j2 reports a negative duration.
     */
    public static void commitCacheRefresh(long j, boolean z, boolean z2, long j2, long j3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58359")) {
            ipChange.ipc$dispatch("58359", new Object[]{Long.valueOf(j), Boolean.valueOf(z), Boolean.valueOf(z2), Long.valueOf(j2), Long.valueOf(j3)});
        } else {
            // The conditional mixes a long with 0.0d, so j3 - j2 is promoted to double before it
            // is stored.
            AppMonitor.Stat.commit(moduleName, "Cache", DimensionValueSet.create(), MeasureValueSet.create().setValue(mistDataLoad, j).setValue(homeCacheHit, z ? 1.0d : 0.0d).setValue(homeSecondRefresh, z2 ? 1.0d : 0.0d).setValue(firstLoadTime, j2).setValue(secondLoadTime, j3).setValue("refreshDuration", z2 ? j3 - j2 : 0.0d));
        }
    }

    /**
     * Records a success for the realtime preload alarm under the same module.
     */
    public static void commitAlarmSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58451")) {
            ipChange.ipc$dispatch("58451", new Object[0]);
        } else {
            AppMonitor.Alarm.commitSuccess(moduleName, realtimeAlarmName);
        }
    }

    /**
     * str is passed as both the error code and the error message of the failure.
     */
    public static void commitAlarmFailure(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58440")) {
            ipChange.ipc$dispatch("58440", new Object[]{str});
        } else {
            AppMonitor.Alarm.commitFail(moduleName, realtimeAlarmName, str, str);
        }
    }

    /**
     * Maps 0 to "high", 1 to "medium" and 2 to "low"; -3, -2, -1 and every other code yield
     * unknownLevel. For example, 2 gives "low" and 5 gives "unknow".
     */
    private static String toDeviceLevel(int i) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58536") ? (String) ipChange.ipc$dispatch("58536", new Object[]{Integer.valueOf(i)}) : i != -3 ? i != -2 ? i != -1 ? i != 0 ? i != 1 ? i != 2 ? unknownLevel : "low" : mediumLevel : "high" : unknownLevel : unknownLevel : unknownLevel;
    }

    static {
        // adIdValue and noAdValue are final but set here rather than at declaration, so they are
        // not compile-time constants. The flags must start at 0 for the first compareAndSet in
        // each first-wins setter to succeed.
        ReportUtil.addClassCallTime(1157178432);
        appEnd = 0;
        launchActivityStart = 0;
        launchActivityEnd = 0;
        homeFragmentStart = 0;
        homeLiveDataStart = 0;
        homeFragmentEnd = 0;
        liveDataStartFlag = new AtomicInteger(0);
        homeFragmentEndFlag = new AtomicInteger(0);
        preAddressStart = 0;
        preAddressEnd = 0;
        preRequestStart = 0;
        preRequestEnd = 0;
        loadMistStart = 0;
        loadMistEnd = 0;
        preloadBuiltinStart = 0;
        preloadBuiltinEnd = 0;
        preRealtimeStart = 0;
        preRealtimeEnd = 0;
        durationCallback = null;
        adIdValue = "idAd";
        noAdValue = "noAd";
    }
}
