/*
 * Keeps one shared record of app launch timing, reached through getInstance(), which creates the
 * instance on first use. Record methods stamp a field with the current UptimeClock.uptimeMillis()
 * reading, while set methods store a value measured elsewhere. Both kinds write the same fields,
 * so whichever call runs last decides what the getter returns. Extra named times and strings go
 * into two concurrent maps that the getters hand out directly. Every method first offers the call
 * to ipc$dispatch and runs its own body only when AndroidInstantRuntime.support returns false.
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

import me.ele.altriax.launcher.real.time.data.recorder.Recorder;
import me.ele.altriax.launcher.real.time.data.util.UptimeClock;

/**
 * 启动数据采集
 */
public class LaunchMetrics implements Recorder {
    /**
     * Shared by every method in this class. When AndroidInstantRuntime.support accepts this holder
     * for a method's key, the method's arguments go to ipc$dispatch. Any result from that call is
     * returned in place of the method's own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * The single instance returned by getInstance(). It stays null until the first call that is
     * not redirected.
     */
    private static LaunchMetrics instance;

    // 核心时间戳
    // 进程启动时间戳
    private long processStartTime;
    // APP启动时间戳
    private double appStartTime;
    // Activity 创建时间戳
    private long activityCreateTime;
    // 类加载 开始时间戳
    private long classLoadStartTime;
    // 类加载 结束时间戳
    private long classLoadEndTime;

    // main 开始时间戳
    private long mainStartTime;
    // main 结束时间戳
    private long mainEndTime;
    // 闪屏展示时间戳
    private long splashShowTime;
    // 闪屏关闭时间戳
    private long splashHideTime;

    // 首页创建时间戳
    private long homeCreateTime;
    // 首页 resume 时间戳
    private long homeResumeTime;

    // launcher setup 时间戳
    private long launcherSetupTime;
    // 页面创建时间戳
    private long pageCreateTime;
    // 页面resume时间戳
    private long pageResumeTime;
    // 页面绘制时间戳
    private long pageDrawTime;
    // 开始分发数据时间戳
    private long dispatchTime;
    // 分发数据完成时间戳
    private long dispatchEndTime;
    // 启动完成时间戳
    private long launchCompleteTime;
    // 可交互时间
    private long interactiveTime;
    // 首屏可见时间
    private double firstScreenTime;

    /**
     * Cold and hot start are two independent flags set by separate calls. Nothing in this class
     * keeps them mutually exclusive, so both, one or neither may be true.
     */
    private boolean coldStart;
    private boolean hotStart;

    // 数据来源
    private String source;

    //自定义一些参数
    private Map<String, Object> extras;

    /**
     * Stores the caller's map reference exactly as passed, with no copy, and may be null. Later
     * changes the caller makes to that map show through getProperties().
     */
    private Map<String, Object> properties;

    /**
     * Set through setTag and read through getTag. It stays null until setTag runs.
     */
    private String tag;

    /**
     * Holds named timestamps that have no field of their own. Examples are launcherResumeTime,
     * launcherStartTime, schemeRouteStartTime and schemeRouteEndTime, plus any key written through
     * putLongValue. Being a ConcurrentHashMap, it rejects null keys and null values.
     */
    private ConcurrentHashMap<String, Long> longValues;
    /**
     * Free-form string facts keyed by name and written only through putStringValue. A second put
     * with the same key replaces the earlier value.
     */
    private ConcurrentHashMap<String, String> stringValues;

    /**
     * The event and stage lists are stored by reference from setEvents and setStages. Both stay
     * null until those setters run.
     */
    private List<Event> events;
    private List<Stage> stages;

