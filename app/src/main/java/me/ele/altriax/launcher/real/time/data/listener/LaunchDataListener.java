/*
 * Receiver of launch timing. Record methods with no argument capture a moment themselves, and set
 * methods take a time or measure the caller already has. The last group passes the monitor
 * library's events and stages plus extra maps, any of which may be null.
 */
package me.ele.altriax.launcher.real.time.data.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.taobao.monitor.procedure.model.Event;
import com.taobao.monitor.procedure.model.Stage;
import java.util.List;
import java.util.Map;

/** Takes the timestamps and measures of a launch as it runs. */
public interface LaunchDataListener {

    void recordBootStart();

    void recordBootEnd();

    void recordDexLoad();

    void setContentViewTime(long contentViewTime);

    void setDrawStartTime(long drawStartTime);

    void setDrawEndTime(long drawEndTime);

    void setLayoutTime(long layoutTime);

    void setMeasureTime(long measureTime);

    void setInflateTime(long inflateTime);

    void setBindTime(long bindTime);

    void setInitTime(long initTime);

    void recordMainStart();

    void recordClassLoad();

    void recordMainStartSecondary();

    void recordProcessStart();

    void recordApplicationStart();

    void recordApplicationCreate();

    void recordSplashShow();

    void recordLauncherCreate();

    void recordHomeCreate();

    void recordHomeResume();

    void recordIdle();

    void recordFirstFrame();

    void recordLauncherStartTime();

    void recordLauncherResumeTime();

    /**
     * putTimestamp and putProperty add named entries outside the fixed methods; event names, keys
     * and values are non-null.
     */
    void putTimestamp(@NonNull String eventName, long timestamp);

    void putProperty(@NonNull String key, @NonNull String value);

    void setPreloadTime(long preloadTime);

    /**
     * setCpuUsageAndPreloadTime takes the CPU usage first and the preload time second, while
     * setPreloadTime sets the preload time alone.
     */
    void setCpuUsageAndPreloadTime(long cpuUsage, long preloadTime);

    void setColdStart(boolean coldStart);

    void setWarmStart(boolean warmStart);

    void setLoadRate(double loadRate);

    void setJankRate(double jankRate);

    void setFps(double fps);

    void setBatteryLevel(double batteryLevel);

    void setMemoryUsage(double memoryUsage);

    void setNetworkSpeed(double networkSpeed);

    void markFinished();

    void setBackground(boolean background);

    void setPageName(@Nullable String pageName);

    void setDegraded(boolean degraded);

    void setExtras(@Nullable Map<String, Object> map);

    /**
     * Business extras arrive apart from setExtras, each as its own nullable map.
     */
    void setBizExtras(@Nullable Map<String, Object>  bizExtras);

    void setEvents(@Nullable List<Event> list);

    void setStages(@Nullable List<Stage> list);
}
