/*
 * Holds one shared set of launch measurements. These are clock stamps for process, activity,
 * layout, frame, render, idle, load and view milestones, plus frame and resource figures,
 * start-type and status flags, names, and collections the caller passes in. Callers get the single
 * instance from getInstance and fill it in two ways: mark methods stamp a field with the current
 * UptimeClock.uptimeMillis() reading, while set and restore methods store a value the caller
 * already has; getters read the same fields back. Every method except the constructor first asks
 * AndroidInstantRuntime whether the IpChange handler in $ipChange takes the call, and if so
 * forwards its arguments to ipc$dispatch and skips its own body. Nothing here orders or checks the
 * values: any field can be written any number of times, the last write wins, and a number never
 * written reads as 0.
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

import me.ele.altriax.launcher.real.time.data.contract.LaunchMetricsContract;
import me.ele.altriax.launcher.real.time.data.util.UptimeClock;

/**
 * Implements LaunchMetricsContract with plain field storage and no arithmetic. No method computes
 * a duration, so a span such as firstFrameTime minus processStartTime is left to whoever reads the
 * getters.
 */
public class LaunchMetricsRecorder implements LaunchMetricsContract {

    /**
     * Static, so one handler serves the shared instance and getInstance alike. When
     * AndroidInstantRuntime.support accepts it for a method's string key, that method returns
     * whatever ipc$dispatch gives and its own body never runs.
     */
    private static transient IpChange $ipChange;
    /**
     * Created on the first getInstance call and handed out from then on; the private constructor
     * leaves getInstance as the only way to get a recorder.
     */
    private static LaunchMetricsRecorder instance;
    /**
     * Lifecycle milestones, each 0 until a mark, set or restore method writes it, so a stored 0
     * cannot be told apart from one never recorded. All are longs except layoutStartTime.
     */
    private long processStartTime = 0;
    private long activityCreateTime = 0;
    private long activityStartTime = 0;
    private long activityResumeTime = 0;
    /**
     * Holds a double although markLayoutStart feeds it a long clock reading; the long is widened
     * on assignment, for example 123456 becomes 123456.0, exactly for any value below 2^53.
     */
    private double layoutStartTime = 0;
    /**
     * The frame, draw, render, idle and interactive times have no mark method; they only take
     * values the caller measured, through the set and restore methods.
     */
    private long firstFrameTime = 0;
    private long preDrawTime = 0;
    private long drawEndTime = 0;
    private long renderStartTime = 0;
    private long renderEndTime = 0;
    private long idleStartTime = 0;
    private long idleEndTime = 0;
    private long interactiveTime = 0;
    private long contentReadyTime = 0;
    /**
     * Written by markResumeEnd with the clock or by setResumeEndTime with a given value, whichever
     * runs last.
     */
    private long resumeEndTime = 0;

    /**
     * Content-loading milestones have no initialiser but start at 0 all the same, as Java's
     * default for long fields.
     */
    private long loadStartTime;
    private long loadEndTime;
    private long dataReadyTime;
    private long viewBindTime;
    private long viewShowTime;
    private long menuReadyTime;
    private long bannerReadyTime;
    private long finishTime;

    /**
     * Named milestones beyond the fixed fields, filled by putTimestamp and by the scheme-route and
     * launcher mark methods under fixed keys. A repeated key replaces the earlier value, and since
     * ConcurrentHashMap rejects null keys, a null key makes the put throw NullPointerException.
     */
    private ConcurrentHashMap<String, Long> timestamps = new ConcurrentHashMap<>();
    /**
     * Free-form labels keyed by name; a repeated key overwrites, and a null key or value throws
     * NullPointerException from the map.
     */
    private ConcurrentHashMap<String, String> tags = new ConcurrentHashMap<>();

    /**
     * Written both by setSceneStartTime and, together with elapsedTime, by setSceneTimes; the
     * later of the two calls decides the value.
     */
    private long sceneStartTime = 0;

    /**
     * The two start-type flags are stored separately, so both, one or neither can be true; no
     * method derives one from the other.
     */
    private boolean coldStart = false;
    private boolean warmStart = false;
    /**
     * A double so setElapsedTime can hold fractions; setSceneTimes widens its long argument, so
     * 1500 arrives as 1500.0.
     */
    private double elapsedTime = 0;