    /**
     * The constructor is private, so the only way to obtain an instance is getInstance().
     */
    private LaunchMetrics() {
        // Both maps are built here so that putLongValue and putStringValue never find a null map.
        // Every numeric field is reset to zero, so a getter that returns 0 means nothing has been
        // stored for that moment yet.
        longValues = new ConcurrentHashMap<String,Long>();
        stringValues = new ConcurrentHashMap<String,String>();

        // 核心时间戳
        // 进程启动时间戳
        processStartTime = 0;
        // APP启动时间戳
        appStartTime = 0;
        // Activity 创建时间戳
        activityCreateTime = 0;
        // 类加载 开始时间戳
        classLoadStartTime = 0;
        // 类加载 结束时间戳
        classLoadEndTime = 0;

        // main 开始时间戳
        mainStartTime = 0;
        // main 结束时间戳
        mainEndTime = 0;

        // 闪屏展示时间戳
        splashShowTime = 0;
        // 闪屏关闭时间戳
        splashHideTime = 0;

        // 首页创建时间戳
        homeCreateTime = 0;
        // 首页 resume 时间戳
        homeResumeTime = 0;

        // launcher setup 时间戳
        launcherSetupTime = 0;
        // 页面创建时间戳
        pageCreateTime = 0;
        // 页面resume时间戳
        pageResumeTime = 0;
        // 页面绘制时间戳
        pageDrawTime = 0;
        // 开始分发数据时间戳
        dispatchTime = 0;
        // 分发数据完成时间戳
        dispatchEndTime = 0;
        // 启动完成时间戳
        launchCompleteTime = 0;
        // 可交互时间
        interactiveTime = 0;
        // 首屏可见时间
        firstScreenTime = 0;

        // Both start types begin as false until setColdStart or setHotStart is called.
        coldStart = false;
        hotStart = false;

    }

    /**
     * Returns the shared instance and builds it the first time through. Later calls return that
     * same object, so every recorder writes into one record.
     */
    public static LaunchMetrics getInstance() {
        IpChange ipChange = $ipChange;
        // A redirected call returns whatever ipc$dispatch produces, cast to LaunchMetrics, and the
        // lazy creation below does not run.
        if (AndroidInstantRuntime.support(ipChange,"232361")) {
            LaunchMetrics launchMetrics = (LaunchMetrics) ipChange.ipc$dispatch("232361", new Object[0]);
            return launchMetrics;
        }
        // The instance is created only while the field is null. Once it is assigned, repeated
        // calls never replace it.
        if (instance == null) {
            instance = new LaunchMetrics();
        }
        return instance;
    }

