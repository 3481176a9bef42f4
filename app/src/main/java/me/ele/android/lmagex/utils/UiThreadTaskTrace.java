/*
 * Traces main-thread messages when TraceUtil2.enabled is set. start2 runs once: it installs
 * messageLogger as the main Looper's logging Printer and starts a background thread that keeps
 * reinstalling it. messageLogger reacts to the ">>>>> Dispatching to" line the Looper prints
 * before each message by logging the message text through TraceUtil2 and setting inDispatch. It
 * reacts to the "<<<<< Finished to" line by flushing TraceUtil2's log and clearing the flag.
 * inDispatch is the state shared between the main thread and the monitor thread.
 */
package me.ele.android.lmagex.utils;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

public class UiThreadTaskTrace {

    private static transient IpChange $ipChange;

    public static void start2() {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this id, the call is handed to it and the
        // body below is skipped; the other methods follow the same pattern.
        if (AndroidInstantRuntime.support(ipChange, "63077")) {
            ipChange.ipc$dispatch("63077", new Object[0]);
            return;
        }
        if (!TraceUtil2.enabled) return;
        if (started.get()) return;
        started.set(true);
        MistLogger.logError(THREAD_NAME, "begin");
        new Thread(UiThreadTaskTrace::monitorLoop, THREAD_NAME).start();
        // Flushes any dispatch left open from before, so its buffered log is not merged into the
        // new trace.
        endDispatchTrace();
        ViewLayoutUtils.mainHandler.getLooper().setMessageLogging(messageLogger);
    }


    private static final String THREAD_NAME = "UIThreadTaskTrace";


    volatile static AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Runs forever on its own thread. Each pass, every 200 ms, flushes an open dispatch and sets
     * messageLogger again, so if other code replaces the Looper's Printer, tracing resumes on the
     * next pass. An interrupt is rethrown as RuntimeException, which ends the thread.
     */
    private static void monitorLoop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63109")) {
            ipChange.ipc$dispatch("63109", new Object[0]);
            return;
        }
        while (true) {
            endDispatchTrace();
            ViewLayoutUtils.mainHandler.getLooper().setMessageLogging(messageLogger);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * True from a dispatch line until its finish line or a flush by endDispatchTrace.
     */
    static boolean inDispatch = false;

    public static void endDispatchTrace() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63086")) {
            ipChange.ipc$dispatch("63086", new Object[0]);
            return;
        }
        // Flushes only while a dispatch is open, so repeated calls with nothing pending do
        // nothing.
        if (inDispatch) {
            TraceUtil2.flushLogImmediate();
            inDispatch = false;
        }
    }

    private static final String DISPATCH_PREFIX = ">>>>> Dispatching to ";
    private static final String FINISH_PREFIX = "<<<<< Finished to ";

    private static final String LOOPER_LOGGING_FIELD = "mLogging";

    private static final Printer messageLogger = new Printer() {
        private static transient IpChange $ipChange;
        String dispatchedName;
        long dispatchStartTime;

        @Override
        public void println(String s) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63021")) {
                ipChange.ipc$dispatch("63021", new Object[]{this, s});
                return;
            }
            if (s.startsWith(DISPATCH_PREFIX)) {
                dispatchedName = s.replace(DISPATCH_PREFIX, "");
                dispatchStartTime = SystemClock.uptimeMillis();
                // The logged text is capped at 127 characters; for example, a 200-character
                // description logs only its first 127.
                TraceUtil2.logDebug(dispatchedName.length() > 127 ? dispatchedName.substring(0, 127) : dispatchedName);
                inDispatch = true;
            } else if (s.startsWith(FINISH_PREFIX)) {
                long finishTime = SystemClock.uptimeMillis();
                long costTime = finishTime - dispatchStartTime;
                TraceUtil2.flushLogImmediate();
                inDispatch = false;
            }
        }
    };


    /**
     * Reads Looper's private mLogging field by reflection to get the Printer currently installed.
     * Any failure prints the stack trace and yields null.
     */
    private static Printer getLooperPrinter(Looper looper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63099")) {
            return (Printer) ipChange.ipc$dispatch("63099", new Object[]{looper});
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
}
