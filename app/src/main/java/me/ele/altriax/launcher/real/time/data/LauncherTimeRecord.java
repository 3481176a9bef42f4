/*
 * Holds one process-wide record of launch timing and performance values, filled by FullObserver
 * callbacks and read back through plain getters. Mark-style callbacks stamp a field with
 * Clock.uptimeMillis(). Setter-style callbacks store the value they are given, and four callbacks
 * add fixed named entries to the times map. Every write replaces the earlier value, so the last
 * call for a field wins; nothing is derived, checked or combined here. Every method but the
 * constructor and flush first asks AndroidInstantRuntime for a replacement under its id and, when
 * one exists, forwards the call to ipc$dispatch instead of running its own body.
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

import me.ele.altriax.launcher.real.time.data.listener.FullObserver;
import me.ele.altriax.launcher.real.time.data.util.Clock;

/**
 * Several callbacks store into fields named differently from the callback: setCount fills
 * renderTime, clear stamps pauseTime, setMinFps fills fcp. To find where a pushed value surfaces,
 * follow the assignment in each body to its getter.
 */
public class LauncherTimeRecord implements FullObserver {
    /**
     * Shared by every guarded method in this class: when AndroidInstantRuntime.support accepts it
     * for a method's id, that method's own body is bypassed.
     */
    private static transient IpChange $ipChange;
    /**
     * The one shared record; getInstance creates it on first request and returns it afterwards.
     */
    private static LauncherTimeRecord instance;
    /**
     * App lifecycle stamps. Each is written either by its mark method, from Clock.uptimeMillis(),
     * or by its setter, with a caller value. Each stays at the Java default of zero until one of
     * them runs.
     */
    private long appCreateTime;
    private long appDestroyTime;
    private long appPauseTime;
    private long appResumeTime;
    private long appStartTime;
    private long appStopTime;
    private double averageFps;
    private double avgCpu;
    /**
     * Written only by setTag and read by getPageName; it holds whatever string the caller passed.
     */
    private String pageName;
    /**
     * Written by both setCount and updateRenderTime, so getRenderTime returns whichever of the two
     * ran last.
     */
    private long renderTime;
    /**
     * Written by both setThreshold and updateMeasureTime; getMeasureTime returns the later write.
     */
    private long measureTime;
    private double maxFps;
    /**
     * Written by both setDelay and updateLayoutTime; getLayoutTime returns the later write.
     */
    private long layoutTime;
    /**
     * Written only by setLimit and read by getInitTime.
     */
    private long initTime;
    /**
     * Written by setSuccess and read by isSceneRestored.
     */
    private boolean sceneRestored;
    /**
     * Written by setEndTime and read by getLoadTime.
     */
    private long loadTime;
    /**
     * Holds the list reference passed to setEvents as is, so it may be null.
     */
    private List<Event> events;
    /**
     * Set to true by markLauncherFinishedFlag, or to either value by setLauncherFinished.
     * markLauncherFinished does not touch it.
     */
    private boolean launcherFinished;
    /**
     * Written by setMinFps and read by getMinFps.
     */
    private double fcp;
    /**
     * Stamped with the current uptime by markLauncherFinished, or set to a given value by
     * setFirstDrawTime.
     */
    private long firstDrawTime;
    /**
     * Filled only from the value passed to setFirstFrameTime; no clock is read for it.
     */
    private long firstFrameTime;
    /**
     * Map reference from setProperties, returned by getExtras; null until set.
     */
    private Map<String, Object> extras;
    /**
     * Stamped by reset, or set directly by setIdleTime.
     */
    private long idleTime;
    /**
     * Written by setTimeout and by the second argument of setTimeRange; the later call wins.
     */
    private long elapsed;
    /**
     * Stamped by clear, or set directly by setPauseTime.
     */
    private long pauseTime;
    private double peakCpu;
    private long processEndTime;
    private long processStartTime;
    /**
     * Holds exactly the flag given to setEnabled, and isSkipped returns it unchanged.
     */
    private boolean skipped;
    /**
     * Written by setTotal and read by getInflateTime.
     */
    private long inflateTime;
    private long resumeTime;
    /**
     * Map reference from setStatistics, returned by getTraceInfo.
     */
    private Map<String, Object> sceneProperties;
    /**
     * Written by setBizId, which accepts null, and read by getSessionId.
     */
    private String sessionId;
    private List<Stage> stages;
    /**
     * Cold and hot flags are set independently by their own setters. No code here keeps them
     * exclusive, so both can read true.
     */
    private boolean startCold;
    private boolean startHot;
    /**
     * Stamped by markStartTime or set by setStartTime; the later write wins.
     */
    private long startTime;
    private long stopTime;
    /**
     * Free-form string pairs added through addStringValue. Being a ConcurrentHashMap, it accepts
     * puts from several threads and throws NullPointerException for a null key or value.
     */
    private ConcurrentHashMap<String, String> tags = new ConcurrentHashMap<>();
    /**
     * Named long values from addLongValue, including the four fixed keys written by start, stop,
     * release and dispose.
     */
    private ConcurrentHashMap<String, Long> times = new ConcurrentHashMap<>();
    /**
     * A double filled from long sources (the uptime in begin, or the argument of setBeginTime).
     * For example, an uptime of 123456 is stored as 123456.0.
     */
    private double timestamp;
    /**
     * Written by setInterval and updateDrawTime, and read back by getDrawTime.
     */
    private long timestamp1;
    /**
     * Written by setDuration, or widened from the first argument of setTimeRange. getDuration
     * returns it.
     */
    private double totalMs;
    private double deviceScore;