    /**
     * Marks launch completion with the clock reading taken at the moment of the call. A later
     * setLaunchCompleteTime overwrites it.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void recordLaunchComplete(@NonNull String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232971")) {
            ipChange.ipc$dispatch("232971", new Object[]{this, str});
        } else {
            // UptimeClock.uptimeMillis() is read here, at call time, so the stored value reflects
            // when this method ran rather than when the event happened.
            this.launchCompleteTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Marks the end of data dispatch. Paired with recordDispatch, the difference gives the
     * dispatch duration. For example, a start of 1200 and an end of 1450 give 250.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void recordDispatchEnd(@NonNull String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"233045")) {
            ipChange.ipc$dispatch("233045", new Object[]{this, str});
        } else {
            this.dispatchEndTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Marks the start of data dispatch. It writes the same field that setDispatchTime writes, so
     * whichever call runs later wins.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void recordDispatch(@NonNull String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232805")) {
            ipChange.ipc$dispatch("232805", new Object[]{this, str});
        } else {
            this.dispatchTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Marks the page draw moment with the current clock reading. It shares pageDrawTime with
     * setPageDrawTime.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void recordPageDraw() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232742")) {
            ipChange.ipc$dispatch("232742", new Object[]{this});
        } else {
            this.pageDrawTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Marks page resume with the current clock reading. It shares pageResumeTime with
     * setPageResumeTime.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void recordPageResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232750")) {
            ipChange.ipc$dispatch("232750", new Object[]{this});
        } else {
            this.pageResumeTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * appStartTime is a double, so the long clock reading is widened on assignment. The conversion
     * is exact for any value up to 2^53.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void recordAppStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232560")) {
            ipChange.ipc$dispatch("232560", new Object[]{this});
        } else {
            // The appStartTime field is also written by setAppStartTime, which takes a double.
            this.appStartTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Stores a launch completion time computed by the caller, replacing any value from
     * recordLaunchComplete.
     */
    public void setLaunchCompleteTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232981")) {
            ipChange.ipc$dispatch("232981", new Object[]{this, Long.valueOf(j)});
        } else {
            this.launchCompleteTime = j;
        }
    }

    /**
     * Stores a caller-supplied dispatch end time. For example, calling recordDispatchEnd and then
     * setDispatchEndTime(900) makes getDispatchEndTime() return 900.
     */
    public void setDispatchEndTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"233054")) {
            ipChange.ipc$dispatch("233054", new Object[]{this, Long.valueOf(j)});
        } else {
            this.dispatchEndTime = j;
        }
    }

    /**
     * Stores a caller-supplied dispatch start time into the same field that recordDispatch stamps.
     */
    public void setDispatchTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232808")) {
            ipChange.ipc$dispatch("232808", new Object[]{this, Long.valueOf(j)});
        } else {
            this.dispatchTime = j;
        }
    }

    /**
     * Overrides the page resume moment with an externally measured value.
     */
    public void setPageResumeTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232759")) {
            ipChange.ipc$dispatch("232759", new Object[]{this, Long.valueOf(j)});
        } else {
            this.pageResumeTime = j;
        }
    }

    /**
     * Overrides the page draw moment with an externally measured value.
     */
    public void setPageDrawTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232731")) {
            ipChange.ipc$dispatch("232731", new Object[]{this, Long.valueOf(j)});
        } else {
            this.pageDrawTime = j;
        }
    }

    /**
     * Page creation has no record method in this class, so this setter is the only place
     * pageCreateTime is written.
     */
    public void setPageCreateTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232606")) {
            ipChange.ipc$dispatch("232606", new Object[]{this, Long.valueOf(j)});
        } else {
            this.pageCreateTime = j;
        }
    }

    /**
     * Process start time has no record method in this class, so this setter is its only writer
     * here.
     */
    public void setProcessStartTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232597")) {
            ipChange.ipc$dispatch("232597", new Object[]{this, Long.valueOf(j)});
        } else {
            this.processStartTime = j;
        }
    }

    /**
     * Lets a caller override the value that recordActivityCreate would stamp.
     */
    public void setActivityCreateTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232676")) {
            ipChange.ipc$dispatch("232676", new Object[]{this, Long.valueOf(j)});
        } else {
            this.activityCreateTime = j;
        }
    }

    /**
     * Marks launcher setup with the current clock reading. setLauncherSetupTime writes the same
     * field.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void recordLauncherSetup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232649")) {
            ipChange.ipc$dispatch("232649", new Object[]{this});
        } else {
            this.launcherSetupTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Splash hide time is taken as given. setRawSplashHideTime stores into the same field in the
     * same way.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void setSplashHideTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232819")) {
            ipChange.ipc$dispatch("232819", new Object[]{this, Long.valueOf(j)});
        } else {
            this.splashHideTime = j;
        }
    }

    /**
     * Splash show time is taken as given. setRawSplashShowTime writes the same field in the same
     * way, so either one can overwrite the other.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void setSplashShowTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232844")) {
            ipChange.ipc$dispatch("232844", new Object[]{this, Long.valueOf(j)});
        } else {
            this.splashShowTime = j;
        }
    }

    /**
     * Stores mainStartTime directly. setRawMainStartTime does the same assignment, so the last of
     * the two calls decides the value.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void setMainStartTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232932")) {
            ipChange.ipc$dispatch("232932", new Object[]{this, Long.valueOf(j)});
        } else {
            this.mainStartTime = j;
        }
    }

    /**
     * Stamps activity creation with the current clock reading. setActivityCreateTime can replace
     * it later.
     */
    @Override
    public void recordActivityCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232670")) {
            ipChange.ipc$dispatch("232670", new Object[]{this});
        } else {
            this.activityCreateTime = UptimeClock.uptimeMillis();
        }
    }

    /**
     * Stores mainEndTime directly. This is the same assignment that setRawMainEndTime performs.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void setMainEndTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232834")) {
            ipChange.ipc$dispatch("232834", new Object[]{this, Long.valueOf(j)});
        } else {
            this.mainEndTime = j;
        }
    }

    /**
     * Stores class-load end time as given. Together with classLoadStartTime it brackets class
     * loading.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void setClassLoadEndTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232961")) {
            ipChange.ipc$dispatch("232961", new Object[]{this, Long.valueOf(j)});
        } else {
            this.classLoadEndTime = j;
        }
    }

    /**
     * Stores class-load start time as given. Nothing here checks that it precedes
     * classLoadEndTime.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void setClassLoadStartTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232907")) {
            ipChange.ipc$dispatch("232907", new Object[]{this, Long.valueOf(j)});
        } else {
            this.classLoadStartTime = j;
        }
    }

    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void setTag(@NonNull String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232682")) {
            ipChange.ipc$dispatch("232682", new Object[]{this, str});
        } else {
            this.tag = str;
        }
    }

    /**
     * Launcher resume has no field of its own, so the stamp goes into longValues under the key
     * launcherResumeTime. It is read back through getLongValues().
     */
    @Override
    public void recordLauncherResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232793")) {
            ipChange.ipc$dispatch("232793", new Object[]{this});
        } else {
            // Passing through putLongValue means a redirected putLongValue also affects this
            // recording.
            putLongValue("launcherResumeTime", UptimeClock.uptimeMillis());
        }
    }

    /**
     * Launcher start is kept in longValues under launcherStartTime, with no dedicated field.
     */
    @Override
    public void recordLauncherStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232799")) {
            ipChange.ipc$dispatch("232799", new Object[]{this});
        } else {
            putLongValue("launcherStartTime", UptimeClock.uptimeMillis());
        }
    }

    /**
     * Stamps the end of scheme routing into longValues under schemeRouteEndTime. A repeated call
     * overwrites the earlier stamp.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void recordSchemeRouteEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"233029")) {
            ipChange.ipc$dispatch("233029", new Object[]{this});
        } else {
            putLongValue("schemeRouteEndTime", UptimeClock.uptimeMillis());
        }
    }

    /**
     * Stamps the start of scheme routing under schemeRouteStartTime. With schemeRouteEndTime, the
     * two give the routing span.
     */
    @Override
    public void recordSchemeRouteStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"233040")) {
            ipChange.ipc$dispatch("233040", new Object[]{this});
        } else {
            putLongValue("schemeRouteStartTime", UptimeClock.uptimeMillis());
        }
    }

    /**
     * Returns whichever dispatch start time was written last, or 0 if none was.
     */
    public long getDispatchTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232394")) {
            return ((Long) ipChange.ipc$dispatch("232394", new Object[]{this})).longValue();
        }
        return this.dispatchTime;
    }

    /**
     * Returns null until setTag has been called.
     */
    public String getTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232324")) {
            return (String) ipChange.ipc$dispatch("232324", new Object[]{this});
        }
        return this.tag;
    }

    /**
     * Returns 0 if setProcessStartTime has never run.
     */
    public long getProcessStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232268")) {
            return ((Long) ipChange.ipc$dispatch("232268", new Object[]{this})).longValue();
        }
        return this.processStartTime;
    }

    /**
     * Returns 0 if setPageCreateTime has never run.
     */
    public long getPageCreateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232274")) {
            return ((Long) ipChange.ipc$dispatch("232274", new Object[]{this})).longValue();
        }
        return this.pageCreateTime;
    }

    /**
     * Returns the last value from recordPageResume or setPageResumeTime.
     */
    public long getPageResumeTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232353")) {
            return ((Long) ipChange.ipc$dispatch("232353", new Object[]{this})).longValue();
        }
        return this.pageResumeTime;
    }

    /**
     * Returns the last value from recordPageDraw or setPageDrawTime.
     */
    public long getPageDrawTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232342")) {
            return ((Long) ipChange.ipc$dispatch("232342", new Object[]{this})).longValue();
        }
        return this.pageDrawTime;
    }

    /**
     * Returns the last value from recordDispatchEnd or setDispatchEndTime.
     */
    public long getDispatchEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232423")) {
            return ((Long) ipChange.ipc$dispatch("232423", new Object[]{this})).longValue();
        }
        return this.dispatchEndTime;
    }

    /**
     * Returns the last value from recordLaunchComplete or setLaunchCompleteTime.
     */
    public long getLaunchCompleteTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232401")) {
            return ((Long) ipChange.ipc$dispatch("232401", new Object[]{this})).longValue();
        }
        return this.launchCompleteTime;
    }

    /**
     * First screen time is held as a double. This setter accepts fractional values, while
     * setFrameTimes supplies whole numbers.
     */
    public void setFirstScreenTime(double d) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232768")) {
            ipChange.ipc$dispatch("232768", new Object[]{this, Double.valueOf(d)});
        } else {
            this.firstScreenTime = d;
        }
    }

    /**
     * Sets interactiveTime alone. setFrameTimes also writes it, together with firstScreenTime.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void setInteractiveTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"233002")) {
            ipChange.ipc$dispatch("233002", new Object[]{this, Long.valueOf(j)});
        } else {
            this.interactiveTime = j;
        }
    }

    /**
     * Writes both frame-derived times in one call. The first argument becomes firstScreenTime,
     * widened to double, and the second becomes interactiveTime. For example, setFrameTimes(850,
     * 1200) leaves firstScreenTime at 850.0 and interactiveTime at 1200.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void setFrameTimes(long j, long j2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"233019")) {
            ipChange.ipc$dispatch("233019", new Object[]{this, Long.valueOf(j), Long.valueOf(j2)});
            // The early return keeps a redirected call from also assigning the fields below.
            return;
        }
        this.firstScreenTime = (double) j;
        this.interactiveTime = j2;
    }

    /**
     * Adds or replaces a named time in longValues. A null key throws NullPointerException, because
     * ConcurrentHashMap rejects null keys.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void putLongValue(@NonNull String str, long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232637")) {
            ipChange.ipc$dispatch("232637", new Object[]{this, str, Long.valueOf(j)});
        } else {
            this.longValues.put(str, Long.valueOf(j));
        }
    }

    /**
     * Adds or replaces a named string in stringValues. A null key or value throws
     * NullPointerException, as ConcurrentHashMap does.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void putStringValue(@NonNull String str, @NonNull String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232629")) {
            ipChange.ipc$dispatch("232629", new Object[]{this, str, str2});
        } else {
            this.stringValues.put(str, str2);
        }
    }

    /**
     * Stores the flag without touching hotStart.
     */
    @Override
    public void setColdStart(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232703")) {
            ipChange.ipc$dispatch("232703", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.coldStart = z;
        }
    }

    /**
     * The source may be null, and getSource() then returns null.
     */
    @Override
    public void setSource(@Nullable String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232780")) {
            ipChange.ipc$dispatch("232780", new Object[]{this, str});
        } else {
            this.source = str;
        }
    }

    /**
     * Stores the flag without touching coldStart.
     */
    @Override
    public void setHotStart(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232720")) {
            ipChange.ipc$dispatch("232720", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.hotStart = z;
        }
    }

    /**
     * Keeps the caller's map itself rather than a copy. Passing null clears the extras.
     */
    @Override
    public void setExtras(@Nullable Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232539")) {
            ipChange.ipc$dispatch("232539", new Object[]{this, map});
        } else {
            this.extras = map;
        }
    }

    /**
     * Keeps the caller's map itself rather than a copy. Passing null clears the properties.
     */
    @Override
    public void setProperties(@Nullable Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232581")) {
            ipChange.ipc$dispatch("232581", new Object[]{this, map});
        } else {
            this.properties = map;
        }
    }

    /**
     * Stores the event list by reference. A null argument clears it.
     */
    @Override
    public void setEvents(@Nullable List<Event> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232528")) {
            ipChange.ipc$dispatch("232528", new Object[]{this, list});
        } else {
            this.events = list;
        }
    }

    /**
     * Stores the stage list by reference. A null argument clears it.
     */
    @Override
    public void setStages(@Nullable List<Stage> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232547")) {
            ipChange.ipc$dispatch("232547", new Object[]{this, list});
        } else {
            this.stages = list;
        }
    }

    /**
     * Hands out the live ConcurrentHashMap, not a snapshot. A reader sees later puts, and changes
     * made through the returned map alter this record.
     */
    public Map<String, Long> getLongValues() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232290")) {
            return (Map) ipChange.ipc$dispatch("232290", new Object[]{this});
        }
        return this.longValues;
    }

    /**
     * Also returns the live map, so entries added afterwards by putStringValue appear in it.
     */
    public Map<String, String> getStringValues() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232284")) {
            return (Map) ipChange.ipc$dispatch("232284", new Object[]{this});
        }
        return this.stringValues;
    }

    /**
     * Returns the last value from recordActivityCreate or setActivityCreateTime.
     */
    public long getActivityCreateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232310")) {
            return ((Long) ipChange.ipc$dispatch("232310", new Object[]{this})).longValue();
        }
        return this.activityCreateTime;
    }

    /**
     * Returns 0 until setClassLoadStartTime runs.
     */
    public long getClassLoadStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232473")) {
            return ((Long) ipChange.ipc$dispatch("232473", new Object[]{this})).longValue();
        }
        return this.classLoadStartTime;
    }

    /**
     * Returns the value from whichever of setMainStartTime or setRawMainStartTime ran last.
     */
    public long getMainStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232479")) {
            return ((Long) ipChange.ipc$dispatch("232479", new Object[]{this})).longValue();
        }
        return this.mainStartTime;
    }

    /**
     * Returns the value from whichever of setMainEndTime or setRawMainEndTime ran last.
     */
    public long getMainEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232436")) {
            return ((Long) ipChange.ipc$dispatch("232436", new Object[]{this})).longValue();
        }
        return this.mainEndTime;
    }

    /**
     * Returns the value from whichever of setSplashShowTime or setRawSplashShowTime ran last.
     */
    public long getSplashShowTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232441")) {
            return ((Long) ipChange.ipc$dispatch("232441", new Object[]{this})).longValue();
        }
        return this.splashShowTime;
    }

    /**
     * Returns the value from whichever of setSplashHideTime or setRawSplashHideTime ran last.
     */
    public long getSplashHideTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232429")) {
            return ((Long) ipChange.ipc$dispatch("232429", new Object[]{this})).longValue();
        }
        return this.splashHideTime;
    }

    /**
     * Returns the last value from recordLauncherSetup or setLauncherSetupTime.
     */
    public long getLauncherSetupTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232302")) {
            return ((Long) ipChange.ipc$dispatch("232302", new Object[]{this})).longValue();
        }
        return this.launcherSetupTime;
    }

    /**
     * Returns the last value from setInteractiveTime or from the second argument of setFrameTimes.
     */
    public long getInteractiveTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232409")) {
            return ((Long) ipChange.ipc$dispatch("232409", new Object[]{this})).longValue();
        }
        return this.interactiveTime;
    }

    /**
     * Returns a double. When the value came from setFrameTimes, it always has no fractional part.
     */
    public double getFirstScreenTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232380")) {
            return ((Double) ipChange.ipc$dispatch("232380", new Object[]{this})).doubleValue();
        }
        return this.firstScreenTime;
    }

    /**
     * Reports only the stored flag. Nothing here derives the flag from the timestamps.
     */
    public boolean isColdStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232496")) {
            return ((Boolean) ipChange.ipc$dispatch("232496", new Object[]{this})).booleanValue();
        }
        return this.coldStart;
    }

    /**
     * Reports only the stored flag, independent of isColdStart().
     */
    public boolean isHotStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232508")) {
            return ((Boolean) ipChange.ipc$dispatch("232508", new Object[]{this})).booleanValue();
        }
        return this.hotStart;
    }

    /**
     * May return null if setExtras was never called or was given null.
     */
    public Map<String, Object> getExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232226")) {
            return (Map) ipChange.ipc$dispatch("232226", new Object[]{this});
        }
        return this.extras;
    }

    /**
     * May return null if setProperties was never called or was given null.
     */
    public Map<String, Object> getProperties() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232257")) {
            return (Map) ipChange.ipc$dispatch("232257", new Object[]{this});
        }
        return this.properties;
    }

    /**
     * Returns the list reference given to setEvents, or null.
     */
    public List<Event> getEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232219")) {
            return (List) ipChange.ipc$dispatch("232219", new Object[]{this});
        }
        return this.events;
    }

    /**
     * Returns the list reference given to setStages, or null.
     */
    public List<Stage> getStages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232234")) {
            return (List) ipChange.ipc$dispatch("232234", new Object[]{this});
        }
        return this.stages;
    }

    /**
     * Returns null until setSource stores a value.
     */
    public String getSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232389")) {
            return (String) ipChange.ipc$dispatch("232389", new Object[]{this});
        }
        return this.source;
    }

    /**
     * Returns a double because appStartTime may come from setAppStartTime with a fractional value.
     */
    public double getAppStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232240")) {
            return ((Double) ipChange.ipc$dispatch("232240", new Object[]{this})).doubleValue();
        }
        return this.appStartTime;
    }

    /**
     * Overrides the stamp from recordAppStart and accepts fractional values.
     */
    public void setAppStartTime(double d) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232571")) {
            ipChange.ipc$dispatch("232571", new Object[]{this, Double.valueOf(d)});
        } else {
            this.appStartTime = d;
        }
    }

    /**
     * Performs the same plain assignment as setMainStartTime, with no conversion.
     */
    public void setRawMainStartTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"233083")) {
            ipChange.ipc$dispatch("233083", new Object[]{this, Long.valueOf(j)});
        } else {
            this.mainStartTime = j;
        }
    }

    /**
     * Performs the same plain assignment as setMainEndTime, with no conversion.
     */
    public void setRawMainEndTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"233069")) {
            ipChange.ipc$dispatch("233069", new Object[]{this, Long.valueOf(j)});
        } else {
            this.mainEndTime = j;
        }
    }

    /**
     * Writes splashShowTime exactly as setSplashShowTime does.
     */
    public void setRawSplashShowTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"233078")) {
            ipChange.ipc$dispatch("233078", new Object[]{this, Long.valueOf(j)});
        } else {
            this.splashShowTime = j;
        }
    }

    /**
     * Writes splashHideTime exactly as setSplashHideTime does.
     */
    public void setRawSplashHideTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"233064")) {
            ipChange.ipc$dispatch("233064", new Object[]{this, Long.valueOf(j)});
        } else {
            this.splashHideTime = j;
        }
    }

    /**
     * Returns 0 until setClassLoadEndTime runs.
     */
    public long getClassLoadEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232486")) {
            return ((Long) ipChange.ipc$dispatch("232486", new Object[]{this})).longValue();
        }
        return this.classLoadEndTime;
    }

    /**
     * Home creation is set only through setHomeCreateTime, so this returns 0 until that runs.
     */
    public long getHomeCreateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232467")) {
            return ((Long) ipChange.ipc$dispatch("232467", new Object[]{this})).longValue();
        }
        return this.homeCreateTime;
    }

    /**
     * Returns 0 until setHomeResumeTime runs.
     */
    public long getHomeResumeTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232452")) {
            return ((Long) ipChange.ipc$dispatch("232452", new Object[]{this})).longValue();
        }
        return this.homeResumeTime;
    }

    /**
     * Stores the home screen creation time as given, with no check against homeResumeTime.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void setHomeCreateTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232890")) {
            ipChange.ipc$dispatch("232890", new Object[]{this, Long.valueOf(j)});
        } else {
            this.homeCreateTime = j;
        }
    }

    /**
     * Stores the home screen resume time as given.
     */
    @Override
    // me.ele.altriax.launcher.real.time.data.recorder.Recorder
    public void setHomeResumeTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232872")) {
            ipChange.ipc$dispatch("232872", new Object[]{this, Long.valueOf(j)});
        } else {
            this.homeResumeTime = j;
        }
    }

    /**
     * Replaces any value from recordLauncherSetup with a caller-supplied time.
     */
    public void setLauncherSetupTime(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"232654")) {
            ipChange.ipc$dispatch("232654", new Object[]{this, Long.valueOf(j)});
        } else {
            this.launcherSetupTime = j;
        }
    }
}