    /**
     * Frame-rate and resource figures copied as given, with no range check, so negative, over-100
     * or NaN values are stored unchanged.
     */
    private double memoryUsage = 0;
    private double cpuLoad = 0;
    private double fps = 0;
    private double jankRate = 0;
    private double frameDropRate = 0;
    private double score = 0;
    /**
     * Set to true by markFinished and to either value by setFinished. It is independent of
     * finishTime: markFinish does not set this flag, and markFinished records no time.
     */
    private boolean finished = false;
    private boolean timeout = false;
    private boolean interrupted = false;

    /**
     * Names and caller collections stored by reference. The setters keep the very map or list
     * passed in and the getters hand that object back, so later changes the caller makes to it
     * show through. Each reads null until its setter runs, or after null is passed.
     */
    private String bizName;
    private String pageName;
    private Map<String, Object> extras;
    private Map<String, Object> attributes;
    private List<Event> events;
    private List<Stage> stages;

    /**
     * Does no work; every field keeps its declared or default value until a method writes it.
     */
    private LaunchMetricsRecorder() {

    }

    /**
     * Returns the shared recorder, creating it the first time instance is null. Later calls return
     * that same object unless the handler takes the call, so mark and set calls from anywhere land
     * in one set of fields.
     */
    public static LaunchMetricsRecorder getInstance() {
        IpChange change = $ipChange;
        // When support accepts this key, the handler's result is cast and returned in place of the
        // shared recorder, and instance is neither read nor created.
        if (AndroidInstantRuntime.support(change, "232470")) {
            return (LaunchMetricsRecorder) change.ipc$dispatch("232470", new Object[0]);
        }
        if (instance == null) {
            instance = new LaunchMetricsRecorder();
        }
        return instance;
    }

