/*
 * Measures how long each main-thread message runs by placing a Printer on the main Looper, which
 * logs a line before and after every message it dispatches. On each dispatch line the printer
 * schedules a stack capture on a background HandlerThread. On each finish line it cancels that
 * capture, and if the message took at least the configured threshold it saves the name, times and
 * captured stack to a shared list. start() enables this, starts the thread and schedules a
 * recurring job that reinstalls the printer and drops records older than the watch duration.
 * dispatchBlockCause() logs the remaining records and hands each to an optional listener.
 */
package me.ele.android.lmagex;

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
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;

public class BlockTaskWatcher {
    private static transient IpChange $ipChange;
    private static final String COST_TIME_PREFIX = " costTime = ";
    private static final String DISPATCH_PREFIX = ">>>>> Dispatching to ";
    private static final String FINISH_PREFIX = "<<<<< Finished to ";
    private static final String LOOPER_LOGGING_FIELD = "mLogging";
    private static final String NEWLINE = "\n";
    private static final String TAG = "BlockTaskWatcher";
    private static final String TASK_NAME_PREFIX = "任务名 = ";
    /**
     * Guarded by synchronizing on the list itself: the printer adds records, the scheduled job
     * prunes them and dispatchBlockCause reads them, from different threads.
     */
    private static final List<BlockTaskRecord> blockTasks = new ArrayList();
    private static final Runnable stackDumpTask;
    private static final HandlerThread stackThread;
    /**
     * Holds only the most recent stack capture, overwritten by every dump; it is written on the
     * stack thread and read on the main thread.
     */
    private static final StringBuffer stackRecord = new StringBuffer();
    /**
     * The printer that was on the Looper before ours; every line is forwarded to it so existing
     * message logging keeps working.
     */
    private static Printer originalPrinter = null;
    private static final Printer messagePrinter = new Printer() {
        private static transient IpChange $ipChange;
        // Per-message state. The Looper calls this printer on its own thread, so only the main
        // thread touches these fields.
        String taskName;
        long dispatchTime = 0;

        @Override // android.util.Printer
        public void println(String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "76131")) {
                ipChange.ipc$dispatch("76131", new Object[]{this, str});
                return;
            }
            if (BlockTaskWatcher.originalPrinter != null) {
                BlockTaskWatcher.originalPrinter.println(str);
            }
            // Text after the dispatch prefix becomes the task name, and the finish line closes the
            // timing started here.
            if (str.startsWith(BlockTaskWatcher.DISPATCH_PREFIX)) {
                this.dispatchTime = SystemClock.uptimeMillis();
                this.taskName = str.replace(BlockTaskWatcher.DISPATCH_PREFIX, "");
                // Record the main thread stack shortly before the threshold is reached
                if (BlockTaskWatcher.workerHandler != null && LMagexInitializer.getInitConfig().getBlockTaskThresholdMs() >= 10) {
                    BlockTaskWatcher.workerHandler.postDelayed(BlockTaskWatcher.stackDumpTask, LMagexInitializer.getInitConfig().getBlockTaskThresholdMs() - 10);
                }
            } else if (str.startsWith(BlockTaskWatcher.FINISH_PREFIX)) {
                long endTime = SystemClock.uptimeMillis();
                long costTime = endTime - this.dispatchTime;
                if (BlockTaskWatcher.workerHandler != null) {
                    // Cancels the pending dump when the message finished before it ran; a dump
                    // that already ran stays in stackRecord.
                    BlockTaskWatcher.workerHandler.removeCallbacks(BlockTaskWatcher.stackDumpTask);
                }
                // Example: dispatched at 1000, finished at 1150, threshold 100, so costTime is
                // 150, which is at least 100 and is recorded.
                if (costTime >= LMagexInitializer.getInitConfig().getBlockTaskThresholdMs()) {
                    synchronized (BlockTaskWatcher.blockTasks) {
                        BlockTaskRecord blockTaskRecord = new BlockTaskRecord();
                        blockTaskRecord.dispatchTime = this.dispatchTime;
                        blockTaskRecord.costTime = costTime;
                        blockTaskRecord.endTime = endTime;
                        blockTaskRecord.taskName = this.taskName;
                        // Snapshots the shared buffer now, because the next dump clears and
                        // rewrites it.
                        blockTaskRecord.stackTrace = BlockTaskWatcher.stackRecord.toString();
                        MagexLogger.logWarn(BlockTaskWatcher.TAG, "任务 add " + blockTaskRecord.taskName);
                        BlockTaskWatcher.blockTasks.add(blockTaskRecord);
                    }
                }
            }
        }
    };
    /**
     * Ensures stackThread is started once, since starting a Thread a second time throws
     * IllegalThreadStateException.
     */
    private static final AtomicBoolean watching = new AtomicBoolean();
    private static Handler workerHandler = null;

    /**
     * Receives the task name, the cost in milliseconds as a decimal string, and the captured stack
     * text.
     */
    public interface BlockCauseListener {
        void onBlockCause(String str, String str2, String str3);
    }

    private static final class BlockTaskRecord {
        long costTime;
        long dispatchTime;
        long endTime;
        String stackTrace;
        String taskName;

        BlockTaskRecord() {
        }
    }

    static {
        HandlerThread handlerThread = new HandlerThread("LMagex-Stack-Record") {
            private static transient IpChange $ipChange;

            @Override // android.os.HandlerThread
            protected void onLooperPrepared() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "76123")) {
                    ipChange.ipc$dispatch("76123", new Object[]{this});
                    return;
                }
                super.onLooperPrepared();
                // Runs on the stack thread once its looper exists; only from then on can the
                // printer post dumps.
                BlockTaskWatcher.workerHandler = new Handler(getLooper());
            }
        };
        stackThread = handlerThread;
        stackDumpTask = new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "76137")) {
                    ipChange.ipc$dispatch("76137", new Object[]{this});
                    return;
                }
                int i = 0;
                // Clearing first makes each capture hold only the current main-thread stack.
                BlockTaskWatcher.stackRecord.delete(0, BlockTaskWatcher.stackRecord.length());
                for (StackTraceElement stackTraceElement : Looper.getMainLooper().getThread().getStackTrace()) {
                    i++;
                    BlockTaskWatcher.stackRecord.append(stackTraceElement.toString()).append("\n");
                    // Outside debug mode the capture stops once i reaches 21, after the 21st frame
                    // is appended, and ends with a marker line.
                    if (i > 20 && !LMagexInitializer.isDebugMode()) {
                        BlockTaskWatcher.stackRecord.append("...超过20行被过滤");
                        return;
                    }
                }
            }
        };
    }

    private static void installMessageLogging() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76640")) {
            ipChange.ipc$dispatch("76640", new Object[0]);
            return;
        }
        // Reads the Looper's current printer by reflection and installs ours only if it is not
        // already there. When another printer has replaced ours, that printer becomes
        // originalPrinter and keeps receiving lines. A failed read yields null, so nothing is
        // forwarded.
        Looper looper = MainThreads.MAIN_HANDLER.getLooper();
        Printer loggingPrinter = getLoggingPrinter(looper);
        Printer printer = messagePrinter;
        if (loggingPrinter != printer) {
            originalPrinter = loggingPrinter;
            looper.setMessageLogging(printer);
        }
    }

    public static void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76673")) {
            ipChange.ipc$dispatch("76673", new Object[0]);
            return;
        }
        MagexLogger.logInfo(TAG, "isNeedLogBlockTask = " + LMagexInitializer.getInitConfig().isNeedLogBlockTask() + ", blockTaskThresholdMs = " + LMagexInitializer.getInitConfig().getBlockTaskThresholdMs() + ", blockWatchDuration = " + LMagexInitializer.getInitConfig().getBlockWatchDuration());
        // When disabled in config, returns before clearing records or starting anything.
        if (!LMagexInitializer.getInitConfig().isNeedLogBlockTask()) {
            return;
        }
        // Records are cleared on every call, even when already watching, so calling again discards
        // earlier results.
        synchronized (blockTasks) {
            blockTasks.clear();
        }
        // Only the first enabled call starts the thread and the recurring job.
        if (watching.get()) {
            return;
        }
        watching.set(true);
        stackThread.start();
        // The first run comes one watch duration after start, so the printer is installed only
        // then and earlier messages are not measured. The finally block reschedules the job with
        // the same delay even after an exception, keeping it running indefinitely.
        LMagexSchedulers.blockWatcherScheduler().scheduleDirect(new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "73914")) {
                    ipChange2.ipc$dispatch("73914", new Object[]{this});
                    return;
                }
                try {
                    MagexLogger.logWarn(BlockTaskWatcher.TAG, "循环清除内存任务");
                    BlockTaskWatcher.installMessageLogging();
                    synchronized (BlockTaskWatcher.blockTasks) {
                        Iterator it = BlockTaskWatcher.blockTasks.iterator();
                        long uptimeMillis = SystemClock.uptimeMillis();
                        while (it.hasNext()) {
                            BlockTaskRecord blockTaskRecord = (BlockTaskRecord) it.next();
                            // Example: duration 60000, record ended at 10000, now 75000, so the
                            // age is 65000, which is at least 60000 and the record is removed.
                            if (uptimeMillis - blockTaskRecord.endTime >= LMagexInitializer.getInitConfig().getBlockWatchDuration()) {
                                MagexLogger.logWarn(BlockTaskWatcher.TAG, "任务 remove " + blockTaskRecord.taskName);
                                it.remove();
                            }
                        }
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    MagexLogger.logDebugThrowable(BlockTaskWatcher.TAG, "清除内存任务异常", th);
                } finally {
                    LMagexSchedulers.blockWatcherScheduler().scheduleDirect(this, LMagexInitializer.getInitConfig().getBlockWatchDuration(), TimeUnit.MILLISECONDS);
                }
            }
        }, LMagexInitializer.getInitConfig().getBlockWatchDuration(), TimeUnit.MILLISECONDS);
    }

    /**
     * Reads the Looper's private logging printer; any failure prints the stack trace and returns
     * null.
     */
    public static Printer getLoggingPrinter(Looper looper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76644")) {
            return (Printer) ipChange.ipc$dispatch("76644", new Object[]{looper});
        }
        try {
            Field declaredField = Looper.class.getDeclaredField("mLogging");
            declaredField.setAccessible(true);
            return (Printer) declaredField.get(looper);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Without a listener the records are only logged.
     */
    public static void dispatchBlockCause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76659")) {
            ipChange.ipc$dispatch("76659", new Object[0]);
        } else {
            dispatchBlockCause(null);
        }
    }

    public static void dispatchBlockCause(BlockCauseListener blockCauseListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76664")) {
            ipChange.ipc$dispatch("76664", new Object[]{blockCauseListener});
            return;
        }
        MagexLogger.logInfo(TAG, "dispatchBlockCause");
        // Unlike start(), this also returns when no init config is present.
        if (LMagexInitializer.getInitConfig() == null || !LMagexInitializer.getInitConfig().isNeedLogBlockTask()) {
            return;
        }
        synchronized (blockTasks) {
            // Converts bytes to MiB for the log line: 50331648 bytes become 48.0.
            float totalMemory = (float) (Runtime.getRuntime().totalMemory() * 1.0 / 1048576.0);
            StringBuilder sb = new StringBuilder();
            MagexLogger.logInfo(TAG, "卡顿任务列表: totalMemory = " + totalMemory);
            for (BlockTaskRecord blockTaskRecord : blockTasks) {
                // One builder is reused for every record and emptied before each entry.
                sb.delete(0, sb.length());
                sb.append("任务名 = ").append(blockTaskRecord.taskName).append(COST_TIME_PREFIX).append(blockTaskRecord.costTime).append("\n").append(blockTaskRecord.stackTrace);
                MagexLogger.logDebugPlain(TAG, sb.toString());
                if (blockCauseListener != null) {
                    // The listener runs while the list's lock is held, so new records and pruning
                    // wait until every callback returns.
                    blockCauseListener.onBlockCause(blockTaskRecord.taskName, blockTaskRecord.costTime + "", blockTaskRecord.stackTrace);
                }
            }
        }
    }
}
