/*
 * Collects launch timing and procedure data into three shared singleton stores and later publishes
 * one snapshot per launch style. The observer callbacks each take a single Clock.uptimeMillis
 * reading and write it into two or three stores, and the value setters pass their argument to the
 * stores in the same way. setTimeRange, or setTimeout through it, triggers publishing: it writes
 * the start and end values, either after a device-dependent delay on the handler or at once, and
 * then reportAll fills one of three caches on a background executor. The chosen cache's values go
 * to the procedure. Every method first asks AndroidInstantRuntime.support about $ipChange and,
 * when that returns true, forwards the call through ipc$dispatch instead of running its body.
 */
package me.ele.altriax.launcher.real.time.data;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.device.Device;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.model.Event;
import com.taobao.monitor.procedure.model.Stage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import me.ele.altriax.launcher.biz.strategy.BizStrategyInit;
import me.ele.altriax.launcher.biz.strategy.keys.StrategyKeys;
import me.ele.altriax.launcher.real.time.data.cache.Card;
import me.ele.altriax.launcher.real.time.data.cache.ColdLaunchData;
import me.ele.altriax.launcher.real.time.data.cache.LaunchStyleReporter;
import me.ele.altriax.launcher.real.time.data.cache.LinkHomeData;
import me.ele.altriax.launcher.real.time.data.cache.RealTimeCache;
import me.ele.altriax.launcher.real.time.data.listener.FullObserver;
import me.ele.altriax.launcher.real.time.data.listener.ProcedureObserver;
import me.ele.altriax.launcher.real.time.data.listener.TaskObserver;
import me.ele.altriax.launcher.real.time.data.model.ProcedureSnapshot;
import me.ele.altriax.launcher.real.time.data.util.Clock;
import me.ele.altriax.launcher.real.time.data.util.ValueUtils2;
import me.ele.altriax.launcher.log.BackgroundExecutor2;
import me.ele.altriax.launcher.log.LaunchTimeLog;

/**
 * 用于管理各个版本下冷启实时数据收集
 */
public class RealTimeDataManager implements ProcedureObserver, FullObserver, TaskObserver {
    /**
     * Read at the top of every method; when AndroidInstantRuntime.support returns true for the
     * method's key, ipc$dispatch gets the receiver and boxed arguments and the local body is
     * skipped, so a supported key replaces the method entirely.
     */
    private static transient IpChange $ipChange;

    /**
     * First element of the log lines written by setTimeRange, for both the delayed and the
     * immediate path.
     */
    private static final String TAG = "AltriaXRealTime";

    /**
     * The three stores are fetched once at construction; because the manager is itself a
     * singleton, every call below writes to the same shared store instances.
     */
    private final LaunchTimeRecorder baseStore = LaunchTimeRecorder.getInstance();
    private final LaunchData stageStore = LaunchData.getInstance();
    private final LauncherTimeRecord eventStore = LauncherTimeRecord.getInstance();

    /**
     * Set by setProcedure and read later on the background thread in reportAll; if it is still
     * null then, attachProcedure returns early and no addBiz call is made.
     */
    private IProcedure procedure;
    private ThreadPoolExecutor executor;
    /**
     * Replaced by a new instance on every report and handed to whichever cache that report fills.
     */
    private Gson gson;
    /**
     * Decides whether setTimeRange posts a delayed report or reports at once; it must be set
     * before setTimeRange to have any effect on that call.
     */
    private Handler handler;

    static {
        ReportUtil.addClassCallTime(310987357);
        ReportUtil.addClassCallTime(517372720);
        ReportUtil.addClassCallTime(910399730);
        ReportUtil.addClassCallTime(-1106564433);
    }

    /**
     * Holder idiom: instance is built when InstanceHolder is first initialized, which happens on
     * the first getInstance call, and class initialization runs once even across threads.
     */
    public static class InstanceHolder {
        private static final RealTimeDataManager instance;

        static {
            ReportUtil.addClassCallTime(800087869);
            instance = new RealTimeDataManager();
        }
    }