    static {
        // Runs once when the class is initialised, reporting it through
        // ReportUtil.addClassCallTime with two fixed ids.
        ReportUtil.addClassCallTime(1059569396);
        ReportUtil.addClassCallTime(-1106564433);
    }

    /**
     * Private, so getInstance is the only route to a record. Fields start at Java defaults and the
     * two maps start empty.
     */
    private LauncherTimeRecord() {
    }

    /**
     * Every caller shares one record, so values written through any reference are seen by all
     * readers.
     */
    public static LauncherTimeRecord getInstance() {
        IpChange ipChange = $ipChange;
        // This guard recurs in each method: if support finds a replacement for the id, the
        // arguments are packed into an Object array and handed to ipc$dispatch. Here the array is
        // empty because the method is static. Non-void methods cast the dispatch result back to
        // their return type.
        if (AndroidInstantRuntime.support(ipChange, "110694")) {
            return (LauncherTimeRecord) ipChange.ipc$dispatch("110694", new Object[0]);
        }
        // The first call constructs the record; later calls skip this and return the same object.
        if (instance == null) {
            instance = new LauncherTimeRecord();
        }
        return instance;
    }

    /**
     * Stamps startTime with the current uptime. setStartTime writes the same field, so whichever
     * runs last is what getStartTime reports.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void markStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110934")) {
            // The array carries this first, so a replacement can act on this particular record.
            ipChange.ipc$dispatch("110934", new Object[]{this});
            return;
        }
        this.startTime = Clock.uptimeMillis();
    }

    /**
     * Stamps stopTime; setStopTime can overwrite it and getStopTime reads it.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void markStopTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110941")) {
            ipChange.ipc$dispatch("110941", new Object[]{this});
            return;
        }
        this.stopTime = Clock.uptimeMillis();
    }

    /**
     * Only stamps pauseTime with the current uptime. No other field or map is reset, and
     * getPauseTime returns this stamp.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111147")) {
            ipChange.ipc$dispatch("111147", new Object[]{this});
            return;
        }
        this.pauseTime = Clock.uptimeMillis();
    }

    /**
     * Stores the given value unchanged, in whatever unit the caller uses.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setFirstFrameTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111227")) {
            ipChange.ipc$dispatch("111227", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.firstFrameTime = j;
    }

    /**
     * Stores the given value in loadTime, which getLoadTime returns.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setEndTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111236")) {
            ipChange.ipc$dispatch("111236", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.loadTime = j;
    }

    /**
     * Stores into renderTime, the same field updateRenderTime writes.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setCount(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111232")) {
            ipChange.ipc$dispatch("111232", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.renderTime = j;
    }

    /**
     * Stores into layoutTime, the same field updateLayoutTime writes.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setDelay(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111206")) {
            ipChange.ipc$dispatch("111206", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.layoutTime = j;
    }

    /**
     * Stamps timestamp, widening the uptime to a double; getBeginTime returns it.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void begin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110901")) {
            ipChange.ipc$dispatch("110901", new Object[]{this});
            return;
        }
        this.timestamp = Clock.uptimeMillis();
    }

    /**
     * Stores into measureTime, the same field updateMeasureTime writes.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setThreshold(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111212")) {
            ipChange.ipc$dispatch("111212", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.measureTime = j;
    }

    /**
     * Stores into timestamp1, which getDrawTime returns; updateDrawTime writes the same field.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setInterval(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111201")) {
            ipChange.ipc$dispatch("111201", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.timestamp1 = j;
    }

    /**
     * Stores into inflateTime, read by getInflateTime.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setTotal(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111223")) {
            ipChange.ipc$dispatch("111223", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.inflateTime = j;
    }

    /**
     * Stores into initTime, read by getInitTime.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setLimit(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111219")) {
            ipChange.ipc$dispatch("111219", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.initTime = j;
    }

    /**
     * Only stamps idleTime with the current uptime. Nothing else is cleared, and setIdleTime can
     * overwrite the stamp.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111133")) {
            ipChange.ipc$dispatch("111133", new Object[]{this});
            return;
        }
        this.idleTime = Clock.uptimeMillis();
    }

    /**
     * Stamps resumeTime; setResumeTime writes the same field.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void markResumeTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110963")) {
            ipChange.ipc$dispatch("110963", new Object[]{this});
            return;
        }
        this.resumeTime = Clock.uptimeMillis();
    }

    /**
     * The record keeps the process start and end stamps but computes no difference. A reader
     * subtracting them, for example 1850 - 1000, gets 850 in Clock.uptimeMillis units.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void markProcessStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111246")) {
            ipChange.ipc$dispatch("111246", new Object[]{this});
            return;
        }
        this.processStartTime = Clock.uptimeMillis();
    }

    /**
     * Stamps processEndTime; setProcessEndTime can overwrite it.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void markProcessEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111238")) {
            ipChange.ipc$dispatch("111238", new Object[]{this});
            return;
        }
        this.processEndTime = Clock.uptimeMillis();
    }

    /**
     * Each app lifecycle mark below stamps one matching field with the current uptime. A repeated
     * call replaces the earlier stamp rather than keeping the first.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void markAppCreateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111278")) {
            ipChange.ipc$dispatch("111278", new Object[]{this});
            return;
        }
        this.appCreateTime = Clock.uptimeMillis();
    }

    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void markAppStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111259")) {
            ipChange.ipc$dispatch("111259", new Object[]{this});
            return;
        }
        this.appStartTime = Clock.uptimeMillis();
    }

    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void markAppResumeTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111097")) {
            ipChange.ipc$dispatch("111097", new Object[]{this});
            return;
        }
        this.appResumeTime = Clock.uptimeMillis();
    }

    /**
     * Stamps appPauseTime; it is separate from pauseTime, which clear writes.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void markAppPauseTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111079")) {
            ipChange.ipc$dispatch("111079", new Object[]{this});
            return;
        }
        this.appPauseTime = Clock.uptimeMillis();
    }

    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void markAppStopTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111043")) {
            ipChange.ipc$dispatch("111043", new Object[]{this});
            return;
        }
        this.appStopTime = Clock.uptimeMillis();
    }

    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void markAppDestroyTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111030")) {
            ipChange.ipc$dispatch("111030", new Object[]{this});
            return;
        }
        this.appDestroyTime = Clock.uptimeMillis();
    }

    /**
     * Stamps firstDrawTime with the current uptime but leaves the launcherFinished flag unchanged.
     * markLauncherFinishedFlag sets that flag.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void markLauncherFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111173")) {
            ipChange.ipc$dispatch("111173", new Object[]{this});
            return;
        }
        this.firstDrawTime = Clock.uptimeMillis();
    }

    /**
     * put replaces any earlier value under the same key. For example, adding "x" with 5 and then
     * with 9 leaves 9. A null key makes the ConcurrentHashMap throw NullPointerException.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void addLongValue(@NonNull String str, long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111014")) {
            ipChange.ipc$dispatch("111014", new Object[]{this, str, Long.valueOf(j)});
            return;
        }
        this.times.put(str, Long.valueOf(j));
    }

    /**
     * Same replace-on-duplicate rule as addLongValue. A null key or null value throws
     * NullPointerException from the ConcurrentHashMap.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void addStringValue(@NonNull String str, @NonNull String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111005")) {
            ipChange.ipc$dispatch("111005", new Object[]{this, str, str2});
            return;
        }
        this.tags.put(str, str2);
    }

    /**
     * Goes through addLongValue rather than a field, so the stamp appears in getTimes under
     * schemeRouteStartTime. A second call overwrites it.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111342")) {
            ipChange.ipc$dispatch("111342", new Object[]{this});
            return;
        }
        addLongValue("schemeRouteStartTime", Clock.uptimeMillis());
    }

    /**
     * Records the end stamp under schemeRouteEndTime; pairing it with the start key is left to
     * whoever reads getTimes.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111333")) {
            ipChange.ipc$dispatch("111333", new Object[]{this});
            return;
        }
        addLongValue("schemeRouteEndTime", Clock.uptimeMillis());
    }

    /**
     * Adds the current uptime to the times map under launcherStartTime.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111198")) {
            ipChange.ipc$dispatch("111198", new Object[]{this});
            return;
        }
        addLongValue("launcherStartTime", Clock.uptimeMillis());
    }

    /**
     * Adds the current uptime to the times map under launcherResumeTime.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void dispose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111192")) {
            ipChange.ipc$dispatch("111192", new Object[]{this});
            return;
        }
        addLongValue("launcherResumeTime", Clock.uptimeMillis());
    }

    /**
     * Every setter and mark writes its field at once, so there is nothing held back to flush.
     */
    /** Each setter writes its field at once, so nothing is held back to flush. */
    @Override // me.ele.altriax.launcher.real.time.data.listener.ProcedureListener
    public void flush() {
    }

