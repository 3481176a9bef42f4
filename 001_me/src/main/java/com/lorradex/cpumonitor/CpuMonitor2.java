/*
 * Measures CPU usage in two independent modes through one singleton. In per-event mode,
 * startSession keys a CpuSession by the event's deep link and takes a baseline sample.
 * resumeSession adds one PRE_SHOW sample and starts the SHOW_W1..SHOW_Wn window ticks, and
 * stopSession reports every stage record plus a DESTROY sample after the destroy delay. In observe
 * mode, a task that reschedules itself samples at the configured interval and keeps the latest
 * valid rate in cpuCycles for getCpuCycles. The sessions map is read and written only inside
 * runnables posted to TaskRunner, and each step reads WindowConfig again.
 */
package com.lorradex.cpumonitor;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.appinfo.AppInfo2;
import com.lorradex.common.FeatureFlags;
import com.lorradex.common.TaskRunner;
import com.lorradex.handler.AppLog;
import com.lorradex.jankwatch.AppRuntime;
import com.lorradex.jankwatch.WindowConfig;
import com.lorradex.report.CpuReporter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * CPU监控器。
 * <p>
 * 两种工作模式：
 * <p>
 * 模式一（单击链路事件）：
 * - 跟随 AppInfo2 完整链路采样并上报
 * <p>
 * 模式二 cpu_cycle_observe（后台周期观测）：
 * - 独立后台任务按配置间隔持续采样
 * - 同时通过 getCpuCycles() 提供最近一次 CPU 周期占用率
 * <p>
 * 两种模式独立运行，受各自灰度配置控制。
 */
@VersionInfo(value = {0, 1, 525, 39})
public final class CpuMonitor2 {
    // Hook checked at the top of every method: when AndroidInstantRuntime.support accepts it for
    // that method id, the call is forwarded to its ipc$dispatch and the body below is skipped.
    private static transient IpChange $ipChange;
    // Created eagerly when the class loads; the private constructor makes this the only instance,
    // and getInstance returns it.
    public static final CpuMonitor2 INSTANCE = new CpuMonitor2();

    /**
     * CPU 周期占用率，-1 表示不可用。
     */
    public volatile int cpuCycles = -1;

    // Open sessions keyed by deep link. LinkedHashMap keeps insertion order, so the first entry is
    // always the oldest inserted, and evictOverflowSessions depends on that. A key that is
    // re-created is removed before it is put again, so it moves to the end.
    public final Map<String, CpuSession> sessions = new LinkedHashMap<>();
    /**
     * cpu_cycle_observe 模式独立运行状态。
     */
    public volatile boolean observing = false;
    // The current observe loop. A running loop keeps going only while this field still points to
    // it, so clearing or replacing the field stops the old loop at its next run.
    public Runnable observeTask;
    // Sampler used only by observe mode, separate from each CpuSession's own sampler; it is null
    // while observing is stopped.
    public CpuMonitor session;

    // Private, so INSTANCE is the only object and the sessions map and observe state are shared by
    // all callers.
    private CpuMonitor2() {
        super();
    }

