/*
 * Collects launch timing marks and launch context into one shared LaunchData object that other
 * code reaches through getInstance. Values arrive in two ways. Several TaskObserver callbacks
 * stamp Clock.uptimeMillis() into a fixed field or into customTimes, and plain setters copy a
 * given number into the same fields, so whichever call runs last decides the stored value. Getters
 * return the fields as they stand, giving 0, false or null for anything never written. Each method
 * first asks AndroidInstantRuntime.support whether $ipChange takes the call under that method's
 * id; if it does, the arguments go to ipc$dispatch and the method's own body is skipped.
 */
package me.ele.altriax.launcher.real.time.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.procedure.model.Event;
import com.taobao.monitor.procedure.model.Stage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.altriax.launcher.real.time.data.listener.TaskObserver;
import me.ele.altriax.launcher.real.time.data.util.Clock;

/**
 * Singleton holder for the timestamps and data collected during app launch.
 */
public class LaunchData implements TaskObserver {

    static {
        // Runs once when the class is loaded, before getInstance can be reached, and registers the
        // class with ReportUtil under two fixed ids.
        ReportUtil.addClassCallTime(-1836000414);
        ReportUtil.addClassCallTime(517372720);
    }

    /**
     * Dispatch target read at the top of every method except the constructor; while support
     * rejects it, each method runs its own body. Being static it is shared by all instances, and
     * transient keeps it out of serialization.
     */
    private transient static IpChange $ipChange;
    /**
     * Stays null until the first getInstance call creates the shared object.
     */
    private static LaunchData instance;

    /**
     * Private, so instances can only come from getInstance.
     */
    private LaunchData() {
    }

    /**
     * Creates the object on a call that finds the field null and otherwise returns the stored one,
     * so callers share the same timing fields and custom maps.
     */
    public static LaunchData getInstance() {
        IpChange change = $ipChange;
        // When the call is taken, the dispatched result replaces the lazy lookup entirely and is
        // cast to LaunchData.
        if (AndroidInstantRuntime.support(change, "110581")) {
            return (LaunchData) change.ipc$dispatch("110581", new Object[0]);
        }
        if (instance == null) {
            instance = new LaunchData();
        }
        return instance;
    }

    public long getSplashDisplayTime() {
        IpChange change = $ipChange;
        // Holds the time of the last addKey call or the value from setSplashDisplayTime, whichever
        // ran last, or 0 if neither ran.
        return AndroidInstantRuntime.support(change, "110610") ? ((Long) change.ipc$dispatch("110610", new Object[]{this})).longValue() : this.splashDisplayTime;
    }

