/*
 * Write interface for a launch recorder. Record methods mark a moment without arguments, and set
 * methods take a time as a long. The rest take string keys and values, start-kind flags, or
 * nullable maps and monitor-library lists.
 */
package me.ele.altriax.launcher.real.time.data.recorder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.taobao.monitor.procedure.model.Event;
import com.taobao.monitor.procedure.model.Stage;
import java.util.List;
import java.util.Map;

/** Records the stages, events and flags of a launch. */
public interface Recorder {

    void recordLaunchComplete(@NonNull String str);

    void recordDispatchEnd(@NonNull String str);

    void recordDispatch(@NonNull String str);

    void recordPageDraw();

    void recordPageResume();

    void recordAppStart();

    void recordLauncherSetup();

    void setSplashHideTime(long j);

    void setSplashShowTime(long j);

    void setMainStartTime(long j);

    void recordActivityCreate();

    void setMainEndTime(long j);

    void setClassLoadEndTime(long j);

    void setClassLoadStartTime(long j);

    void setTag(@NonNull String str);

    void recordLauncherResume();

    void recordLauncherStart();

    void recordSchemeRouteEnd();

    void recordSchemeRouteStart();

    void setInteractiveTime(long j);

    /**
     * setFrameTimes takes two longs in one call, and only their order tells them apart.
     */
    void setFrameTimes(long j, long j2);

    /**
     * putLongValue and putStringValue store named entries, and their keys and string values are
     * non-null. setSource and the collection setters, by contrast, accept null.
     */
    void putLongValue(@NonNull String str, long j);

    void putStringValue(@NonNull String str, @NonNull String str2);

    void setColdStart(boolean z);

    void setSource(@Nullable String str);

    void setHotStart(boolean z);

    void setExtras(@Nullable Map<String, Object> map);

    void setProperties(@Nullable Map<String, Object> map);

    void setEvents(@Nullable List<Event> list);

    void setStages(@Nullable List<Stage> list);

    void setHomeCreateTime(long j);

    void setHomeResumeTime(long j);
}
