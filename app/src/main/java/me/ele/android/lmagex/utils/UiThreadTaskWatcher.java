/*
 * Records main-thread messages that run long during an observe window and logs them. start
 * launches recordThread, whose Handler captures main-thread stacks, hooks messageListener into the
 * main Looper from the main thread, and begins a periodic cleanup. messageListener forwards each
 * line to the Printer it replaced and times each message from dispatch to finish. It asks for a
 * stack snapshot 10 ms into the message and stores messages of at least 10 ms in the shared tasks
 * list while observing. beginObserve and endObserve bracket the window with marker records, and
 * endObserve prints and empties the list via logTasks; quit restores the earlier Printer and stops
 * the thread.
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

import me.ele.android.lmagex.scheduler.MagexSchedulers;
import me.ele.base.log.Logger2;

public class UiThreadTaskWatcher {
    private static transient IpChange $ipChange;

    private static final String COST_LABEL = " costTime = ";

    private static final String VISIBLE_COST_LABEL = " afterVisibleCost = ";

    /**
     * Period of the cleanup pass and the age after which a stored record is dropped.
     */
    private static final long CHECK_INTERVAL_MS = 3000L;
    /**
     * Threshold for both storing a finished message and printing any record.
     */
    private static final long MIN_COST_MS = 10L;

    private static final String TAG = "UIThreadTaskWatcher";

    /**
     * A watcher that is already running is reset rather than started a second time.
     */
    public void refresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63027")) {
            ipChange.ipc$dispatch("63027", new Object[]{this});
            return;
        }
        if (!isEnabled()) return;
        if (started.get()) {
            reset();
        } else {
            start();
        }
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63018")) {
            ipChange.ipc$dispatch("63018", new Object[]{this});
            return;
        }
        if (!isEnabled()) return;
        if (started.get()) return;
        started.set(true);
        Logger2.verbose(TAG, "start");
        // handler stays null until onLooperPrepared runs on this thread, so messages seen before
        // then get no stack capture.
        recordThread.start();
        scheduleAttach();
        scheduleCleanup();
    }

    private void scheduleAttach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62940")) {
            ipChange.ipc$dispatch("62940", new Object[]{this});
            return;
        }
        UiThreadTaskWatcher that = this;
        ViewLayoutUtils.runOnMainThread(() -> that.attachPrinter());
    }

    private void attachPrinter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62966")) {
            ipChange.ipc$dispatch("62966", new Object[]{this});
            return;
        }
        Looper looper = ViewLayoutUtils.mainHandler.getLooper();
        Printer current = getLooperPrinter(looper);
        // Skips the swap when messageListener is already installed, since beginObserve and reset
        // attach again. Saving messageListener as originalLogger would make it forward every line
        // to itself without end.
        if (current != messageListener) {
            originalLogger = current;
            looper.setMessageLogging(messageListener);
        }
    }

    private void scheduleDetach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63013")) {
            ipChange.ipc$dispatch("63013", new Object[]{this});
            return;
        }
        UiThreadTaskWatcher that = this;
        ViewLayoutUtils.runOnMainThread(() -> that.detachPrinter());
    }

    private void detachPrinter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62973")) {
            ipChange.ipc$dispatch("62973", new Object[]{this});
            return;
        }
        // Restores the Printer found at attach time; this is null if none was installed.
        ViewLayoutUtils.mainHandler.getLooper().setMessageLogging(originalLogger);
    }

    private Printer getLooperPrinter(Looper looper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62960")) {
            return (Printer) ipChange.ipc$dispatch("62960", new Object[]{this, looper});
        }
        try {
            Field field = Looper.class.getDeclaredField(LOOPER_LOGGING_FIELD);
            field.setAccessible(true);
            return (Printer) field.get(looper);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Clears the captured stack and restarts the running message's timer from now. It schedules a
     * stack capture in 400 ms, attaches again, clears the observing and stopped flags, and starts
     * another cleanup loop.
     */
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63015")) {
            ipChange.ipc$dispatch("63015", new Object[]{this});
            return;
        }
        Logger2.verbose(TAG, "reset");
        stackTrace.delete(0, stackTrace.length());
        if (currentTask != null) {
            currentTask.startTime = SystemClock.uptimeMillis();
        }
        if (handler != null) {
            handler.postDelayed(stackCaptureTask, 400L);
        }
        scheduleAttach();
        observing.set(false);
        stopped.set(false);
        scheduleCleanup();
    }

    /**
     * beginOth is stored as the start marker's costTime, so logTasks prints the marker only when
     * it is at least 10; for example, a beginOth of 5 is never printed.
     */
    public void beginObserve(long beginOth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63006")) {
            ipChange.ipc$dispatch("63006", new Object[]{this, Long.valueOf(beginOth)});
            return;
        }
        if (!isEnabled()) return;
        if (!started.get()) return;
        scheduleAttach();
        Logger2.verbose(TAG, "开始观察主线程任务");
        synchronized (tasks) {
            TaskRecord record = new TaskRecord();
            record.name = "观察开始";
            record.costTime = beginOth;
            record.stackTrace = "";
            tasks.add(record);
            observeStartTime = SystemClock.uptimeMillis();
            // If a message is running, afterVisibleCost is measured for it from this moment.
            // Otherwise a stack is captured in 100 ms.
            if (currentTask != null) {
                currentTask.visibleStartTime = observeStartTime;
            } else if (handler != null) {
                // 在100ms 后捕获当前堆栈
                handler.postDelayed(stackCaptureTask, 100L);
            }
            observing.set(true);
        }
    }

    public void endObserve(long endOth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62998")) {
            ipChange.ipc$dispatch("62998", new Object[]{this, Long.valueOf(endOth)});
            return;
        }
        if (!isEnabled()) return;
        if (!started.get()) return;
        Logger2.verbose(TAG, "主线程任务观察截止");
        synchronized (tasks) {
            // Setting stopped makes messageListener ignore further lines and ends the cleanup loop
            // at its next pass.
            stopped.set(true);
            long endTime = SystemClock.uptimeMillis();
            // The message still running is closed at the current time and stored whatever its
            // cost, unlike finished messages, which must reach 10 ms.
            if (currentTask != null) {
                long costTime = endTime - currentTask.startTime;
                currentTask.costTime = costTime;
                currentTask.endTime = endTime;
                currentTask.stackTrace = stackTrace.toString();
                tasks.add(currentTask);
            }
            TaskRecord record = new TaskRecord();
            record.name = "主线程任务观察截止";
            record.costTime = endOth;
            record.stackTrace = "";
            tasks.add(record);
        }
        // Called outside the lock; logTasks takes the same lock itself.
        logTasks();
    }

    public void quit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63009")) {
            ipChange.ipc$dispatch("63009", new Object[]{this});
            return;
        }
        if (!isEnabled()) return;
        Logger2.verbose(TAG, "quit");
        // Detach is scheduled even when not started, so an attach left by an earlier run is still
        // undone.
        scheduleDetach();

        if (!started.get()) return;
        started.set(false);
        // quitSafely lets messages already due on recordThread finish before its looper stops.
        recordThread.quitSafely();
    }

    public void logTasks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62981")) {
            ipChange.ipc$dispatch("62981", new Object[]{this});
            return;
        }
        synchronized (tasks) {
            // Total heap in MiB; for example, 268435456 bytes gives 256.0.
            float totalMemory = (float) (1.0 * Runtime.getRuntime().totalMemory() / (1024 * 1024));
            StringBuilder builder = new StringBuilder();
            Logger2.debug(TAG, "可视到可交互任务列表: totalMemory = " + totalMemory);
            for (TaskRecord record : tasks) {
                // Records under 10 ms, including markers given small values, are skipped. Each
                // remaining record prints as name, cost, afterVisibleCost when set, then its stack
                // on the next line.
                if (record.costTime < MIN_COST_MS) continue;
                builder.delete(0, builder.length());
                builder.append(TASK_NAME_LABEL).append(record.name).
                        append(COST_LABEL).append(record.costTime);
                if (record.afterVisibleCost != -1) {
                    builder.append(VISIBLE_COST_LABEL).append(record.afterVisibleCost);
                }
                builder.append(NEWLINE).append(record.stackTrace);
                Logger2.debug(TAG, builder.toString());
            }
            // Emptying the list means each record is printed once.
            tasks.clear();
        }
    }

    private static final String TASK_NAME_LABEL = "任务名 = ";


    /**
     * Uptime at beginObserve; used as the start for the compensation record's afterVisibleCost.
     */
    private long observeStartTime;

    /**
     * Runs on recordThread and snapshots the main thread's stack into the shared stackTrace
     * buffer. The counter is raised before each append, so frames 1 to 21 are kept; after the
     * 21st, the overflow note is added and the loop ends.
     */
    private final Runnable stackCaptureTask = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63106")) {
                ipChange.ipc$dispatch("63106", new Object[]{this});
                return;
            }
            stackTrace.delete(0, stackTrace.length());
            StackTraceElement[] elements = Looper.getMainLooper().getThread().getStackTrace();
            int i = 0;
            for (StackTraceElement element : elements) {
                i++;
                stackTrace.append(element.toString()).append(NEWLINE);
                if (i > 20) {
                    stackTrace.append("...超过20行被过滤");
                    break;
                }
            }
        }
    };

    private final HandlerThread recordThread = new HandlerThread("LMagex-Stack-Record") {
        private static transient IpChange $ipChange;


        @Override
        protected void onLooperPrepared() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63053")) {
                ipChange.ipc$dispatch("63053", new Object[]{this});
                return;
            }
            super.onLooperPrepared();
            // Created here so the Handler is bound to this thread's own Looper.
            handler = new Handler(getLooper());
        }
    };

    private static final String NEWLINE = "\n";

    private Handler handler;


    private final Printer messageListener = new Printer() {
        private static transient IpChange $ipChange;

        String dispatchedName;

        long dispatchTime;

        @Override
        public void println(String x) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63155")) {
                ipChange.ipc$dispatch("63155", new Object[]{this, x});
                return;
            }
            // Forwards first, so the replaced Printer still sees every line even while the watcher
            // is stopped or idle.
            if (originalLogger != null) {
                originalLogger.println(x);
            }
            if (!started.get() || stopped.get()) return;
            if (x.startsWith(DISPATCH_PREFIX)) {
                // currentTask is null only until the first dispatch is seen and is never cleared
                // afterwards, so this compensation record fires at most once. It spans from
                // watcher creation to now.
                if (observing.get() && currentTask == null) {
                    long endTime = SystemClock.uptimeMillis();
                    long costTime = endTime - createTime;
                    TaskRecord record = new TaskRecord();
                    record.name = "补偿任务";
                    record.costTime = costTime;
                    record.endTime = endTime;
                    record.afterVisibleCost = endTime - observeStartTime;
                    record.stackTrace = stackTrace.toString();
                    synchronized (tasks) {
                        tasks.add(record);
                    }
                }
                // Each dispatch creates a new current record; the previous one stays in tasks only
                // if it was stored at its finish.
                dispatchTime = SystemClock.uptimeMillis();
                dispatchedName = x.replace(DISPATCH_PREFIX, "");
                TaskRecord record = new TaskRecord();
                record.startTime = dispatchTime;
                record.name = dispatchedName;
                currentTask = record;
                if (handler != null) {
                    // 在10ms之后开始记录堆栈
                    handler.postDelayed(stackCaptureTask, 10L);
                }
            } else if (x.startsWith(FINISH_PREFIX)) {
                long endTime = SystemClock.uptimeMillis();
                long costTime = endTime - currentTask.startTime;
                if (handler != null) {
                    // 移除之前未执行的堆栈记录
                    handler.removeCallbacks(stackCaptureTask);
                }
                // The stored name comes from the finish line, replacing the one taken at dispatch.
                currentTask.name = x.replace(FINISH_PREFIX, "");
                currentTask.costTime = costTime;
                currentTask.endTime = endTime;
                if (currentTask.visibleStartTime != -1L) {
                    // Set only for the message running when beginObserve was called; for example,
                    // a visible start of 1000 and an end of 1080 give 80.
                    currentTask.afterVisibleCost = endTime - currentTask.visibleStartTime;
                }
                currentTask.stackTrace = stackTrace.toString();
                Logger2.verbose(TAG, "主线程任务 " + currentTask.name + ", costTime = " + costTime);
                // For example, a 9 ms message, or any message before beginObserve, is timed and
                // logged verbosely but not kept.
                if (costTime >= MIN_COST_MS && observing.get()) {
                    // 只有costTime >= 10ms && 观察开始 的才存
                    synchronized (tasks) {
                        tasks.add(currentTask);
                    }
                }
            }
        }
    };

    private TaskRecord currentTask;

    private static final String DISPATCH_PREFIX = ">>>>> Dispatching to ";

    private static final String FINISH_PREFIX = "<<<<< Finished to ";

    /**
     * Written from the main thread and the cleanup scheduler, and read by logTasks; every access
     * is wrapped in synchronized (tasks).
     */
    private final List<TaskRecord> tasks = new ArrayList<>();

    private final AtomicBoolean started = new AtomicBoolean();

    private Printer originalLogger = null;

    private static final String LOOPER_LOGGING_FIELD = "mLogging";

    /**
     * StringBuffer because recordThread writes it while the main thread reads it.
     */
    private final StringBuffer stackTrace = new StringBuffer();

    /**
     * True between beginObserve and reset; gates storing finished messages and the compensation
     * record.
     */
    private AtomicBoolean observing = new AtomicBoolean();

    /**
     * Set by endObserve; it halts recording in messageListener and the cleanup loop until reset
     * clears it.
     */
    private AtomicBoolean stopped = new AtomicBoolean();

    private void scheduleCleanup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63024")) {
            ipChange.ipc$dispatch("63024", new Object[]{this});
            return;
        }
        // Each pass drops records that ended at least 3000 ms ago; for example, at uptime 10000 a
        // record ending at 6500 is removed and one ending at 8000 is kept. The finally block
        // reschedules the pass every 3000 ms, even after an exception, until stopped is set.
        MagexSchedulers.getBlockWatcherScheduler().scheduleDirect(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "63073")) {
                    ipChange.ipc$dispatch("63073", new Object[]{this});
                    return;
                }
                if (stopped.get()) return;
                try {
                    synchronized (tasks) {
                        Iterator<TaskRecord> iter = tasks.iterator();
                        long currTime = SystemClock.uptimeMillis();
                        while (iter.hasNext()) {
                            TaskRecord task = iter.next();
                            if (currTime - task.endTime >= CHECK_INTERVAL_MS) {
                                iter.remove();
                            }
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    MistLogger.logError(TAG, "清除内存任务异常", t);
                } finally {
                    if (!stopped.get()) {
                        MagexSchedulers.getBlockWatcherScheduler().scheduleDirect(this, CHECK_INTERVAL_MS, TimeUnit.MILLISECONDS);
                    }
                }
            }
        });
    }

    /**
     * Uptime when the watcher was constructed; the compensation record measures its cost from
     * here.
     */
    private final long createTime = SystemClock.uptimeMillis();

    // The watcher is switched off; every public entry point returns early.
    private boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62946")) {
            return (Boolean) ipChange.ipc$dispatch("62946", new Object[]{this});
        }
        return false;
    }

    /**
     * One main-thread message or marker. visibleStartTime and afterVisibleCost use -1 for "not
     * set".
     */
    private static final class TaskRecord {
        String name;
        long startTime;
        long endTime;
        long costTime;
        String stackTrace;
        long visibleStartTime = -1;
        long afterVisibleCost = -1;
    }
}
