/*
 * Gathers the timing points, lifecycle timestamps, resource readings and free-form keyed times and
 * tags of one app launch into a single shared object that implements LaunchStatsSink. The mark
 * methods stamp the current Clock.uptimeMillis() into a fixed field. The set methods store a value
 * the caller has already measured, so a caller can record either "now" or an earlier reading.
 * Everything lands in plain fields or in two concurrent maps and is read back through
 * Lombok-generated getters. Nothing is computed or checked here, so a time still at its default of
 * zero means that event was never recorded.
 */
package me.ele.altriax.launcher.real.time.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.monitor.procedure.model.Event;
import com.taobao.monitor.procedure.model.Stage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import lombok.Setter;
import me.ele.altriax.launcher.real.time.data.contract.LaunchStatsSink;
import me.ele.altriax.launcher.real.time.data.util.Clock;

/**
 * 启动性能数据容器，记录启动各阶段的时间点与资源指标。
 */
@Getter
@SuppressWarnings("unused")
public class LaunchStats implements LaunchStatsSink {

    /**
     * Created on first use by getInstance and then kept, so every caller writes into this one
     * object.
     */
    private static LaunchStats instance;

    /**
     * 单例模式获取。
     *
     * @return 全局唯一的 LaunchStats 实例
     */
    public static LaunchStats getInstance() {
        // Only the first call constructs the object; later calls return the same instance, which
        // lets marks made from different places add up in one record.
        if (instance == null) {
            instance = new LaunchStats();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private LaunchStats() {
    }

    /**
     * Times from mark methods all come from Clock.uptimeMillis(), so they can be subtracted to get
     * durations: attachStartTime 1000 and createStartTime 1200 give a gap of 200.
     */
    @Setter
    private long attachStartTime = 0L;
    @Setter
    private long createStartTime = 0L;
    @Setter
    private long initEndTime = 0L;
    @Setter
    private long loadEndTime = 0;

    private long splashStartTime = 0L;
    private long splashEndTime = 0L;
    @Setter
    private long homeStartTime = 0L;
    @Setter
    private long homeEndTime = 0;
    @Setter
    private long drawStartTime = 0L;
    @Setter
    private long drawEndTime = 0L;
    private long idleStartTime = 0L;
    private long idleEndTime = 0L;
    @Setter
    private long resumeTime = 0;
    @Setter
    private long pauseTime = 0L;
    @Setter
    private long firstDrawTime = 0L;

    /**
     * Each lifecycle mark overwrites the previous value, so only the most recent callback of each
     * kind is kept.
     */
    @Setter
    private long onCreateTime;
    @Setter
    private long onStartTime;
    @Setter
    private long onResumeTime;
    @Setter
    private long onPauseTime;
    @Setter
    private long onStopTime;
    @Setter
    private long onDestroyTime;

    @Setter
    private long firstFrameTime;
    @Setter
    private long lastFrameTime;

    /**
     * Written through putTime and the launcher marks; a repeated key keeps only the last value,
     * and ConcurrentHashMap rejects null keys.
     */
    private ConcurrentHashMap<String, Long> timeStamps = new ConcurrentHashMap<>();

    private ConcurrentHashMap<String, String> tags = new ConcurrentHashMap<>();

    /**
     * Shared by setSceneTime and setCpuTimeAndScene, so whichever of them runs last decides the
     * value.
     */
    private long sceneTime = 0L;

    private boolean isColdStart = false;

    private boolean isWarmStart = false;

    /**
     * Stored as a double even though setCpuTimeAndScene passes a long, which is widened: 350
     * becomes 350.0.
     */
    @Setter
    private double cpuTime = 0.0f;

    private double cpuRate = 0.0f;

    private double memoryUsage = 0.0f;

    private double gpuUsage = 0.0f;

    private double ioUsage = 0.0f;

    private double netUsage = 0.0f;

    private double batteryUsage = 0.0f;

    /**
     * The lists and maps below stay null until their setters run, and they hold the caller's
     * reference as given.
     */
    private List<Event> events;

    private List<Stage> stages;

    /**
     * markFinished can only turn this on; the generated setter is the only way to turn it back
     * off.
     */
    @Setter
    private boolean isFinished = false;

    private Map<String, Object> extras;

    private boolean isBackground = false;

    private Map<String, Object> sceneParams;

    private String pageName;

    private boolean isDisplayed = false;

    @Override
    public void markAttachStart() {
        attachStartTime = Clock.uptimeMillis();
    }

    @Override
    public void markCreateStart() {
        createStartTime = Clock.uptimeMillis();
    }

    @Override
    public void markInitEnd() {
        initEndTime = Clock.uptimeMillis();
    }

    @Override
    public void markLoadEnd() {
        loadEndTime = Clock.uptimeMillis();
    }

    @Override
    public void markResumeTime() {
        resumeTime = Clock.uptimeMillis();
    }

    @Override
    public void setSplashStart(long startTime) {
        this.splashStartTime = startTime;
    }

    @Override
    public void setSplashEnd(long endTime) {
        this.splashEndTime = endTime;
    }

    @Override
    public void setHomeStart(long startTime) {
        this.homeStartTime = startTime;
    }

    @Override
    public void setHomeEnd(long endTime) {
        this.homeEndTime = endTime;
    }

    @Override
    public void setDrawStart(long startTime) {
        this.drawStartTime = startTime;
    }

    @Override
    public void setDrawEnd(long endTime) {
        this.drawEndTime = endTime;
    }

    @Override
    public void setIdleStart(long startTime) {
        this.idleStartTime = startTime;
    }

    @Override
    public void setIdleEnd(long endTime) {
        this.idleEndTime = endTime;
    }

    @Override
    public void markHomeDrawn() {
        resumeTime = Clock.uptimeMillis();
    }

    @Override
    public void markOnCreate() {
        onCreateTime = Clock.uptimeMillis();
    }

    @Override
    public void markOnStart() {
        onStartTime = Clock.uptimeMillis();
    }

    @Override
    public void markOnResume() {
        onResumeTime = Clock.uptimeMillis();
    }

    @Override
    public void markOnPause() {
        onPauseTime = Clock.uptimeMillis();
    }

    @Override
    public void markOnStop() {
        onStopTime = Clock.uptimeMillis();
    }

    @Override
    public void markOnDestroy() {
        onDestroyTime = Clock.uptimeMillis();
    }

    @Override
    public void markFirstFrame() {
        firstFrameTime = Clock.uptimeMillis();
    }

    @Override
    public void markLastFrame() {
        lastFrameTime = Clock.uptimeMillis();
    }

    @Override
    public void markFirstDraw() {
        firstDrawTime = Clock.uptimeMillis();
    }

    @Override
    public void markLauncherStart() {
        // Stored in timeStamps under a fixed key instead of a field; calling it again replaces the
        // earlier time.
        putTime("launcherStartTime", Clock.uptimeMillis());
    }

    @Override
    public void markLauncherResume() {
        putTime("launcherResumeTime", Clock.uptimeMillis());
    }

    @Override
    public void putTime(@NonNull String key, long time) {
        // The long is boxed, so the stored value is never null; a null key makes ConcurrentHashMap
        // throw NullPointerException.
        timeStamps.put(key, time);
    }

    @Override
    public void putTag(@NonNull String key, @NonNull String value) {
        // ConcurrentHashMap throws NullPointerException for a null key or value, whatever the
        // annotations say.
        tags.put(key, value);
    }

    @Override
    public void setSceneTime(long startTime) {
        this.sceneTime = startTime;
    }

    @Override
    public void setCpuTimeAndScene(long cpuTime, long sceneTime) {
        // Updates both fields in one call, overwriting any sceneTime set earlier by setSceneTime.
        this.cpuTime = cpuTime;
        this.sceneTime = sceneTime;
    }

    @Override
    public void setColdStart(boolean coldStart) {
        isColdStart = coldStart;
    }

    @Override
    public void setWarmStart(boolean warmStart) {
        isWarmStart = warmStart;
    }

    @Override
    public void setNetUsage(double netUsage) {
        this.netUsage = netUsage;
    }

    @Override
    public void setIoUsage(double ioUsage) {
        this.ioUsage = ioUsage;
    }

    @Override
    public void setGpuUsage(double gpuUsage) {
        this.gpuUsage = gpuUsage;
    }

    @Override
    public void setMemoryUsage(double memoryUsage) {
        this.memoryUsage = memoryUsage;
    }

    @Override
    public void setCpuRate(double cpuRate) {
        this.cpuRate = cpuRate;
    }

    @Override
    public void setBatteryUsage(double batteryUsage) {
        this.batteryUsage = batteryUsage;
    }

    @Override
    public void markFinished() {
        isFinished = true;
    }

    @Override
    public void setBackground(boolean background) {
        isBackground = background;
    }

    @Override
    public void setPageName(@Nullable String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void setDisplayed(boolean displayed) {
        isDisplayed = displayed;
    }

    @Override
    public void setExtras(@Nullable Map<String, Object> extras) {
        // The reference itself is kept, so later changes the caller makes to the map show up here.
        this.extras = extras;
    }

    @Override
    public void setSceneParams(@Nullable Map<String, Object> sceneParams) {
        this.sceneParams = sceneParams;
    }

    @Override
    public void setEvents(@Nullable List<Event> events) {
        this.events = events;
    }

    @Override
    public void setStages(@Nullable List<Stage> stages) {
        this.stages = stages;
    }

    /**
     * Written by hand, so Lombok does not generate this getter; it returns the live concurrent
     * map, so readers see later puts and can iterate while other threads write without
     * ConcurrentModificationException.
     */
    public Map<String, Long> getTimeStamps() {
        return timeStamps;
    }

    public Map<String, String> getTags() {
        return tags;
    }

}