    /**
     * Stores the string as the page name that getPageName returns.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setTag(@NonNull String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111158")) {
            ipChange.ipc$dispatch("111158", new Object[]{this, str});
            return;
        }
        this.pageName = str;
    }

    /**
     * Sets only the cold flag; the hot flag keeps its own value.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setColdStart(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111346")) {
            ipChange.ipc$dispatch("111346", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.startCold = z;
    }

    /**
     * Sets only the hot flag; the cold flag keeps its own value.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setHotStart(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111354")) {
            ipChange.ipc$dispatch("111354", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.startHot = z;
    }

    /**
     * The CPU and FPS setters below store the given double unchanged; no range is checked and no
     * averaging is done here.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setPeakCpu(double d) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111113")) {
            ipChange.ipc$dispatch("111113", new Object[]{this, Double.valueOf(d)});
            return;
        }
        this.peakCpu = d;
    }

    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setAvgCpu(double d) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111129")) {
            ipChange.ipc$dispatch("111129", new Object[]{this, Double.valueOf(d)});
            return;
        }
        this.avgCpu = d;
    }

    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setMaxFps(double d) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111122")) {
            ipChange.ipc$dispatch("111122", new Object[]{this, Double.valueOf(d)});
            return;
        }
        this.maxFps = d;
    }

    /**
     * Stores into fcp, which getMinFps returns.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setMinFps(double d) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111073")) {
            ipChange.ipc$dispatch("111073", new Object[]{this, Double.valueOf(d)});
            return;
        }
        this.fcp = d;
    }

    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setAverageFps(double d) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111062")) {
            ipChange.ipc$dispatch("111062", new Object[]{this, Double.valueOf(d)});
            return;
        }
        this.averageFps = d;
    }

    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setDeviceScore(double d) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111067")) {
            ipChange.ipc$dispatch("111067", new Object[]{this, Double.valueOf(d)});
            return;
        }
        this.deviceScore = d;
    }

    /**
     * Uses if/else instead of an early return, with the same effect. It can only set the flag to
     * true; setLauncherFinished is the only way back to false.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void markLauncherFinishedFlag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111359")) {
            ipChange.ipc$dispatch("111359", new Object[]{this});
        } else {
            this.launcherFinished = true;
        }
    }

    /**
     * Copies the argument into skipped. For example, setEnabled(true) makes isSkipped return true.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setEnabled(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111163")) {
            ipChange.ipc$dispatch("111163", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.skipped = z;
    }

    /**
     * Stores the argument, null included, as the id that getSessionId returns.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setBizId(@Nullable String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111190")) {
            ipChange.ipc$dispatch("111190", new Object[]{this, str});
            return;
        }
        this.sessionId = str;
    }

    /**
     * Copies the argument into sceneRestored, read by isSceneRestored.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setSuccess(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111167")) {
            ipChange.ipc$dispatch("111167", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.sceneRestored = z;
    }

    /**
     * Keeps the caller's map reference rather than a copy, so later changes the caller makes to
     * that map show through getExtras.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setProperties(@Nullable Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110885")) {
            ipChange.ipc$dispatch("110885", new Object[]{this, map});
            return;
        }
        this.extras = map;
    }

    /**
     * Keeps the caller's map reference in sceneProperties, which getTraceInfo returns.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setStatistics(@Nullable Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110925")) {
            ipChange.ipc$dispatch("110925", new Object[]{this, map});
            return;
        }
        this.sceneProperties = map;
    }

    /**
     * Keeps the caller's list reference, null included, for getEvents.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setEvents(@Nullable List<Event> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110876")) {
            ipChange.ipc$dispatch("110876", new Object[]{this, list});
            return;
        }
        this.events = list;
    }

    /**
     * Keeps the caller's list reference, null included, for getStages.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setStages(@Nullable List<Stage> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110892")) {
            ipChange.ipc$dispatch("110892", new Object[]{this, list});
            return;
        }
        this.stages = list;
    }

    /**
     * A plain setter outside FullObserver. It lets a caller place a stamp taken elsewhere into the
     * field that markStartTime would fill.
     */
    public void setStartTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110931")) {
            ipChange.ipc$dispatch("110931", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.startTime = j;
    }

