/*
 * Callback interface with one method per launch event. Hooks with no argument signal a moment,
 * long arguments carry times, and boolean arguments carry flags. The collection hooks take the
 * monitor library's Event and Stage lists or extra maps, each of which may be null.
 */
package me.ele.altriax.launcher.real.time.data.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.taobao.monitor.procedure.model.Event;
import com.taobao.monitor.procedure.model.Stage;
import java.util.List;
import java.util.Map;

/** Hears the real-time events of a launch, from its start to its report. */
public interface LaunchDataListener {

    void onStart();

    void onResume();

    void onStop();

    void onLaunchBegin(long start);

    void onLaunchEnd(long end);

    void onDrawEnd(long end);

    void onLayoutDone(long end);

    void onMeasureDone(long end);

    void onInflateDone(long end);

    void onBindDone(long end);

    void onInitDone(long end);

    void onMainStart();

    void onClear();

    void onFinish();

    void onIdle();

    void onDestroy();

    void onPostLaunch();

    void onReset();

    void onTick();

    void onMark();

    void onSave();

    void onLoad();

    /**
     * Two flag hooks take a boolean: onForeground says whether the start was cold, and
     * onBackgroundFlag passes its own boolean.
     */
    void onForeground(boolean cold);

    void onBackgroundFlag(boolean miniLaunch);

    void onTimeElapsed(double elapsed);

    void onReportReady();

    void onDispatch();

    /**
     * Named events come in two shapes: a name with a long value, or a name with a string value.
     * Both parts are non-null.
     */
    void onTimedEvent(@NonNull String name, long value);

    void onTaggedEvent(@NonNull String name, @NonNull String value);

    void onColdFlag(boolean cold);

    void onNamedEvent(@Nullable String name);

    void onWarmFlag(boolean warmFlag);

    /**
     * The map and list hooks are nullable, so an implementation has to handle an absent argument.
     */
    void addExtras(@Nullable Map<String, Object> extras);

    void addTags(@Nullable Map<String, Object> tags);

    void addEvents(@Nullable List<Event> events);

    void addStages(@Nullable List<Stage> stages);

    void onLaunchDelay(long delay);

    void reportDelayed(long startTime, long endTime);

    void onPageStart();

    void onPageEnd();

    void onAppPause();

    void onAppResume();

    void onActivityName(@NonNull String className);

    void onFlush();

    void onScene(@NonNull String scene);

    void onSource(@NonNull String source);

    void onTarget(@NonNull String target);

    /**
     * The five unit-named hooks each take one double, and the code fixes no range for it.
     */
    void onNanoTime(double moduleId);

    void onMillisTime(double methodId);

    void onSecondsTime(double duration);

    void onMinutesTime(double data);

    void onHoursTime(double model);
}
