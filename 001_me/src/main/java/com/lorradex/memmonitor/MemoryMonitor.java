/*
 * Tracks memory for each page across its lifecycle and also runs a separate periodic memory
 * sampling loop. A page session is created by onPreShow with a PRE_SHOW snapshot, gets timed
 * SHOW_Wn snapshots once ensureSession runs, and endSession later adds a DESTROY snapshot, reports
 * all events through MemoryReporter and drops the session. Sessions live in one map keyed by deep
 * link; older sessions are flushed early when they pass the TTL or when the map is full. Work is
 * posted through TaskRunner, and config is read again inside each task because it can change
 * between posting and running. startSampling and stopSampling drive the periodic loop, which feeds
 * cachedRatio for getCachedRatio.
 */
package com.lorradex.memmonitor;

import android.text.TextUtils;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.AppLog;
import com.lorradex.jankwatch.AppRuntime;
import com.lorradex.jankwatch.SessionConfig;
import com.lorradex.appinfo.AppInfo2;
import com.lorradex.perfmonitor.MemoryReporter;
import com.lorradex.util.FeatureFlags;
import com.lorradex.util.TaskRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 页面内存监控协调器
 *
 * 生命周期：preShow → ensureSession → show ticks → endSession → 上报
 */
@VersionInfo(code = {0, 1, 1007, 39})
public final class MemoryMonitor {

    // Single shared instance; the constructor is private.
    public static final MemoryMonitor INSTANCE = new MemoryMonitor();

    // Insertion order matters: trimSessions evicts from the front, so the oldest page is flushed
    // first, and a re-shown deep link is removed and put again at the end.
    public final Map<String, MonitorSession> sessions = new LinkedHashMap<>();

    // ---- section observe (mem_cycle_observe) ----
    public volatile boolean observing = false;
    // -1 means no valid sample yet or sampling disabled; written only by applyMemorySample and
    // resetCachedRatio.
    public volatile int cachedRatio = -1;
    // Acts as a token for the periodic chain: each run checks it is still this field's value, so
    // nulling or replacing it ends an older chain.
    public Runnable pendingTask;
    // Created lazily on the first successful start and reused after later restarts.
    public MemorySampler sampler;

    private MemoryMonitor() {}

    public static MemoryMonitor getInstance() {
        return INSTANCE;
    }

    /** 读取缓存的内存使用率，未启用或尚未采样时返回 -1 */
    public int getCachedRatio() {
        // Clearing here keeps a stale ratio from being returned once sampling is turned on again
        // but before a fresh sample lands.
        if (!isMemCycleEnabled(AppRuntime.getInstance().getConfig())) {
            resetCachedRatio();
            return -1;
        }
        int r = cachedRatio;
        // Any negative value is returned as -1.
        return r < 0 ? -1 : r;
    }

    /** 页面即将展示时建立基线快照 */
    public void onPreShow(final AppInfo2 info) {
        if (info == null) return;
        // The deep link is the session key, so pages without one are not tracked.
        if (TextUtils.isEmpty(info.getDeepLink())) return;
        SessionConfig config = AppRuntime.getInstance().getConfig();
        if (!config.isEnabled()) return;
        // Checked before posting to skip needless work, then checked again inside the task because
        // config may change in between.
        if (!FeatureFlags.isPageSampled(info.getDeepLink(), config.getRate())) return;

        TaskRunner.post(new Runnable() {
            public void run() {
                SessionConfig c = AppRuntime.getInstance().getConfig();
                if (!c.isEnabled()) return;
                if (!FeatureFlags.isPageSampled(info.getDeepLink(), c.getRate())) return;

                // Expired sessions are flushed first so they do not count toward the capacity
                // check in createSession.
                flushExpiredSessions(c);
                MonitorSession session = createSession(info, c);

                MemorySnapshot snap = session.sampler.sample(System.currentTimeMillis());
                session.events.put(snap.toJsonWithStage("PRE_SHOW"));

                session.events.length();
            }
        });
    }

