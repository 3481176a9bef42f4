/*
 * Keeps one process-wide record of a launch. Marker methods stamp a field with
 * Clock.uptimeMillis(), setters store values that callers pass in, and getters read the values
 * back. Keyed timings and string tags go into two ConcurrentHashMaps. All other state is plain
 * fields with no locking, so whichever write comes last wins. Each public method first asks
 * AndroidInstantRuntime.support whether $ipChange handles that method's key. If it does, the
 * arguments are boxed into an Object array and sent to ipc$dispatch, and that result is returned
 * instead of running the body. Several pairs of methods write the same field, so callers must not
 * assume that one field has only one source.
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

import me.ele.altriax.launcher.real.time.data.listener.ProcedureObserver;
import me.ele.altriax.launcher.real.time.data.util.Clock;

public class LaunchTimeRecorder implements ProcedureObserver {

    /**
     * Static hook that every public method reads first. No method in this class assigns it. As
     * long as support rejects it for a key, each method runs its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Stays null until the first getInstance call creates the object. After that the same object
     * is returned.
     */
    private static LaunchTimeRecorder instance;
    /**
     * Written by markBeginTime with a clock reading, or by setBeginTime2 with a value the caller
     * gives. setBeginTime does not write it; that method writes duration.
     */
    private long beginTime = 0;
    /**
     * Written by markEndTime or setEndTime2. setEndTime stores into sequence instead, so the two
     * similar names reach different fields.
     */
    private long endTime = 0;
    /**
     * Stamped by begin() or set by setStartTime, and read by getStartTime.
     */
    private long startTime = 0;
    /**
     * Stamped by clear() or set by setPhaseEnd. No other method touches this field.
     */
    private long phaseEnd = 0;

    /**
     * setBeginTime is the only method that writes this field, and getDuration reads it.
     */
    private long duration = 0;
    /**
     * setEndTime is the only method that writes this field, and getSequence reads it.
     */
    private long sequence = 0;
    /**
     * Both setCount and setGapMillis write this field, so the later of the two calls decides what
     * getGap returns.
     */
    private long gap = 0;
    /**
     * Both setDelay and setQueueSizeValue write this field, so the later call wins.
     */
    private long queueSize = 0;
    /**
     * Both setThreshold and setBatchSizeValue write this field, so the later call wins.
     */
    private long batchSize = 0;
    /**
     * Both setInterval and setSpanValue write this field. getSpan returns whichever value was
     * stored last.
     */
    private long span = 0;
    /**
     * setTotal is the only method that writes this field, and getInterval reads it.
     */
    private long interval = 0;
    /**
     * setLimit is the only method that writes this field, and getDelay reads it.
     */
    private long delay = 0;
    /**
     * Three methods write this field: reset, markLastEvent and setLastTime. The first two both
     * store a fresh clock reading.
     */
    private long lastTime = 0;
    /**
     * setIdleTime is the only method that writes this field. No marker method stamps it.
     */
    private long idleTime = 0;
    /**
     * Keyed long values from addLongValue, release and dispose. ConcurrentHashMap rejects null
     * keys, and a repeated key keeps only its newest value.
     */
    private ConcurrentHashMap<String, Long> timestamps = new ConcurrentHashMap<>();
    /**
     * Keyed string values from addStringValue. ConcurrentHashMap rejects a null key and a null
     * value, and a repeated key keeps only its newest value.
     */
    private ConcurrentHashMap<String, String> tags = new ConcurrentHashMap<>();

    /**
     * These lifecycle stamps have no initializer, so each reads as 0 until its mark method or its
     * setter runs. Every one of them has both a mark method and a setter.
     */
    private long createTime;
    private long initEndTime;
    private long readyTime;
    private long pauseTime;
    private long stopTime;
    private long finishTime;
    private long drawEndTime;
    private long tearDownTime;
    /**
     * Stamped by flush or set by setDisplayTime. It is read through getResumeTime, since no getter
     * carries this field's own name.
     */
    private long displayTime;
    /**
     * Written by setTimeout, and also by the end argument of setTimeRange. getDispatchTime reads
     * it.
     */
    private long dispatchTime = 0;
    /**
     * Set through setBizId, which accepts null. Until that call it stays null.
     */
    private String launchScene;

    /**
     * Set through setLaunched and read through isLaunched. It starts as false.
     */
    private boolean launched = false;

    /**
     * Set through setRestarted and read through isRestarted. It starts as false.
     */
    private boolean restarted = false;
    /**
     * Holds the last value from setCpuRatio or setTimeRange. Like the ratios below it, it starts
     * at 0.0.
     */
    private double cpuRatio = 0;
    private double memRatio = 0;
    private double fpsRatio = 0;
    private double gpuRatio = 0;
    private double ioRatio = 0;
    private double netRatio = 0;
    private double batteryRatio = 0;

    /**
     * markFinished can only raise this flag. setFinished can also set it back to false.
     */
    private boolean finished = false;
    /**
     * setEnabled is the only method that writes this field.
     */
    private boolean foreground = false;
    /**
     * setSuccess is the only method that writes this field.
     */
    private boolean cold = false;

    /**
     * setProperties stores the caller's map reference here, so later changes the caller makes to
     * that map show up through getExtras.
     */
    private Map<String, Object> extras;
    /**
     * setStatistics stores the caller's map reference here. Its value may be null.
     */
    private Map<String, Object> properties;
    /**
     * setEvents stores the caller's list reference here. Its value may be null.
     */
    private List<Event> events;
    /**
     * setStages stores the caller's list reference here. Its value may be null.
     */
    private List<Stage> stages;

    static {
        // Runs once when the class initializes, so both calls happen before getInstance can return
        // anything.
        ReportUtil.addClassCallTime(993482375);
        ReportUtil.addClassCallTime(910399730);
    }

    /**
     * Private and empty, so every field starts at its declared initializer or at the Java default.
     */
    private LaunchTimeRecorder() {
    }

    public static LaunchTimeRecorder getInstance() {
        IpChange ipChange = $ipChange;
        // When the hook accepts this key, the forwarded result is cast to LaunchTimeRecorder and
        // returned. The lazy creation below is then skipped.
        if (AndroidInstantRuntime.support(ipChange, "110555")) {
            return (LaunchTimeRecorder) ipChange.ipc$dispatch("110555", new Object[0]);
        }
        // This is a check-then-create step with no lock. The first caller builds the object, and
        // later callers get the same one.
        if (instance == null) {
            instance = new LaunchTimeRecorder();
        }
        return instance;
    }

    @Override
    public void markBeginTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110772")) {
            ipChange.ipc$dispatch("110772", new Object[]{this});
            return;
        }
        // Overwrites any earlier reading, so calling it twice keeps the later stamp. setBeginTime2
        // writes the same field.
        beginTime = Clock.uptimeMillis();
    }

    @Override
    public void markEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110776")) {
            ipChange.ipc$dispatch("110776", new Object[]{this});
            return;
        }
        // Overwrites any earlier value, including one stored by setEndTime2.
        endTime = Clock.uptimeMillis();
    }

    @Override
    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110968")) {
            ipChange.ipc$dispatch("110968", new Object[]{this});
            return;
        }
        // Only phaseEnd is stamped here. The maps and every other field keep their current values.
        phaseEnd = Clock.uptimeMillis();
    }

    @Override
    public void setBeginTime(long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111110")) {
            // The long argument is boxed with Long.valueOf after this. For example,
            // setBeginTime(42) forwards the array {this, 42L}.
            ipChange.ipc$dispatch("111110", new Object[]{this, Long.valueOf(duration)});
            return;
        }
        // The parameter is named duration and lands in duration. beginTime is left alone.
        this.duration = duration;
    }

    @Override
    public void setEndTime(long sequence) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111123")) {
            ipChange.ipc$dispatch("111123", new Object[]{this, Long.valueOf(sequence)});
            return;
        }
        // Lands in sequence and does not change endTime.
        this.sequence = sequence;
    }

    @Override
    public void setCount(long gap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111118")) {
            ipChange.ipc$dispatch("111118", new Object[]{this, Long.valueOf(gap)});
            return;
        }
        // A later setGapMillis call replaces this value.
        this.gap = gap;
    }

    @Override
    public void setDelay(long queueSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111070")) {
            ipChange.ipc$dispatch("111070", new Object[]{this, Long.valueOf(queueSize)});
            return;
        }
        // Lands in queueSize. A later setQueueSizeValue call replaces it.
        this.queueSize = queueSize;
    }

    @Override
    public void setThreshold(long batchSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111081")) {
            ipChange.ipc$dispatch("111081", new Object[]{this, Long.valueOf(batchSize)});
            return;
        }
        // Lands in batchSize. A later setBatchSizeValue call replaces it.
        this.batchSize = batchSize;
    }

    @Override
    public void setInterval(long span) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111063")) {
            ipChange.ipc$dispatch("111063", new Object[]{this, Long.valueOf(span)});
            return;
        }
        // Lands in span. A later setSpanValue call replaces it.
        this.span = span;
    }

    @Override
    public void setTotal(long interval) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111102")) {
            ipChange.ipc$dispatch("111102", new Object[]{this, Long.valueOf(interval)});
            return;
        }
        // Lands in interval, the only writer of that field.
        this.interval = interval;
    }

    @Override
    public void setLimit(long delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111094")) {
            ipChange.ipc$dispatch("111094", new Object[]{this, Long.valueOf(delay)});
            return;
        }
        // Lands in delay, the only writer of that field.
        this.delay = delay;
    }

    @Override
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110954")) {
            ipChange.ipc$dispatch("110954", new Object[]{this});
            return;
        }
        // Does the same as markLastEvent: it restamps lastTime and resets no other field.
        lastTime = Clock.uptimeMillis();
    }

    @Override
    public void begin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110750")) {
            ipChange.ipc$dispatch("110750", new Object[]{this});
            return;
        }
        // Stamps startTime. setStartTime can overwrite that value later.
        startTime = Clock.uptimeMillis();
    }

    @Override
    public void markLastEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110786")) {
            ipChange.ipc$dispatch("110786", new Object[]{this});
            return;
        }
        // Same effect as reset(). Whichever of the two runs last decides lastTime.
        lastTime = Clock.uptimeMillis();
    }

    @Override
    public void markCreateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111150")) {
            ipChange.ipc$dispatch("111150", new Object[]{this});
            return;
        }
        // Stamps createTime, which stays 0 until this method or setCreateTime runs.
        createTime = Clock.uptimeMillis();
    }

    @Override
    public void markInitEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111132")) {
            ipChange.ipc$dispatch("111132", new Object[]{this});
            return;
        }
        // Stamps initEndTime. setInitEndTime writes the same field.
        initEndTime = Clock.uptimeMillis();
    }

    @Override
    public void markReadyTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111165")) {
            ipChange.ipc$dispatch("111165", new Object[]{this});
            return;
        }
        // Stamps readyTime. setReadyTime writes the same field.
        readyTime = Clock.uptimeMillis();
    }

    @Override
    public void markPauseTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111159")) {
            ipChange.ipc$dispatch("111159", new Object[]{this});
            return;
        }
        // Stamps pauseTime and overwrites any earlier value, so repeated calls keep only the
        // latest one.
        pauseTime = Clock.uptimeMillis();
    }

    @Override
    public void markStopTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110911")) {
            ipChange.ipc$dispatch("110911", new Object[]{this});
            return;
        }
        // Stamps stopTime. setStopTime writes the same field.
        stopTime = Clock.uptimeMillis();
    }

    @Override
    public void markFinishTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110884")) {
            ipChange.ipc$dispatch("110884", new Object[]{this});
            return;
        }
        // Stamps finishTime. This does not change the finished flag; markFinished does that.
        finishTime = Clock.uptimeMillis();
    }

    @Override
    public void markDrawEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110829")) {
            ipChange.ipc$dispatch("110829", new Object[]{this});
            return;
        }
        // Stamps drawEndTime. setDrawEndTime writes the same field.
        drawEndTime = Clock.uptimeMillis();
    }

    @Override
    public void markTearDownTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110812")) {
            ipChange.ipc$dispatch("110812", new Object[]{this});
            return;
        }
        // Stamps tearDownTime. setTearDownTime writes the same field.
        tearDownTime = Clock.uptimeMillis();
    }

    @Override
    public void flush() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111019")) {
            ipChange.ipc$dispatch("111019", new Object[]{this});
            return;
        }
        // Stamps displayTime, which getResumeTime then returns.
        displayTime = Clock.uptimeMillis();
    }

    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111057")) {
            ipChange.ipc$dispatch("111057", new Object[]{this});
            return;
        }
        // Goes through addLongValue, so that method's own hook check runs as well. A second call
        // replaces the launcherStartTime entry; it does not add another one.
        addLongValue("launcherStartTime", Clock.uptimeMillis());
    }

    @Override
    public void dispose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111051")) {
            ipChange.ipc$dispatch("111051", new Object[]{this});
            return;
        }
        // Like release, but under the key launcherResumeTime. Both keys live in the same
        // timestamps map.
        addLongValue("launcherResumeTime", Clock.uptimeMillis());
    }

    @Override
    public void addLongValue(@NonNull String key, long value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110801")) {
            ipChange.ipc$dispatch("110801", new Object[]{this, key, Long.valueOf(value)});
            return;
        }
        // The value is boxed to Long. A null key makes ConcurrentHashMap.put throw
        // NullPointerException. For example, adding a→5 and then a→9 leaves a→9.
        timestamps.put(key, value);
    }

    @Override
    public void addStringValue(@NonNull String key, @NonNull String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110794")) {
            ipChange.ipc$dispatch("110794", new Object[]{this, key, value});
            return;
        }
        // A null key or a null value makes ConcurrentHashMap.put throw NullPointerException, even
        // though the parameters are annotated @NonNull.
        tags.put(key, value);
    }

    public void setBeginTime2(long beginTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110766")) {
            ipChange.ipc$dispatch("110766", new Object[]{this, Long.valueOf(beginTime)});
            return;
        }
        // Replaces whatever markBeginTime stamped, so a caller can supply a reading taken
        // elsewhere.
        this.beginTime = beginTime;
    }

    public void setEndTime2(long endTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110781")) {
            ipChange.ipc$dispatch("110781", new Object[]{this, Long.valueOf(endTime)});
            return;
        }
        // Replaces whatever markEndTime stamped.
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110753")) {
            ipChange.ipc$dispatch("110753", new Object[]{this, Long.valueOf(startTime)});
            return;
        }
        // Replaces the stamp from begin().
        this.startTime = startTime;
    }

    public void setPhaseEnd(long phaseEnd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110976")) {
            ipChange.ipc$dispatch("110976", new Object[]{this, Long.valueOf(phaseEnd)});
            return;
        }
        // Replaces the stamp from clear().
        this.phaseEnd = phaseEnd;
    }

    public void setLastTime(long lastTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110957")) {
            ipChange.ipc$dispatch("110957", new Object[]{this, Long.valueOf(lastTime)});
            return;
        }
        // Replaces a stamp from reset() or markLastEvent().
        this.lastTime = lastTime;
    }

    public void setIdleTime(long idleTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110790")) {
            ipChange.ipc$dispatch("110790", new Object[]{this, Long.valueOf(idleTime)});
            return;
        }
        // The only way to give idleTime a value other than 0.
        this.idleTime = idleTime;
    }

    public void setCreateTime(long createTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111155")) {
            ipChange.ipc$dispatch("111155", new Object[]{this, Long.valueOf(createTime)});
            return;
        }
        // Replaces the stamp from markCreateTime.
        this.createTime = createTime;
    }

    public void setInitEndTime(long initEndTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111144")) {
            ipChange.ipc$dispatch("111144", new Object[]{this, Long.valueOf(initEndTime)});
            return;
        }
        // Replaces the stamp from markInitEndTime.
        this.initEndTime = initEndTime;
    }

    public void setReadyTime(long readyTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111168")) {
            ipChange.ipc$dispatch("111168", new Object[]{this, Long.valueOf(readyTime)});
            return;
        }
        // Replaces the stamp from markReadyTime.
        this.readyTime = readyTime;
    }

    public void setPauseTime(long pauseTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111162")) {
            ipChange.ipc$dispatch("111162", new Object[]{this, Long.valueOf(pauseTime)});
            return;
        }
        // Replaces the stamp from markPauseTime.
        this.pauseTime = pauseTime;
    }

    public void setStopTime(long stopTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110919")) {
            ipChange.ipc$dispatch("110919", new Object[]{this, Long.valueOf(stopTime)});
            return;
        }
        // Replaces the stamp from markStopTime.
        this.stopTime = stopTime;
    }

    public void setFinishTime(long finishTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110895")) {
            ipChange.ipc$dispatch("110895", new Object[]{this, Long.valueOf(finishTime)});
            return;
        }
        // Replaces the stamp from markFinishTime.
        this.finishTime = finishTime;
    }

    public void setDrawEndTime(long drawEndTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110833")) {
            ipChange.ipc$dispatch("110833", new Object[]{this, Long.valueOf(drawEndTime)});
            return;
        }
        // Replaces the stamp from markDrawEndTime.
        this.drawEndTime = drawEndTime;
    }

    public void setTearDownTime(long tearDownTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110819")) {
            ipChange.ipc$dispatch("110819", new Object[]{this, Long.valueOf(tearDownTime)});
            return;
        }
        // Replaces the stamp from markTearDownTime.
        this.tearDownTime = tearDownTime;
    }

    public void setDisplayTime(long displayTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111026")) {
            ipChange.ipc$dispatch("111026", new Object[]{this, Long.valueOf(displayTime)});
            return;
        }
        // Replaces the stamp from flush(). getResumeTime reads the result.
        this.displayTime = displayTime;
    }

    @Override
    public void setTimeout(long dispatchTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111175")) {
            ipChange.ipc$dispatch("111175", new Object[]{this, Long.valueOf(dispatchTime)});
            return;
        }
        // The parameter is named dispatchTime and lands in dispatchTime.
        this.dispatchTime = dispatchTime;
    }

    @Override
    public void setTimeRange(long begin, long end) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111184")) {
            ipChange.ipc$dispatch("111184", new Object[]{this, Long.valueOf(begin), Long.valueOf(end)});
            return;
        }
        this.cpuRatio = begin;
        this.dispatchTime = end;
    }

    @Override
    public void setLaunched(boolean launched) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111195")) {
            ipChange.ipc$dispatch("111195", new Object[]{this, Boolean.valueOf(launched)});
            return;
        }
        // Stored as given. isLaunched reads it.
        this.launched = launched;
    }

    @Override
    public void setRestarted(boolean restarted) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111200")) {
            ipChange.ipc$dispatch("111200", new Object[]{this, Boolean.valueOf(restarted)});
            return;
        }
        // Stored as given. isRestarted reads it.
        this.restarted = restarted;
    }

    @Override
    public void setNetRatio(double netRatio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110930")) {
            // The double is boxed with Double.valueOf before it is forwarded.
            ipChange.ipc$dispatch("110930", new Object[]{this, Double.valueOf(netRatio)});
            return;
        }
        // Stored as given with no range check. Negative values and values above 1 are both kept.
        this.netRatio = netRatio;
    }

    @Override
    public void setIoRatio(double ioRatio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110944")) {
            ipChange.ipc$dispatch("110944", new Object[]{this, Double.valueOf(ioRatio)});
            return;
        }
        // Stored as given with no range check.
        this.ioRatio = ioRatio;
    }

    @Override
    public void setGpuRatio(double gpuRatio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110937")) {
            ipChange.ipc$dispatch("110937", new Object[]{this, Double.valueOf(gpuRatio)});
            return;
        }
        // Stored as given with no range check.
        this.gpuRatio = gpuRatio;
    }

    @Override
    public void setFpsRatio(double fpsRatio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110875")) {
            ipChange.ipc$dispatch("110875", new Object[]{this, Double.valueOf(fpsRatio)});
            return;
        }
        // Stored as given with no range check.
        this.fpsRatio = fpsRatio;
    }

    @Override
    public void setMemRatio(double memRatio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110840")) {
            ipChange.ipc$dispatch("110840", new Object[]{this, Double.valueOf(memRatio)});
            return;
        }
        // Stored as given with no range check.
        this.memRatio = memRatio;
    }

    @Override
    public void setBatteryRatio(double batteryRatio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110860")) {
            ipChange.ipc$dispatch("110860", new Object[]{this, Double.valueOf(batteryRatio)});
            return;
        }
        // Stored as given with no range check.
        this.batteryRatio = batteryRatio;
    }

    public void setCpuRatio(double cpuRatio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111035")) {
            ipChange.ipc$dispatch("111035", new Object[]{this, Double.valueOf(cpuRatio)});
            return;
        }
        // Not marked @Override. It writes the same field that setTimeRange writes.
        this.cpuRatio = cpuRatio;
    }

    @Override
    public void markFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111207")) {
            ipChange.ipc$dispatch("111207", new Object[]{this});
            return;
        }
        // One-way: it sets the flag to true. Only setFinished can set it back to false.
        this.finished = true;
    }

    @Override
    public void setEnabled(boolean foreground) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110987")) {
            ipChange.ipc$dispatch("110987", new Object[]{this, Boolean.valueOf(foreground)});
            return;
        }
        // The parameter is named foreground and lands in foreground. isForeground reads it.
        this.foreground = foreground;
    }

    @Override
    public void setBizId(@Nullable String launchScene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111046")) {
            ipChange.ipc$dispatch("111046", new Object[]{this, launchScene});
            return;
        }
        // null is accepted and kept, so getLaunchScene can return null.
        this.launchScene = launchScene;
    }

    @Override
    public void setSuccess(boolean cold) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111004")) {
            ipChange.ipc$dispatch("111004", new Object[]{this, Boolean.valueOf(cold)});
            return;
        }
        // The parameter is named cold and lands in cold. isCold reads it.
        this.cold = cold;
    }

    @Override
    public void setProperties(@Nullable Map<String, Object> extras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110736")) {
            ipChange.ipc$dispatch("110736", new Object[]{this, extras});
            return;
        }
        // Lands in extras, not in properties. getExtras returns it.
        this.extras = extras;
    }

    @Override
    public void setStatistics(@Nullable Map<String, Object> properties) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110759")) {
            ipChange.ipc$dispatch("110759", new Object[]{this, properties});
            return;
        }
        // Lands in properties. getProperties returns it.
        this.properties = properties;
    }

    @Override
    public void setEvents(@Nullable List<Event> events) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110724")) {
            ipChange.ipc$dispatch("110724", new Object[]{this, events});
            return;
        }
        // The list is kept by reference. getEvents returns the same object.
        this.events = events;
    }

    @Override
    public void setStages(@Nullable List<Stage> stages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110744")) {
            ipChange.ipc$dispatch("110744", new Object[]{this, stages});
            return;
        }
        // The list is kept by reference. getStages returns the same object.
        this.stages = stages;
    }

    public void setGapMillis(long gap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111231")) {
            ipChange.ipc$dispatch("111231", new Object[]{this, Long.valueOf(gap)});
            return;
        }
        // Shares gap with setCount. Whichever call runs last wins.
        this.gap = gap;
    }

    public void setQueueSizeValue(long queueSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111221")) {
            ipChange.ipc$dispatch("111221", new Object[]{this, Long.valueOf(queueSize)});
            return;
        }
        // Shares queueSize with setDelay.
        this.queueSize = queueSize;
    }

    public void setBatchSizeValue(long batchSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111225")) {
            ipChange.ipc$dispatch("111225", new Object[]{this, Long.valueOf(batchSize)});
            return;
        }
        // Shares batchSize with setThreshold.
        this.batchSize = batchSize;
    }

    public void setSpanValue(long span) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111218")) {
            ipChange.ipc$dispatch("111218", new Object[]{this, Long.valueOf(span)});
            return;
        }
        // Shares span with setInterval.
        this.span = span;
    }

    public void setFinished(boolean finished) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111213")) {
            ipChange.ipc$dispatch("111213", new Object[]{this, Boolean.valueOf(finished)});
            return;
        }
        // Unlike markFinished, this can also clear the flag.
        this.finished = finished;
    }

    public long getBeginTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110440")) {
            // The forwarded result is cast to Long and unboxed, so a null result from the hook
            // would throw NullPointerException.
            return ((Long) ipChange.ipc$dispatch("110440", new Object[]{this})).longValue();
        }
        // Reads 0 until markBeginTime or setBeginTime2 has run.
        return this.beginTime;
    }

    public long getEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110442")) {
            return ((Long) ipChange.ipc$dispatch("110442", new Object[]{this})).longValue();
        }
        // Reads 0 until markEndTime or setEndTime2 has run.
        return this.endTime;
    }

    public long getStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110429")) {
            return ((Long) ipChange.ipc$dispatch("110429", new Object[]{this})).longValue();
        }
        // Reads 0 until begin() or setStartTime has run.
        return this.startTime;
    }

    public long getPhaseEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110546")) {
            return ((Long) ipChange.ipc$dispatch("110546", new Object[]{this})).longValue();
        }
        // Reads 0 until clear() or setPhaseEnd has run.
        return this.phaseEnd;
    }

    public long getLastTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110536")) {
            return ((Long) ipChange.ipc$dispatch("110536", new Object[]{this})).longValue();
        }
        // Returns the latest value from reset, markLastEvent or setLastTime.
        return this.lastTime;
    }

    public long getIdleTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110450")) {
            return ((Long) ipChange.ipc$dispatch("110450", new Object[]{this})).longValue();
        }
        // Reads 0 unless setIdleTime has run.
        return this.idleTime;
    }

    public long getResumeTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110550")) {
            return ((Long) ipChange.ipc$dispatch("110550", new Object[]{this})).longValue();
        }
        // Returns displayTime, which flush or setDisplayTime wrote. No separate resume field
        // exists.
        return this.displayTime;
    }

    public long getDispatchTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110614")) {
            return ((Long) ipChange.ipc$dispatch("110614", new Object[]{this})).longValue();
        }
        // Returns the last value written by setTimeout or setTimeRange.
        return this.dispatchTime;
    }

    public boolean isLaunched() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110699")) {
            // A forwarded result is cast to Boolean and unboxed.
            return ((Boolean) ipChange.ipc$dispatch("110699", new Object[]{this})).booleanValue();
        }
        // Returns false until setLaunched(true) has run.
        return this.launched;
    }

    public boolean isRestarted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110707")) {
            return ((Boolean) ipChange.ipc$dispatch("110707", new Object[]{this})).booleanValue();
        }
        // Returns false until setRestarted(true) has run.
        return this.restarted;
    }

    public double getNetRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110514")) {
            return ((Double) ipChange.ipc$dispatch("110514", new Object[]{this})).doubleValue();
        }
        return this.netRatio;
    }

    public double getIoRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110525")) {
            return ((Double) ipChange.ipc$dispatch("110525", new Object[]{this})).doubleValue();
        }
        return this.ioRatio;
    }

    public double getGpuRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110520")) {
            return ((Double) ipChange.ipc$dispatch("110520", new Object[]{this})).doubleValue();
        }
        return this.gpuRatio;
    }

    public double getFpsRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110496")) {
            return ((Double) ipChange.ipc$dispatch("110496", new Object[]{this})).doubleValue();
        }
        return this.fpsRatio;
    }

    public double getMemRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110484")) {
            return ((Double) ipChange.ipc$dispatch("110484", new Object[]{this})).doubleValue();
        }
        return this.memRatio;
    }

    public double getBatteryRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110488")) {
            return ((Double) ipChange.ipc$dispatch("110488", new Object[]{this})).doubleValue();
        }
        return this.batteryRatio;
    }

    public double getCpuRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110562")) {
            return ((Double) ipChange.ipc$dispatch("110562", new Object[]{this})).doubleValue();
        }
        // Returns 0.0 until setCpuRatio or setTimeRange has run.
        return this.cpuRatio;
    }

    public boolean isFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110717")) {
            return ((Boolean) ipChange.ipc$dispatch("110717", new Object[]{this})).booleanValue();
        }
        // Returns true after markFinished, unless setFinished(false) ran later.
        return this.finished;
    }

    public long getCreateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110586")) {
            return ((Long) ipChange.ipc$dispatch("110586", new Object[]{this})).longValue();
        }
        // Reads 0 until a mark or set call has run for this stamp. The same holds for the stamp
        // getters below.
        return this.createTime;
    }

    public long getInitEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110574")) {
            return ((Long) ipChange.ipc$dispatch("110574", new Object[]{this})).longValue();
        }
        return this.initEndTime;
    }

    public long getReadyTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110601")) {
            return ((Long) ipChange.ipc$dispatch("110601", new Object[]{this})).longValue();
        }
        return this.readyTime;
    }

    public long getPauseTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110590")) {
            return ((Long) ipChange.ipc$dispatch("110590", new Object[]{this})).longValue();
        }
        return this.pauseTime;
    }

    public long getStopTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110508")) {
            return ((Long) ipChange.ipc$dispatch("110508", new Object[]{this})).longValue();
        }
        return this.stopTime;
    }

    public long getFinishTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110502")) {
            return ((Long) ipChange.ipc$dispatch("110502", new Object[]{this})).longValue();
        }
        return this.finishTime;
    }

    public long getDrawEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110481")) {
            return ((Long) ipChange.ipc$dispatch("110481", new Object[]{this})).longValue();
        }
        return this.drawEndTime;
    }

    public long getTearDownTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110473")) {
            return ((Long) ipChange.ipc$dispatch("110473", new Object[]{this})).longValue();
        }
        return this.tearDownTime;
    }

    public Map<String, Long> getTimestamps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110467")) {
            return (Map) ipChange.ipc$dispatch("110467", new Object[]{this});
        }
        // Returns the live map, not a copy. Writes through it change this record, and iterating it
        // is weakly consistent while other threads add entries.
        return this.timestamps;
    }

    public long getDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110663")) {
            return ((Long) ipChange.ipc$dispatch("110663", new Object[]{this})).longValue();
        }
        // Returns the value that was passed to setBeginTime.
        return this.duration;
    }

    public long getGap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110667")) {
            return ((Long) ipChange.ipc$dispatch("110667", new Object[]{this})).longValue();
        }
        // Returns the value from whichever of setCount or setGapMillis ran last.
        return this.gap;
    }

    public long getQueueSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110633")) {
            return ((Long) ipChange.ipc$dispatch("110633", new Object[]{this})).longValue();
        }
        // Returns the value from whichever of setDelay or setQueueSizeValue ran last.
        return this.queueSize;
    }

    public long getBatchSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110638")) {
            return ((Long) ipChange.ipc$dispatch("110638", new Object[]{this})).longValue();
        }
        // Returns the value from whichever of setThreshold or setBatchSizeValue ran last.
        return this.batchSize;
    }

    public long getSpan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110625")) {
            return ((Long) ipChange.ipc$dispatch("110625", new Object[]{this})).longValue();
        }
        // Returns the value from whichever of setInterval or setSpanValue ran last.
        return this.span;
    }

    public Map<String, String> getTags() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110459")) {
            return (Map) ipChange.ipc$dispatch("110459", new Object[]{this});
        }
        // Returns the live tags map, so adding entries through it has the same effect as calling
        // addStringValue.
        return this.tags;
    }

    public boolean isForeground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110679")) {
            return ((Boolean) ipChange.ipc$dispatch("110679", new Object[]{this})).booleanValue();
        }
        // Reflects the last setEnabled argument. It is false until that call.
        return this.foreground;
    }

    public boolean isCold() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110684")) {
            return ((Boolean) ipChange.ipc$dispatch("110684", new Object[]{this})).booleanValue();
        }
        // Reflects the last setSuccess argument. It is false until that call.
        return this.cold;
    }

    public Map<String, Object> getExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110417")) {
            return (Map) ipChange.ipc$dispatch("110417", new Object[]{this});
        }
        // Returns null until setProperties has stored a map.
        return this.extras;
    }

    public Map<String, Object> getProperties() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110437")) {
            return (Map) ipChange.ipc$dispatch("110437", new Object[]{this});
        }
        // Returns null until setStatistics has stored a map.
        return this.properties;
    }

    public List<Event> getEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110411")) {
            return (List) ipChange.ipc$dispatch("110411", new Object[]{this});
        }
        // Returns null until setEvents has run. It returns the caller's own list.
        return this.events;
    }

    public List<Stage> getStages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110423")) {
            return (List) ipChange.ipc$dispatch("110423", new Object[]{this});
        }
        // Returns null until setStages has run.
        return this.stages;
    }

    public String getLaunchScene() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110570")) {
            return (String) ipChange.ipc$dispatch("110570", new Object[]{this});
        }
        // Returns null until setBizId has run, and also after setBizId(null).
        return this.launchScene;
    }

    public long getSequence() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110671")) {
            return ((Long) ipChange.ipc$dispatch("110671", new Object[]{this})).longValue();
        }
        // Returns the value that was passed to setEndTime. This is not endTime.
        return this.sequence;
    }

    public long getInterval() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110654")) {
            return ((Long) ipChange.ipc$dispatch("110654", new Object[]{this})).longValue();
        }
        // Returns the value that was passed to setTotal. This is not the one passed to
        // setInterval.
        return this.interval;
    }

    public long getDelay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110646")) {
            return ((Long) ipChange.ipc$dispatch("110646", new Object[]{this})).longValue();
        }
        // Returns the value that was passed to setLimit. This is not the one passed to setDelay.
        return this.delay;
    }
}