    /**
     * Stamps processStartTime with the current clock reading. A second call moves the stamp
     * forward, and setProcessStartTime writes the same field, so the later of the two calls wins.
     */
    @Override
    public void markProcessStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232757")) {
            // The handler gets this as its only argument so it can act on the same instance; the
            // return right after keeps the field from also being written.
            change.ipc$dispatch("232757", new Object[]{this});
            return;
        }

        this.processStartTime = UptimeClock.uptimeMillis();
    }

    /**
     * Stamps activityCreateTime with the current reading; it shares the field with
     * setActivityCreateTime, and getActivityCreateTime reads it back.
     */
    @Override
    public void markActivityCreate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232770")) {
            change.ipc$dispatch("232770", new Object[]{this});
            return;
        }

        this.activityCreateTime = UptimeClock.uptimeMillis();
    }

    /**
     * Stamps activityResumeTime; setActivityResumeTime writes the same field with a value the
     * caller supplies.
     */
    @Override
    public void markActivityResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233075")) {
            change.ipc$dispatch("233075", new Object[]{this});
            return;
        }
        this.activityResumeTime = UptimeClock.uptimeMillis();
    }

    /**
     * Stores the given time as it is, with no clock read and no check; a value taken from another
     * clock base is kept unconverted.
     */
    @Override
    public void setFirstFrameTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233195")) {
            // The long parameter is boxed to a Long inside the argument array, after this, as the
            // second element.
            change.ipc$dispatch("233195", new Object[]{this, time});
            return;
        }
        this.firstFrameTime = time;
    }

    /**
     * Stores preDrawTime as given; getPreDrawTime returns it, or 0 if it was never set.
     */
    @Override
    public void setPreDrawTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233204")) {
            change.ipc$dispatch("233204", new Object[]{this, time});
            return;
        }
        this.preDrawTime = time;
    }

    /**
     * Writes drawEndTime exactly as restoreDrawEndTime does; the two differ only in the handler
     * key they check.
     */
    @Override
    public void setDrawEndTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233199")) {
            change.ipc$dispatch("233199", new Object[]{this, time});
            return;
        }
        this.drawEndTime = time;
    }

    /**
     * Writes renderStartTime, the same field restoreRenderStartTime writes.
     */
    @Override
    public void setRenderStartTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233175")) {
            change.ipc$dispatch("233175", new Object[]{this, time});
            return;
        }
        this.renderStartTime = time;
    }

    /**
     * Stamps layoutStartTime with the current reading, widened from long to double on assignment.
     */
    @Override
    public void markLayoutStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232709")) {
            change.ipc$dispatch("232709", new Object[]{this});
            return;
        }

        this.layoutStartTime = UptimeClock.uptimeMillis();
    }

    /**
     * Writes renderEndTime, the same field restoreRenderEndTime writes.
     */
    @Override
    public void setRenderEndTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233178")) {
            change.ipc$dispatch("233178", new Object[]{this, time});
            return;
        }
        this.renderEndTime = time;
    }

    /**
     * Writes idleStartTime, the same field restoreIdleStartTime writes.
     */
    @Override
    public void setIdleStartTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233167")) {
            change.ipc$dispatch("233167", new Object[]{this, time});
            return;
        }
        this.idleStartTime = time;
    }

    /**
     * Stores idleEndTime as given; nothing compares it with idleStartTime, so an end earlier than
     * the start is kept.
     */
    @Override
    public void setIdleEndTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233189")) {
            change.ipc$dispatch("233189", new Object[]{this, time});
            return;
        }
        this.idleEndTime = time;
    }

    /**
     * Stores interactiveTime as given, overwriting any earlier value.
     */
    @Override
    public void setInteractiveTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233183")) {
            change.ipc$dispatch("233183", new Object[]{this, time});
            return;
        }
        this.interactiveTime = time;
    }

    /**
     * Stamps contentReadyTime; setContentReadyTime can later replace it with a value the caller
     * supplies.
     */
    @Override
    public void markContentReady() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233033")) {
            change.ipc$dispatch("233033", new Object[]{this});
            return;
        }

        this.contentReadyTime = UptimeClock.uptimeMillis();
    }

    /**
     * Stamps activityStartTime, the field setActivityStartTime also writes.
     */
    @Override
    public void markActivityStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232786")) {
            change.ipc$dispatch("232786", new Object[]{this});
            return;
        }

        this.activityStartTime = UptimeClock.uptimeMillis();
    }

    /**
     * Pairs with markLoadEnd. With a start stamp of 1000 and an end of 1350, a reader of the two
     * getters gets a span of 350; the recorder itself keeps only the two stamps.
     */
    @Override
    public void markLoadStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233212")) {
            change.ipc$dispatch("233212", new Object[]{this});
            return;
        }
        loadStartTime = UptimeClock.uptimeMillis();
    }

    /**
     * If this runs before markLoadStart, loadStartTime is still 0, so a reader subtracting the two
     * gets the raw end stamp as the span.
     */
    @Override
    public void markLoadEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233206")) {
            change.ipc$dispatch("233206", new Object[]{this});
            return;
        }
        loadEndTime = UptimeClock.uptimeMillis();
    }

    /**
     * Stamps dataReadyTime with the current reading; setDataReadyTime writes the same field.
     */
    @Override
    public void markDataReady() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233224")) {
            change.ipc$dispatch("233224", new Object[]{this});
            return;
        }
        dataReadyTime = UptimeClock.uptimeMillis();
    }

    /**
     * Stamps viewBindTime; setViewBindTime writes the same field.
     */
    @Override
    public void markViewBind() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233219")) {
            change.ipc$dispatch("233219", new Object[]{this});
            return;
        }
        viewBindTime = UptimeClock.uptimeMillis();
    }

    /**
     * Stamps viewShowTime; setViewShowTime writes the same field.
     */
    @Override
    public void markViewShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232967")) {
            change.ipc$dispatch("232967", new Object[]{this});
            return;
        }
        viewShowTime = UptimeClock.uptimeMillis();
    }

    /**
     * Stamps menuReadyTime; setMenuReadyTime writes the same field.
     */
    @Override
    public void markMenuReady() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232934")) {
            change.ipc$dispatch("232934", new Object[]{this});
            return;
        }
        menuReadyTime = UptimeClock.uptimeMillis();
    }

    /**
     * Stamps bannerReadyTime; setBannerReadyTime writes the same field.
     */
    @Override
    public void markBannerReady() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232843")) {
            change.ipc$dispatch("232843", new Object[]{this});
            return;
        }
        bannerReadyTime = UptimeClock.uptimeMillis();
    }

    /**
     * Stamps finishTime only; the finished flag stays as it is until markFinished or setFinished
     * runs.
     */
    @Override
    public void markFinish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232824")) {
            change.ipc$dispatch("232824", new Object[]{this});
            return;
        }
        finishTime = UptimeClock.uptimeMillis();
    }

    /**
     * Stamps resumeEndTime with the current reading.
     */
    @Override
    public void markResumeEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233136")) {
            change.ipc$dispatch("233136", new Object[]{this});
            return;
        }
        this.resumeEndTime = UptimeClock.uptimeMillis();
    }

    /**
     * Adds or replaces one named time in timestamps. The long is boxed, so the value is never
     * null, and only a null key can make the map throw.
     */
    @Override
    public void putTimestamp(@NonNull String key, long value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232806")) {
            change.ipc$dispatch("232806", new Object[]{this, key, value});
            return;
        }
        timestamps.put(key, value);
    }

    /**
     * Adds or replaces one label in tags; a null key or value makes ConcurrentHashMap throw
     * NullPointerException despite the annotations.
     */
    @Override
    public void putTag(@NonNull String key, @NonNull String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232798")) {
            change.ipc$dispatch("232798", new Object[]{this, key, value});
            return;
        }
        tags.put(key, value);
    }

    /**
     * Stores the current reading under the fixed key schemeRouteStartTime by calling putTimestamp,
     * so that method's own handler check applies too; putting the same key later overwrites it.
     */
    @Override
    public void markSchemeRouteStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233234")) {
            change.ipc$dispatch("233234", new Object[]{this});
            return;
        }
        putTimestamp("schemeRouteStartTime", UptimeClock.uptimeMillis());
    }

    /**
     * Stores the current reading under schemeRouteEndTime through putTimestamp; a reader pairs it
     * with schemeRouteStartTime from getTimestamps.
     */
    @Override
    public void markSchemeRouteEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233232")) {
            change.ipc$dispatch("233232", new Object[]{this});
            return;
        }
        putTimestamp("schemeRouteEndTime", UptimeClock.uptimeMillis());
    }

    /**
     * Stores the current reading under launcherStartTime through putTimestamp.
     */
    @Override
    public void markLauncherStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233164")) {
            change.ipc$dispatch("233164", new Object[]{this});
            return;
        }
        putTimestamp("launcherStartTime", UptimeClock.uptimeMillis());
    }

    /**
     * Stores the current reading under launcherResumeTime through putTimestamp; a repeat call
     * replaces the earlier stamp.
     */
    @Override
    public void markLauncherResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233159")) {
            change.ipc$dispatch("233159", new Object[]{this});
            return;
        }
        putTimestamp("launcherResumeTime", UptimeClock.uptimeMillis());
    }

    @Override
    public void setBizName(@NonNull String bizName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233094")) {
            change.ipc$dispatch("233094", new Object[]{this, bizName});
            return;
        }
        this.bizName = bizName;
    }

    /**
     * Writes coldStart alone; warmStart is left untouched.
     */
    @Override
    public void setColdStart(boolean coldStart) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233235")) {
            change.ipc$dispatch("233235", new Object[]{this, coldStart});
            return;
        }
        this.coldStart = coldStart;
    }

    /**
     * Writes warmStart alone; coldStart is left untouched.
     */
    @Override
    public void setWarmStart(boolean warmStart) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233237")) {
            change.ipc$dispatch("233237", new Object[]{this, warmStart});
            return;
        }
        this.warmStart = warmStart;
    }

    /**
     * The frame and resource setters each copy one double as given, with no validation or
     * rounding.
     */
    @Override
    public void setFrameDropRate(double frameDropRate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232999")) {
            change.ipc$dispatch("232999", new Object[]{this, frameDropRate});
            return;
        }
        this.frameDropRate = frameDropRate;
    }

    @Override
    public void setJankRate(double jankRate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233021")) {
            change.ipc$dispatch("233021", new Object[]{this, jankRate});
            return;
        }
        this.jankRate = jankRate;
    }

    @Override
    public void setFps(double fps) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233013")) {
            change.ipc$dispatch("233013", new Object[]{this, fps});
            return;
        }
        this.fps = fps;
    }

    @Override
    public void setCpuLoad(double cpuLoad) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232900")) {
            change.ipc$dispatch("232900", new Object[]{this, cpuLoad});
            return;
        }
        this.cpuLoad = cpuLoad;
    }

    @Override
    public void setMemoryUsage(double memoryUsage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232866")) {
            change.ipc$dispatch("232866", new Object[]{this, memoryUsage});
            return;
        }
        this.memoryUsage = memoryUsage;
    }

    @Override
    public void setScore(double score) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232876")) {
            change.ipc$dispatch("232876", new Object[]{this, score});
            return;
        }
        this.score = score;
    }

    /**
     * Only ever sets the flag to true; clearing it takes setFinished(false).
     */
    @Override
    public void markFinished() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233239")) {
            change.ipc$dispatch("233239", new Object[]{this});
            return;
        }
        finished = true;
    }

    /**
     * Stores the timeout flag as given; it does not change finished or interrupted.
     */
    @Override
    public void setTimeout(boolean timeout) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233117")) {
            change.ipc$dispatch("233117", new Object[]{this, timeout});
            return;
        }
        this.timeout = timeout;
    }

    /**
     * Accepts null, which getPageName then returns.
     */
    @Override
    public void setPageName(@Nullable String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233153")) {
            change.ipc$dispatch("233153", new Object[]{this, pageName});
            return;
        }
        this.pageName = pageName;
    }

    /**
     * Stores the interrupted flag as given, independent of the other status flags.
     */
    @Override
    public void setInterrupted(boolean interrupted) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233126")) {
            change.ipc$dispatch("233126", new Object[]{this, interrupted});
            return;
        }
        this.interrupted = interrupted;
    }

    /**
     * Keeps the caller's map itself; null clears any earlier map, and getExtras then returns null.
     */
    @Override
    public void setExtras(@Nullable Map<String, Object> extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232691")) {
            change.ipc$dispatch("232691", new Object[]{this, extras});
            return;
        }
        this.extras = extras;
    }

    /**
     * Keeps the caller's map itself, the same object getAttributes returns.
     */
    @Override
    public void setAttributes(@Nullable Map<String, Object> attributes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232734")) {
            change.ipc$dispatch("232734", new Object[]{this, attributes});
            return;
        }
        this.attributes = attributes;
    }

    /**
     * Keeps the caller's list itself; null is allowed and is returned by getEvents.
     */
    @Override
    public void setEvents(@Nullable List<Event> events) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232686")) {
            change.ipc$dispatch("232686", new Object[]{this, events});
            return;
        }
        this.events = events;
    }

    /**
     * Keeps the caller's list itself; null is allowed and is returned by getStages.
     */
    @Override
    public void setStages(@Nullable List<Stage> stages) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232696")) {
            change.ipc$dispatch("232696", new Object[]{this, stages});
            return;
        }
        this.stages = stages;
    }

    /**
     * Overwrites processStartTime with a value the caller supplies instead of reading the clock;
     * it shares the field with markProcessStart.
     */
    public void setProcessStartTime(long processStartTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232749")) {
            change.ipc$dispatch("232749", new Object[]{this, processStartTime});
            return;
        }

        this.processStartTime = processStartTime;
    }

    /**
     * Each of these setters writes the same field as its matching mark method, with a given value
     * in place of the clock; whichever call runs last decides what the getter returns.
     */
    public void setActivityStartTime(long activityStartTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232790")) {
            change.ipc$dispatch("232790", new Object[]{this, activityStartTime});
            return;
        }

        this.activityStartTime = activityStartTime;
    }

    public void setActivityResumeTime(long activityResumeTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233081")) {
            change.ipc$dispatch("233081", new Object[]{this, activityResumeTime});
            return;
        }

        this.activityResumeTime = activityResumeTime;
    }

    public void setContentReadyTime(long contentReadyTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233043")) {
            change.ipc$dispatch("233043", new Object[]{this, contentReadyTime});
            return;
        }

        this.contentReadyTime = contentReadyTime;
    }

    public void setLoadStartTime(long loadStartTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233215")) {
            change.ipc$dispatch("233215", new Object[]{this, loadStartTime});
            return;
        }

        this.loadStartTime = loadStartTime;
    }

    public void setLoadEndTime(long loadEndTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233209")) {
            change.ipc$dispatch("233209", new Object[]{this, loadEndTime});
            return;
        }

        this.loadEndTime = loadEndTime;
    }

    public void setDataReadyTime(long dataReadyTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233226")) {
            change.ipc$dispatch("233226", new Object[]{this, dataReadyTime});
            return;
        }

        this.dataReadyTime = dataReadyTime;
    }

    public void setViewBindTime(long viewBindTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233221")) {
            change.ipc$dispatch("233221", new Object[]{this, viewBindTime});
            return;
        }

        this.viewBindTime = viewBindTime;
    }

    public void setViewShowTime(long viewShowTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232973")) {
            change.ipc$dispatch("232973", new Object[]{this, viewShowTime});
            return;
        }

        this.viewShowTime = viewShowTime;
    }

    public void setMenuReadyTime(long menuReadyTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232944")) {
            change.ipc$dispatch("232944", new Object[]{this, menuReadyTime});
            return;
        }

        this.menuReadyTime = menuReadyTime;
    }

    public void setBannerReadyTime(long bannerReadyTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232857")) {
            change.ipc$dispatch("232857", new Object[]{this, bannerReadyTime});
            return;
        }

        this.bannerReadyTime = bannerReadyTime;
    }

    public void setFinishTime(long finishTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232837")) {
            change.ipc$dispatch("232837", new Object[]{this, finishTime});
            return;
        }

        this.finishTime = finishTime;
    }

    public void setResumeEndTime(long resumeEndTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233140")) {
            change.ipc$dispatch("233140", new Object[]{this, resumeEndTime});
            return;
        }

        this.resumeEndTime = resumeEndTime;
    }

    /**
     * Writes sceneStartTime alone, leaving elapsedTime as it was.
     */
    @Override
    public void setSceneStartTime(long sceneStartTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233228")) {
            change.ipc$dispatch("233228", new Object[]{this, sceneStartTime});
            return;
        }

        this.sceneStartTime = sceneStartTime;
    }

    /**
     * Writes elapsedTime and sceneStartTime together, overwriting whatever setElapsedTime or
     * setSceneStartTime stored. For elapsed 1500 and start 20000, getElapsedTime returns 1500.0
     * and getSceneStartTime returns 20000.
     */
    @Override
    public void setSceneTimes(long elapsed, long start) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233230")) {
            // Both longs go to the handler boxed, in parameter order: elapsed first, then start.
            change.ipc$dispatch("233230", new Object[]{this, elapsed, start});
            return;
        }

        // elapsed is kept as a double alongside the scene start time
        this.elapsedTime = elapsed;
        this.sceneStartTime = start;
    }

    /**
     * Unlike setSceneTimes it takes a fractional value, so 12.5 is kept as 12.5.
     */
    public void setElapsedTime(double elapsedTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233148")) {
            change.ipc$dispatch("233148", new Object[]{this, elapsedTime});
            return;
        }

        this.elapsedTime = elapsedTime;
    }

    /**
     * Can set the flag either way, so it is the only method here that clears what markFinished
     * set.
     */
    public void setFinished(boolean finished) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233241")) {
            change.ipc$dispatch("233241", new Object[]{this, finished});
            return;
        }

        this.finished = finished;
    }

    /**
     * Returns the stored stamp, or 0 if neither markActivityCreate nor setActivityCreateTime has
     * run.
     */
    public long getActivityCreateTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232287")) {
            // The handler's Object result is cast to Long and unboxed, so the handler must return
            // a Long or the cast throws ClassCastException.
            return ((Long) change.ipc$dispatch("232287", new Object[]{this})).longValue();
        }

        return activityCreateTime;
    }

    public void setActivityCreateTime(long activityCreateTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232779")) {
            change.ipc$dispatch("232779", new Object[]{this, activityCreateTime});
            return;
        }

        this.activityCreateTime = activityCreateTime;
    }

    /**
     * Returns the double held for layout start, so a long reading comes back with a .0 fraction.
     */
    public double getLayoutStartTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232250")) {
            return ((Double) change.ipc$dispatch("232250", new Object[]{this})).doubleValue();
        }

        return layoutStartTime;
    }

    /**
     * Stores a double directly, so unlike markLayoutStart it can hold a fractional value.
     */
    public void setLayoutStartTime(double layoutStartTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232723")) {
            change.ipc$dispatch("232723", new Object[]{this, layoutStartTime});
            return;
        }

        this.layoutStartTime = layoutStartTime;
    }

    /**
     * Writes drawEndTime exactly as setDrawEndTime does; only the handler key differs.
     */
    public void restoreDrawEndTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233248")) {
            change.ipc$dispatch("233248", new Object[]{this, time});
            return;
        }
        this.drawEndTime = time;
    }

    /**
     * Writes renderStartTime exactly as setRenderStartTime does; only the handler key differs.
     */
    public void restoreRenderStartTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233245")) {
            change.ipc$dispatch("233245", new Object[]{this, time});
            return;
        }
        this.renderStartTime = time;
    }

    /**
     * Writes renderEndTime exactly as setRenderEndTime does; only the handler key differs.
     */
    public void restoreRenderEndTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233246")) {
            change.ipc$dispatch("233246", new Object[]{this, time});
            return;
        }
        this.renderEndTime = time;
    }

    /**
     * Writes idleStartTime exactly as setIdleStartTime does; only the handler key differs.
     */
    public void restoreIdleStartTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233243")) {
            change.ipc$dispatch("233243", new Object[]{this, time});
            return;
        }
        this.idleStartTime = time;
    }

    /**
     * Plain getters follow: each returns its field as last written, 0, false or null if never
     * written, unless the handler takes the call.
     */
    public long getProcessStartTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232275")) {
            return ((Long) change.ipc$dispatch("232275", new Object[]{this})).longValue();
        }

        return processStartTime;
    }

    public long getActivityStartTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232293")) {
            return ((Long) change.ipc$dispatch("232293", new Object[]{this})).longValue();
        }

        return activityStartTime;
    }

    public long getResumeEndTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232463")) {
            return ((Long) change.ipc$dispatch("232463", new Object[]{this})).longValue();
        }

        return resumeEndTime;
    }

    /**
     * Reflects the last of setSceneStartTime and setSceneTimes.
     */
    public long getSceneStartTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232545")) {
            return ((Long) change.ipc$dispatch("232545", new Object[]{this})).longValue();
        }

        return sceneStartTime;
    }

    public String getBizName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232454")) {
            return (String) change.ipc$dispatch("232454", new Object[]{this});
        }

        return bizName;
    }

    /**
     * Reads only coldStart; it says nothing about warmStart, which is stored apart.
     */
    public boolean isColdStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232659")) {
            return ((Boolean) change.ipc$dispatch("232659", new Object[]{this})).booleanValue();
        }

        return coldStart;
    }

    public boolean isWarmStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232669")) {
            return ((Boolean) change.ipc$dispatch("232669", new Object[]{this})).booleanValue();
        }

        return warmStart;
    }

    /**
     * True only after markFinished or setFinished(true), and unrelated to whether finishTime has
     * been stamped.
     */
    public boolean isFinished() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232681")) {
            return ((Boolean) change.ipc$dispatch("232681", new Object[]{this})).booleanValue();
        }

        return finished;
    }

    public double getMemoryUsage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232349")) {
            return ((Double) change.ipc$dispatch("232349", new Object[]{this})).doubleValue();
        }

        return memoryUsage;
    }

    public double getCpuLoad() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232374")) {
            return ((Double) change.ipc$dispatch("232374", new Object[]{this})).doubleValue();
        }

        return cpuLoad;
    }

    public double getFps() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232413")) {
            return ((Double) change.ipc$dispatch("232413", new Object[]{this})).doubleValue();
        }

        return fps;
    }

    public double getJankRate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232419")) {
            return ((Double) change.ipc$dispatch("232419", new Object[]{this})).doubleValue();
        }

        return jankRate;
    }

    public double getFrameDropRate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232407")) {
            return ((Double) change.ipc$dispatch("232407", new Object[]{this})).doubleValue();
        }

        return frameDropRate;
    }

    public double getScore() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232362")) {
            return ((Double) change.ipc$dispatch("232362", new Object[]{this})).doubleValue();
        }

        return score;
    }

    /**
     * Holds either a fraction from setElapsedTime or a widened long from setSceneTimes.
     */
    public double getElapsedTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232477")) {
            return ((Double) change.ipc$dispatch("232477", new Object[]{this})).doubleValue();
        }

        return elapsedTime;
    }

    public long getActivityResumeTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232439")) {
            return ((Long) change.ipc$dispatch("232439", new Object[]{this})).longValue();
        }

        return activityResumeTime;
    }

    public long getContentReadyTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232426")) {
            return ((Long) change.ipc$dispatch("232426", new Object[]{this})).longValue();
        }

        return contentReadyTime;
    }

    public long getLoadStartTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232511")) {
            return ((Long) change.ipc$dispatch("232511", new Object[]{this})).longValue();
        }

        return loadStartTime;
    }

    public long getLoadEndTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232494")) {
            return ((Long) change.ipc$dispatch("232494", new Object[]{this})).longValue();
        }

        return loadEndTime;
    }

    public long getDataReadyTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232534")) {
            return ((Long) change.ipc$dispatch("232534", new Object[]{this})).longValue();
        }

        return dataReadyTime;
    }

    public long getViewBindTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232521")) {
            return ((Long) change.ipc$dispatch("232521", new Object[]{this})).longValue();
        }

        return viewBindTime;
    }

    public long getViewShowTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232398")) {
            return ((Long) change.ipc$dispatch("232398", new Object[]{this})).longValue();
        }

        return viewShowTime;
    }

    public long getMenuReadyTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232383")) {
            return ((Long) change.ipc$dispatch("232383", new Object[]{this})).longValue();
        }

        return menuReadyTime;
    }

    public long getBannerReadyTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232336")) {
            return ((Long) change.ipc$dispatch("232336", new Object[]{this})).longValue();
        }

        return bannerReadyTime;
    }

    public long getFinishTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232320")) {
            return ((Long) change.ipc$dispatch("232320", new Object[]{this})).longValue();
        }

        return finishTime;
    }

    /**
     * Returns the map field itself, not a snapshot. Entries a caller puts into it become part of
     * the recorder's state, and later puts show up in a reference already held.
     */
    public Map<String, Long> getTimestamps() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232316")) {
            // The raw Map cast lets any Map from the handler through without checking its key and
            // value types.
            return (Map) change.ipc$dispatch("232316", new Object[]{this});
        }

        return timestamps;
    }

    public long getFirstFrameTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232601")) {
            return ((Long) change.ipc$dispatch("232601", new Object[]{this})).longValue();
        }

        return firstFrameTime;
    }

    public long getDrawEndTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232609")) {
            return ((Long) change.ipc$dispatch("232609", new Object[]{this})).longValue();
        }

        return drawEndTime;
    }

    public long getRenderStartTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232555")) {
            return ((Long) change.ipc$dispatch("232555", new Object[]{this})).longValue();
        }

        return renderStartTime;
    }

    public long getRenderEndTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232565")) {
            return ((Long) change.ipc$dispatch("232565", new Object[]{this})).longValue();
        }

        return renderEndTime;
    }

    public long getIdleStartTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232549")) {
            return ((Long) change.ipc$dispatch("232549", new Object[]{this})).longValue();
        }

        return idleStartTime;
    }

    /**
     * Returns the tags map field itself, so changes made through it show up for every holder.
     */
    public Map<String, String> getTags() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232309")) {
            return (Map) change.ipc$dispatch("232309", new Object[]{this});
        }

        return tags;
    }

    public boolean isTimeout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232627")) {
            return ((Boolean) change.ipc$dispatch("232627", new Object[]{this})).booleanValue();
        }

        return timeout;
    }

    public boolean isInterrupted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232639")) {
            return ((Boolean) change.ipc$dispatch("232639", new Object[]{this})).booleanValue();
        }

        return interrupted;
    }

    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232485")) {
            return (String) change.ipc$dispatch("232485", new Object[]{this});
        }

        return pageName;
    }

    /**
     * May return null; otherwise it is the very map given to setExtras.
     */
    public Map<String, Object> getExtras() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232222")) {
            return (Map) change.ipc$dispatch("232222", new Object[]{this});
        }

        return extras;
    }

    /**
     * May return null; otherwise it is the very map given to setAttributes.
     */
    public Map<String, Object> getAttributes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232261")) {
            return (Map) change.ipc$dispatch("232261", new Object[]{this});
        }

        return attributes;
    }

    /**
     * May return null; otherwise it is the very list given to setEvents.
     */
    public List<Event> getEvents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232212")) {
            return (List) change.ipc$dispatch("232212", new Object[]{this});
        }

        return events;
    }

    /**
     * May return null; otherwise it is the very list given to setStages.
     */
    public List<Stage> getStages() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232232")) {
            return (List) change.ipc$dispatch("232232", new Object[]{this});
        }

        return stages;
    }

    /**
     * Returns preDrawTime as set, 0 if never set; no mark method writes it.
     */
    public long getPreDrawTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232613")) {
            return ((Long) change.ipc$dispatch("232613", new Object[]{this})).longValue();
        }

        return preDrawTime;
    }

    /**
     * Returns idleEndTime as set; only setIdleEndTime writes it.
     */
    public long getIdleEndTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232586")) {
            return ((Long) change.ipc$dispatch("232586", new Object[]{this})).longValue();
        }

        return idleEndTime;
    }

    /**
     * Returns interactiveTime as set; only setInteractiveTime writes it.
     */
    public long getInteractiveTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232578")) {
            return ((Long) change.ipc$dispatch("232578", new Object[]{this})).longValue();
        }

        return interactiveTime;
    }
}
