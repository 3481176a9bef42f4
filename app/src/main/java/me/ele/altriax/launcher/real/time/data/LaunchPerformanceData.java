/*
 * Keeps one shared record of app launch measurements: boot, process, application, splash, launcher
 * and home timestamps, UI phase times, start-type flags, system readings, and attached maps and
 * lists. Callers get the record through getInstance, write to it through the LaunchDataListener
 * methods or the extra public setters, and read it back through the getters. The record* methods
 * stamp a field with UptimeClock.uptimeMillis() at call time, while the set* methods store a value
 * the caller supplies. Every method except the constructor first asks AndroidInstantRuntime
 * whether $ipChange handles its key; if so, it hands the call to ipc$dispatch and skips its own
 * body. No method clears all fields at once, so each field keeps the last value written to it.
 */
package me.ele.altriax.launcher.real.time.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.procedure.model.Event;
import com.taobao.monitor.procedure.model.Stage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener;
import me.ele.altriax.launcher.real.time.data.util.UptimeClock;

public class LaunchPerformanceData implements LaunchDataListener {
    /**
     * Static, and read once into a local at the top of each method. That local and a per-method
     * string key go to AndroidInstantRuntime.support, and the plain field read or write below runs
     * only when support returns false.
     */
    private static transient IpChange $ipChange;
    /**
     * Holds the one shared object handed out by getInstance. It starts null and is assigned on the
     * first call that does not dispatch.
     */
    private static LaunchPerformanceData instance;

    // 启动阶段时间戳
    private long bootStartTime = 0L;
    private long bootEndTime = 0L;
    /**
     * The boot and load stamps below start at 0L. A getter that returns 0 therefore means nothing
     * has written the field yet, or a caller passed 0 to its setter.
     */
    private long classLoadTime = 0L;
    private long dexLoadTime = 0L;

    // UI阶段时间戳
    private long contentViewTime = 0L;
    private long drawStartTime = 0L;
    /**
     * The UI phase fields are only stored as given by their setters, and no method here derives
     * one from another. Their units and meaning therefore come entirely from the callers that pass
     * them in.
     */
    private long drawEndTime = 0L;
    private long layoutTime = 0L;
    private long measureTime = 0L;
    private long inflateTime = 0L;
    private long bindTime = 0L;
    private long initTime = 0L;

    /**
     * These eight fields have no initializer and take Java's default of 0, the same starting value
     * as the fields that spell out 0L.
     */
    private long processStartTime;
    private long applicationStartTime;
    private long applicationCreateTime;
    private long splashShowTime;
    private long launcherCreateTime;
    private long homeCreateTime;
    private long homeResumeTime;
    private long idleTime;
    /**
     * Written by recordFirstFrame from the clock, or by setFirstFrameTime with a caller value.
     */
    private long firstFrameTime = 0L;
    /**
     * Three methods write this field: recordMainStart, recordMainStartSecondary and
     * setMainStartTime. The later call overwrites the earlier one, so only the most recent value
     * survives.
     */
    private long mainStartTime = 0L;
    /**
     * Written only through setMainEndTime. Unlike mainStartTime, no record method stamps it from
     * the clock.
     */
    private long mainEndTime = 0L;

    //自定义事件时间戳
    private ConcurrentHashMap<String, Long> timestamps = new ConcurrentHashMap<>();
    // 属性附加
    private ConcurrentHashMap<String, String> properties = new ConcurrentHashMap<>();

    // 预加载信息
    private long preloadTime = 0L;
    /**
     * isColdStart and isWarmStart are set by separate calls, and nothing here keeps them
     * exclusive. Both can be true, or both false, depending on what callers report.
     */
    private boolean isColdStart = false;
    private boolean isWarmStart = false;

    // 系统状态
    private double cpuUsage = 0.0;
    /**
     * The system readings start at 0.0. cpuUsage can arrive as a double through setCpuUsage, or as
     * a long widened to double through setCpuUsageAndPreloadTime.
     */
    private double memoryUsage = 0.0;
    private double batteryLevel = 0.0;
    private double fps = 0.0;
    private double jankRate = 0.0;
    private double loadRate = 0.0;
    private double networkSpeed = 0.0;

    // 标识状态
    private boolean isFinished = false;
    /**
     * isFinished becomes true through markFinished, but setFinished can set it either way, so it
     * is not one-way.
     */
    private boolean isBackground = false;
    private boolean isDegraded = false;

    // 扩展信息
    private Map<String, Object> extras;

