/*
 * Collects frame timing samples and turns them into jank measurements for two uses. The first is a
 * periodic cycle sampler that updates the stored FPS value and reports cycle samples. The second
 * is per-page sessions keyed by deep link, which record a PRE_SHOW stage, a series of SHOW_W
 * stages and a final DESTROY stage, then report them as one lifecycle record. A FrameMonitor feeds
 * each frame into a shared SampleBuffer while it runs. The monitor is started on demand and
 * stopped once no sampler is pending and no session remains. Most state changes run inside tasks
 * posted to TaskRunner, and each task rereads the config, so work queued earlier aborts when the
 * config turns it off. A session expects markSessionPreShow, then markSessionVisible, then
 * markSessionEnded, all with the same deep-link key.
 */
package com.lorradex.jank;

import android.text.TextUtils;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.common.FeatureFlags;
import com.lorradex.common.TaskRunner;
import com.lorradex.handler.AppLog;
import com.lorradex.jankwatch.AppRuntime;
import com.lorradex.jankwatch.JankConfig;
import com.lorradex.appinfo.AppInfo2;
import com.lorradex.perfmonitor.JankReporter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 658, 72})
public final class JankMonitor {
    // Single shared instance; the private constructor wires the frame listener exactly once.
    public static final JankMonitor INSTANCE = new JankMonitor();
    // Holds the frames delivered by flushScheduler; the cycle sampler and the session code read
    // time-range windows from it.
    public final SampleBuffer frameSampler = new SampleBuffer();
    public final FrameMonitor flushScheduler;
    // Insertion-ordered, so the first entry is the oldest session, which evictOverflowSessions
    // relies on.
    public final Map<String, JankSession> sessions = new LinkedHashMap<>();
    // -1 means no value; it is set by the cycle sampler's analysis and cleared by currentFps()
    // when jank is disabled.
    public volatile int currentFps = -1;
    // Set on the caller's thread before posting, so a second startObserving call returns early
    // instead of queueing another setup task.
    public volatile boolean jankObserving;
    public volatile boolean flushScheduled;
    // The live cycle sampler; a run compares itself with this field, so a replaced or cleared
    // runnable stops rescheduling.
    public Runnable pendingSampler;
    // End of the previous cycle window, so each run analyses only the frames that arrived since
    // the last run.
    public long lastSampleTime;

    private JankMonitor() {
        this.flushScheduler = new FrameMonitor(new FrameMonitor.FrameListener() {
            public void onFrame(FrameSample frame) {
                frameSampler.add(frame);
            }
        });
    }

    public static JankMonitor getInstance() {
        return INSTANCE;
    }

    // Returns -1 whenever isJankEnabled fails and also clears the stored value, so a stale FPS is
    // not returned after re-enabling; any negative stored value comes back as -1.
    public int currentFps() {
        JankConfig config = AppRuntime.getInstance().getConfig();
        if (!isJankEnabled(config)) {
            resetFps();
            return -1;
        }

        int fps = this.currentFps;
        return fps < 0 ? -1 : fps;
    }

    public void markSessionPreShow(final AppInfo2 page) {
        if (page == null) return;
        if (TextUtils.isEmpty(page.getDeepLink())) return;
        final JankConfig config = AppRuntime.getInstance().getConfig();
        // Sampling is checked here to avoid posting at all, and again inside the task because the
        // config may change before the task runs.
        if (config.isEnabled() && FeatureFlags.isSampled(page.getDeepLink(), config.getRate())) {
            TaskRunner.post(new Runnable() {
                public void run() {
                    JankConfig configInner = AppRuntime.getInstance().getConfig();
                    if (configInner.isEnabled() && FeatureFlags.isSampled(page.getDeepLink(), configInner.getRate())) {
                        // Expiring first means the TTL sweep cannot remove the session created on
                        // the next line.
                        expireOldSessionsBy(configInner);
                        JankSession session = createSession(page, configInner);
                        startScheduler();
                        long now = System.currentTimeMillis();
                        // PRE_SHOW covers one window ending now; with a 1000 ms interval it
                        // analyses frames from now-1000 to now.
                        long windowAgo = now - configInner.getWindowInterval();
                        JankSample sample = collectFrames(windowAgo, now, configInner, 0, false);
                        // If that window had no frames, the baseline is taken later from the first
                        // SHOW window that has frames, tracked by showPending.
                        session.preShown = sample.getFrameCount() > 0;
                        session.showPending = !session.preShown;
                        // These three fields hold the baseline p95 frame cost, jank rate and
                        // skipped-frame total that collectSessionFrames passes to
                        // analyzeWithBaseline.
                        session.frameCount = sample.getP95FrameCostMs();
                        session.jankCount = sample.getJankRate();
                        session.dropCount = sample.getTotalSkippedFrames();
                        session.lastCheckTime = now;
                        session.records.put(sample.toStageJson("PRE_SHOW", session.preShown));
                        session.records.length();
                    }
                }
            });
        }
    }

