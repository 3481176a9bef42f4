/*
 * Collects a CPU-abnormality report asynchronously. On a request it snapshots system CPU time, the
 * process stat and every thread's stat, then 20 seconds later, on the target handler, takes the
 * same snapshots, diffs the per-thread stats, sorts them and keeps up to three entries. Those
 * entries are matched to live Java threads, found by walking up to the root thread group, either
 * by name prefix or, for the process id, by the main thread. A PeriodCollector then samples the
 * matched threads' stacks every 500 ms for up to five ticks and reports a copy of the first result
 * with those stacks attached. The `running` flag stops a new collection while one is pending.
 */
package com.taobao.metrickit.collector.cpu;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.metrickit.collector.AsyncCollectCallback;
import com.taobao.metrickit.collector.AsyncCollector;
import com.taobao.metrickit.utils.CpuArchUtils;
import com.taobao.monitor.performance.cpu.CpuUsageTracker;
import com.taobao.monitor.performance.cpu.LinuxTaskTracker;
import me.ele.performance.cpu.TaskStat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * CPU 异常采集：延迟一段时间后对比进程及线程的 CPU 耗时，并周期性采集关键线程的堆栈。
 */
public class CpuAbnormalCollector extends AsyncCollector<CpuAbnormalCollectResult> {

    /**
     * Runs the delayed snapshot and every PeriodCollector tick, and is also returned as the
     * callback thread, so all later work and reporting happen on its thread.
     */
    private final Handler targetRunningHandler;

    /**
     * Built from the package name; it gives both the whole-process stat and the per-thread stats,
     * before and after the window.
     */
    private final LinuxTaskTracker linuxTaskTracker;

    /**
     * Set when a collection starts; cleared when PeriodCollector delivers a result or when the
     * delayed task catches an exception.
     */
    private boolean running = false;

    public CpuAbnormalCollector(@NonNull Application application, @NonNull Handler targetRunningThread) {
        this.targetRunningHandler = targetRunningThread;
        linuxTaskTracker = new LinuxTaskTracker(application.getPackageName());
    }

    @Override
    public Handler getTargetCallbackThread() {
        return targetRunningHandler;
    }

    @Override
    public void doAsyncCollect(int eventType, @NonNull Map<String, ?> eventData,
                               @NonNull AsyncCollectCallback<CpuAbnormalCollectResult> collectCallback) {
        // A request arriving while a collection is pending is dropped with no callback at all.
        if (running) {
            return;
        }
        running = true;

        // Baseline snapshots are taken before the delay and captured as finals, so the delayed
        // task compares against them.
        final long[] beforeCpuTime = CpuUsageTracker.getCpuTime();
        final TaskStat beforeProcessStat = linuxTaskTracker.of();
        final List<TaskStat> beforeAllThreadStats = linuxTaskTracker.ofAllThread();

        targetRunningHandler.postDelayed(() -> {

            long[] afterCpuTime = CpuUsageTracker.getCpuTime();

            TaskStat afterProcessStat = linuxTaskTracker.of();
            List<TaskStat> afterAllThreadStats = linuxTaskTracker.ofAllThread();
            // The diff holds the per-thread change over the window, and the sort uses TaskStat's
            // own ordering.
            List<TaskStat> differStats = LinuxTaskTracker.diff(beforeAllThreadStats, afterAllThreadStats);
            Collections.sort(differStats);

            // 取排序后的前三条作为关键信息
            final int max = 3;
            // Caps the list at three. With two diffs, topLen is 2; with none, topStats is empty
            // and no thread is matched.
            final int topLen = Math.min(differStats.size(), max);
            List<TaskStat> topStats = differStats.subList(0, topLen);

            try {
                // Walking from the main thread's group up to the root lets the enumeration cover
                // threads in every group, not only the main one.
                Thread mainThread = Looper.getMainLooper().getThread();
                ThreadGroup threadGroup = mainThread.getThreadGroup();
                if (threadGroup == null) {
                    collectCallback.onFail("ThreadGroup get fail.");
                    return;
                }
                while (threadGroup.getParent() != null) {
                    threadGroup = threadGroup.getParent();
                }

                int count = threadGroup.activeCount();
                // activeCount is only an estimate, so the array gets 50% slack (40 active gives 60
                // slots). enumerate drops threads that don't fit, and count is reset to the number
                // actually filled.
                Thread[] allThread = new Thread[count + count / 2];

                count = threadGroup.enumerate(allThread);
                List<WeakReference<Thread>> refs = new ArrayList<>();
                StackTraceElement[] keyStackTrace = null;
                Thread mainCauseThread = null;

                TaskStat taskStat;
                String threadName;
                long tid;
                // The label lets the first matching thread end the inner scan, so each top stat
                // adds at most one thread to refs.
                TOP_STAT:
                for (int i = 0; i < topStats.size(); i++) {
                    taskStat = topStats.get(i);
                    threadName = taskStat.name;
                    tid = taskStat.id;
                    // Unnamed stats are skipped, even when their id is the process id.
                    if (TextUtils.isEmpty(threadName)) {
                        continue;
                    }
                    for (int j = 0; j < count; j++) {
                        Thread thread = allThread[j];
                        if (thread == null) {
                            continue;
                        }
                        String name = thread.getName();
                        // 线程名前缀匹配，或进程id对应主线程
                        if ((TextUtils.isEmpty(name) || !name.startsWith(threadName))
                                && (tid != CpuArchUtils.pid || thread != mainThread)) {
                            continue;
                        }

                        // 记录待周期采集堆栈的线程
                        refs.add(new WeakReference<>(thread));
                        // Only the first matched thread that is alive supplies keyStackTrace and
                        // mainCauseThread; later matches only join refs for periodic sampling.
                        if (thread.isAlive() && (keyStackTrace == null || keyStackTrace.length == 0)) {
                            keyStackTrace = thread.getStackTrace();
                            mainCauseThread = thread;
                        }
                        continue TOP_STAT;
                    }
                }

                // This result has no periodic stacks yet; PeriodCollector copies it with its stack
                // map when it finishes.
                CpuAbnormalCollectResult result = new CpuAbnormalCollectResult(eventType, eventData, beforeCpuTime, afterCpuTime, beforeProcessStat, afterProcessStat, beforeAllThreadStats, afterAllThreadStats, keyStackTrace, mainCauseThread);
                // The first sample runs 500 ms later, and the collector reuses the same interval
                // between ticks.
                targetRunningHandler.postDelayed(new PeriodCollector(500L, refs, collectCallback, result), 500L);
            } catch (Exception e) {
                e.printStackTrace();
                // Reports the exception's message, which may be null, and frees the collector for
                // the next request.
                collectCallback.onFail(e.getMessage());
                running = false;
            }

        }, 20000L);
    }