    public void setResumeTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110975")) {
            ipChange.ipc$dispatch("110975", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.resumeTime = j;
    }

    /**
     * Writes the same field that clear stamps.
     */
    public void setPauseTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111152")) {
            ipChange.ipc$dispatch("111152", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.pauseTime = j;
    }

    /**
     * Writes the same field that reset stamps.
     */
    public void setIdleTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111140")) {
            ipChange.ipc$dispatch("111140", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.idleTime = j;
    }

    /**
     * The setters from here to setFirstDrawTime each overwrite the field that the matching mark
     * method stamps, using the caller's value instead of the clock.
     */
    public void setProcessStartTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111250")) {
            ipChange.ipc$dispatch("111250", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.processStartTime = j;
    }

    public void setProcessEndTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111240")) {
            ipChange.ipc$dispatch("111240", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.processEndTime = j;
    }

    public void setAppCreateTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111291")) {
            ipChange.ipc$dispatch("111291", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.appCreateTime = j;
    }

    public void setAppStartTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111263")) {
            ipChange.ipc$dispatch("111263", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.appStartTime = j;
    }

    public void setAppResumeTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111105")) {
            ipChange.ipc$dispatch("111105", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.appResumeTime = j;
    }

    public void setAppPauseTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111082")) {
            ipChange.ipc$dispatch("111082", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.appPauseTime = j;
    }

