/*
 * Records main-thread messages that take 10 ms or more, from start until stop, and then reports
 * the list to MonitorUtil. start installs a Printer on the main Looper that wraps the printer
 * BlockTaskWatcher returns. stop reports the timings and puts that earlier printer back, so start
 * has to run first. The timings list is only changed or read while the lock is held.
 */
package me.ele.android.emagex.util;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.util.Printer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import me.ele.android.lmagex.BlockTaskWatcher;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.MonitorUtil;

public class LooperMonitor {
    private static final String DISPATCHING_PREFIX = ">>>>> Dispatching to ";
    private static final String FINISHED_PREFIX = "<<<<< Finished to ";
    /**
     * The first entry is a marker with 0 ms added by start; later entries pair a message target
     * with its duration. Entries are never cleared, so each further start appends another marker.
     */
    private final List<Pair<String, Long>> timings = new ArrayList<>(); // message -> spend millis
    private ReentrantLock lock = new ReentrantLock();
    private Printer next;

    public void start() {
        lock.lock();
        timings.add(new Pair<>("可视开始", 0l));
        lock.unlock();
        Looper looper = MainThreads.MAIN_HANDLER.getLooper();
        // The previous printer is kept so it still gets every log line and can be restored in
        // stop.
        next = BlockTaskWatcher.getLoggingPrinter(looper);
        MessageLogPrinter messageLogPrinter = new MessageLogPrinter(next);
        looper.setMessageLogging(messageLogPrinter);

    }


    public class MessageLogPrinter implements Printer {
        String currentTarget;
        long dispatchStartMillis;
        private Printer wrapped;

        MessageLogPrinter(Printer wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public void println(String x) {
            if (wrapped != null) {
                wrapped.println(x);
            }

            // The Looper logs a ">>>>> Dispatching to " line before each message and a "<<<<<
            // Finished to " line after it; the time between the two is the message's duration.
            if (x.startsWith(DISPATCHING_PREFIX)) {
                dispatchStartMillis = SystemClock.uptimeMillis();
                currentTarget = x.replace(DISPATCHING_PREFIX, "");
            } else if (x.startsWith(FINISHED_PREFIX)) {
                long spend = SystemClock.uptimeMillis() - dispatchStartMillis;
                // For example, a dispatch at 1000 ms that finishes at 1012 ms records 12, while a
                // 9 ms message is dropped.
                if (spend >= 10) {
                    lock.lock();
                    Pair pair = new Pair<>(currentTarget, spend);
                    timings.add(pair);
                    lock.unlock();
                }
            }
        }
    }

    public void stop(String templateName) {
        lock.lock();
        Looper looper = MainThreads.MAIN_HANDLER.getLooper();
        // Reports while holding the lock so the printer cannot add entries midway, then restores
        // the saved printer, which may be null.
        MonitorUtil.commitAllLooperUITask(templateName, timings);
        looper.setMessageLogging(next);
        lock.unlock();
    }

}
