/*
 * Times every message the main Looper dispatches by installing its own Printer as the Looper's
 * message logger, which it chains to the printer it found there. The printer marks each message's
 * start and end from the Looper's dispatch and finish lines. While a message runs, a sampler on a
 * background HandlerThread copies the main thread's stack into a shared buffer. Between
 * beginObserve and endObserve, finished tasks of at least 10 ms are stored in a list guarded by
 * its own lock. endObserve then logs and clears that list, and a repeating pass on a scheduler
 * prunes records older than 3 s. The expected order is start, then beginObserve, then endObserve,
 * with reset to re-arm and quit to restore the original printer.
 */
package me.ele.android.lmagex.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.base.log.LogUtil2;

/**
 * 监控主线程任务时间占用
 * 在开启检测的时候，如果发现有主线程卡顿，卡顿的代码栈回调，将卡顿点的栈进行快照
 */
public class MainThreadWatcher {
    /**
     * Patch hook shared by every method: when AndroidInstantRuntime reports support for a method's
     * key, that method forwards its arguments to ipc$dispatch instead of running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "UIThreadTaskWatcher";
    /**
     * The Looper prints this prefix before a message and the finish prefix after it. println uses
     * the prefixes to tell a start from an end, and strips them to get the task name.
     */
    private static final String DISPATCH_PREFIX = ">>>>> Dispatching to ";
    private static final String FINISH_PREFIX = "<<<<< Finished to ";
    /**
     * Private field of Looper that holds the current logging Printer; getLoggingPrinter reads it
     * by reflection.
     */
    private static final String LOGGING_FIELD_NAME = "mLogging";
    private static final String TASK_NAME_LABEL = "任务名 = ";
    private static final String COST_TIME_LABEL = " costTime = ";
    private static final String AFTER_VISIBLE_LABEL = " afterVisibleCost = ";
    private static final String NEWLINE = "\n";
    /** 任务清理间隔 */
    private static final long CLEANUP_DELAY_MS = 3000;
    /** 监控工作线程 */
    private Handler watchHandler;
    /** 任务记录列表 */
    private final List<TaskRecord> tasks = new ArrayList<>();
    /** 是否已经启动监控 */
    private final AtomicBoolean watching = new AtomicBoolean();
    /** 源printer 快照，以便还原 */
    private Printer originalPrinter = null;
    /** 当前正在观察的MessageQueue上的任务记录 */
    private TaskRecord currentTask;
    /**
     * Holds the latest main-thread stack snapshot: at most 21 frames plus a truncation note. The
     * sampler overwrites it, and records copy it with toString when they are finished.
     */
    private final StringBuffer stackTraceBuffer = new StringBuffer();
    /**
     * Set by beginObserve and cleared by reset. Slow finished tasks and filler records are added
     * to tasks only while it is true.
     */
    private AtomicBoolean observing = new AtomicBoolean();
    /**
     * Uptime of the last beginObserve call; filler records measure afterVisibleCost from it.
     */
    private long observeStartTime;
    /**
     * Construction uptime. Filler records take their costTime from this point up to the dispatch
     * that creates them.
     */
    private final long createTime = SystemClock.uptimeMillis();
    /** 任务栈采样线程 */
    private final HandlerThread stackThread = new HandlerThread("LMagex-Stack-Record") {
        private transient /* synthetic */ IpChange $ipChange;

        @Override
        protected void onLooperPrepared() {
            IpChange $ipChange = this.$ipChange;
            if (!AndroidInstantRuntime.support($ipChange, "77245")) {
                super.onLooperPrepared();
                watchHandler = new Handler(getLooper());
            } else {
                $ipChange.ipc$dispatch("77245", new Object[]{this});
            }
        }
    };
    /** 任务栈采集任务 */
    private final Runnable stackSampler = new Runnable() {
        private transient /* synthetic */ IpChange $ipChange;

        @Override
        public void run() {
            IpChange $ipChange = this.$ipChange;
            if (!AndroidInstantRuntime.support($ipChange, "77071")) {
                // Clearing first leaves only the stack the main thread has at this moment.
                stackTraceBuffer.delete(0, stackTraceBuffer.length());

                // Read from the sampler thread, so it captures where the main thread is while it
                // is still busy with a message.
                StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
                int count = 0;
                for (StackTraceElement stackTraceString : stackTrace) {
                    count++;
                    stackTraceBuffer.append(stackTraceString.toString()).append(NEWLINE);

                    // count is incremented before this check, so the loop stops after the 21st
                    // frame has been appended.
                    if (count > 20) {
                        stackTraceBuffer.append("...超过20行被过滤");
                        break;
                    }
                }
            } else {
                $ipChange.ipc$dispatch("77071", new Object[]{this});
            }
        }
    };
    /** 主线程消息执行监控 */
    private final Printer messageLogger = new Printer() {
        private transient /* synthetic */ IpChange $ipChange;
        // Name and start uptime of the message most recently seen on a dispatch line.
        String taskName;
        long startTime;

        @Override
        public void println(String x) {
            IpChange $ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "77192")) {
                $ipChange.ipc$dispatch("77192", new Object[]{this, x});
                return;
            }
            // Every line is passed to the printer that was installed before, so existing Looper
            // logging keeps working.
            if (originalPrinter != null) {
                originalPrinter.println(x);
            }

