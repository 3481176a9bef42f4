/*
 * Write side for launch metrics. Mark methods take no argument, so the implementer decides how the
 * moment is taken. Set methods carry a value the caller already measured: longs for times, doubles
 * for rates and loads, and booleans for start kind and outcome.
 */
package me.ele.altriax.launcher.real.time.data.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.taobao.monitor.procedure.model.Event;
import com.taobao.monitor.procedure.model.Stage;
import java.util.List;
import java.util.Map;

/** Marks the steps of a launch and sets its measures. */
public interface LaunchMetricsContract {

    void markProcessStart();

    void markActivityCreate();

    void markActivityResume();

    void setFirstFrameTime(long time);

    void setPreDrawTime(long time);

    void setDrawEndTime(long time);

    void setRenderStartTime(long time);

    void markLayoutStart();

    void setRenderEndTime(long time);

    void setIdleStartTime(long time);

    void setIdleEndTime(long time);

    void setInteractiveTime(long time);

    void markContentReady();

    void markActivityStart();

    void markLoadStart();

    void markLoadEnd();

    void markDataReady();

    void markViewBind();

    void markViewShow();

    void markMenuReady();

    void markBannerReady();

    void markFinish();

    void markResumeEnd();

    /**
     * putTimestamp and putTag record named entries beyond the fixed marks; both key and value are
     * declared non-null.
     */
    void putTimestamp(@NonNull String key, long value);

    void putTag(@NonNull String key, @NonNull String value);

    void markSchemeRouteStart();

    void markSchemeRouteEnd();

    void markLauncherStart();

    void markLauncherResume();

    void setBizName(@NonNull String bizName);

    void setColdStart(boolean coldStart);

    void setWarmStart(boolean warmStart);

    void setFrameDropRate(double frameDropRate);

    void setJankRate(double jankRate);

    void setFps(double fps);

    void setCpuLoad(double cpuLoad);

    void setMemoryUsage(double memoryUsage);

    void setScore(double score);

    void markFinished();

    void setTimeout(boolean timeout);

    /**
     * The page name and the four collection setters accept null, so an implementation has to
     * handle an absent value.
     */
    void setPageName(@Nullable String pageName);

    void setInterrupted(boolean interrupted);

    void setExtras(@Nullable Map<String, Object> extras);

    void setAttributes(@Nullable Map<String, Object> attributes);

    void setEvents(@Nullable List<Event> events);

    void setStages(@Nullable List<Stage> stages);

    void setSceneStartTime(long sceneStartTime);

    /**
     * setSceneTimes takes the elapsed time first and the start second, the reverse of a
     * start-then-end order.
     */
    void setSceneTimes(long elapsed, long start);
}