    /**
     * Does nothing, so any posted snapshot or sampling task still runs.
     */
    @Override
    public void onForceClosed() {

    }


    /**
     * 周期性采集Stack堆栈信息
     */
    public final class PeriodCollector implements Runnable {
        /**
         * Ticks done so far; the fifth tick is the last.
         */
        private int count = 0;
        private final long interval;
        private final List<WeakReference<Thread>> observed;
        private final AsyncCollectCallback<CpuAbnormalCollectResult> collectCallback;
        private final CpuAbnormalCollectResult result;
        /**
         * Keyed by thread name, so threads that share a name append to one list.
         */
        Map<String, List<StackTraceElement[]>> stacks = new HashMap<>();

        public PeriodCollector(long interval, @NonNull List<WeakReference<Thread>> observed,
                               @NonNull AsyncCollectCallback<CpuAbnormalCollectResult> collectCallback,
                               CpuAbnormalCollectResult result) {
            this.interval = interval;
            this.observed = observed;
            this.collectCallback = collectCallback;
            this.result = result;
        }

        @Override
        public void run() {
            // Reposts before sampling while count + 1 < 5. For count 0 to 3 it reposts; at count 4
            // it does not, giving five ticks, 500 ms apart.
            if (5L > count + 1) {
                //continue POST
                targetRunningHandler.postDelayed(this, interval);
            }
            count++;

            // Threads that have been garbage collected are removed, so observed shrinks over time.
            Iterator<WeakReference<Thread>> iterator = observed.iterator();
            while (iterator.hasNext()) {
                Thread thread = iterator.next().get();
                if (thread == null) {
                    iterator.remove();
                    continue;
                }
                List<StackTraceElement[]> threadStacks = stacks.get(thread.getName());
                if (threadStacks == null) {
                    threadStacks = new ArrayList<>();
                    stacks.put(thread.getName(), threadStacks);
                }
                threadStacks.add(thread.getStackTrace());
            }

            // After the fifth sample, the stacks are delivered on a copy of the first result.
            if (5L == count) {
                collectCallback.onSuccess(new CpuAbnormalCollectResult(result, stacks));
                running = false;
            }

            // When every reference has cleared, or refs was empty from the start, it stops early:
            // pending ticks are removed and whatever stacks exist are delivered.
            if (observed.isEmpty()) {
                targetRunningHandler.removeCallbacks(this);
                collectCallback.onSuccess(new CpuAbnormalCollectResult(result, stacks));
                running = false;
            }
        }

    }
}
