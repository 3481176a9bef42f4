/*
 * Receiver for launch statistics. It has no-argument marks for lifecycle and frame moments, and
 * paired start and end setters for splash, home, draw and idle. Further setters take rates, flags,
 * and the monitor library's events and stages.
 */
package me.ele.altriax.launcher.real.time.data.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.monitor.procedure.model.Event;
import com.taobao.monitor.procedure.model.Stage;

import java.util.List;
import java.util.Map;

/**
 * What a launch-statistics recorder takes: the marks and durations of each launch stage.
 */
public interface LaunchStatsSink {
    void markAttachStart();
    void markCreateStart();
    void markInitEnd();
    void markLoadEnd();
    void markResumeTime();
    /**
     * Each start or end setter takes one long, so a span comes from two separate calls that the
     * implementer pairs up.
     */
    void setSplashStart(long startTime);
    void setSplashEnd(long endTime);
    void setHomeStart(long startTime);
    void setHomeEnd(long endTime);
    void setDrawStart(long startTime);
    void setDrawEnd(long endTime);
    void setIdleStart(long startTime);
    void setIdleEnd(long endTime);
    void markHomeDrawn();
    void markOnCreate();
    void markOnStart();
    void markOnResume();
    void markOnPause();
    void markOnStop();
    void markOnDestroy();
    void markFirstFrame();
    void markLastFrame();
    void markFirstDraw();
    void markLauncherStart();
    void markLauncherResume();
    void putTime(@NonNull String key, long time);
    void putTag(@NonNull String key, @NonNull String value);
    void setSceneTime(long startTime);
    /**
     * setCpuTimeAndScene takes the CPU time first and the scene time second, both as longs.
     */
    void setCpuTimeAndScene(long cpuTime, long sceneTime);
    void setColdStart(boolean coldStart);
    void setWarmStart(boolean warmStart);
    void setNetUsage(double netUsage);
    void setIoUsage(double ioUsage);
    void setGpuUsage(double gpuUsage);
    void setMemoryUsage(double memoryUsage);
    void setCpuRate(double cpuRate);
    void setBatteryUsage(double batteryUsage);
    void markFinished();
    void setBackground(boolean background);
    /**
     * The page name and the map and list setters are nullable, so implementations have to accept
     * null.
     */
    void setPageName(@Nullable String pageName);
    void setDisplayed(boolean displayed);
    void setExtras(@Nullable Map<String, Object> extras);
    void setSceneParams(@Nullable Map<String, Object> sceneParams);
    void setEvents(@Nullable List<Event> events);
    void setStages(@Nullable List<Stage> stages);
}