    public void setAppStopTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111052")) {
            ipChange.ipc$dispatch("111052", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.appStopTime = j;
    }

    public void setAppDestroyTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111037")) {
            ipChange.ipc$dispatch("111037", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.appDestroyTime = j;
    }

    /**
     * Writes the same field that markLauncherFinished stamps.
     */
    public void setFirstDrawTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111182")) {
            ipChange.ipc$dispatch("111182", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.firstDrawTime = j;
    }

    /**
     * Writes elapsed, the same field as the second argument of setTimeRange.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setTimeout(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111310")) {
            ipChange.ipc$dispatch("111310", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.elapsed = j;
    }

    /**
     * The first argument is widened into the double totalMs and the second goes to elapsed. For
     * example, setTimeRange(1200, 350) makes getDuration return 1200.0 and getElapsed return 350.
     */
    @Override // me.ele.altriax.launcher.real.time.data.listener.FullObserver
    public void setTimeRange(long j, long j2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111324")) {
            ipChange.ipc$dispatch("111324", new Object[]{this, Long.valueOf(j), Long.valueOf(j2)});
            return;
        }
        this.totalMs = j;
        this.elapsed = j2;
    }

    /**
     * Writes totalMs directly as a double, replacing any value set by setTimeRange.
     */
    public void setDuration(double d) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111186")) {
            ipChange.ipc$dispatch("111186", new Object[]{this, Double.valueOf(d)});
            return;
        }
        this.totalMs = d;
    }

    /**
     * Sets the flag either way, unlike markLauncherFinishedFlag, which can only set it to true.
     */
    public void setLauncherFinished(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111365")) {
            ipChange.ipc$dispatch("111365", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.launcherFinished = z;
        }
    }

    /**
     * Like the other primitive getters, a patched path casts the dispatch result to a wrapper and
     * unboxes it, so a null result there throws NullPointerException.
     */
    public long getStopTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110529") ? ((Long) ipChange.ipc$dispatch("110529", new Object[]{this})).longValue() : this.stopTime;
    }

    public void setStopTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110947")) {
            ipChange.ipc$dispatch("110947", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.stopTime = j;
    }

    /**
     * Returns the double written by begin or setBeginTime.
     */
    public double getBeginTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110503") ? ((Double) ipChange.ipc$dispatch("110503", new Object[]{this})).doubleValue() : this.timestamp;
    }

    /**
     * The long argument is widened to double both for dispatch and for storage. Values above 2^53
     * lose precision; for example, 9007199254740993 is stored as 9007199254740992.0.
     */
    public void setBeginTime(long d) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110910")) {
            ipChange.ipc$dispatch("110910", new Object[]{this, Double.valueOf(d)});
            return;
        }
        this.timestamp = d;
    }

    /**
     * The update methods below write the same fields as setCount, setDelay, setThreshold and
     * setInterval, so the last writer wins.
     */
    public void updateRenderTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111421")) {
            ipChange.ipc$dispatch("111421", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.renderTime = j;
    }

    public void updateLayoutTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111390")) {
            ipChange.ipc$dispatch("111390", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.layoutTime = j;
    }

    public void updateMeasureTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111406")) {
            ipChange.ipc$dispatch("111406", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.measureTime = j;
    }

    /**
     * Writes timestamp1, the field getDrawTime returns.
     */
    public void updateDrawTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111373")) {
            ipChange.ipc$dispatch("111373", new Object[]{this, Long.valueOf(j)});
            return;
        }
        this.timestamp1 = j;
    }

    public long getStartTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110521") ? ((Long) ipChange.ipc$dispatch("110521", new Object[]{this})).longValue() : this.startTime;
    }

    public long getResumeTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110545") ? ((Long) ipChange.ipc$dispatch("110545", new Object[]{this})).longValue() : this.resumeTime;
    }

    public long getFirstDrawTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110683") ? ((Long) ipChange.ipc$dispatch("110683", new Object[]{this})).longValue() : this.firstDrawTime;
    }

    public long getElapsed() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110762") ? ((Long) ipChange.ipc$dispatch("110762", new Object[]{this})).longValue() : this.elapsed;
    }

    public String getPageName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110673") ? (String) ipChange.ipc$dispatch("110673", new Object[]{this}) : this.pageName;
    }

    /**
     * Reports only what setColdStart last stored, or false if it was never called.
     */
    public boolean isColdStart() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110846") ? ((Boolean) ipChange.ipc$dispatch("110846", new Object[]{this})).booleanValue() : this.startCold;
    }

    public boolean isHotStart() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110861") ? ((Boolean) ipChange.ipc$dispatch("110861", new Object[]{this})).booleanValue() : this.startHot;
    }

    /**
     * True once markLauncherFinishedFlag or setLauncherFinished(true) has run, until
     * setLauncherFinished(false) runs.
     */
    public boolean isLauncherFinished() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110869") ? ((Boolean) ipChange.ipc$dispatch("110869", new Object[]{this})).booleanValue() : this.launcherFinished;
    }

    public double getAverageFps() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110587") ? ((Double) ipChange.ipc$dispatch("110587", new Object[]{this})).doubleValue() : this.averageFps;
    }

    /**
     * Returns fcp, the field setMinFps writes.
     */
    public double getMinFps() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110599") ? ((Double) ipChange.ipc$dispatch("110599", new Object[]{this})).doubleValue() : this.fcp;
    }

    public double getMaxFps() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110644") ? ((Double) ipChange.ipc$dispatch("110644", new Object[]{this})).doubleValue() : this.maxFps;
    }

    public double getAvgCpu() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110648") ? ((Double) ipChange.ipc$dispatch("110648", new Object[]{this})).doubleValue() : this.avgCpu;
    }

    public double getPeakCpu() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110630") ? ((Double) ipChange.ipc$dispatch("110630", new Object[]{this})).doubleValue() : this.peakCpu;
    }

    public double getDeviceScore() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110595") ? ((Double) ipChange.ipc$dispatch("110595", new Object[]{this})).doubleValue() : this.deviceScore;
    }

    /**
     * Returns totalMs as last written by setDuration or setTimeRange.
     */
    public double getDuration() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110702") ? ((Double) ipChange.ipc$dispatch("110702", new Object[]{this})).doubleValue() : this.totalMs;
    }

    /**
     * Returns the stamp from clear, or the value given to setPauseTime.
     */
    public long getPauseTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110666") ? ((Long) ipChange.ipc$dispatch("110666", new Object[]{this})).longValue() : this.pauseTime;
    }

    /**
     * Returns the stamp from reset, or the value given to setIdleTime.
     */
    public long getIdleTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110657") ? ((Long) ipChange.ipc$dispatch("110657", new Object[]{this})).longValue() : this.idleTime;
    }

    public long getProcessStartTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110737") ? ((Long) ipChange.ipc$dispatch("110737", new Object[]{this})).longValue() : this.processStartTime;
    }

    public long getProcessEndTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110723") ? ((Long) ipChange.ipc$dispatch("110723", new Object[]{this})).longValue() : this.processEndTime;
    }

    public long getAppCreateTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110757") ? ((Long) ipChange.ipc$dispatch("110757", new Object[]{this})).longValue() : this.appCreateTime;
    }

    public long getAppStartTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110746") ? ((Long) ipChange.ipc$dispatch("110746", new Object[]{this})).longValue() : this.appStartTime;
    }

    public long getAppResumeTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110619") ? ((Long) ipChange.ipc$dispatch("110619", new Object[]{this})).longValue() : this.appResumeTime;
    }

    public long getAppPauseTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110608") ? ((Long) ipChange.ipc$dispatch("110608", new Object[]{this})).longValue() : this.appPauseTime;
    }

    public long getAppStopTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110578") ? ((Long) ipChange.ipc$dispatch("110578", new Object[]{this})).longValue() : this.appStopTime;
    }

    public long getAppDestroyTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110566") ? ((Long) ipChange.ipc$dispatch("110566", new Object[]{this})).longValue() : this.appDestroyTime;
    }

    /**
     * Returns the live map, not a copy, so callers see later additions and can modify the stored
     * entries.
     */
    public Map<String, Long> getTimes() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110560") ? (Map) ipChange.ipc$dispatch("110560", new Object[]{this}) : this.times;
    }

    public long getFirstFrameTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110803") ? ((Long) ipChange.ipc$dispatch("110803", new Object[]{this})).longValue() : this.firstFrameTime;
    }

    public long getRenderTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110810") ? ((Long) ipChange.ipc$dispatch("110810", new Object[]{this})).longValue() : this.renderTime;
    }

    public long getLayoutTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110775") ? ((Long) ipChange.ipc$dispatch("110775", new Object[]{this})).longValue() : this.layoutTime;
    }

    public long getMeasureTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110783") ? ((Long) ipChange.ipc$dispatch("110783", new Object[]{this})).longValue() : this.measureTime;
    }

    /**
     * Returns timestamp1, written by setInterval or updateDrawTime.
     */
    public long getDrawTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110769") ? ((Long) ipChange.ipc$dispatch("110769", new Object[]{this})).longValue() : this.timestamp1;
    }

    /**
     * Returns the live tags map; its entries change as addStringValue runs.
     */
    public Map<String, String> getTags() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110553") ? (Map) ipChange.ipc$dispatch("110553", new Object[]{this}) : this.tags;
    }

    public boolean isSkipped() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110824") ? ((Boolean) ipChange.ipc$dispatch("110824", new Object[]{this})).booleanValue() : this.skipped;
    }

    public boolean isSceneRestored() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110834") ? ((Boolean) ipChange.ipc$dispatch("110834", new Object[]{this})).booleanValue() : this.sceneRestored;
    }

    public String getSessionId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110714") ? (String) ipChange.ipc$dispatch("110714", new Object[]{this}) : this.sessionId;
    }

    /**
     * May return null if setProperties was never called or was given null.
     */
    public Map<String, Object> getExtras() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110487") ? (Map) ipChange.ipc$dispatch("110487", new Object[]{this}) : this.extras;
    }

    /**
     * Returns the map that setStatistics stored, null until set.
     */
    public Map<String, Object> getTraceInfo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110511") ? (Map) ipChange.ipc$dispatch("110511", new Object[]{this}) : this.sceneProperties;
    }

    public List<Event> getEvents() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110479") ? (List) ipChange.ipc$dispatch("110479", new Object[]{this}) : this.events;
    }

    public List<Stage> getStages() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110495") ? (List) ipChange.ipc$dispatch("110495", new Object[]{this}) : this.stages;
    }

    /**
     * Returns the value passed to setEndTime.
     */
    public long getLoadTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110817") ? ((Long) ipChange.ipc$dispatch("110817", new Object[]{this})).longValue() : this.loadTime;
    }

    public long getInflateTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110793") ? ((Long) ipChange.ipc$dispatch("110793", new Object[]{this})).longValue() : this.inflateTime;
    }

    /**
     * Returns the value passed to setLimit.
     */
    public long getInitTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110789") ? ((Long) ipChange.ipc$dispatch("110789", new Object[]{this})).longValue() : this.initTime;
    }
}