    public static RealTimeDataManager getInstance() {
        IpChange support = $ipChange;
        if (AndroidInstantRuntime.support(support, "110491")) {
            return (RealTimeDataManager) support.ipc$dispatch("110491", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    public void setExecutor(@NonNull ThreadPoolExecutor executor) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110779")) {
            this.executor = executor;
        } else {
            support.ipc$dispatch("110779", new Object[]{this, executor});
        }
    }

    /**
     * Only reports triggered after this call use the handler; a report already posted stays on the
     * handler it was posted to.
     */
    public void setHandler(@NonNull Handler handler) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110755")) {
            this.handler = handler;
        } else {
            support.ipc$dispatch("110755", new Object[]{this, handler});
        }
    }

    /**
     * Switches the enabled flag on all three caches directly, unlike setEnabled, which forwards to
     * the stores; all three are switched together so whichever cache getActiveStore or reportAll
     * picks has the same state.
     */
    public void setEnabled2(boolean enabled) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110516")) {
            ColdLaunchData.getInstance().enabled = enabled;
            Card.getInstance().enabled = enabled;
            LinkHomeData.getInstance().enabled = enabled;
        } else {
            support.ipc$dispatch("110516", new Object[]{this, Boolean.valueOf(enabled)});
        }
    }

    @Override
    public void markStart() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110582")) {
            // One reading is shared so all three stores hold an identical start stamp; reading the
            // clock once per store could give values a millisecond or more apart.
            final long time = Clock.uptimeMillis();
            baseStore.setStartTime(time);
            eventStore.setStartTime(time);
            stageStore.setProcessStartTime(time);
        } else {
            support.ipc$dispatch("110582", new Object[]{this});
        }
    }

    @Override
    public void markPause() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110589")) {
            final long time = Clock.uptimeMillis();
            // Only the base store records this mark; the stage and event stores are left
            // unchanged.
            baseStore.setPauseMarkTime(time);
        } else {
            support.ipc$dispatch("110589", new Object[]{this});
        }
    }

    @Override
    public void clear() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110771")) {
            // Despite the name, nothing is removed here; the same timestamp is written into three
            // differently named fields.
            final long time = Clock.uptimeMillis();
            baseStore.setPhaseEnd(time);
            stageStore.setActivityCreateTime(time);
            eventStore.setPauseTime(time);
        } else {
            support.ipc$dispatch("110771", new Object[]{this});
        }
    }

    @Override
    public void setBeginTime(long beginTime) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110946")) {
            // In reportAll this receives LauncherRuntime.mFront, so a report overwrites any
            // earlier value set here.
            baseStore.setBeginTime(beginTime);
            stageStore.setBeginTime(beginTime);
            eventStore.setBeginTime(beginTime);
        } else {
            support.ipc$dispatch("110946", new Object[]{this, Long.valueOf(beginTime)});
        }
    }

    @Override
    public void setEndTime(long endTime) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110967")) {
            // In reportAll this receives LauncherRuntime.mSecurityGuard.
            baseStore.setEndTime(endTime);
            stageStore.setEndTime(endTime);
            eventStore.setEndTime(endTime);
        } else {
            support.ipc$dispatch("110967", new Object[]{this, Long.valueOf(endTime)});
        }
    }

    @Override
    public void setCount(long count) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110953")) {
            // In reportAll this receives LauncherRuntime.mLaunch.
            baseStore.setCount(count);
            stageStore.setCount(count);
            eventStore.setCount(count);
        } else {
            support.ipc$dispatch("110953", new Object[]{this, Long.valueOf(count)});
        }
    }

    @Override
    public void setDelay(long delay) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110899")) {
            // In reportAll this receives LauncherRuntime.mAHead.
            baseStore.setDelay(delay);
            stageStore.setDelay(delay);
            eventStore.setDelay(delay);
        } else {
            support.ipc$dispatch("110899", new Object[]{this, Long.valueOf(delay)});
        }
    }

    @Override
    public void setThreshold(long threshold) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110912")) {
            // In reportAll this receives LauncherRuntime.mATail.
            baseStore.setThreshold(threshold);
            stageStore.setThreshold(threshold);
            eventStore.setThreshold(threshold);
        } else {
            support.ipc$dispatch("110912", new Object[]{this, Long.valueOf(threshold)});
        }
    }

    @Override
    public void setInterval(long interval) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110888")) {
            // In reportAll this receives LauncherRuntime.mAC.
            baseStore.setInterval(interval);
            stageStore.setInterval(interval);
            eventStore.setInterval(interval);
        } else {
            support.ipc$dispatch("110888", new Object[]{this, Long.valueOf(interval)});
        }
    }

    @Override
    public void setTotal(long total) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110935")) {
            // In reportAll this receives LauncherRuntime.mFA.
            baseStore.setTotal(total);
            stageStore.setTotal(total);
            eventStore.setTotal(total);
        } else {
            support.ipc$dispatch("110935", new Object[]{this, Long.valueOf(total)});
        }
    }

    @Override
    public void setLimit(long limit) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110922")) {
            // In reportAll this receives LauncherRuntime.mBF, the last of the eight runtime values
            // copied before procedures are attached.
            baseStore.setLimit(limit);
            stageStore.setLimit(limit);
            eventStore.setLimit(limit);
        } else {
            support.ipc$dispatch("110922", new Object[]{this, Long.valueOf(limit)});
        }
    }

    @Override
    public void reset() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110763")) {
            // Writes a fresh timestamp into three fields; no stored value is cleared.
            final long time = Clock.uptimeMillis();
            baseStore.setLastTime(time);
            stageStore.setMainThreadTime(time);
            eventStore.setIdleTime(time);
        } else {
            support.ipc$dispatch("110763", new Object[]{this});
        }
    }

    @Override
    public void begin() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110567")) {
            // Only the stage store is told to begin; the base and event stores are not called.
            stageStore.begin();
        } else {
            support.ipc$dispatch("110567", new Object[]{this});
        }
    }

    @Override
    public void markFinish() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110596")) {
            // One reading goes to the base and stage idle fields and to the event store's resume
            // field.
            final long time = Clock.uptimeMillis();
            baseStore.setIdleTime(time);
            stageStore.setIdleTime(time);
            eventStore.setResumeTime(time);
        } else {
            support.ipc$dispatch("110596", new Object[]{this});
        }
    }

    @Override
    public void markIdle() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "111024")) {
            // The stage store is not updated here, only the base and event stores.
            final long time = Clock.uptimeMillis();
            baseStore.setCreateTime(time);
            eventStore.setProcessStartTime(time);
        } else {
            support.ipc$dispatch("111024", new Object[]{this});
        }
    }

    @Override
    public void markBackground() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "111018")) {
            // Like the following mark methods, this writes one shared timestamp to the base and
            // event stores only.
            final long time = Clock.uptimeMillis();
            baseStore.setInitEndTime(time);
            eventStore.setProcessEndTime(time);
        } else {
            support.ipc$dispatch("111018", new Object[]{this});
        }
    }

    @Override
    public void markForeground() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "111039")) {
            final long time = Clock.uptimeMillis();
            baseStore.setReadyTime(time);
            eventStore.setAppCreateTime(time);
        } else {
            support.ipc$dispatch("111039", new Object[]{this});
        }
    }

    @Override
    public void markVisible() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "111031")) {
            final long time = Clock.uptimeMillis();
            baseStore.setPauseTime(time);
            eventStore.setAppStartTime(time);
        } else {
            support.ipc$dispatch("111031", new Object[]{this});
        }
    }

    @Override
    public void markInteractive() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110701")) {
            final long time = Clock.uptimeMillis();
            baseStore.setStopTime(time);
            eventStore.setAppResumeTime(time);
        } else {
            support.ipc$dispatch("110701", new Object[]{this});
        }
    }

    @Override
    public void markLoaded() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110690")) {
            final long time = Clock.uptimeMillis();
            baseStore.setFinishTime(time);
            eventStore.setAppPauseTime(time);
        } else {
            support.ipc$dispatch("110690", new Object[]{this});
        }
    }

    @Override
    public void markReady() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110642")) {
            final long time = Clock.uptimeMillis();
            baseStore.setDrawEndTime(time);
            eventStore.setAppStopTime(time);
        } else {
            support.ipc$dispatch("110642", new Object[]{this});
        }
    }

    @Override
    public void markDrawn() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110632")) {
            final long time = Clock.uptimeMillis();
            baseStore.setTearDownTime(time);
            eventStore.setAppDestroyTime(time);
        } else {
            support.ipc$dispatch("110632", new Object[]{this});
        }
    }

    @Override
    public void setColdStart(boolean isColdStart) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "111111")) {
            // The flag is stored as launched in the base store and as cold start in the event
            // store; the stage store keeps whatever it had.
            baseStore.setLaunched(isColdStart);
            eventStore.setColdStart(isColdStart);
        } else {
            support.ipc$dispatch("111111", new Object[]{this, Boolean.valueOf(isColdStart)});
        }
    }

    @Override
    public void setHotStart(boolean isHotStart) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "111126")) {
            baseStore.setRestarted(isHotStart);
            eventStore.setHotStart(isHotStart);
        } else {
            support.ipc$dispatch("111126", new Object[]{this, Boolean.valueOf(isHotStart)});
        }
    }

    @Override
    public void setDeviceScore(double deviceScore) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110658")) {
            // The raw score goes into two fields of both the base and event stores before the
            // chain of divisions below.
            baseStore.setBatteryRatio(deviceScore);
            eventStore.setDeviceScore(deviceScore);
            baseStore.setNetRatio(deviceScore);
            eventStore.setPeakCpu(deviceScore);

            // Each step divides the previous result, not the original: 86,400,000 gives 86,400,
            // then 1,440, then 24, then 1. Doubles are used, so 1,500 gives 1.5 rather than
            // truncating to 1.
            double netScore = deviceScore / 1000.0d;
            baseStore.setIoRatio(netScore);
            eventStore.setAvgCpu(netScore);

            double ioScore = netScore / 60.0d;
            baseStore.setGpuRatio(ioScore);
            eventStore.setMaxFps(ioScore);

            double cpuScore = ioScore / 60.0d;
            baseStore.setFpsRatio(cpuScore);
            eventStore.setMinFps(cpuScore);

            double maxScore = cpuScore / 24.0d;
            baseStore.setMemRatio(maxScore);
            eventStore.setAverageFps(maxScore);
        } else {
            support.ipc$dispatch("110658", new Object[]{this, Double.valueOf(deviceScore)});
        }
    }

    @Override
    public void resetStages() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "111136")) {
            // Only the base and event stores are marked finished; the stage store has no call
            // here.
            baseStore.markFinished();
            eventStore.markLauncherFinished();
        } else {
            support.ipc$dispatch("111136", new Object[]{this});
        }
    }

    @Override
    public void flush() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110825")) {
            // One shared timestamp goes to the base display field, the stage resume-start field
            // and the event first-draw field.
            final long time = Clock.uptimeMillis();
            baseStore.setDisplayTime(time);
            stageStore.setResumeStartTime(time);
            eventStore.setFirstDrawTime(time);
        } else {
            support.ipc$dispatch("110825", new Object[]{this});
        }
    }

    @Override
    public void addLongValue(@NonNull String key, long value) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110618")) {
            // The same key and value go to all three stores; how each store treats a repeated key
            // is up to that store.
            baseStore.addLongValue(key, value);
            stageStore.addLongValue(key, value);
            eventStore.addLongValue(key, value);
        } else {
            support.ipc$dispatch("110618", new Object[]{this, key, Long.valueOf(value)});
        }
    }

    @Override
    public void addStringValue(@NonNull String key, @NonNull String value) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110607")) {
            baseStore.addStringValue(key, value);
            stageStore.addStringValue(key, value);
            eventStore.addStringValue(key, value);
        } else {
            support.ipc$dispatch("110607", new Object[]{this, key, value});
        }
    }

    /**
     * Called by attachProcedure with the snapshot's enabledFlag parsed through
     * ValueUtils2.parseBoolean.
     */
    @Override
    public void setEnabled(boolean enabled) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110791")) {
            baseStore.setEnabled(enabled);
            stageStore.setEnabled(enabled);
            eventStore.setEnabled(enabled);
        } else {
            support.ipc$dispatch("110791", new Object[]{this, Boolean.valueOf(enabled)});
        }
    }

    @Override
    public void setBizId(@Nullable String bizId) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110838")) {
            // A null bizId is passed through unchanged to all three stores.
            baseStore.setBizId(bizId);
            stageStore.setBizId(bizId);
            eventStore.setBizId(bizId);
        } else {
            support.ipc$dispatch("110838", new Object[]{this, bizId});
        }
    }

    @Override
    public void setSuccess(boolean success) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110799")) {
            baseStore.setSuccess(success);
            stageStore.setSuccess(success);
            eventStore.setSuccess(success);
        } else {
            support.ipc$dispatch("110799", new Object[]{this, Boolean.valueOf(success)});
        }
    }

    /**
     * attachProcedure supplies snapshot.properties here; null is forwarded as is.
     */
    @Override
    public void setProperties(@Nullable Map<String, Object> properties) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110552")) {
            baseStore.setProperties(properties);
            stageStore.setProperties(properties);
            eventStore.setProperties(properties);
        } else {
            support.ipc$dispatch("110552", new Object[]{this, properties});
        }
    }

    /**
     * attachProcedure supplies snapshot.statistics here; null is forwarded as is.
     */
    @Override
    public void setStatistics(@Nullable Map<String, Object> statistics) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110576")) {
            baseStore.setStatistics(statistics);
            stageStore.setStatistics(statistics);
            eventStore.setStatistics(statistics);
        } else {
            support.ipc$dispatch("110576", new Object[]{this, statistics});
        }
    }

    /**
     * attachProcedure supplies snapshot.events here; null is forwarded as is.
     */
    @Override
    public void setEvents(@Nullable List<Event> events) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110544")) {
            baseStore.setEvents(events);
            stageStore.setEvents(events);
            eventStore.setEvents(events);
        } else {
            support.ipc$dispatch("110544", new Object[]{this, events});
        }
    }

    /**
     * attachProcedure supplies snapshot.stages here; null is forwarded as is.
     */
    @Override
    public void setStages(@Nullable List<Stage> stages) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110561")) {
            baseStore.setStages(stages);
            stageStore.setStages(stages);
            eventStore.setStages(stages);
        } else {
            support.ipc$dispatch("110561", new Object[]{this, stages});
        }
    }

    @Override
    public void setTimeout(long timeout) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "111055")) {
            // With start fixed at 0, the duration fields become 0.0 and only the timeout carries
            // the argument; it triggers a report exactly as setTimeRange does.
            setTimeRange(0, timeout);
        } else {
            support.ipc$dispatch("111055", new Object[]{this, Long.valueOf(timeout)});
        }
    }

    /**
     * Must be called before the report runs, because reportAll reads the field only when its
     * background task executes.
     */
    public void setProcedure(@NonNull IProcedure procedure) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "111045")) {
            this.procedure = procedure;
        } else {
            support.ipc$dispatch("111045", new Object[]{this, procedure});
        }
    }

    public IProcedure getProcedure() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110506")) {
            return procedure;
        }
        return (IProcedure) support.ipc$dispatch("110506", new Object[]{this});
    }

    @Override
    public void setTimeRange(final long start, final long end) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "111068")) {
            if (handler != null) {
                // Example: an identify result of 1 gives 1000 ms, 3 gives 2333 ms, and any other
                // value such as 2 or -1 falls through to 2222 ms.
                int deviceScore = Device.deviceIdentify();
                final long delay;
                if (deviceScore != 1) {
                    if (deviceScore != 3) {
                        delay = 2222;
                    } else {
                        delay = 2333;
                    }
                } else {
                    delay = 1000;
                }
                // The runnable captures start, end and delay and runs on the handler's thread
                // after the delay, so the writes and the report happen then, not at call time;
                // each call posts its own runnable and so yields its own report.
                handler.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1788859478);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange support = $ipChange;
                        if (!AndroidInstantRuntime.support(support, "110326")) {
                            // start is widened to double for the ratio and duration fields, while
                            // end is kept as a long timeout.
                            baseStore.setCpuRatio((double) (start));
                            stageStore.setTotalDuration((double) (start));
                            eventStore.setDuration((double) (start));

                            baseStore.setTimeout(end);
                            stageStore.setTimeout(end);
                            eventStore.setTimeout(end);

                            // The chosen delay is logged so the two paths can be told apart.
                            LaunchTimeLog.logLaunch(new String[]{TAG, "report delay", String.valueOf(delay)});
                            reportAll();
                        } else {
                            support.ipc$dispatch("110326", new Object[]{this});
                        }
                    }
                }, delay);
            } else {
                // Without a handler the same writes run at once on the calling thread, followed by
                // the report.
                baseStore.setCpuRatio((double) (start));
                stageStore.setTotalDuration((double) (start));
                eventStore.setDuration((double) (start));

                baseStore.setTimeout(end);
                stageStore.setTimeout(end);
                eventStore.setTimeout(end);

                LaunchTimeLog.logLaunch(new String[]{TAG, "report just do"});
                reportAll();
            }
        } else {
            support.ipc$dispatch("111068", new Object[]{this, Long.valueOf(start), Long.valueOf(end)});
        }
    }

    private void reportAll() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110477")) {
            // The body runs on BackgroundExecutor2.executor, so reportAll returns to its caller
            // before any store or cache work is done.
            BackgroundExecutor2.executor.execute(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1788859477);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange support = $ipChange;
                    if (!AndroidInstantRuntime.support(support, "110405")) {
                        // The eight static LauncherRuntime values go through this class's own
                        // setters, so each lands in all three stores before any procedure snapshot
                        // is applied.
                        setBeginTime(LauncherRuntime.mFront);

                        setEndTime(LauncherRuntime.mSecurityGuard);

                        setCount(LauncherRuntime.mLaunch);

                        setDelay(LauncherRuntime.mAHead);

                        setThreshold(LauncherRuntime.mATail);

                        setInterval(LauncherRuntime.mAC);

                        setTotal(LauncherRuntime.mFA);

                        setLimit(LauncherRuntime.mBF);

                        // A fresh Gson is created per report, kept in the shared field and given
                        // to the cache filled below.
                        gson = new Gson();

                        // The main procedure is applied first; when it is null nothing is written
                        // for it.
                        attachProcedure(procedure);

                        // linkH5Enabled is checked first, so when both flags are true the linkH5
                        // path runs and linkHome is ignored; getActiveStore uses the same order.
                        if (BizStrategyInit.linkH5Enabled) {
                            // The strategyKey snapshot is applied after the main procedure's, so
                            // its enabled, bizId, success, maps and lists are the last values
                            // written to the stores.
                            attachProcedure(BizStrategyInit.strategyKey);

                            Card card = Card.getInstance();

                            card.setGson(gson);

                            // The launch style is put into the cache before finish, and its values
                            // are read only after finish.
                            card.putString("launchStyle", "linkH5");

                            card.finish();

                            // addBiz runs only when a procedure was set, but the style is reported
                            // below in either case.
                            if (null != procedure) {
                                procedure.addBiz("altriax_real_time_data", card.getValues());
                            }

                            LaunchStyleReporter.getInstance().reportStyle("linkH5");
                        } else if (BizStrategyInit.linkHomeEnabled) {
                            // Same steps as the linkH5 branch, with the LinkHomeData cache and the
                            // style linkHome.
                            attachProcedure(BizStrategyInit.strategyKey);

                            LinkHomeData linkHomeData = LinkHomeData.getInstance();

                            linkHomeData.setGson(gson);

                            linkHomeData.putString("launchStyle", "linkHome");

                            linkHomeData.finish();

                            if (null != procedure) {
                                procedure.addBiz("altriax_real_time_data", linkHomeData.getValues());
                            }

                            LaunchStyleReporter.getInstance().reportStyle("linkHome");
                        } else {
                            // Fallback when neither flag is set; unlike the other branches it
                            // applies no strategyKey snapshot.
                            ColdLaunchData coldLaunchData = ColdLaunchData.getInstance();

                            coldLaunchData.setGson(gson);

                            coldLaunchData.putString("launchStyle", "cold");

                            coldLaunchData.finish();

                            if (null != procedure) {
                                procedure.addBiz("altriax_real_time_data", coldLaunchData.getValues());
                            }

                            LaunchStyleReporter.getInstance().reportStyle("cold");
                        }
                    } else {
                        support.ipc$dispatch("110405", new Object[]{this});
                    }
                }
            });
        } else {
            support.ipc$dispatch("110477", new Object[]{this});
        }
    }

    /**
     * Builds a ProcedureSnapshot, parses its string flags with ValueUtils2.parseBoolean and sends
     * every field through the three-store setters; a null procedure returns without writing
     * anything.
     */
    private void attachProcedure(@Nullable IProcedure procedure) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110528")) {
            if (null == procedure) {
                return;
            }

            ProcedureSnapshot snapshot = new ProcedureSnapshot.Builder(procedure).build();

            setEnabled(ValueUtils2.parseBoolean(snapshot.enabledFlag));
            setBizId(snapshot.bizId);
            setSuccess(ValueUtils2.parseBoolean(snapshot.successFlag));

            setProperties(snapshot.properties);
            setStatistics(snapshot.statistics);
            setEvents(snapshot.events);
            setStages(snapshot.stages);
        } else {
            support.ipc$dispatch("110528", new Object[]{this, procedure});
        }
    }

    @Override
    public void resetStagesAndFinish() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "111092")) {
            eventStore.start();
            stageStore.start();
        } else {
            support.ipc$dispatch("111092", new Object[]{this});
        }
    }

    @Override
    public void stop() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "111084")) {
            eventStore.stop();
            stageStore.stop();
        } else {
            support.ipc$dispatch("111084", new Object[]{this});
        }
    }

    @Override
    public void release() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110856")) {
            baseStore.release();
            eventStore.release();
            stageStore.release();
        } else {
            support.ipc$dispatch("110856", new Object[]{this});
        }
    }

    @Override
    public void dispose() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110845")) {
            baseStore.dispose();
            eventStore.dispose();
            stageStore.dispose();
        } else {
            support.ipc$dispatch("110845", new Object[]{this});
        }
    }

    @Override
    public void setTag(@NonNull String tag) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110785")) {
            eventStore.setTag(tag);
            stageStore.setTag(tag);
        } else {
            support.ipc$dispatch("110785", new Object[]{this, tag});
        }
    }

    @Override
    public void commit() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110818")) {
            stageStore.commit();
        } else {
            support.ipc$dispatch("110818", new Object[]{this});
        }
    }

    @Override
    public void addKey(@NonNull String key) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110873")) {
            stageStore.addKey(key);
        } else {
            support.ipc$dispatch("110873", new Object[]{this, key});
        }
    }

    @Override
    public void removeKey(@NonNull String key) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "111098")) {
            stageStore.removeKey(key);
        } else {
            support.ipc$dispatch("111098", new Object[]{this, key});
        }
    }

    @Override
    public void markKey(@NonNull String key) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "111003")) {
            stageStore.markKey(key);
        } else {
            support.ipc$dispatch("111003", new Object[]{this, key});
        }
    }

    /**
     * True only when the strategy value and key are both non-empty and the key contains the value:
     * with a strategy value of abc, the key x_abc_y gives true and the key ab gives false.
     */
    private boolean isValidProcess(@NonNull final String key) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110465")) {
            String strategyValue = StrategyKeys.getStrategyKey(BizStrategyInit.strategyKey);
            if (TextUtils.isEmpty(strategyValue)) {
                return false;
            }

            if (TextUtils.isEmpty(key)) {
                return false;
            }

            if (!key.contains(strategyValue)) {
                return false;
            }

            return true;
        } else {
            return ((Boolean) support.ipc$dispatch("110465", new Object[]{this, key})).booleanValue();
        }
    }

    /**
     * Uses the same flag precedence as reportAll, so it returns the cache a report would fill;
     * changing the order in one place without the other would make them disagree.
     */
    public RealTimeCache getActiveStore() {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110497")) {
            if (BizStrategyInit.linkH5Enabled) {
                return Card.getInstance();
            } else if (BizStrategyInit.linkHomeEnabled) {
                return LinkHomeData.getInstance();
            } else {
                return ColdLaunchData.getInstance();
            }
        } else {
            return (RealTimeCache) support.ipc$dispatch("110497", new Object[]{this});
        }
    }

    /**
     * Outside the dispatch path the value is dropped; the event store's peak CPU is written by
     * setDeviceScore with the raw score.
     */
    @Override
    public void setPeakCpu(double peakCpu) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110708")) {
        } else {
            support.ipc$dispatch("110708", new Object[]{this, Double.valueOf(peakCpu)});
        }
    }

    /**
     * The event store's average CPU is written by setDeviceScore as the score divided by 1000, not
     * here.
     */
    @Override
    public void setAvgCpu(double avgCpu) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110743")) {
        } else {
            support.ipc$dispatch("110743", new Object[]{this, Double.valueOf(avgCpu)});
        }
    }

    /**
     * The event store's max FPS comes from setDeviceScore, as the score divided by 1000 and then
     * by 60.
     */
    @Override
    public void setMaxFps(double maxFps) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110725")) {
        } else {
            support.ipc$dispatch("110725", new Object[]{this, Double.valueOf(maxFps)});
        }
    }

    /**
     * The event store's min FPS comes from setDeviceScore, after a further division by 60.
     */
    @Override
    public void setMinFps(double minFps) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110676")) {
        } else {
            support.ipc$dispatch("110676", new Object[]{this, Double.valueOf(minFps)});
        }
    }

    /**
     * The event store's average FPS comes from setDeviceScore, after the last division by 24.
     */
    @Override
    public void setAverageFps(double averageFps) {
        IpChange support = $ipChange;
        if (!AndroidInstantRuntime.support(support, "110649")) {
        } else {
            support.ipc$dispatch("110649", new Object[]{this, Double.valueOf(averageFps)});
        }
    }
}