    // If a show timer already exists for the session, a repeated call does not restart its
    // windows.
    public void markSessionVisible(final String key) {
        if (TextUtils.isEmpty(key)) return;
        if (!AppRuntime.getInstance().getConfig().isEnabled()) return;

        TaskRunner.post(new Runnable() {
            public void run() {
                JankConfig configInner = AppRuntime.getInstance().getConfig();
                if (!configInner.isEnabled()) return;

                JankSession session = sessions.get(key);
                if (session == null || session.finished) return;

                startScheduler();
                if (session.showTimer == null) {
                    scheduleShowTimer(session, configInner);
                }
            }
        });
    }

    // The session is marked finished at once so its show timer and later calls ignore it;
    // reporting is deferred.
    public void markSessionEnded(final String key) {
        if (TextUtils.isEmpty(key)) return;

        TaskRunner.post(new Runnable() {
            public void run() {
                JankConfig configInner = AppRuntime.getInstance().getConfig();
                JankSession session = sessions.get(key);
                if (session == null || session.finished) return;

                session.finished = true;
                cancelShowTimer(session);
                session.endTime = System.currentTimeMillis();
                if (!configInner.isEnabled()) {
                    // Identity check, because a newer session stored under the same key must not
                    // be removed by this one.
                    if (sessions.get(key) == session) {
                        sessions.remove(key);
                        checkStopScheduler();
                    }
                    return;
                }

                // Wait until the frames after the end have been collected before reporting
                int delay = Math.max(configInner.getDestroyDelay(), configInner.getWindowInterval());
                // With a destroy delay of 500 and a window interval of 1000, the wait is 1000 ms,
                // so frames up to endTime+1000 are in the buffer when the DESTROY window is read.
                TaskRunner.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            JankConfig configInner2 = AppRuntime.getInstance().getConfig();
                            if (!configInner2.isEnabled()) return;
                            // An empty record list means flushOldSession already reported and
                            // cleared this session, so it is not reported twice.
                            if (session.records.length() == 0) return;
                            reportSession(session, configInner2, session.endTime);
                        } finally {
                            // Runs even when the config is disabled or reporting throws, so the
                            // session is always removed and the monitor may stop.
                            if (sessions.get(key) == session) {
                                sessions.remove(key);
                                checkStopScheduler();
                            }
                        }
                    }
                }, delay);
            }
        });
    }

    // The observe decision is made three times, each time from a fresh config: before posting,
    // inside the setup task and at every sampler run.
    public void startObserving() {
        JankConfig config = AppRuntime.getInstance().getConfig();
        final boolean reportEnabled = FeatureFlags.isEnabled("jank_cycle_observe", config.getRate());
        final boolean foregroundReportEnabled = FeatureFlags.isEnabled("jank_cycle_observe", config.getForegroundRate());

        // shouldObserve combines the active state with both rate flags, but only reportEnabled
        // decides whether cycle samples are sent, so the foreground flag alone still keeps
        // currentFps updated.
        if (jankObserving || !FeatureFlags.shouldObserve(config.isActive(), reportEnabled, foregroundReportEnabled)) return;
        jankObserving = true;
        TaskRunner.post(new Runnable() {
            public void run() {

                JankConfig configInner = AppRuntime.getInstance().getConfig();
                boolean reportEnabledInner = FeatureFlags.isEnabled("jank_cycle_observe", configInner.getRate());
                boolean foregroundReportEnabledInner = FeatureFlags.isEnabled("jank_cycle_observe", configInner.getForegroundRate());
                if (!FeatureFlags.shouldObserve(configInner.isActive(), reportEnabledInner, foregroundReportEnabledInner)) {
                    jankObserving = false;
                    return;
                }
                // Keeps a single sampler; a previous one is still registered.
                if (pendingSampler != null) return;
                startScheduler();
                lastSampleTime = System.currentTimeMillis();
                pendingSampler = new Runnable() {
                    public void run() {
                        // Exits a stale run: the sampler was replaced, cleared by stopObserving,
                        // or observing was switched off.
                        if (pendingSampler != this || !jankObserving) return;

                        JankConfig configInner2 = AppRuntime.getInstance().getConfig();
                        boolean reportEnabledInner2 = FeatureFlags.isEnabled("jank_cycle_observe", configInner2.getRate());
                        boolean foregroundReportEnabledInner2 = FeatureFlags.isEnabled("jank_cycle_observe", configInner2.getForegroundRate());
                        if (!FeatureFlags.shouldObserve(configInner2.isActive(), reportEnabledInner2, foregroundReportEnabledInner2)) {
                            pendingSampler = null;
                            jankObserving = false;
                            checkStopScheduler();
                            return;
                        }

                        try {
                            long now = System.currentTimeMillis();
                            List<FrameSample> samples = frameSampler.samplesInWindow(lastSampleTime, now);
                            lastSampleTime = now;
                            // Passes 0 as the exclude-top count and no bias override, unlike the
                            // session path, which analyses against a baseline.
                            JankSample sample = JankAnalyzer.analyze(samples, configInner2.getJankInterval(), 0, false, now);
                            applyFrameResult(sample);
                            if (reportEnabledInner2 && sample.getFrameCount() > 0) {
                                JankReporter.reportJankCycle(sample.toJson());
                                samples.size();
                            } else {
                                samples.size();
                            }
                        } catch (Throwable t) {
                            AppLog.logError("PerfMonitor_JankMonitor", "jank_cycle_observe err: " + t.getMessage());
                        }

                        // Reschedules only while still the live sampler, using the interval from
                        // the config read in this run.
                        if (pendingSampler == this) {
                            TaskRunner.postDelayed(this, configInner2.getInterval());
                        }
                    }
                };
                TaskRunner.post(pendingSampler);
            }
        });
    }

    // Clearing the flag right away makes any sampler run already queued exit; the posted task then
    // removes the queued sampler and may stop the monitor.
    public void stopObserving() {
        jankObserving = false;
        TaskRunner.post(new Runnable() {
            public void run() {
                if (pendingSampler != null) {
                    TaskRunner.remove(pendingSampler);
                    pendingSampler = null;
                }
                checkStopScheduler();
            }
        });
    }

    // flushScheduled keeps FrameMonitor from being started twice.
    private void startScheduler() {
        if (flushScheduled) return;
        flushScheduled = true;
        flushScheduler.start();
    }

    // Stops the monitor only when neither the cycle sampler nor any session still needs frames.
    private void checkStopScheduler() {
        if (!flushScheduled) return;
        if (pendingSampler != null || !sessions.isEmpty()) return;
        flushScheduled = false;
        flushScheduler.stop();
    }

    // A session already stored under this deep link is reported and replaced, then the oldest
    // sessions are evicted to make room.
    private JankSession createSession(AppInfo2 page, JankConfig config) {
        JankSession old = sessions.get(page.getDeepLink());
        if (old != null) {
            flushOldSession(old, config);
            sessions.remove(page.getDeepLink());
        }
        evictOverflowSessions(config);
        JankSession session = new JankSession(page, config);
        sessions.put(page.getDeepLink(), session);
        return session;
    }

    // Sessions older than maxSessionTtl, counted from creation, are reported and dropped; removing
    // through the iterator keeps the loop valid.
    private void expireOldSessionsBy(JankConfig config) {
        if (sessions.isEmpty()) return;
        long now = System.currentTimeMillis();
        long ttl = config.getMaxSessionTtl();
        Iterator<java.util.Map.Entry<String, JankSession>> it = sessions.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<String, JankSession> entry = it.next();
            JankSession session = entry.getValue();
            if (now - session.createdTime > ttl) {
                flushOldSession(session, config);
                it.remove();
                entry.getKey();
            }
        }
        checkStopScheduler();
    }

    // The >= test leaves room for one more; with max 3 and three sessions, the oldest one goes. A
    // max of 0 or less empties the map and ends at the hasNext check.
    private void evictOverflowSessions(JankConfig config) {
        int max = config.getMaxActiveSessions();
        // Oldest sessions come first in the insertion-ordered map
        while (sessions.size() >= max) {
            Iterator<java.util.Map.Entry<String, JankSession>> it = sessions.entrySet().iterator();
            if (!it.hasNext()) break;
            java.util.Map.Entry<String, JankSession> entry = it.next();
            flushOldSession(entry.getValue(), config);
            it.remove();
            entry.getKey();
        }
        checkStopScheduler();
    }

    // Records are reset in finally, so even if reporting threw the session is not reported again.
    private void flushOldSession(JankSession session, JankConfig config) {
        if (session == null || session.records.length() == 0) return;
        try {
            cancelShowTimer(session);
            reportSession(session, config, session.lastCheckTime);
        } catch (Throwable t) {
            AppLog.logError("PerfMonitor_JankMonitor", "flushOldJankSession err: " + t.getMessage());
        } finally {
            session.records = new JSONArray();
        }
    }

    // Appends a DESTROY stage covering one window after dataEndTime, then reports every stage
    // collected for the session.
    private void reportSession(JankSession session, JankConfig config, long dataEndTime) {
        JankSample destroySample = collectSessionFrames(dataEndTime, dataEndTime + config.getWindowInterval(), config, session, true);
        session.records.put(destroySample.toStageJson("DESTROY", session.preShown));
        JankReporter.reportJankLifecycle(session.page, session.records);
    }

    // Window n ends at startTime + n × interval; with a 1000 ms interval and a count of 3, the
    // stages end at +1000, +2000 and +3000.
    private void scheduleShowTimer(JankSession session, JankConfig config) {
        final int maxShowCount = config.getWindowCount();
        final int intervalMs = config.getWindowInterval();
        session.showCount = 0;
        session.startTime = System.currentTimeMillis();
        session.lastCheckTime = session.startTime;
        // Records one "SHOW_W<n>" stage per window until the configured window count is reached
        session.showTimer = new Runnable() {
            public void run() {
                // Exits a timer that was cancelled or replaced, or whose session has ended.
                if (session.showTimer != this || session.finished) return;

                JankConfig configInner = AppRuntime.getInstance().getConfig();
                if (!configInner.isEnabled()) {
                    cancelShowTimer(session);
                    return;
                }

                session.showCount++;
                int current = session.showCount;
                // The long cast keeps current × intervalMs from overflowing int.
                long endTime = session.startTime + (long) current * intervalMs;
                JankSample sample = collectSessionFrames(session.lastCheckTime, endTime, configInner, session, true);
                session.lastCheckTime = endTime;

                boolean preShownForReport = session.preShown;
                // When PRE_SHOW had no frames, the first SHOW window with frames becomes the
                // baseline, and that stage is reported with preShown false because it had nothing
                // to compare against.
                if (session.showPending && sample.getFrameCount() > 0) {
                    session.frameCount = sample.getP95FrameCostMs();
                    session.jankCount = sample.getJankRate();
                    session.dropCount = sample.getTotalSkippedFrames();
                    session.preShown = true;
                    session.showPending = false;
                    preShownForReport = false;
                }

                JSONObject json = sample.toStageJson("SHOW_W" + current, preShownForReport);
                session.records.put(json);

                // After the last window the timer is cleared; the next stage added is DESTROY.
                if (current >= maxShowCount) {
                    cancelShowTimer(session);
                    return;
                }
                if (session.showTimer == this) {
                    TaskRunner.postDelayed(this, intervalMs);
                }
            }
        };
        TaskRunner.postDelayed(session.showTimer, intervalMs);
    }

    // Removes the queued run and clears the field, so a run already in progress sees showTimer !=
    // this and stops.
    private void cancelShowTimer(JankSession session) {
        if (session.showTimer != null) {
            TaskRunner.remove(session.showTimer);
            session.showTimer = null;
        }
    }

    private JankSample collectFrames(long from, long to, JankConfig config, int excludeTopCount, boolean biasOverride) {
        List<FrameSample> samples = frameSampler.samplesInWindow(from, to);
        return JankAnalyzer.analyze(samples, config.getJankInterval(), excludeTopCount, biasOverride, to);
    }

    // Unlike collectFrames, compares the window against the session's baseline and its preShown
    // state.
    private JankSample collectSessionFrames(long from, long to, JankConfig config, JankSession session, boolean biasOverride) {
        List<FrameSample> samples = frameSampler.samplesInWindow(from, to);
        return JankAnalyzer.analyzeWithBaseline(samples, config.getJankInterval(), session.frameCount, session.jankCount, session.dropCount, biasOverride, session.preShown, to);
    }

    // Windows without frames leave the previous value; otherwise currentFps takes the sample's
    // jank rate.
    private void applyFrameResult(JankSample sample) {
        if (sample == null || sample.getFrameCount() <= 0) return;
        this.currentFps = sample.getJankRate();
        int frameMs = this.currentFps;
    }

    private void resetFps() {
        currentFps = -1;
    }

    // Null-safe; requires enabled and active, plus either the report or the foreground rate flag.
    private static boolean isJankEnabled(JankConfig config) {
        return config != null
                && config.isEnabled()
                && config.isActive()
                && (FeatureFlags.isEnabled("jank_cycle_observe", config.getRate())
                || FeatureFlags.isEnabled("jank_cycle_observe", config.getForegroundRate()));
    }

    @VersionInfo(value = {0, 1, 658, 167})
    private static final class JankSession {
        public final long createdTime;
        public final AppInfo2 page;
        public Runnable showTimer;
        public int showCount;
        public long startTime;
        public long lastCheckTime;
        public long endTime;
        public boolean finished;
        public JSONArray records;
        public int frameCount;
        public int jankCount;
        public int dropCount;
        public boolean preShown;
        public boolean showPending;

        public JankSession(AppInfo2 page, JankConfig config) {
            this.page = page;
            this.records = new JSONArray();
            this.createdTime = System.currentTimeMillis();
        }
    }
}