    public static CpuMonitor2 getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214773")) {
            return (CpuMonitor2) ipChange.ipc$dispatch("214773", new Object[0]);
        }
        return INSTANCE;
    }

    // Works out availability again on every call instead of trusting the stored value.
    public int getCpuCycles() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214741")) {
            return ((Integer) ipChange.ipc$dispatch("214741", new Object[]{this})).intValue();
        }
        // If observing is not allowed now, the stored value is cleared, so a rate left from an
        // earlier observation is never returned once the flags or config turn it off.
        WindowConfig config = AppRuntime.getInstance().getWindowConfig();
        if (!shouldObserve(config)) {
            resetCpuCycles();
            return -1;
        }
        // A read of the volatile field happens once so the check and the return use the same
        // value; any negative value comes back as -1.
        int value = this.cpuCycles;
        return value < 0 ? -1 : value;
    }

    // ===== 模式一：单击链路事件 =====

    public void startSession(final AppInfo2 info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214774")) {
            ipChange.ipc$dispatch("214774", new Object[]{this, info});
            return;
        }
        // Per-event mode entry; events without a deep link are ignored because the deep link is
        // the session key.
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.getDeepLink())) {
            return;
        }
        WindowConfig config = AppRuntime.getInstance().getWindowConfig();
        if (!config.isEnabled()) {
            return;
        }
        // Sampling gate applied per deep link with the configured rate, so only some events create
        // sessions.
        if (!FeatureFlags.isAllowed(info.getDeepLink(), config.getRate())) {
            return;
        }
        // The enabled and rate checks run again inside the runnable because the config may change
        // between posting and running.
        TaskRunner.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "214873")) {
                    ipChange2.ipc$dispatch("214873", new Object[]{this});
                    return;
                }
                WindowConfig config2 = AppRuntime.getInstance().getWindowConfig();
                if (!config2.isEnabled()) {
                    return;
                }
                if (!FeatureFlags.isAllowed(info.getDeepLink(), config2.getRate())) {
                    return;
                }
                // Stale sessions are flushed and removed before the new one is created, which
                // frees room for the size cap applied in createSession.
                CpuMonitor2.this.evictStaleSessions(config2);
                CpuSession session = CpuMonitor2.this.createSession(info, config2);
                // Baseline sample with no pre-show value. The CpuMonitor keeps the previous
                // reading, so later samples can cover the span since this one.
                session.sampler.sample(System.currentTimeMillis(), 0, false, false);
                // started lets recordPreShow and the report paths act; preShow state is reset so
                // the first resume records a fresh PRE_SHOW.
                session.started = true;
                session.preShowDone = false;
                session.preShowOk = false;
                session.preShowValue = 0;
            }
        });
    }

    // Called when the event's content is shown; it may be called more than once without effect
    // after the first.
    public void resumeSession(final String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214777")) {
            ipChange.ipc$dispatch("214777", new Object[]{this, key});
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (!AppRuntime.getInstance().getWindowConfig().isEnabled()) {
            return;
        }
        TaskRunner.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "214808")) {
                    ipChange2.ipc$dispatch("214808", new Object[]{this});
                    return;
                }
                WindowConfig config = AppRuntime.getInstance().getWindowConfig();
                if (!config.isEnabled()) {
                    return;
                }
                // Nothing happens for an unknown key or a session already stopped, for example a
                // resume that arrives after stopSession.
                CpuSession session = CpuMonitor2.this.sessions.get(key);
                if (session == null || session.stopped) {
                    return;
                }
                // Records PRE_SHOW only once per session, because recordPreShow checks
                // preShowDone.
                CpuMonitor2.this.recordPreShow(session);
                // Schedules window ticks only when no ticker is active, so a repeated resume does
                // not start a second timer.
                if (session.tickTask == null) {
                    CpuMonitor2.this.scheduleTicks(session, config);
                }
            }
        });
    }

    // Ends a session in two steps: ticks stop at once, and the report waits getDestroyDelay
    // milliseconds.
    public void stopSession(final String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214744")) {
            ipChange.ipc$dispatch("214744", new Object[]{this, key});
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        TaskRunner.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "214823")) {
                    ipChange2.ipc$dispatch("214823", new Object[]{this});
                    return;
                }
                WindowConfig config = AppRuntime.getInstance().getWindowConfig();
                final CpuSession session = CpuMonitor2.this.sessions.get(key);
                if (session == null || session.stopped) {
                    return;
                }
                // Marking the session stopped first makes later resume and stop calls, and any
                // tick still queued, return early.
                session.stopped = true;
                CpuMonitor2.this.cancelTicker(session);
                // When sampling is disabled, the session is dropped without a report. The map
                // entry is removed only if it still holds this same object.
                if (!config.isEnabled()) {
                    if (CpuMonitor2.this.sessions.get(key) == session) {
                        CpuMonitor2.this.sessions.remove(key);
                        return;
                    }
                    return;
                }
                // The delayed report lets work done during teardown fall inside the final DESTROY
                // sample.
                TaskRunner.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override // java.lang.Runnable
                    public void run() {
                        IpChange ipChange3 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange3, "214721")) {
                            ipChange3.ipc$dispatch("214721", new Object[]{this});
                            return;
                        }
                        try {
                            WindowConfig config2 = AppRuntime.getInstance().getWindowConfig();
                            if (!config2.isEnabled()) {
                                return;
                            }
                            // Skips the report when flushOldSession already reported this session,
                            // for example because createSession replaced it under the same key.
                            if (session.reported) {
                                return;
                            }
                            // A session with no records that never started has nothing to report.
                            if (session.records.length() == 0 && !session.started) {
                                return;
                            }
                            CpuMonitor2.this.reportSession(session);
                            session.reported = true;
                        } finally {
                            // Runs even on early return or exception. The identity check keeps a
                            // newer session under the same key from being removed.
                            if (CpuMonitor2.this.sessions.get(key) == session) {
                                CpuMonitor2.this.sessions.remove(key);
                            }
                        }
                    }
                }, config.getDestroyDelay());
            }
        });
    }

    // ===== 模式二：cpu_cycle_observe 周期观测（独立于单击链路事件）=====

    public void startObserving() {
        // Observe mode entry; the observing flag is checked before posting, so repeated calls do
        // not queue many starters.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214763")) {
            ipChange.ipc$dispatch("214763", new Object[]{this});
            return;
        }
        WindowConfig config = AppRuntime.getInstance().getWindowConfig();
        // controllerAllowed uses the general rate and entityAllowed uses the foreground rate; only
        // controllerAllowed also decides whether samples are reported.
        boolean controllerAllowed = FeatureFlags.isFlagOn("cpu_cycle_observe", config.getRate());
        boolean entityAllowed = FeatureFlags.isFlagOn("cpu_cycle_observe", config.getForegroundRate());
        if (observing) {
            return;
        }
        if (!FeatureFlags.isObservable(config.isActive(), controllerAllowed, entityAllowed)) {
            return;
        }
        // Set on the caller's thread before posting, so a second call sees it right away; the
        // runnable clears it if the flags no longer allow observing.
        observing = true;
        TaskRunner.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "214905")) {
                    ipChange2.ipc$dispatch("214905", new Object[]{this});
                    return;
                }
                WindowConfig config2 = AppRuntime.getInstance().getWindowConfig();
                boolean controllerAllowed2 = FeatureFlags.isFlagOn("cpu_cycle_observe", config2.getRate());
                boolean entityAllowed2 = FeatureFlags.isFlagOn("cpu_cycle_observe", config2.getForegroundRate());
                if (!FeatureFlags.isObservable(config2.isActive(), controllerAllowed2, entityAllowed2)) {
                    CpuMonitor2.this.observing = false;
                    return;
                }
                // An existing loop means observing is already running, so a second loop is not
                // started.
                if (CpuMonitor2.this.observeTask != null) {
                    return;
                }
                // The first sample is a baseline, so the loop's first sample covers a real
                // interval.
                CpuMonitor2.this.session = new CpuMonitor();
                CpuMonitor2.this.session.sample(System.currentTimeMillis(), 0, false, false);
                CpuMonitor2.this.observeTask = new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override // java.lang.Runnable
                    public void run() {
                        IpChange ipChange3 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange3, "214724")) {
                            ipChange3.ipc$dispatch("214724", new Object[]{this});
                            return;
                        }
                        // Stops a loop that was replaced or stopped: stopObserving clears
                        // observing at once and later nulls observeTask, and either condition ends
                        // this run without rescheduling.
                        if (CpuMonitor2.this.observeTask != this || !CpuMonitor2.this.observing) {
                            return;
                        }
                        WindowConfig config3 = AppRuntime.getInstance().getWindowConfig();
                        boolean cAllowed = FeatureFlags.isFlagOn("cpu_cycle_observe", config3.getRate());
                        boolean eAllowed = FeatureFlags.isFlagOn("cpu_cycle_observe", config3.getForegroundRate());
                        // Flags are checked on every tick; losing permission tears down the loop
                        // state so a later startObserving can begin again.
                        if (!FeatureFlags.isObservable(config3.isActive(), cAllowed, eAllowed)) {
                            CpuMonitor2.this.observeTask = null;
                            CpuMonitor2.this.session = null;
                            CpuMonitor2.this.observing = false;
                            return;
                        }
                        // The null check covers a tick that runs after the sampler field was
                        // cleared while this task was still current.
                        try {
                            if (CpuMonitor2.this.session == null) {
                                CpuMonitor2.this.session = new CpuMonitor();
                                CpuMonitor2.this.session.sample(System.currentTimeMillis(), 0, false, false);
                            }
                            CpuSample sample = CpuMonitor2.this.session.sample(System.currentTimeMillis(), 0, false, false);
                            CpuMonitor2.this.updateCpuCycles(sample);
                            // cpuCycles is updated whenever observing is allowed, but CpuReporter
                            // is used only when the rate-based flag is on and the sample is valid.
                            if (cAllowed && sample.isValid()) {
                                CpuReporter.reportCpuCycle(sample.toJson());
                            }
                        } catch (Throwable t) {
                            // Errors are logged and the loop still reschedules below, so one
                            // failed sample does not end observing.
                            AppLog.logError("PerfMonitor_CpuMonitor", "cpu_cycle_observe err: " + t.getMessage());
                        }
                        // Reschedules only if still current, so a loop replaced during this run
                        // does not post itself again.
                        if (CpuMonitor2.this.observeTask == this) {
                            TaskRunner.postDelayed(this, config3.getInterval());
                        }
                    }
                };
                TaskRunner.post(CpuMonitor2.this.observeTask);
            }
        });
    }

    public void stopObserving() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214738")) {
            ipChange.ipc$dispatch("214738", new Object[]{this});
            return;
        }
        // Cleared before posting so a running loop stops at its next identity check even before
        // the cancel runnable runs.
        observing = false;
        TaskRunner.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "214837")) {
                    ipChange2.ipc$dispatch("214837", new Object[]{this});
                    return;
                }
                // Cancels the pending delayed post of the loop; the sampler is dropped so a later
                // start takes a new baseline.
                if (CpuMonitor2.this.observeTask != null) {
                    TaskRunner.cancel(CpuMonitor2.this.observeTask);
                    CpuMonitor2.this.observeTask = null;
                }
                CpuMonitor2.this.session = null;
            }
        });
    }

    // ===== 内部：会话管理 =====

    private CpuSession createSession(AppInfo2 info, WindowConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214779")) {
            return (CpuSession) ipChange.ipc$dispatch("214779", new Object[]{this, info, config});
        }
        // A second start for the same deep link flushes and reports the old session before
        // replacing it, so its records are not lost.
        CpuSession existing = this.sessions.get(info.getDeepLink());
        if (existing != null) {
            flushOldSession(existing, config);
            this.sessions.remove(info.getDeepLink());
        }
        // Called after removing the duplicate so the count the cap sees is correct.
        evictOverflowSessions(config);
        CpuSession session = new CpuSession(info, config);
        this.sessions.put(info.getDeepLink(), session);
        return session;
    }

    // Flushes every session open longer than getMaxSessionTtl. For example, with a ttl of 60000, a
    // session started 61000 ms ago is reported and removed.
    private void evictStaleSessions(WindowConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214785")) {
            ipChange.ipc$dispatch("214785", new Object[]{this, config});
            return;
        }
        if (this.sessions.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Removal uses the iterator, which is the only legal way to remove entries from a
        // LinkedHashMap while iterating over it.
        long ttl = config.getMaxSessionTtl();
        Iterator<Map.Entry<String, CpuSession>> it = this.sessions.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, CpuSession> entry = it.next();
            CpuSession session = entry.getValue();
            if (now - session.startTime > ttl) {
                flushOldSession(session, config);
                it.remove();
                String key = entry.getKey();
            }
        }
    }

    // Evicts from the oldest end until there is room for one more session.
    private void evictOverflowSessions(WindowConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214745")) {
            ipChange.ipc$dispatch("214745", new Object[]{this, config});
            return;
        }
        int maxSize = config.getMaxActiveSessions();
        // Uses >= so that the later put stays within the cap. With a cap of 3 and 3 sessions, one
        // is evicted, leaving 2, and the put makes 3.
        while (this.sessions.size() >= maxSize) {
            Iterator<Map.Entry<String, CpuSession>> it = this.sessions.entrySet().iterator();
            // Stops the loop once the map is empty, which matters when the cap is 0 or less and
            // size >= maxSize would otherwise stay true.
            if (!it.hasNext()) {
                return;
            }
            Map.Entry<String, CpuSession> oldest = it.next();
            flushOldSession(oldest.getValue(), config);
            it.remove();
            String key = oldest.getKey();
        }
    }

    private void flushOldSession(CpuSession session, WindowConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214787")) {
            ipChange.ipc$dispatch("214787", new Object[]{this, session, config});
            return;
        }
        // A session that was already reported, or that never collected anything, is left as it is,
        // so no event is reported twice.
        if (session == null || session.reported) {
            return;
        }
        if (session.records.length() == 0 && !session.started) {
            return;
        }
        try {
            // The ticker is cancelled before reporting so no window sample is added after the
            // DESTROY record.
            cancelTicker(session);
            reportSession(session);
            session.reported = true;
        } catch (Throwable t) {
            AppLog.logError("PerfMonitor_CpuMonitor", "flushOldCpuSession err: " + t.getMessage());
        } finally {
            // Runs whether reporting succeeds or fails, so a session that has been flushed never
            // keeps its old records; a later check sees an empty array.
            session.records = new JSONArray();
        }
    }

    private void reportSession(CpuSession session) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214789")) {
            ipChange.ipc$dispatch("214789", new Object[]{this, session});
            return;
        }
        // Adds PRE_SHOW first if it was never recorded, so a session stopped before resume still
        // has that stage before DESTROY.
        recordPreShow(session);
        CpuSample finalSample = sampleCpu(session, true);
        // The final stage is tagged DESTROY. preShowOk is passed so the JSON can mark whether the
        // pre-show baseline was valid.
        session.records.put(finalSample.toStageJson("DESTROY", session.preShowOk));
        // Sends the full stage array together with the event it belongs to.
        CpuReporter.reportCpuLifecycle(session.event, session.records);
    }

    // ===== 内部：采样调度 =====

    private void recordPreShow(CpuSession session) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214749")) {
            ipChange.ipc$dispatch("214749", new Object[]{this, session});
        } else {
            // Requires a started session and runs at most once; preShowDone makes later calls
            // return here.
            if (session == null || !session.started || session.preShowDone) {
                return;
            }
            // This sample covers the span since the baseline taken in startSession.
            CpuSample sample = session.sampler.sample(System.currentTimeMillis(), 0, false, false);
            // Saved for sampleCpu, which passes preShowOk and preShowValue to every later sample.
            session.preShowOk = sample.isValid();
            session.preShowValue = sample.getUsageRate();
            session.records.put(sample.toStageJson("PRE_SHOW", session.preShowOk));
            session.preShowDone = true;
            int recordCount = session.records.length();
        }
    }

    // Window timer: one sample every gap ms, up to getWindowCount samples. For example, with total
    // 3 and gap 1000, SHOW_W1, SHOW_W2 and SHOW_W3 are recorded about 1, 2 and 3 seconds after
    // resume.
    private void scheduleTicks(CpuSession session, WindowConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214752")) {
            ipChange.ipc$dispatch("214752", new Object[]{this, session, config});
            return;
        }
        final int total = config.getWindowCount();
        final int gap = config.getWindowInterval();
        // Counting restarts at 0 so window indexes begin at 1.
        session.tickCount = 0;
        session.tickTask = new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "214708")) {
                    ipChange2.ipc$dispatch("214708", new Object[]{this});
                    return;
                }
                // Exits if this runnable was cancelled or replaced, or if the session was stopped,
                // so stale posts do nothing.
                if (session.tickTask != this || session.stopped) {
                    return;
                }
                WindowConfig config2 = AppRuntime.getInstance().getWindowConfig();
                // Turning sampling off mid-window stops the ticks but keeps the records already
                // collected.
                if (!config2.isEnabled()) {
                    CpuMonitor2.this.cancelTicker(session);
                    return;
                }
                // The index is incremented before use, so records are named SHOW_W1 to SHOW_Wn.
                session.tickCount++;
                int windowIndex = session.tickCount;
                CpuSample sample = CpuMonitor2.this.sampleCpu(session, true);
                session.records.put(sample.toStageJson("SHOW_W" + windowIndex, session.preShowOk));
                // Stops after the last window; with a total of 0 or less, the first tick still
                // records SHOW_W1 and then stops.
                if (windowIndex >= total) {
                    CpuMonitor2.this.cancelTicker(session);
                    return;
                }
                if (session.tickTask == this) {
                    TaskRunner.postDelayed(this, gap);
                }
            }
        };
        // The first tick is delayed by one gap, so the first window covers the gap after PRE_SHOW.
        TaskRunner.postDelayed(session.tickTask, gap);
    }

    // Cancels any pending tick and clears tickTask, so a tick already running fails its identity
    // check.
    private void cancelTicker(CpuSession session) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214767")) {
            ipChange.ipc$dispatch("214767", new Object[]{this, session});
        } else if (session.tickTask != null) {
            TaskRunner.cancel(session.tickTask);
            session.tickTask = null;
        }
    }

    private CpuSample sampleCpu(CpuSession session, boolean isShow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214792")) {
            return (CpuSample) ipChange.ipc$dispatch("214792", new Object[]{this, session, Boolean.valueOf(isShow)});
        }
        // Passes the pre-show result into each later sample so stage samples can be compared with
        // the PRE_SHOW reading.
        return session.sampler.sample(System.currentTimeMillis(), session.preShowValue, isShow, session.preShowOk);
    }

    // Invalid or null samples leave the last valid value unchanged.
    private void updateCpuCycles(CpuSample sample) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214797")) {
            ipChange.ipc$dispatch("214797", new Object[]{this, sample});
        } else if (sample != null && sample.isValid()) {
            this.cpuCycles = sample.getUsageRate();
            int cycles = this.cpuCycles;
        }
    }

    // Returns the value to the unavailable marker of -1.
    private void resetCpuCycles() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214760")) {
            ipChange.ipc$dispatch("214760", new Object[]{this});
        } else {
            this.cpuCycles = -1;
        }
    }

    private static boolean shouldObserve(WindowConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214769")) {
            return ((Boolean) ipChange.ipc$dispatch("214769", new Object[]{config})).booleanValue();
        }
        // Needs sampling enabled, the active state, and at least one of the two cpu_cycle_observe
        // flags at the general or foreground rate.
        return config != null && config.isEnabled() && config.isActive()
                && (FeatureFlags.isFlagOn("cpu_cycle_observe", config.getRate())
                || FeatureFlags.isFlagOn("cpu_cycle_observe", config.getForegroundRate()));
    }

    // State of one per-event session, created by createSession and kept in the sessions map until
    // it is reported, evicted or stopped.
    @VersionInfo(value = {0, 1, 525, 33})
    private static final class CpuSession {
        /**
         * 链路事件绑定的 AppInfo2，不为空
         */
        public final AppInfo2 event;
        // Each session has its own sampler, so its readings do not depend on the observe loop or
        // on other sessions.
        public final CpuMonitor sampler;
        // Wall-clock creation time, compared with getMaxSessionTtl in evictStaleSessions.
        public final long startTime;

        /**
         * 采样数据
         */
        public JSONArray records;
        // Set once the baseline sample is taken. recordPreShow needs it, and the report paths use
        // it to tell whether an empty session still counts.
        public boolean started;
        // Set by stopSession so later resume calls and pending ticks do nothing.
        public boolean stopped;
        // Set after a successful report so stopSession and flushOldSession never report the same
        // session twice.
        public boolean reported;
        // Makes sure PRE_SHOW is recorded at most once per session.
        public boolean preShowDone;
        // Whether the PRE_SHOW sample was valid; it is passed to every later sample and stage
        // record.
        public boolean preShowOk;
        // Usage rate from the PRE_SHOW sample, or 0 before it is taken.
        public int preShowValue;
        // Number of window samples taken, reset to 0 by scheduleTicks.
        public int tickCount;
        // Pending window runnable, or null when no ticker is active; it also serves as the
        // identity token that tick runs check against.
        public Runnable tickTask;

        // The config argument is accepted but not stored; started and the other flags begin false.
        public CpuSession(AppInfo2 info, WindowConfig config) {
            this.event = info;
            this.sampler = new CpuMonitor();
            this.records = new JSONArray();
            this.startTime = System.currentTimeMillis();
        }
    }
}