            // Lines are still forwarded here but not recorded: before start, after quit, and after
            // endObserve until reset.
            if (!watching.get() || stopped.get()) {
                return;
            }

            if (x.startsWith(DISPATCH_PREFIX)) {
                // 补偿任务：观察已开始，但当前没有正在记录的主线程任务
                if (observing.get() && currentTask == null) {
                    // currentTask is never set back to null in this class, so this branch can fire
                    // only before the first dispatch line. Example: created at 1000, observed at
                    // 5000, dispatch at 5200 gives costTime 4200 and afterVisibleCost 200.
                    long nowTime = SystemClock.uptimeMillis();
                    long costTime = nowTime - createTime;
                    TaskRecord task = new TaskRecord();
                    task.name = "补偿任务";
                    task.costTime = costTime;
                    task.endTime = nowTime;
                    task.afterVisibleCost = nowTime - observeStartTime;
                    task.stackTrace = stackTraceBuffer.toString();
                    synchronized (tasks) {
                        tasks.add(task);
                    }
                }

                // Each dispatch replaces currentTask with a fresh record, whether or not the
                // previous one reached a finish line.
                startTime = SystemClock.uptimeMillis();
                taskName = x.replace(DISPATCH_PREFIX, "");
                TaskRecord task = new TaskRecord();
                task.startTime = startTime;
                task.name = taskName;
                currentTask = task;
                // The sample fires 10 ms later, matching the slow-task threshold. A task that
                // finishes sooner cancels it, and its record gets whatever snapshot the buffer
                // already holds.
                if (watchHandler != null) {
                    watchHandler.postDelayed(stackSampler, 10);
                }
            } else if (x.startsWith(FINISH_PREFIX)) {
                long nowTime = SystemClock.uptimeMillis();
                // costTime is the uptime elapsed since the dispatch line that set
                // currentTask.startTime.
                long costTime = nowTime - currentTask.startTime;
                if (watchHandler != null) {
                    watchHandler.removeCallbacks(stackSampler);
                }

                // The record is renamed from the finish line, with its prefix removed.
                currentTask.name = x.replace(FINISH_PREFIX, "");
                currentTask.costTime = costTime;
                currentTask.endTime = nowTime;
                // visibleTime is set only when beginObserve ran while this record was current.
                // afterVisibleCost then counts just the part of the task after observation began.
                if (currentTask.visibleTime != -1) {
                    currentTask.afterVisibleCost = nowTime - currentTask.visibleTime;
                }
                currentTask.stackTrace = stackTraceBuffer.toString();

                LogUtil2.info(TAG, "主线程任务 " + currentTask.name + ", costTime = " + costTime);

                // Only tasks of at least 10 ms that finish while observing are stored. A 12 ms
                // task before beginObserve, for example, is logged but not kept.
                if (costTime >= SLOW_TASK_THRESHOLD_MS && observing.get()) {
                    synchronized (tasks) {
                        tasks.add(currentTask);
                    }
                }
            }
        }
    };

    /** 慢任务阈值 */
    private static final long SLOW_TASK_THRESHOLD_MS = 10;
    /**
     * Set by endObserve and cleared by reset. While it is true, println records nothing and the
     * cleanup loop stops rescheduling itself.
     */
    private AtomicBoolean stopped = new AtomicBoolean();

    /** 定期清理过期的任务记录 */
    private void scheduleCleanup() {
        IpChange $ipChange = this.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77174")) {
            // The first pass runs at once, and each pass reschedules itself CLEANUP_DELAY_MS
            // later.
            LMagexSchedulers.blockWatcherScheduler().scheduleDirect(new Runnable() {
                private transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange $ipChange = this.$ipChange;
                    if (!AndroidInstantRuntime.support($ipChange, "76976")) {
                        if (stopped.get()) {
                            return;
                        }

                        // Pruning holds the tasks lock, the same lock that println, beginObserve,
                        // endObserve and dumpTasks take before touching the list.
                        try {
                            synchronized (tasks) {
                                Iterator<TaskRecord> iterator = tasks.iterator();
                                long time = SystemClock.uptimeMillis();
                                while (iterator.hasNext()) {
                                    TaskRecord taskRecord = iterator.next();
                                    long offsetTime = time - taskRecord.endTime;
                                    if (offsetTime >= CLEANUP_DELAY_MS) {
                                        iterator.remove();
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            MagexLogger.logDebugThrowable(TAG, "清除内存任务异常", e);
                        } finally {
                            // Checked again here so that a stop during a pass ends the loop; an
                            // exception in a pass is logged and the loop continues.
                            if (stopped.get()) {
                                return;
                            }

                            // Passing this reschedules the same Runnable instance rather than
                            // creating a new one.
                            LMagexSchedulers.blockWatcherScheduler().scheduleDirect(this, CLEANUP_DELAY_MS, TimeUnit.MILLISECONDS);
                        }
                    } else {
                        $ipChange.ipc$dispatch("76976", new Object[]{this});
                    }
                }
            });
        } else {
            $ipChange.ipc$dispatch("77174", new Object[]{this});
        }
    }

    /**
     * Calls reset when watching and start otherwise. Nothing here clears watching, so after the
     * first start every later toggle resets.
     */
    public void toggleWatch() {
        IpChange $ipChange = this.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77180")) {
            if (!isEnabled()) {
                return;
            }

            if (watching.get()) {
                reset();
            } else {
                start();
            }
        } else {
            $ipChange.ipc$dispatch("77180", new Object[]{this});
        }
    }

    /**
     * 启动监控
     */
    public void start() {
        IpChange $ipChange = this.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77167")) {
            if (!isEnabled()) {
                return;
            }

            if (watching.get()) {
                return;
            }

            // watching is set before the thread starts, so a repeated start returns early and
            // stackThread.start is not called twice on the same thread.
            watching.set(true);
            LogUtil2.info(TAG, "start");
            stackThread.start();
            scheduleInstall();
            scheduleCleanup();
        } else {
            $ipChange.ipc$dispatch("77167", new Object[]{this});
        }
    }

    private void scheduleInstall() {
        IpChange $ipChange = this.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77083")) {
            // installPrinter must run on the main thread; runOnMain runs it at once when already
            // there, and posts it otherwise.
            MainThreads.runOnMain(() -> installPrinter());
        } else {
            $ipChange.ipc$dispatch("77083", new Object[]{this});
        }
    }

    private void installPrinter() {
        IpChange $ipChange = this.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77103")) {
            Looper mainLooper = MainThreads.MAIN_HANDLER.getLooper();
            Printer old = getLoggingPrinter(mainLooper);
            // Skipping when messageLogger is already installed keeps originalPrinter from pointing
            // at messageLogger itself, which would make println call itself without end.
            if (old != this.messageLogger) {
                this.originalPrinter = old;
                mainLooper.setMessageLogging(this.messageLogger);
            }
        } else {
            $ipChange.ipc$dispatch("77103", new Object[]{this});
        }
    }

    private void scheduleUninstall() {
        IpChange $ipChange = this.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77157")) {
            MainThreads.runOnMain(() -> uninstallPrinter());
        } else {
            $ipChange.ipc$dispatch("77157", new Object[]{this});
        }
    }

    private void uninstallPrinter() {
        IpChange $ipChange = this.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77105")) {
            Looper mainLooper = MainThreads.MAIN_HANDLER.getLooper();
            // Restores whatever printer was captured at install, which can be null.
            mainLooper.setMessageLogging(this.originalPrinter);
        } else {
            $ipChange.ipc$dispatch("77105", new Object[]{this});
        }
    }

    private Printer getLoggingPrinter(Looper mainLoop) {
        IpChange $ipChange = this.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77098")) {
            try {
                // The private field is read by reflection. Any failure returns null, so
                // installPrinter then records null as the original printer.
                Field field = Looper.class.getDeclaredField(LOGGING_FIELD_NAME);
                field.setAccessible(true);
                Printer printer = (Printer) field.get(mainLoop);
                return printer;
            } catch (Throwable e) {
                e.printStackTrace();

                return null;
            }
        } else {
            return (Printer) $ipChange.ipc$dispatch("77098", new Object[]{this, mainLoop});
        }
    }

    /**
     * 重置观察状态并重新安装监控
     */
    public void reset() {
        IpChange $ipChange = this.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77161")) {
            LogUtil2.info(TAG, "reset");
            // Discards the old snapshot and restarts the current task's clock at now, so time
            // before the reset is not counted.
            stackTraceBuffer.delete(0, stackTraceBuffer.length());
            if (currentTask != null) {
                currentTask.startTime = SystemClock.uptimeMillis();
            }
            // A single sample is scheduled 400 ms out, so a task still running by then gets a
            // snapshot.
            if (watchHandler != null) {
                // 400ms后采集一次主线程堆栈
                watchHandler.postDelayed(stackSampler, 400);
            }
            // The printer is reinstalled in case it was replaced, then observing and stopped are
            // cleared so recording and a new cleanup loop can start.
            scheduleInstall();
            observing.set(false);
            stopped.set(false);
            scheduleCleanup();
        } else {
            $ipChange.ipc$dispatch("77161", new Object[]{this});
        }
    }

    /**
     * 开始观察主线程任务
     *
     * @param beginTime 记录到观察开始任务中的耗时值
     */
    public void beginObserve(long beginTime) {
        IpChange $ipChange = this.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77137")) {
            if (!isEnabled()) {
                return;
            }

            if (!watching.get()) {
                return;
            }

            // Reinstalls the printer before observation is marked, in case another logger replaced
            // it.
            scheduleInstall();

            LogUtil2.info(TAG, "开始观察主线程任务");
            synchronized (tasks) {
                // Marker record whose costTime is the caller's value rather than a measured time.
                // dumpTasks shows it only if that value is at least 10.
                TaskRecord task = new TaskRecord();
                task.name = "观察开始";
                task.costTime = beginTime;
                task.stackTrace = "";
                tasks.add(task);

                observeStartTime = SystemClock.uptimeMillis();

                // A running task is tagged with the observation time, so its afterVisibleCost is
                // computed when it finishes. With no task, a sample is scheduled 100 ms out for a
                // possible filler record.
                if (currentTask != null) {
                    currentTask.visibleTime = observeStartTime;
                } else if (watchHandler != null) {
                    watchHandler.postDelayed(stackSampler, 100);
                }
                observing.set(true);
            }
        } else {
            $ipChange.ipc$dispatch("77137", new Object[]{this, beginTime});
        }
    }

    /**
     * 结束观察并输出任务列表
     *
     * @param endTime 记录到观察截止任务中的耗时值
     */
    public void endObserve(long endTime) {
        IpChange $ipChange = this.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77125")) {
            if (!isEnabled()) {
                return;
            }

            if (!watching.get()) {
                return;
            }

            LogUtil2.info(TAG, "主线程任务观察截止");
            synchronized (tasks) {
                // stopped is set under the lock before the final records are added, so println
                // ignores later lines and the cleanup loop ends.
                stopped.set(true);
                long nowTime = SystemClock.uptimeMillis();
                // The task still in progress is stored with its cost up to now and the latest
                // snapshot, whatever its length; dumpTasks filters it later.
                if (currentTask != null) {
                    long actualCost = nowTime - currentTask.startTime;
                    currentTask.costTime = actualCost;
                    currentTask.endTime = nowTime;

                    currentTask.stackTrace = stackTraceBuffer.toString();
                    tasks.add(currentTask);
                }

                TaskRecord task = new TaskRecord();
                task.name = "主线程任务观察截止";
                task.costTime = endTime;
                task.stackTrace = "";
                tasks.add(task);
            }

            // Called after the lock is released, but dumpTasks takes the same lock and empties the
            // list.
            dumpTasks();
        } else {
            $ipChange.ipc$dispatch("77125", new Object[]{this, endTime});
        }
    }

    /**
     * Mutable record of one main-thread message or one marker. Times are SystemClock.uptimeMillis
     * values and costs are in milliseconds.
     */
    private static final class TaskRecord {
        /** 任务名 */
        String name;
        /** 开始时间 */
        long startTime;
        /** 实际结束时间 */
        long endTime;
        /** 任务耗时 */
        long costTime;
        /** 观察开始时间，-1表示不存在 */
        long visibleTime = -1;
        /** 可见后耗时，-1表示不存在 */
        long afterVisibleCost = -1;
        /** 任务堆栈 */
        String stackTrace;
    }

    public void quit() {
        IpChange $ipChange = this.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77150")) {
            if (!isEnabled()) {
                return;
            }

            LogUtil2.info(TAG, "quit");
            // The uninstall is scheduled before the watching check, so quit restores the original
            // printer even when start never ran.
            scheduleUninstall();
            if (!watching.get()) {
                return;
            }
            watching.set(false);
            // quitSafely lets messages that are already due run, and drops delayed samples, before
            // the stack thread ends.
            stackThread.quitSafely();
        } else {
            $ipChange.ipc$dispatch("77150", new Object[]{this});
        }
    }

    /**
     * Logs each stored record of at least 10 ms with its name, cost, after-visible cost and stack,
     * then empties the list; endObserve calls it last.
     */
    public void dumpTasks() {
        IpChange $ipChange = this.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77116")) {
            synchronized (tasks) {
                // totalMemory is in bytes, so dividing by 1024 * 1024 gives MiB; for example,
                // 268435456 bytes logs as 256.0.
                float usedSize = (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));
                StringBuilder builder = new StringBuilder();

                LogUtil2.verbose(TAG, "可视到可交互任务列表: totalMemory = " + usedSize);

                for (TaskRecord task : tasks) {
                    // 10ms卡顿以下不记录
                    if (task.costTime < SLOW_TASK_THRESHOLD_MS) {
                        continue;
                    }

                    // One builder is reused and cleared for each record.
                    builder.delete(0, builder.length());
                    builder.append(TASK_NAME_LABEL + task.name);
                    builder.append(COST_TIME_LABEL).append(task.costTime);
                    // -1 marks a record with no visibleTime, so records without one omit this
                    // label.
                    if (task.afterVisibleCost != -1) {
                        builder.append(AFTER_VISIBLE_LABEL).append(task.afterVisibleCost);
                    }
                    builder.append(NEWLINE);

                    // 输出慢任务堆栈
                    builder.append(task.stackTrace);

                    LogUtil2.verbose(TAG, builder.toString());
                }

                // Every record is cleared, including those filtered out, so the next observation
                // starts from an empty list.
                tasks.clear();
            }
        } else {
            $ipChange.ipc$dispatch("77116", new Object[]{this});
        }
    }

    public static void prepare() {
        IpChange $ipChange = MainThreadWatcher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "77143")) {
            $ipChange.ipc$dispatch("77143", new Object[0]);
        }
    }

    /**
     * Without the $ipChange dispatch this returns false. In that case start, toggleWatch,
     * beginObserve, endObserve and quit all return at their first check.
     */
    private boolean isEnabled() {
        IpChange $ipChange = this.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "77092")) {
            return false;
        } else {
            return ((Boolean) $ipChange.ipc$dispatch("77092", new Object[]{this})).booleanValue();
        }
    }
}
