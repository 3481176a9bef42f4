/*
 * Wraps each message the main looper dispatches in a TraceUtil2 task by installing a Printer as
 * the looper's message-logging hook, so that the dispatch line begins a task and the finish line
 * ends it. start does nothing unless TraceUtil2.enabled is set, and it acts only on its first
 * call. It then launches a background thread that, every 200 ms, ends any task still open and
 * installs the printer again. The dispatching flag is shared between the printer and
 * finishPendingTask, which lets a begun task be closed before the printer is put back.
 */
package me.ele.android.lmagex.utils;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

public class LooperMonitor {


    private static final String TAG = "UIThreadTaskTrace";

    private static final String DISPATCH_PREFIX = ">>>>> Dispatching to ";
    private static final String FINISH_PREFIX = "<<<<< Finished to ";

    private static final String LOGGING_FIELD = "mLogging";

    /**
     * Set by the first start call so that later calls return early.
     */
    static volatile AtomicBoolean started = new AtomicBoolean(false);
    /**
     * True between a dispatch line and its finish line, meaning a TraceUtil2 task is open.
     */
    static boolean dispatching = false;

    private static final Printer messagePrinter = new Printer() {
        String currentTaskName;
        long dispatchStartMillis;

        @Override
        public void println(String x) {

            if (x.startsWith(DISPATCH_PREFIX)) {
                // Strips the prefix, leaving the rest of the looper's log line as the task name.
                currentTaskName = x.replace(DISPATCH_PREFIX, "");
                dispatchStartMillis = SystemClock.uptimeMillis();
                // Names longer than 127 characters are cut to their first 127; a 200-character
                // name is passed as its first 127.
                TraceUtil2.beginTask(currentTaskName.length() > 127 ? currentTaskName.substring(0, 127) : currentTaskName);
                dispatching = true;
            } else if (x.startsWith(FINISH_PREFIX)) {
                long cost = SystemClock.uptimeMillis() - dispatchStartMillis;
                TraceUtil2.endTask();
                dispatching = false;
            }

        }

    };

    public static void start() {

        if (!TraceUtil2.enabled) {
            return;
        }

        if (started.get()) {
            return;
        }
        started.set(true);

        MagexLogger.logDebugPlain(TAG, "begin");
        new Thread(LooperMonitor::keepPrinterInstalled, "UIThreadTaskTrace").start();
        // Closes a task left open by an earlier printer before this one takes over, so begin and
        // end stay paired.
        finishPendingTask();
        MainThreads.MAIN_HANDLER.getLooper().setMessageLogging(messagePrinter);
    }

    // Re-installs the printer every 200 ms in case it was replaced.
    private static void keepPrinterInstalled() {
        // Runs for the life of the process; an interrupt ends the thread by throwing.
        while (true) {
            finishPendingTask();
            MainThreads.MAIN_HANDLER.getLooper().setMessageLogging(messagePrinter);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void finishPendingTask() {
        if (dispatching) {
            TraceUtil2.endTask();
            dispatching = false;
        }
    }


    private static Printer getLooperPrinter(Looper looper) {
        try {
            Field field = Looper.class.getDeclaredField(LOGGING_FIELD);
            field.setAccessible(true);
            return (Printer) field.get(looper);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