    /**
     * extras, bizExtras, events and stages start null. Each setter replaces the whole reference
     * with the caller's own map or list, not a copy, so changes the caller makes later show
     * through the matching getter.
     */
    private Map<String, Object> bizExtras;
    private List<Event> events;
    private List<Stage> stages;

    //页面名称
    private String pageName;


    /**
     * Private, so getInstance is the only way to obtain an object. All fields take their declared
     * initial values here.
     */
    private LaunchPerformanceData() {
    }

    /**
     * Creates the instance lazily on the first non-dispatched call, then returns that same object
     * on every later call.
     */
    public static LaunchPerformanceData getInstance() {
        IpChange ipChange = $ipChange;
        // When support returns true, the result comes from ipc$dispatch cast to
        // LaunchPerformanceData, and the lazy creation below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "232488")) {
            return (LaunchPerformanceData) ipChange.ipc$dispatch("232488", new Object[0]);
        }
        if (instance == null) {
            instance = new LaunchPerformanceData();
        }
        return instance;
    }

    /**
     * Stamps bootStartTime with the current UptimeClock reading. Calling it again overwrites the
     * earlier stamp, and setBootStartTime writes the same field.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void recordBootStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232807")) {
            ipChange.ipc$dispatch("232807", new Object[]{this});
        } else {
            this.bootStartTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Stamps bootEndTime from the clock. A boot span can be read as end minus start, for example
     * stamps of 1200 and 1500 give 300, but nothing here computes that or checks that the end is
     * later.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void recordBootEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232818")) {
            ipChange.ipc$dispatch("232818", new Object[]{this});
        } else {
            this.bootEndTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Stamps dexLoadTime from the clock. setDexLoadTime can later replace it with a caller value.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void recordDexLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233026")) {
            ipChange.ipc$dispatch("233026", new Object[]{this});
        } else {
            this.dexLoadTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Stores the caller's value unchanged. Unlike the record* methods, it does not read
     * UptimeClock.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setContentViewTime(long contentViewTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233146")) {
            ipChange.ipc$dispatch("233146", new Object[]{this, Long.valueOf(contentViewTime)});
        } else {
            this.contentViewTime = contentViewTime;
        }
    }

    /**
     * Stores drawStartTime as given. There is no Raw variant for this field, so this is its only
     * writer.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setDrawStartTime(long drawStartTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233155")) {
            ipChange.ipc$dispatch("233155", new Object[]{this, Long.valueOf(drawStartTime)});
        } else {
            this.drawStartTime = drawStartTime;
        }
    }

    /**
     * Plain assignment. setDrawEndTimeRaw writes the same field the same way, so whichever of the
     * two runs last decides what getDrawEndTime returns.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setDrawEndTime(long drawEndTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233151")) {
            ipChange.ipc$dispatch("233151", new Object[]{this, Long.valueOf(drawEndTime)});
        } else {
            this.drawEndTime = drawEndTime;
        }
    }

    /**
     * Shares layoutTime with setLayoutTimeRaw, and the last call wins.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setLayoutTime(long layoutTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233128")) {
            ipChange.ipc$dispatch("233128", new Object[]{this, Long.valueOf(layoutTime)});
        } else {
            this.layoutTime = layoutTime;
        }
    }

    /**
     * Shares measureTime with setMeasureTimeRaw, and the last call wins.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setMeasureTime(long measureTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233134")) {
            ipChange.ipc$dispatch("233134", new Object[]{this, Long.valueOf(measureTime)});
        } else {
            this.measureTime = measureTime;
        }
    }

    /**
     * Shares inflateTime with setInflateTimeRaw, and the last call wins.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setInflateTime(long inflateTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233121")) {
            ipChange.ipc$dispatch("233121", new Object[]{this, Long.valueOf(inflateTime)});
        } else {
            this.inflateTime = inflateTime;
        }
    }

    /**
     * Only writer of bindTime. getBindTime returns 0 until this is called.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setBindTime(long bindTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233142")) {
            ipChange.ipc$dispatch("233142", new Object[]{this, Long.valueOf(bindTime)});
        } else {
            this.bindTime = bindTime;
        }
    }

    /**
     * Only writer of initTime. getInitTime returns 0 until this is called.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setInitTime(long initTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233137")) {
            ipChange.ipc$dispatch("233137", new Object[]{this, Long.valueOf(initTime)});
        } else {
            this.initTime = initTime;
        }
    }

    /**
     * Stamps mainStartTime from the clock. It writes the same field as recordMainStartSecondary,
     * so if both run, the later stamp replaces the earlier one.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void recordMainStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233003")) {
            ipChange.ipc$dispatch("233003", new Object[]{this});
        } else {
            this.mainStartTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Stamps classLoadTime from the clock, replacing any value from setClassLoadTime.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void recordClassLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232774")) {
            ipChange.ipc$dispatch("232774", new Object[]{this});
        } else {
            this.classLoadTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Writes mainStartTime exactly as recordMainStart does. For example, calls at 800 then 950
     * leave getMainStartTime at 950.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void recordMainStartSecondary() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232840")) {
            ipChange.ipc$dispatch("232840", new Object[]{this});
        } else {
            this.mainStartTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Stamps processStartTime from the clock. Before this or setProcessStartTime runs, the field
     * holds its default of 0.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void recordProcessStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233166")) {
            ipChange.ipc$dispatch("233166", new Object[]{this});
        } else {
            this.processStartTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Stamps applicationStartTime from the clock.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void recordApplicationStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233157")) {
            ipChange.ipc$dispatch("233157", new Object[]{this});
        } else {
            this.applicationStartTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Stamps applicationCreateTime from the clock. No ordering against applicationStartTime is
     * enforced.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void recordApplicationCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233180")) {
            ipChange.ipc$dispatch("233180", new Object[]{this});
        } else {
            this.applicationCreateTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Stamps splashShowTime from the clock.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void recordSplashShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233174")) {
            ipChange.ipc$dispatch("233174", new Object[]{this});
        } else {
            this.splashShowTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Stamps launcherCreateTime from the clock.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void recordLauncherCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232957")) {
            ipChange.ipc$dispatch("232957", new Object[]{this});
        } else {
            this.launcherCreateTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Stamps homeCreateTime from the clock.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void recordHomeCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232935")) {
            ipChange.ipc$dispatch("232935", new Object[]{this});
        } else {
            this.homeCreateTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Stamps homeResumeTime from the clock. A repeated resume overwrites the earlier stamp rather
     * than keeping the first one.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void recordHomeResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232877")) {
            ipChange.ipc$dispatch("232877", new Object[]{this});
        } else {
            this.homeResumeTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Stamps idleTime from the clock.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void recordIdle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232870")) {
            ipChange.ipc$dispatch("232870", new Object[]{this});
        } else {
            this.idleTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Stamps firstFrameTime from the clock.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void recordFirstFrame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233056")) {
            ipChange.ipc$dispatch("233056", new Object[]{this});
        } else {
            this.firstFrameTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Unlike the field-based record methods, this stores its stamp in the timestamps map under the
     * key "launcherStartTime" through putTimestamp. It is read through getTimestamps(), and a
     * second call replaces the entry.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void recordLauncherStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233116")) {
            ipChange.ipc$dispatch("233116", new Object[]{this});
        } else {
            putTimestamp("launcherStartTime", UptimeClock.uptimeMillis());
        }
    }

    /**
     * Stores its clock stamp in the timestamps map under "launcherResumeTime", so only the latest
     * resume is kept.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void recordLauncherResumeTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233104")) {
            ipChange.ipc$dispatch("233104", new Object[]{this});
        } else {
            putTimestamp("launcherResumeTime", UptimeClock.uptimeMillis());
        }
    }

    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void putTimestamp(@NonNull String eventName, long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232861")) {
            ipChange.ipc$dispatch("232861", new Object[]{this, eventName, Long.valueOf(timestamp)});
        } else {
            this.timestamps.put(eventName, Long.valueOf(timestamp));
        }
    }

    /**
     * Adds or replaces a string property. ConcurrentHashMap rejects a null key or value with
     * NullPointerException, so both must be non-null despite the annotation being only advisory.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void putProperty(@NonNull String key, @NonNull String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232860")) {
            ipChange.ipc$dispatch("232860", new Object[]{this, key, value});
        } else {
            this.properties.put(key, value);
        }
    }

    /**
     * Not part of the listener interface. It overwrites whatever recordBootStart stamped, so
     * calling it after recordBootStart replaces the clock reading with the given value.
     */
    public void setBootStartTime(long bootStartTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232795")) {
            ipChange.ipc$dispatch("232795", new Object[]{this, Long.valueOf(bootStartTime)});
        } else {
            this.bootStartTime = bootStartTime;
        }
    }

    /**
     * Overwrites the value recordBootEnd stamps.
     */
    public void setBootEndTime(long bootEndTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232830")) {
            ipChange.ipc$dispatch("232830", new Object[]{this, Long.valueOf(bootEndTime)});
        } else {
            this.bootEndTime = bootEndTime;
        }
    }

    /**
     * Overwrites the value recordClassLoad stamps.
     */
    public void setClassLoadTime(long classLoadTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232784")) {
            ipChange.ipc$dispatch("232784", new Object[]{this, Long.valueOf(classLoadTime)});
        } else {
            this.classLoadTime = classLoadTime;
        }
    }

    /**
     * Overwrites the value recordDexLoad stamps.
     */
    public void setDexLoadTime(long dexLoadTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233035")) {
            ipChange.ipc$dispatch("233035", new Object[]{this, Long.valueOf(dexLoadTime)});
        } else {
            this.dexLoadTime = dexLoadTime;
        }
    }

    /**
     * Fourth writer of mainStartTime, after recordMainStart and recordMainStartSecondary. The last
     * call wins.
     */
    public void setMainStartTime(long mainStartTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233012")) {
            ipChange.ipc$dispatch("233012", new Object[]{this, Long.valueOf(mainStartTime)});
        } else {
            this.mainStartTime = mainStartTime;
        }
    }

    /**
     * Only writer of mainEndTime anywhere in this class.
     */
    public void setMainEndTime(long mainEndTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232848")) {
            ipChange.ipc$dispatch("232848", new Object[]{this, Long.valueOf(mainEndTime)});
        } else {
            this.mainEndTime = mainEndTime;
        }
    }

    /**
     * Overwrites the value recordProcessStart stamps.
     */
    public void setProcessStartTime(long processStartTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233168")) {
            ipChange.ipc$dispatch("233168", new Object[]{this, Long.valueOf(processStartTime)});
        } else {
            this.processStartTime = processStartTime;
        }
    }

    /**
     * Overwrites the value recordApplicationStart stamps.
     */
    public void setApplicationStartTime(long applicationStartTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233161")) {
            ipChange.ipc$dispatch("233161", new Object[]{this, Long.valueOf(applicationStartTime)});
        } else {
            this.applicationStartTime = applicationStartTime;
        }
    }

    /**
     * Overwrites the value recordApplicationCreate stamps.
     */
    public void setApplicationCreateTime(long applicationCreateTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233182")) {
            ipChange.ipc$dispatch("233182", new Object[]{this, Long.valueOf(applicationCreateTime)});
        } else {
            this.applicationCreateTime = applicationCreateTime;
        }
    }

    /**
     * Overwrites the value recordSplashShow stamps.
     */
    public void setSplashShowTime(long splashShowTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233177")) {
            ipChange.ipc$dispatch("233177", new Object[]{this, Long.valueOf(splashShowTime)});
        } else {
            this.splashShowTime = splashShowTime;
        }
    }

    /**
     * Overwrites the value recordLauncherCreate stamps.
     */
    public void setLauncherCreateTime(long launcherCreateTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232969")) {
            ipChange.ipc$dispatch("232969", new Object[]{this, Long.valueOf(launcherCreateTime)});
        } else {
            this.launcherCreateTime = launcherCreateTime;
        }
    }

    /**
     * Overwrites the value recordHomeCreate stamps.
     */
    public void setHomeCreateTime(long homeCreateTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232940")) {
            ipChange.ipc$dispatch("232940", new Object[]{this, Long.valueOf(homeCreateTime)});
        } else {
            this.homeCreateTime = homeCreateTime;
        }
    }

    /**
     * Overwrites the value recordHomeResume stamps.
     */
    public void setHomeResumeTime(long homeResumeTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232891")) {
            ipChange.ipc$dispatch("232891", new Object[]{this, Long.valueOf(homeResumeTime)});
        } else {
            this.homeResumeTime = homeResumeTime;
        }
    }

    /**
     * Overwrites the value recordIdle stamps.
     */
    public void setIdleTime(long idleTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232874")) {
            ipChange.ipc$dispatch("232874", new Object[]{this, Long.valueOf(idleTime)});
        } else {
            this.idleTime = idleTime;
        }
    }

    /**
     * Overwrites the value recordFirstFrame stamps.
     */
    public void setFirstFrameTime(long firstFrameTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233067")) {
            ipChange.ipc$dispatch("233067", new Object[]{this, Long.valueOf(firstFrameTime)});
        } else {
            this.firstFrameTime = firstFrameTime;
        }
    }

    /**
     * Stores preloadTime as given. setCpuUsageAndPreloadTime writes the same field, so the later
     * call wins.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setPreloadTime(long preloadTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233187")) {
            ipChange.ipc$dispatch("233187", new Object[]{this, Long.valueOf(preloadTime)});
        } else {
            this.preloadTime = preloadTime;
        }
    }

    /**
     * Sets two fields in one call. cpuUsage arrives as a long and is widened to double, so 42 is
     * stored as 42.0 and no fractional part can pass through here.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setCpuUsageAndPreloadTime(long cpuUsage, long preloadTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233191")) {
            // This method returns after dispatch instead of using else. The effect is the same:
            // the assignments below run only when support returns false.
            ipChange.ipc$dispatch("233191", new Object[]{this, Long.valueOf(cpuUsage), Long.valueOf(preloadTime)});
            return;
        }
        this.cpuUsage = (double) cpuUsage;
        this.preloadTime = preloadTime;
    }

    /**
     * Stores the cold-start flag as given. It does not touch isWarmStart.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setColdStart(boolean coldStart) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233194")) {
            ipChange.ipc$dispatch("233194", new Object[]{this, Boolean.valueOf(coldStart)});
        } else {
            this.isColdStart = coldStart;
        }
    }

    /**
     * Stores the warm-start flag as given. It does not touch isColdStart.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setWarmStart(boolean warmStart) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233197")) {
            ipChange.ipc$dispatch("233197", new Object[]{this, Boolean.valueOf(warmStart)});
        } else {
            this.isWarmStart = warmStart;
        }
    }

    /**
     * Stores loadRate with no range check.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setLoadRate(double loadRate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232975")) {
            ipChange.ipc$dispatch("232975", new Object[]{this, Double.valueOf(loadRate)});
        } else {
            this.loadRate = loadRate;
        }
    }

    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setJankRate(double jankRate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232992")) {
            ipChange.ipc$dispatch("232992", new Object[]{this, Double.valueOf(jankRate)});
        } else {
            this.jankRate = jankRate;
        }
    }

    /**
     * Stores fps as given. No range check is made, so negative or NaN values are kept as they are.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setFps(double fps) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232984")) {
            ipChange.ipc$dispatch("232984", new Object[]{this, Double.valueOf(fps)});
        } else {
            this.fps = fps;
        }
    }

    /**
     * Stores batteryLevel with no scaling. The range depends on what the caller passes.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setBatteryLevel(double batteryLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232909")) {
            ipChange.ipc$dispatch("232909", new Object[]{this, Double.valueOf(batteryLevel)});
        } else {
            this.batteryLevel = batteryLevel;
        }
    }

    /**
     * Stores memoryUsage as given.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setMemoryUsage(double memoryUsage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232902")) {
            ipChange.ipc$dispatch("232902", new Object[]{this, Double.valueOf(memoryUsage)});
        } else {
            this.memoryUsage = memoryUsage;
        }
    }

    /**
     * Stores networkSpeed as given.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setNetworkSpeed(double networkSpeed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232905")) {
            ipChange.ipc$dispatch("232905", new Object[]{this, Double.valueOf(networkSpeed)});
        } else {
            this.networkSpeed = networkSpeed;
        }
    }

    /**
     * Not in the interface. It takes a double directly, unlike setCpuUsageAndPreloadTime, so
     * fractional readings are kept.
     */
    public void setCpuUsage(double cpuUsage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233085")) {
            ipChange.ipc$dispatch("233085", new Object[]{this, Double.valueOf(cpuUsage)});
        } else {
            this.cpuUsage = cpuUsage;
        }
    }

    /**
     * Sets isFinished to true. Calling it again changes nothing, and only setFinished can turn the
     * flag back off.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void markFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233201")) {
            ipChange.ipc$dispatch("233201", new Object[]{this});
        } else {
            this.isFinished = true;
        }
    }

    /**
     * Stores the background flag as given, so a later call can flip it either way.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setBackground(boolean background) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233041")) {
            ipChange.ipc$dispatch("233041", new Object[]{this, Boolean.valueOf(background)});
        } else {
            this.isBackground = background;
        }
    }

    @Override
    // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setPageName(@Nullable String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233097")) {
            ipChange.ipc$dispatch("233097", new Object[]{this, pageName});
        } else this.pageName = pageName;

    }


    /**
     * Stores the degraded flag as given.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setDegraded(boolean degraded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233046")) {
            ipChange.ipc$dispatch("233046", new Object[]{this, Boolean.valueOf(degraded)});
        } else {
            this.isDegraded = degraded;
        }
    }

    @Override
    // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setExtras(@Nullable Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232755")) {
            ipChange.ipc$dispatch("232755", new Object[]{this, map});
        } else extras = map;

    }

    @Override
    // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setBizExtras(@Nullable Map<String, Object>  bizExtras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232789")) {
            ipChange.ipc$dispatch("232789", new Object[]{this, bizExtras});
        } else  this.bizExtras = bizExtras;
    }

    @Override
    // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setEvents(@Nullable List<Event> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232740")) {
            ipChange.ipc$dispatch("232740", new Object[]{this, list});
        } else events = list;

    }

    @Override
    // me.ele.altriax.launcher.real.time.data.listener.LaunchDataListener
    public void setStages(@Nullable List<Stage> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232764")) {
            ipChange.ipc$dispatch("232764", new Object[]{this, list});
        } else stages = list;

    }

    // 原始值设置方法
    public void setDrawEndTimeRaw(long drawEndTime) {
        // Same plain assignment as setDrawEndTime, with no conversion. Either method sets what
        // getDrawEndTime returns.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233214")) {
            ipChange.ipc$dispatch("233214", new Object[]{this, Long.valueOf(drawEndTime)});
        } else {
            this.drawEndTime = drawEndTime;
        }
    }

    /**
     * Same effect as setLayoutTime.
     */
    public void setLayoutTimeRaw(long layoutTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233207")) {
            ipChange.ipc$dispatch("233207", new Object[]{this, Long.valueOf(layoutTime)});
        } else {
            this.layoutTime = layoutTime;
        }
    }

    /**
     * Same effect as setMeasureTime.
     */
    public void setMeasureTimeRaw(long measureTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233211")) {
            ipChange.ipc$dispatch("233211", new Object[]{this, Long.valueOf(measureTime)});
        } else {
            this.measureTime = measureTime;
        }
    }

    /**
     * Same effect as setInflateTime.
     */
    public void setInflateTimeRaw(long inflateTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233205")) {
            ipChange.ipc$dispatch("233205", new Object[]{this, Long.valueOf(inflateTime)});
        } else {
            this.inflateTime = inflateTime;
        }
    }

    /**
     * Unlike markFinished, this can set the flag back to false.
     */
    public void setFinished(boolean finished) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233202")) {
            ipChange.ipc$dispatch("233202", new Object[]{this, Boolean.valueOf(finished)});
        } else {
            this.isFinished = finished;
        }
    }

    //BootTime
    public long getBootStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232271")) {
            return ((Long) ipChange.ipc$dispatch("232271", new Object[]{this})).longValue();
        }
        // Returns 0 until recordBootStart or setBootStartTime writes a value.
        return this.bootStartTime;
    }

    /**
     * Returns the last bootEndTime written by recordBootEnd or setBootEndTime.
     */
    public long getBootEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232279")) {
            return ((Long) ipChange.ipc$dispatch("232279", new Object[]{this})).longValue();
        }
        return this.bootEndTime;
    }

    /**
     * Returns the last classLoadTime written, or 0.
     */
    public long getClassLoadTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232248")) {
            return ((Long) ipChange.ipc$dispatch("232248", new Object[]{this})).longValue();
        }
        return this.classLoadTime;
    }

    /**
     * Returns the last dexLoadTime written, or 0.
     */
    public long getDexLoadTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232465")) {
            return ((Long) ipChange.ipc$dispatch("232465", new Object[]{this})).longValue();
        }
        return this.dexLoadTime;
    }

    /**
     * Returns whichever of the three mainStartTime writers ran last.
     */
    public long getMainStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232455")) {
            return ((Long) ipChange.ipc$dispatch("232455", new Object[]{this})).longValue();
        }
        return this.mainStartTime;
    }

    /**
     * Returns 0 unless setMainEndTime has been called.
     */
    public long getMainEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232292")) {
            return ((Long) ipChange.ipc$dispatch("232292", new Object[]{this})).longValue();
        }
        return this.mainEndTime;
    }

    /**
     * Returns the first-frame stamp, or 0 if neither writer has run.
     */
    public long getFirstFrameTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232475")) {
            return ((Long) ipChange.ipc$dispatch("232475", new Object[]{this})).longValue();
        }
        return this.firstFrameTime;
    }

    /**
     * Returns the preloadTime from setPreloadTime or setCpuUsageAndPreloadTime, whichever ran
     * last.
     */
    public long getPreloadTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232570")) {
            return ((Long) ipChange.ipc$dispatch("232570", new Object[]{this})).longValue();
        }
        return this.preloadTime;
    }


    /**
     * Reports the flag set by setColdStart. The default is false.
     */
    public boolean isColdStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232710")) {
            return ((Boolean) ipChange.ipc$dispatch("232710", new Object[]{this})).booleanValue();
        }
        return this.isColdStart;
    }

    /**
     * Reports the flag set by setWarmStart. The default is false.
     */
    public boolean isWarmStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232717")) {
            return ((Boolean) ipChange.ipc$dispatch("232717", new Object[]{this})).booleanValue();
        }
        return this.isWarmStart;
    }

    /**
     * Returns loadRate, 0.0 until set.
     */
    public double getLoadRate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232422")) {
            return ((Double) ipChange.ipc$dispatch("232422", new Object[]{this})).doubleValue();
        }
        return this.loadRate;
    }

    /**
     * Returns jankRate, 0.0 until set.
     */
    public double getJankRate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232445")) {
            return ((Double) ipChange.ipc$dispatch("232445", new Object[]{this})).doubleValue();
        }
        return this.jankRate;
    }

    /**
     * Returns fps, 0.0 until set.
     */
    public double getFps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232434")) {
            return ((Double) ipChange.ipc$dispatch("232434", new Object[]{this})).doubleValue();
        }
        return this.fps;
    }

    /**
     * Returns batteryLevel, 0.0 until set.
     */
    public double getBatteryLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232395")) {
            return ((Double) ipChange.ipc$dispatch("232395", new Object[]{this})).doubleValue();
        }
        return this.batteryLevel;
    }

    /**
     * Returns memoryUsage, 0.0 until set.
     */
    public double getMemoryUsage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232366")) {
            return ((Double) ipChange.ipc$dispatch("232366", new Object[]{this})).doubleValue();
        }
        return this.memoryUsage;
    }

    /**
     * Returns networkSpeed, 0.0 until set.
     */
    public double getNetworkSpeed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232387")) {
            return ((Double) ipChange.ipc$dispatch("232387", new Object[]{this})).doubleValue();
        }
        return this.networkSpeed;
    }

    /**
     * Returns cpuUsage as a double. After setCpuUsageAndPreloadTime(42, …), it returns 42.0.
     */
    public double getCpuUsage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232506")) {
            return ((Double) ipChange.ipc$dispatch("232506", new Object[]{this})).doubleValue();
        }
        return this.cpuUsage;
    }

    /**
     * Reports the flag set by markFinished or setFinished. The default is false.
     */
    public boolean isFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232728")) {
            return ((Boolean) ipChange.ipc$dispatch("232728", new Object[]{this})).booleanValue();
        }
        return this.isFinished;
    }

    /**
     * Returns processStartTime, which is the default 0 until written.
     */
    public long getProcessStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232541")) {
            return ((Long) ipChange.ipc$dispatch("232541", new Object[]{this})).longValue();
        }
        return this.processStartTime;
    }

    /**
     * Returns applicationStartTime, 0 until written.
     */
    public long getApplicationStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232531")) {
            return ((Long) ipChange.ipc$dispatch("232531", new Object[]{this})).longValue();
        }
        return this.applicationStartTime;
    }

    /**
     * Returns applicationCreateTime, 0 until written.
     */
    public long getApplicationCreateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232559")) {
            return ((Long) ipChange.ipc$dispatch("232559", new Object[]{this})).longValue();
        }
        return this.applicationCreateTime;
    }

    /**
     * Returns splashShowTime, 0 until written.
     */
    public long getSplashShowTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232550")) {
            return ((Long) ipChange.ipc$dispatch("232550", new Object[]{this})).longValue();
        }
        return this.splashShowTime;
    }

    /**
     * Returns launcherCreateTime, 0 until written.
     */
    public long getLauncherCreateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232415")) {
            return ((Long) ipChange.ipc$dispatch("232415", new Object[]{this})).longValue();
        }
        return this.launcherCreateTime;
    }

    /**
     * Returns homeCreateTime, 0 until written.
     */
    public long getHomeCreateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232404")) {
            return ((Long) ipChange.ipc$dispatch("232404", new Object[]{this})).longValue();
        }
        return this.homeCreateTime;
    }

    /**
     * Returns homeResumeTime, 0 until written.
     */
    public long getHomeResumeTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232350")) {
            return ((Long) ipChange.ipc$dispatch("232350", new Object[]{this})).longValue();
        }
        return this.homeResumeTime;
    }

    /**
     * Returns idleTime, 0 until written.
     */
    public long getIdleTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232335")) {
            return ((Long) ipChange.ipc$dispatch("232335", new Object[]{this})).longValue();
        }
        return this.idleTime;
    }

    /**
     * Returns the live ConcurrentHashMap, not a copy, so writes through the returned map change
     * the stored data. Iterating it while putTimestamp runs does not throw
     * ConcurrentModificationException, but it may or may not see the newest entries.
     */
    public Map<String, Long> getTimestamps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232327")) {
            return (Map) ipChange.ipc$dispatch("232327", new Object[]{this});
        }
        return this.timestamps;
    }

    /**
     * Returns contentViewTime as set, or 0.
     */
    public long getContentViewTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232638")) {
            return ((Long) ipChange.ipc$dispatch("232638", new Object[]{this})).longValue();
        }
        return this.contentViewTime;
    }

    /**
     * Returns the value from setDrawEndTime or setDrawEndTimeRaw, whichever ran last.
     */
    public long getDrawEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232660")) {
            return ((Long) ipChange.ipc$dispatch("232660", new Object[]{this})).longValue();
        }
        return this.drawEndTime;
    }

    /**
     * Returns the value from setLayoutTime or setLayoutTimeRaw, whichever ran last.
     */
    public long getLayoutTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232600")) {
            return ((Long) ipChange.ipc$dispatch("232600", new Object[]{this})).longValue();
        }
        return this.layoutTime;
    }

    /**
     * Returns the value from setMeasureTime or setMeasureTimeRaw, whichever ran last.
     */
    public long getMeasureTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232608")) {
            return ((Long) ipChange.ipc$dispatch("232608", new Object[]{this})).longValue();
        }
        return this.measureTime;
    }

    /**
     * Returns the value from setInflateTime or setInflateTimeRaw, whichever ran last.
     */
    public long getInflateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232584")) {
            return ((Long) ipChange.ipc$dispatch("232584", new Object[]{this})).longValue();
        }
        return this.inflateTime;
    }

    /**
     * Returns the live properties map. Edits made through it reach the stored data, and null keys
     * or values are rejected just as in putProperty.
     */
    public Map<String, String> getProperties() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232306")) {
            return (Map) ipChange.ipc$dispatch("232306", new Object[]{this});
        }
        return this.properties;
    }

    /**
     * Reports the background flag. The default is false.
     */
    public boolean isBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232688")) {
            return ((Boolean) ipChange.ipc$dispatch("232688", new Object[]{this})).booleanValue();
        }
        return this.isBackground;
    }

    /**
     * Reports the degraded flag. The default is false.
     */
    public boolean isDegraded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232700")) {
            return ((Boolean) ipChange.ipc$dispatch("232700", new Object[]{this})).booleanValue();
        }
        return this.isDegraded;
    }

    /**
     * May return null if setExtras was never called or was called with null. Otherwise it returns
     * the caller's own map.
     */
    public Map<String, Object> getExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232228")) {
            return (Map) ipChange.ipc$dispatch("232228", new Object[]{this});
        }
        return this.extras;
    }

    /**
     * May return null in the same way as getExtras, and is held separately from it.
     */
    public Map<String, Object> getBizExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232259")) {
            return (Map) ipChange.ipc$dispatch("232259", new Object[]{this});
        }
        return this.bizExtras;
    }

    /**
     * Returns the caller's list as stored, or null.
     */
    public List<Event> getEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232218")) {
            return (List) ipChange.ipc$dispatch("232218", new Object[]{this});
        }
        return this.events;
    }

    /**
     * Returns the caller's list as stored, or null.
     */
    public List<Stage> getStages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232237")) {
            return (List) ipChange.ipc$dispatch("232237", new Object[]{this});
        }
        return this.stages;
    }

    /**
     * Returns the page name as stored, which may be null. The dispatched value is cast to String.
     */
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232518")) {
            return ((String) ipChange.ipc$dispatch("232518", new Object[]{this}));
        }
        return this.pageName;
    }

    /**
     * Returns drawStartTime, 0 until setDrawStartTime runs.
     */
    public long getDrawStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232668")) {
            return ((Long) ipChange.ipc$dispatch("232668", new Object[]{this})).longValue();
        }
        return this.drawStartTime;
    }

    /**
     * Returns bindTime, 0 until setBindTime runs.
     */
    public long getBindTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232619")) {
            return ((Long) ipChange.ipc$dispatch("232619", new Object[]{this})).longValue();
        }
        return this.bindTime;
    }

    /**
     * Returns initTime, 0 until setInitTime runs.
     */
    public long getInitTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232616")) {
            return ((Long) ipChange.ipc$dispatch("232616", new Object[]{this})).longValue();
        }
        return this.initTime;
    }
}