    /**
     * Shares its field with commit, so this replaces any clock stamp commit made, and a later
     * commit replaces this value.
     */
    public void setLauncherCreateTime(long launcherCreateTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110852")) {
            change.ipc$dispatch("110852", new Object[]{this, Long.valueOf(launcherCreateTime)});
        } else {
            this.launcherCreateTime = launcherCreateTime;
        }
    }

    @Override
    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111117")) {
            change.ipc$dispatch("111117", new Object[]{this});
        } else {
            // Stored under a fixed key in customTimes, so a second start replaces the earlier mark
            // instead of adding one; for example, start at 1200 and then at 1500 leaves
            // schemeRouteStartTime at 1500.
            addLongValue("schemeRouteStartTime", Clock.uptimeMillis());
        }
    }

    @Override
    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111114")) {
            change.ipc$dispatch("111114", new Object[]{this});
        } else {
            // Pairs with start: read both keys from getCustomTimes, and if both calls ran, their
            // difference (for example 1900 - 1500 = 400) is the span between them.
            addLongValue("schemeRouteEndTime", Clock.uptimeMillis());
        }
    }

    @Override
    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110927")) {
            change.ipc$dispatch("110927", new Object[]{this});
        } else {
            // Goes into customTimes under launcherStartTime, not into any field, so it is visible
            // only through getCustomTimes.
            addLongValue("launcherStartTime", Clock.uptimeMillis());
        }
    }

    @Override
    public void dispose() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110921")) {
            change.ipc$dispatch("110921", new Object[]{this});
        } else {
            // Recorded as launcherResumeTime in customTimes, which is separate from the
            // resumeStartTime field that flush and setResumeStartTime write.
            addLongValue("launcherResumeTime", Clock.uptimeMillis());
        }
    }

    @Override
    public void setTag(@NonNull String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110806")) {
            change.ipc$dispatch("110806", new Object[]{this, str});
        } else {
            // The tag becomes the launch source returned by getSource and is replaced on each
            // call.
            this.launchSource = str;
        }
    }

    @Override
    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110792")) {
            change.ipc$dispatch("110792", new Object[]{this});
        } else {
            // Removes nothing; it only stamps activityCreateTime with the current clock, replacing
            // any value given to setActivityCreateTime.
            this.activityCreateTime = Clock.uptimeMillis();
        }
    }

    @Override
    public void setBeginTime(long j) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111008")) {
            change.ipc$dispatch("111008", new Object[]{this, Long.valueOf(j)});
        } else {
            // The begin time is kept as attachBaseContextTime and read back through
            // getAttachBaseContextTime.
            this.attachBaseContextTime = j;
        }
    }

    @Override
    public void setEndTime(long j) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111044")) {
            change.ipc$dispatch("111044", new Object[]{this, Long.valueOf(j)});
        } else {
            // The end time is stored as given in firstFrameDuration; nothing here subtracts the
            // begin time.
            this.firstFrameDuration = j;
        }
    }

    public void setActivityCreateTime(long activityCreateTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110800")) {
            change.ipc$dispatch("110800", new Object[]{this, Long.valueOf(activityCreateTime)});
        } else {
            // Same field that clear stamps, so the later of the two calls wins.
            this.activityCreateTime = activityCreateTime;
        }
    }

    @Override
    public void setCount(long count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111038")) {
            change.ipc$dispatch("111038", new Object[]{this, Long.valueOf(count)});
        } else {
            // The count is stored as splashShowTime, the same field that setSplashShowTimeMs
            // writes.
            this.splashShowTime = count;
        }
    }

    @Override
    public void setDelay(long delay) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110973")) {
            change.ipc$dispatch("110973", new Object[]{this, Long.valueOf(delay)});
        } else {
            // The delay is stored as launcherInitTime, which it shares with setLauncherInitTimeMs.
            this.launcherInitTime = delay;
        }
    }

    @Override
    public void setThreshold(long threshold) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110984")) {
            change.ipc$dispatch("110984", new Object[]{this, Long.valueOf(threshold)});
        } else {
            // The threshold is stored as bundleLoadTime, which it shares with setBundleLoadTimeMs.
            this.bundleLoadTime = threshold;
        }
    }

    @Override
    public void setInterval(long interval) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110960")) {
            change.ipc$dispatch("110960", new Object[]{this, Long.valueOf(interval)});
        } else {
            // The interval is stored as dexLoadTime, which it shares with setDexLoadTimeMs.
            this.dexLoadTime = interval;
        }
    }

    @Override
    public void setTotal(long total) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110997")) {
            change.ipc$dispatch("110997", new Object[]{this, Long.valueOf(total)});
        } else {
            // The total is stored as pageRenderTime and read by getPageRenderTime.
            this.pageRenderTime = total;
        }
    }

    @Override
    public void setLimit(long limit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110990")) {
            change.ipc$dispatch("110990", new Object[]{this, Long.valueOf(limit)});
        } else {
            // The limit is stored as layoutTime and read by getLayoutTime.
            this.layoutTime = limit;
        }
    }

    @Override
    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110784")) {
            change.ipc$dispatch("110784", new Object[]{this});
        } else {
            // Clears no other field; it only stamps mainThreadTime with the current clock, which
            // setMainThreadTime can later overwrite.
            this.mainThreadTime = Clock.uptimeMillis();
        }
    }

    public void setMainThreadTime(long mainThreadTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110788")) {
            change.ipc$dispatch("110788", new Object[]{this, Long.valueOf(mainThreadTime)});
        } else {
            // Overwrites the stamp left by reset, and a later reset overwrites this value.
            this.mainThreadTime = mainThreadTime;
        }
    }

    @Override
    public void begin() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110741")) {
            change.ipc$dispatch("110741", new Object[]{this});
        } else {
            // The clock value is widened to double because appStartTime is a double, and
            // getAppStartTime returns it as a double.
            this.appStartTime = Clock.uptimeMillis();
        }
    }

    @Override
    public void flush() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110879")) {
            change.ipc$dispatch("110879", new Object[]{this});
        } else {
            // Stamps resumeStartTime, the field that setResumeStartTime also writes.
            this.resumeStartTime = Clock.uptimeMillis();
        }
    }

    @Override
    public void commit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110871")) {
            change.ipc$dispatch("110871", new Object[]{this});
        } else {
            // Stamps launcherCreateTime with the current clock, replacing any value from
            // setLauncherCreateTime.
            this.launcherCreateTime = Clock.uptimeMillis();
        }
    }

    @Override
    public void addKey(@NonNull String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110939")) {
            change.ipc$dispatch("110939", new Object[]{this, str});
        } else {
            // The key argument is ignored; only the moment of the call is kept, in
            // splashDisplayTime.
            this.splashDisplayTime = Clock.uptimeMillis();
        }
    }

    @Override
    public void removeKey(@NonNull String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111121")) {
            change.ipc$dispatch("111121", new Object[]{this, str});
        } else {
            // The key argument is ignored; the call time becomes routeStartTime.
            this.routeStartTime = Clock.uptimeMillis();
        }
    }

    @Override
    public void markKey(@NonNull String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111053")) {
            change.ipc$dispatch("111053", new Object[]{this, str});
        } else {
            // The key argument is ignored. If removeKey ran first, getRouteEndTime() -
            // getRouteStartTime() is the time between the two calls, for example 2300 - 2000 =
            // 300.
            this.routeEndTime = Clock.uptimeMillis();
        }
    }

    public void setProcessStartTime(long processStartTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110758")) {
            change.ipc$dispatch("110758", new Object[]{this, Long.valueOf(processStartTime)});
        } else {
            // No callback writes processStartTime, so it stays 0 until a caller supplies it here.
            this.processStartTime = processStartTime;
        }
    }

    public void setIdleTime(long idleTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110764")) {
            change.ipc$dispatch("110764", new Object[]{this, Long.valueOf(idleTime)});
        } else {
            // No callback writes idleTime; it changes only through this setter.
            this.idleTime = idleTime;
        }
    }

    public void setResumeStartTime(long resumeStartTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110886")) {
            change.ipc$dispatch("110886", new Object[]{this, Long.valueOf(resumeStartTime)});
        } else {
            // Replaces the stamp taken by flush.
            this.resumeStartTime = resumeStartTime;
        }
    }

    public void setSplashDisplayTime(long splashDisplayTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110948")) {
            change.ipc$dispatch("110948", new Object[]{this, Long.valueOf(splashDisplayTime)});
        } else {
            // Replaces the stamp taken by addKey.
            this.splashDisplayTime = splashDisplayTime;
        }
    }

    public void setRouteStartTime(long routeStartTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111124")) {
            change.ipc$dispatch("111124", new Object[]{this, Long.valueOf(routeStartTime)});
        } else {
            // Replaces the stamp taken by removeKey.
            this.routeStartTime = routeStartTime;
        }
    }

    public void setRouteEndTime(long routeEndTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111075")) {
            change.ipc$dispatch("111075", new Object[]{this, Long.valueOf(routeEndTime)});
        } else {
            // Replaces the stamp taken by markKey.
            this.routeEndTime = routeEndTime;
        }
    }

    public String getSource() {
        IpChange change = $ipChange;
        // Null until setTag has run.
        return AndroidInstantRuntime.support(change, "110551") ? (String) change.ipc$dispatch("110551", new Object[]{this}) : this.launchSource;
    }

    public long getProcessStartTime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110489") ? ((Long) change.ipc$dispatch("110489", new Object[]{this})).longValue() : this.processStartTime;
    }

    public long getIdleTime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110499") ? ((Long) change.ipc$dispatch("110499", new Object[]{this})).longValue() : this.idleTime;
    }

    public long getResumeStartTime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110569") ? ((Long) change.ipc$dispatch("110569", new Object[]{this})).longValue() : this.resumeStartTime;
    }

    public long getLauncherCreateTime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110557") ? ((Long) change.ipc$dispatch("110557", new Object[]{this})).longValue() : this.launcherCreateTime;
    }

    public long getRouteStartTime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110629") ? ((Long) change.ipc$dispatch("110629", new Object[]{this})).longValue() : this.routeStartTime;
    }

    public long getRouteEndTime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110617") ? ((Long) change.ipc$dispatch("110617", new Object[]{this})).longValue() : this.routeEndTime;
    }

    public void setTotalDuration(double totalDuration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110902")) {
            change.ipc$dispatch("110902", new Object[]{this, Double.valueOf(totalDuration)});
        } else {
            // setTimeRange also writes this field with its beginTime, so the later of the two
            // calls decides the result of getTotalDuration.
            this.totalDuration = totalDuration;
        }
    }

    @Override
    public void setTimeout(long timeout) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111089")) {
            change.ipc$dispatch("111089", new Object[]{this, Long.valueOf(timeout)});
        } else {
            // The timeout is stored as firstDrawTime, which setTimeRange also overwrites with its
            // endTime.
            this.firstDrawTime = timeout;
        }
    }

    @Override
    public void setTimeRange(long beginTime, long endTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111099")) {
            change.ipc$dispatch("111099", new Object[]{this, Long.valueOf(beginTime), Long.valueOf(endTime)});
            // The return stops the two assignments below from also running after a dispatched
            // call.
            return;
        }
        // beginTime is widened into totalDuration and endTime goes into firstDrawTime; for
        // example, setTimeRange(300, 900) makes getTotalDuration() 300.0 and getFirstDrawTime()
        // 900, replacing earlier values from setTotalDuration and setTimeout.
        this.totalDuration = beginTime;
        this.firstDrawTime = endTime;
    }

    @Override
    public void addLongValue(@NonNull String key, long value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110777")) {
            change.ipc$dispatch("110777", new Object[]{this, key, Long.valueOf(value)});
        } else {
            // The long is boxed and an existing key is replaced; ConcurrentHashMap throws
            // NullPointerException on a null key. Using one of the keys written by start, stop,
            // release or dispose overwrites that stamp.
            this.customTimes.put(key, value);
        }
    }

    @Override
    public void addStringValue(@NonNull String key, @NonNull String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110770")) {
            change.ipc$dispatch("110770", new Object[]{this, key, value});
        } else {
            // ConcurrentHashMap throws NullPointerException for a null key or value, so the
            // NonNull marks are enforced here at run time; an existing key is replaced.
            this.customStrings.put(key, value);
        }
    }

    @Override
    public void setEnabled(boolean warmStart) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110821")) {
            change.ipc$dispatch("110821", new Object[]{this, Boolean.valueOf(warmStart)});
        } else {
            // The flag is stored as warmStart and read by isWarmStart.
            this.warmStart = warmStart;
        }
    }

    @Override
    public void setBizId(@Nullable String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110914")) {
            change.ipc$dispatch("110914", new Object[]{this, str});
        } else {
            // The id is stored as scheme, may be null, and is returned by getScheme.
            this.scheme = str;
        }
    }

    @Override
    public void setSuccess(boolean success) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110837")) {
            change.ipc$dispatch("110837", new Object[]{this, Boolean.valueOf(success)});
        } else {
            // The flag is stored as firstLaunch and read by isFirstLaunch.
            this.firstLaunch = success;
        }
    }

    @Override
    public void setProperties(@Nullable Map<String, Object> extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110732")) {
            change.ipc$dispatch("110732", new Object[]{this, extras});
        } else {
            // The map is kept by reference and returned by getExtras, so later changes the caller
            // makes to it show through.
            this.extras = extras;
        }
    }

    @Override
    public void setStatistics(@Nullable Map<String, Object> statistics) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110752")) {
            change.ipc$dispatch("110752", new Object[]{this, statistics});
        } else {
            // The map is stored in properties and returned by getProperties, which is a different
            // field from the one that setProperties fills.
            this.properties = statistics;
        }
    }

    @Override
    public void setEvents(@Nullable List<Event> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110726")) {
            change.ipc$dispatch("110726", new Object[]{this, list});
        } else {
            // The list is kept by reference and returned as is by getEvents.
            this.events = list;
        }
    }

    @Override
    public void setStages(@Nullable List<Stage> stages) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110734")) {
            change.ipc$dispatch("110734", new Object[]{this, stages});
        } else {
            // The list is kept by reference and returned as is by getStages.
            this.stages = stages;
        }
    }

    public double getAppStartTime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110472") ? ((Double) change.ipc$dispatch("110472", new Object[]{this})).doubleValue() : this.appStartTime;
    }

    public void setAppStartTime(double appStartTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "110745")) {
            change.ipc$dispatch("110745", new Object[]{this, Double.valueOf(appStartTime)});
        } else {
            // This replaces any stamp taken by begin.
            this.appStartTime = appStartTime;
        }
    }

    public void setSplashShowTimeMs(long splashShowTimeMs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111160")) {
            change.ipc$dispatch("111160", new Object[]{this, Long.valueOf(splashShowTimeMs)});
        } else {
            // Shares splashShowTime with setCount.
            this.splashShowTime = splashShowTimeMs;
        }
    }

    public void setLauncherInitTimeMs(long launcherInitTimeMs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111141")) {
            change.ipc$dispatch("111141", new Object[]{this, Long.valueOf(launcherInitTimeMs)});
        } else {
            this.launcherInitTime = launcherInitTimeMs;
        }
    }

    public void setBundleLoadTimeMs(long bundleLoadTimeMs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111148")) {
            change.ipc$dispatch("111148", new Object[]{this, Long.valueOf(bundleLoadTimeMs)});
        } else {
            this.bundleLoadTime = bundleLoadTimeMs;
        }
    }

    public void setDexLoadTimeMs(long dexLoadTimeMs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111130")) {
            change.ipc$dispatch("111130", new Object[]{this, Long.valueOf(dexLoadTimeMs)});
        } else {
            this.dexLoadTime = dexLoadTimeMs;
        }
    }

    public Map<String, Long> getCustomTimes() {
        IpChange change = $ipChange;
        // Returns the live map, not a copy. Readers see entries added later, iterating it while
        // other threads put does not throw ConcurrentModificationException, and changes made
        // through it alter the stored marks.
        return AndroidInstantRuntime.support(change, "110519") ? (Map) change.ipc$dispatch("110519", new Object[]{this}) : this.customTimes;
    }

    public Map<String, String> getCustomStrings() {
        IpChange change = $ipChange;
        // Returns the live map of string values, with the same sharing as getCustomTimes.
        return AndroidInstantRuntime.support(change, "110509") ? (Map) change.ipc$dispatch("110509", new Object[]{this}) : this.customStrings;
    }

    public long getActivityCreateTime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110543") ? ((Long) change.ipc$dispatch("110543", new Object[]{this})).longValue() : this.activityCreateTime;
    }

    public long getAttachBaseContextTime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110687") ? ((Long) change.ipc$dispatch("110687", new Object[]{this})).longValue() : this.attachBaseContextTime;
    }

    public long getSplashShowTime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110692") ? ((Long) change.ipc$dispatch("110692", new Object[]{this})).longValue() : this.splashShowTime;
    }

    public long getLauncherInitTime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110652") ? ((Long) change.ipc$dispatch("110652", new Object[]{this})).longValue() : this.launcherInitTime;
    }

    public long getBundleLoadTime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110661") ? ((Long) change.ipc$dispatch("110661", new Object[]{this})).longValue() : this.bundleLoadTime;
    }

    public long getDexLoadTime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110636") ? ((Long) change.ipc$dispatch("110636", new Object[]{this})).longValue() : this.dexLoadTime;
    }

    public long getMainThreadTime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110530") ? ((Long) change.ipc$dispatch("110530", new Object[]{this})).longValue() : this.mainThreadTime;
    }

    public long getFirstDrawTime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110623") ? ((Long) change.ipc$dispatch("110623", new Object[]{this})).longValue() : this.firstDrawTime;
    }

    public double getTotalDuration() {
        IpChange change = $ipChange;
        // Holds whatever setTotalDuration or the beginTime of setTimeRange wrote last.
        return AndroidInstantRuntime.support(change, "110592") ? ((Double) change.ipc$dispatch("110592", new Object[]{this})).doubleValue() : this.totalDuration;
    }

    public boolean isWarmStart() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110715") ? ((Boolean) change.ipc$dispatch("110715", new Object[]{this})).booleanValue() : this.warmStart;
    }

    public boolean isFirstLaunch() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110721") ? ((Boolean) change.ipc$dispatch("110721", new Object[]{this})).booleanValue() : this.firstLaunch;
    }

    public Map<String, Object> getExtras() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110455") ? (Map) change.ipc$dispatch("110455", new Object[]{this}) : this.extras;
    }

    public Map<String, Object> getProperties() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110483") ? (Map) change.ipc$dispatch("110483", new Object[]{this}) : this.properties;
    }

    public List<Event> getEvents() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110449") ? (List) change.ipc$dispatch("110449", new Object[]{this}) : this.events;
    }

    public List<Stage> getStages() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110464") ? (List) change.ipc$dispatch("110464", new Object[]{this}) : this.stages;
    }

    public String getScheme() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110600") ? (String) change.ipc$dispatch("110600", new Object[]{this}) : this.scheme;
    }

    public long getFirstFrameDuration() {
        IpChange change = $ipChange;
        // Holds the raw value last passed to setEndTime.
        return AndroidInstantRuntime.support(change, "110705") ? ((Long) change.ipc$dispatch("110705", new Object[]{this})).longValue() : this.firstFrameDuration;
    }

    public long getPageRenderTime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110677") ? ((Long) change.ipc$dispatch("110677", new Object[]{this})).longValue() : this.pageRenderTime;
    }

    public long getLayoutTime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "110668") ? ((Long) change.ipc$dispatch("110668", new Object[]{this})).longValue() : this.layoutTime;
    }

    /**
     * Every numeric field starts at 0, so a zero from a getter means that mark was never written.
     * A caller subtracting marks must check this first; for example, routeEndTime 900 with
     * routeStartTime still 0 yields 900, not a real span.
     */
    private long processStartTime = 0;
    /**
     * Stored as a double, unlike the other timestamps, and filled by begin or setAppStartTime.
     */
    private double appStartTime = 0d;
    private long activityCreateTime = 0;
    private long attachBaseContextTime = 0;
    private long firstFrameDuration = 0;
    private long splashShowTime = 0;
    private long launcherInitTime = 0;
    private long bundleLoadTime = 0;
    private long dexLoadTime = 0;
    private long pageRenderTime = 0;
    private long layoutTime = 0;
    private long mainThreadTime = 0;
    private long idleTime = 0;
    private long resumeStartTime = 0;
    private long launcherCreateTime = 0;

    private long splashDisplayTime = 0;
    private long routeStartTime = 0;
    private long routeEndTime = 0;
    private long firstDrawTime = 0;
    private double totalDuration = 0d;
    private boolean warmStart = false;
    private boolean firstLaunch = false;
    /**
     * Set only by setTag and null before it runs.
     */
    private String launchSource;

    /**
     * Filled by setProperties and returned by getExtras; null until set.
     */
    private Map<String, Object> extras;

    /**
     * Filled by setStatistics and returned by getProperties; null until set.
     */
    private Map<String, Object> properties;

    /**
     * Filled by setEvents; null until set.
     */
    private List<Event> events;

    /**
     * Filled by setStages; null until set.
     */
    private List<Stage> stages;

    /**
     * These are the only maps created up front, so the local getter path never returns null for
     * them, and callbacks on different threads can add entries without outside locking.
     */
    private ConcurrentHashMap<String, Long> customTimes = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, String> customStrings = new ConcurrentHashMap<>();

    /**
     * Set by setBizId and may be null.
     */
    private String scheme;
}