    /** 开始 show 阶段的定时快照 */
    public void ensureSession(final String deepLink) {
        if (TextUtils.isEmpty(deepLink)) return;
        SessionConfig config = AppRuntime.getInstance().getConfig();
        if (!config.isEnabled()) return;

        TaskRunner.post(new Runnable() {
            public void run() {
                SessionConfig c = AppRuntime.getInstance().getConfig();
                if (!c.isEnabled()) return;

                // Only pages that passed onPreShow's sampling check have a session, so that check
                // is not repeated here.
                MonitorSession session = sessions.get(deepLink);
                if (session == null) return;
                if (session.ended) return;    // 页面已结束
                // A timer chain already exists; starting another would double the SHOW snapshots.
                if (session.showTask != null) return;

                // 建立定时采样SHOW快照
                scheduleShowTicks(session, c);
            }
        });
    }

    /** 页面关闭 */
    public void endSession(final String deepLink) {
        if (TextUtils.isEmpty(deepLink)) return;
        TaskRunner.post(new Runnable() {
            public void run() {
                SessionConfig config = AppRuntime.getInstance().getConfig();
                MonitorSession session = sessions.get(deepLink);
                if (session == null) return;
                // ended is set inside the task, so a second endSession for the same session
                // returns here.
                if (session.ended) return;  // 防止重复调用
                session.ended = true;
                // Stopping the SHOW ticks first means no SHOW event can follow the DESTROY one.
                cancelShowTimer(session);

                // 监控关闭时无需后续采样，直接清理
                if (!config.isEnabled()) {
                    // Identity check so a newer session stored under the same deep link is not
                    // removed.
                    if (sessions.get(deepLink) == session) {
                        sessions.remove(deepLink);
                    }
                    return;
                }

                final int destroyDelay = AppRuntime.getInstance().getConfig().getDestroyDelay();
                session.events.length();

                TaskRunner.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            // 重新读取配置，延迟期间被关闭时丢弃事件
                            if (!AppRuntime.getInstance().getConfig().isEnabled()) return;

                            // An empty array means flushSession already reported this session, for
                            // example through trimming or expiry, so nothing is sent twice.
                            if (session.events.length() == 0) return;

                            MemorySnapshot snap = session.sampler.sample(System.currentTimeMillis());
                            session.events.put(snap.toJsonWithStage("DESTROY"));

                            int eventCount = session.events.length();

                            // 一次性上报会话累积的事件
                            MemoryReporter.reportMemLifecycle(
                                    session.page, session.events);

                            eventCount = session.events.length();
                        } finally {
                            // 无论正常/异常，保证会话从表中移除
                            if (sessions.get(deepLink) == session) {
                                sessions.remove(deepLink);
                                sessions.size();
                            } else {
                                sessions.size();
                            }
                        }
                    }
                }, destroyDelay);
            }
        });
    }

    /** 启动 mem_cycle_observe 周期采样 */
    public void startSampling() {
        SessionConfig config = AppRuntime.getInstance().getConfig();
        boolean serverHit = FeatureFlags.isHit("mem_cycle_observe", config.getRate());
        boolean foregroundHit = FeatureFlags.isHit("mem_cycle_observe", config.getForegroundRate());
        // observing is set on the caller thread before posting, so repeated calls return here
        // until the task turns it off or stopSampling runs.
        if (observing) return;
        if (!FeatureFlags.shouldObserve(config.isActive(), serverHit, foregroundHit)) return;

        observing = true;
        TaskRunner.post(new Runnable() {
            public void run() {
                SessionConfig c = AppRuntime.getInstance().getConfig();
                boolean s = FeatureFlags.isHit("mem_cycle_observe", c.getRate());
                boolean f = FeatureFlags.isHit("mem_cycle_observe", c.getForegroundRate());
                // Clearing observing on failure lets a later startSampling try again.
                if (!FeatureFlags.shouldObserve(c.isActive(), s, f)) { observing = false; return; }
                if (pendingTask != null) return; // already running, guard against double-schedule

                if (sampler == null) sampler = new MemorySampler();
                pendingTask = new Runnable() {
                    public void run() {
                        // A tick already queued when stopSampling cleared pendingTask, or one from
                        // a replaced chain, exits without sampling.
                        if (pendingTask != this) return; // stale task guard
                        if (!observing) return;
                        SessionConfig c = AppRuntime.getInstance().getConfig();
                        boolean s = FeatureFlags.isHit("mem_cycle_observe", c.getRate());
                        boolean f = FeatureFlags.isHit("mem_cycle_observe", c.getForegroundRate());
                        // When the rates or active flag no longer allow sampling, the chain ends
                        // and both flags are cleared.
                        if (!FeatureFlags.shouldObserve(c.isActive(), s, f)) { pendingTask = null; observing = false; return; }
                        try {
                            MemorySnapshot snap = sampler.sample(System.currentTimeMillis());
                            // 更新 cachedRatio
                            applyMemorySample(snap);
                            // 命中采样时上报
                            if (s) {
                                MemoryReporter.reportMemCycle(snap.toBriefJson());
                            }
                        } catch (Throwable t) {
                            AppLog.logError("PerfMonitor_MemoryMonitor", "mem_cycle_observe sample err: " + t.getMessage());
                        }
                        // 仅当前任务继续调度，防止双定时链叠加
                        if (pendingTask != this) return;
                        // The interval is read from config on every tick, so changes apply from
                        // the next tick.
                        TaskRunner.postDelayed(this, c.getInterval());
                    }
                };
                TaskRunner.post(pendingTask);
            }
        });
    }

    /** 停止 mem_cycle_observe 周期采样 */
    public void stopSampling() {
        // Cleared at once so a running tick stops at its observing check; removing the queued task
        // is posted.
        observing = false;
        TaskRunner.post(new Runnable() {
            public void run() {
                if (pendingTask != null) {
                    TaskRunner.remove(pendingTask);
                    pendingTask = null;
                }
            }
        });
    }

    // ======= 内部方法 =======

    /** 结束并上报旧会话 */
    private void flushSession(MonitorSession session) {
        if (session == null) return;
        // No events means the session was already flushed, so nothing is reported.
        if (session.events.length() == 0) return;
        try {
            // Clearing showTask also makes any queued SHOW tick fail its token check, so no SHOW
            // event lands in the new array.
            cancelShowTimer(session);
            MemorySnapshot snap = session.sampler.sample(System.currentTimeMillis());
            session.events.put(snap.toJsonWithStage("DESTROY"));
            int count = session.events.length();
            MemoryReporter.reportMemLifecycle(session.page, session.events);
            count = session.events.length();
        } catch (Throwable e) {
            AppLog.logError("PerfMonitor_MemoryMonitor", "flushOldSession err: " + e.getMessage());
        } finally {
            // 异常时也重置事件
            session.events = new JSONArray();
        }
    }

    private MonitorSession createSession(AppInfo2 info, SessionConfig config) {
        MonitorSession existing = sessions.get(info.getDeepLink());
        // Showing the same deep link again reports the old session before replacing it.
        if (existing != null) {
            // 先上报旧会话再新建
            flushSession(existing);
            sessions.remove(info.getDeepLink());
        }
        // Runs after the old entry is removed so it does not count toward capacity.
        trimSessions(config);

        MonitorSession session = new MonitorSession(info, config);
        sessions.put(info.getDeepLink(), session);
        return session;
    }

    private void flushExpiredSessions(SessionConfig config) {
        if (sessions.isEmpty()) return;
        long now = System.currentTimeMillis();
        long ttl = config.getMaxSessionTtl();

        java.util.Iterator<Map.Entry<String, MonitorSession>> it = sessions.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, MonitorSession> entry = it.next();
            MonitorSession s = entry.getValue();
            // Example: with a ttl of 60000 and a session started 61000 ms ago, 61000 > 60000, so
            // it is flushed.
            if (now - s.startTime > ttl) {
                flushSession(s);
                // Removing through the iterator keeps the loop from failing on the changed map.
                it.remove();
            }
        }
    }

    private void trimSessions(SessionConfig config) {
        int max = config.getMaxActiveSessions();
        // Using >= leaves room for the new session: with max 5 and 5 sessions, one is evicted and
        // the put brings it back to 5. With max 0 or less, the map is emptied and the loop breaks.
        while (sessions.size() >= max) {
            java.util.Iterator<Map.Entry<String, MonitorSession>> it = sessions.entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry<String, MonitorSession> eldest = it.next();
                // 满载时上报并移除最早的会话
                flushSession(eldest.getValue());
                it.remove();
            } else break;
        }
    }

    private void scheduleShowTicks(final MonitorSession session, SessionConfig config) {
        final int maxCount = config.getWindowCount();
        final int interval = config.getWindowInterval();
        session.showCount = 0;

        session.showTask = new Runnable() {
            public void run() {
                // 任务令牌防护：取消或被替换后不再执行
                if (session.showTask != this) return;
                if (session.ended) return;
                SessionConfig c = AppRuntime.getInstance().getConfig();
                if (!c.isEnabled()) {
                    cancelShowTimer(session);
                    return;
                }

                // Ticks are numbered from 1: with windowCount 3 the stages are SHOW_W1 to SHOW_W3,
                // then the timer stops.
                session.showCount++;
                int currentTick = session.showCount;

                MemorySnapshot snap = session.sampler.sample(System.currentTimeMillis());
                String stage = "SHOW_W" + currentTick;
                session.events.put(snap.toJsonWithStage(stage));

                int eventCount = session.events.length();

                if (currentTick >= maxCount) {
                    // 达到窗口次数后结束
                    cancelShowTimer(session);
                    return;
                }

                // 仍是当前任务时继续调度
                if (session.showTask == this) {
                    TaskRunner.postDelayed(this, interval);
                }
            }
        };
        // The first SHOW snapshot comes one interval after scheduling, not at once.
        TaskRunner.postDelayed(session.showTask, interval);
    }

    /** 取消 SHOW 定时器 */
    private void cancelShowTimer(MonitorSession session) {
        if (session.showTask != null) {
            TaskRunner.remove(session.showTask);
            session.showTask = null;
        }
    }

    private void applyMemorySample(MemorySnapshot snap) {
        // Invalid snapshots leave the previous cached ratio in place.
        if (snap == null || !snap.isValid()) return;
        cachedRatio = snap.getRatio();
        int ratio = cachedRatio;
    }

    /** 重置缓存的内存使用率 */
    private void resetCachedRatio() {
        cachedRatio = -1;
    }

    /** 是否启用 mem_cycle_observe 采样 */
    private static boolean isMemCycleEnabled(SessionConfig config) {
        // Requires monitoring to be enabled and active, plus a hit on either rate; the observing
        // flag is not consulted.
        return config != null
                && config.isEnabled()
                && config.isActive()
                && (FeatureFlags.isHit("mem_cycle_observe", config.getRate())
                 || FeatureFlags.isHit("mem_cycle_observe", config.getForegroundRate()));
    }

    // ========= 内部 Session 管理 =========

    @VersionInfo(code = {0, 1, 1007, 33})
    private static final class MonitorSession {
        public final AppInfo2 page;
        public final MemorySampler sampler;
        // Not final because flushSession swaps in a fresh array.
        public JSONArray events;
        // Wall-clock start used by flushExpiredSessions for the TTL check.
        public final long startTime;
        public int showCount;
        // Current SHOW tick runnable and its token; null when no timer is live.
        public Runnable showTask;
        // Set only by endSession; stops SHOW ticks and blocks repeat ends.
        public boolean ended;

        public MonitorSession(AppInfo2 page, SessionConfig config) {
            this.page = page;
            // Each session has its own sampler, separate from the periodic loop's.
            this.sampler = new MemorySampler();
            this.events = new JSONArray();
            this.startTime = System.currentTimeMillis();
        }
    }
}
