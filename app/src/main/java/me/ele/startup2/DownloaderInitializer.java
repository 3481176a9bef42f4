/*
 * Brings up the downloader once per process and records how far it got in a shared state that
 * moves from NEW through INITIALIZING to CORE_READY or CORE_FAILED. A public entry runs the
 * downloader launch step and then checks readiness by testing that the downloader Configuration
 * statics point at this Application and are non-null. Every path goes through one synchronized
 * gate that runs the init only while the state is NEW. Around that step it can log one line per
 * phase with a snapshot of process identity, timing, sequence and every Configuration field. Each
 * method first offers its call to the dispatcher when the runtime supports that method's id.
 */
package me.ele.startup2;

import android.app.Application;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.downloader.Configuration;
import com.taobao.downloader.launch.TaobaoLaunchTbdownloader;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import me.ele.altriax.launch.ProcessUtils2;
import me.ele.base.log.LogUtil2;

public final class DownloaderInitializer {
    private static transient IpChange $ipChange = null;
    /**
     * Counts log events for this class in this process, so lines with equal timestamps can still
     * be ordered.
     */
    private static final AtomicLong sequence = new AtomicLong();
    /**
     * Read and written only inside synchronized methods, or from logStartup while initWithCheck
     * holds the lock, so every reader sees a settled value.
     */
    private static InitState sState = InitState.NEW;
    /**
     * Incremented only when an attempt leaves NEW, so it stays at 1 however many times init is
     * called, until reset sets it back to 0.
     */
    private static int sInitCount = 0;
    private static final String TAG = "DownloaderTask";

    /**
     * Decides, after the init step returns normally, whether the result counts as CORE_READY or
     * CORE_FAILED.
     */
    private interface ReadyCheck {
        boolean isReady();
    }

    /**
     * Only UNKNOWN exists, so the logged fullInitStatus field is always that value.
     */
    private enum FullInitStatus {
        UNKNOWN
    }

    /**
     * CORE_FAILED covers both a thrown init step and one that returned while the ready check
     * failed; the log phase tells them apart.
     */
    private enum InitState {
        NEW,
        INITIALIZING,
        CORE_READY,
        CORE_FAILED
    }

    private DownloaderInitializer() {
    }

    /**
     * Uses the gated path with logging on, so repeated calls return quickly once the first attempt
     * has finished, whether it passed or failed.
     */
    public static void init(@NonNull final Application application) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "100018")) {
            initWithCheck(application, new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "100079")) {
                        // The map passed to the launcher is empty.
                        new TaobaoLaunchTbdownloader().init(application, new HashMap());
                    } else {
                        ipChange.ipc$dispatch("100079", new Object[]{this});
                    }
                }
            }, new ReadyCheck() {
                private static transient IpChange $ipChange;

                @Override
                public boolean isReady() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "100061")) {
                        return ((Boolean) ipChange.ipc$dispatch("100061", new Object[]{this})).booleanValue();
                    }
                    // Readiness is judged only from the Configuration statics, not from anything
                    // the launch step returns.
                    return DownloaderInitializer.isConfigured(application);
                }
            }, true);
        } else {
            ipChange.ipc$dispatch("100018", new Object[]{application});
        }
    }

    // Runs the initialization only once; later calls return the state already reached
    private static synchronized InitState initWithCheck(Application app, @NonNull Runnable initialize, @NonNull ReadyCheck readyCheck, boolean logStartup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100030")) {
            return (InitState) ipChange.ipc$dispatch("100030", new Object[]{app, initialize, readyCheck, Boolean.valueOf(logStartup)});
        }
        // A failed attempt is not retried; only reset makes the state NEW again.
        if (sState != InitState.NEW) {
            return sState;
        }
        // Set before running the init step, so the "before" log line reports INITIALIZING.
        sState = InitState.INITIALIZING;
        sInitCount++;
        if (logStartup) {
            logStartup("before", app, null);
        }
        try {
            // Runs on the calling thread while the class lock is held, so concurrent callers block
            // until it finishes.
            initialize.run();
            if (readyCheck.isReady()) {
                sState = InitState.CORE_READY;
                if (logStartup) {
                    logStartup("ready", app, null);
                }
            } else {
                sState = InitState.CORE_FAILED;
                if (logStartup) {
                    logStartup("incomplete", app, null);
                }
            }
        } catch (Throwable t) {
            // Any Throwable, Errors included, ends as CORE_FAILED instead of propagating to the
            // caller.
            sState = InitState.CORE_FAILED;
            if (logStartup) {
                logStartup("failed", app, t);
            }
        }
        return sState;
    }

    private static boolean isConfigured(@NonNull Application app) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99985")) {
            return ((Boolean) ipChange.ipc$dispatch("99985", new Object[]{app})).booleanValue();
        }
        // The context must be this very Application object, not just an equal one; downloadFactory
        // is not checked here, though it is logged.
        return Configuration.sContext == app && Configuration.bizPriManager != null && Configuration.threadExecutor != null && Configuration.logger != null && Configuration.monitor != null && Configuration.dnsService != null && Configuration.cloundConfigAdapter != null && Configuration.dlConnectionClazz != null && Configuration.dlCallImplClazz != null && Configuration.taskManager != null;
    }

    /**
     * Builds one key=value line for a phase: "before", "ready", "incomplete" or "failed".
     */
    private static void logStartup(@NonNull String phase, Application app, Throwable t) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "100012")) {
            // Any failure while building or writing the line is caught and dropped, so logging
            // cannot change the init result or throw into initWithCheck.
            try {
                long seq = sequence.incrementAndGet();
                String process = ProcessUtils2.getProcessName(app);
                int pid = android.os.Process.myPid();
                // With a process named "name" and pid 1234, this gives "name#1234".
                String processId = process + '#' + pid;
                long elapsed = SystemClock.elapsedRealtimeNanos();
                // The context is logged only as present or null; other fields show their type
                // name, so no object's contents reach the log.
                String message = "event=tbdownloader_startup, phase=" + phase + ", outcome=" + outcomeOf(phase, t) + ", state=" + sState + ", fullInitStatus=" + FullInitStatus.UNKNOWN + ", pid=" + pid + ", processName=" + process + ", processStartId=" + processId + ", elapsedRealtimeNanos=" + elapsed + ", sequence=" + seq + ", missingCoreFields=" + missingFields(app) + ", context=" + presence(Configuration.sContext) + ", bizPriManager=" + describe(Configuration.bizPriManager) + ", threadExecutor=" + describe(Configuration.threadExecutor) + ", logger=" + describe(Configuration.logger) + ", monitor=" + describe(Configuration.monitor) + ", dnsService=" + describe(Configuration.dnsService) + ", cloundConfigAdapter=" + describe(Configuration.cloundConfigAdapter) + ", downloadFactory=" + describe(Configuration.downloadFactory) + ", dlConnection=" + describe(Configuration.dlConnectionClazz) + ", dlCall=" + describe(Configuration.dlCallImplClazz) + ", taskManager=" + describe(Configuration.taskManager);
                // A thrown cause goes to Log.e with its stack trace, an incomplete result goes to
                // error, and "before" and "ready" go to info.
                if (t != null) {
                    Log.e(TAG, message, t);
                } else if (sState == InitState.CORE_FAILED) {
                    LogUtil2.error(TAG, message);
                } else {
                    LogUtil2.info(TAG, message);
                }
            } catch (Throwable th) {
            }
        } else {
            ipChange.ipc$dispatch("100012", new Object[]{phase, app, t});
        }
    }

    /**
     * Maps a phase to an outcome: any Throwable gives "exception", "incomplete" gives
     * "core_incomplete", "ready" gives "core_ready", and every other phase, such as "before",
     * gives "starting".
     */
    private static String outcomeOf(@NonNull String phase, Throwable t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100001")) {
            return (String) ipChange.ipc$dispatch("100001", new Object[]{phase, t});
        } else if (t != null) {
            return "exception";
        } else {
            if ("incomplete".equals(phase)) {
                return "core_incomplete";
            }
            return "ready".equals(phase) ? "core_ready" : "starting";
        }
    }

    /**
     * Checks the same fields as isConfigured, in the same order; with logger and monitor null it
     * returns "logger|monitor", and with nothing missing it returns "none".
     */
    private static String missingFields(Application app) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99995")) {
            return (String) ipChange.ipc$dispatch("99995", new Object[]{app});
        }
        StringBuilder missing = new StringBuilder();
        appendMissing(missing, "context", Configuration.sContext == app);
        appendMissing(missing, "bizPriManager", Configuration.bizPriManager != null);
        appendMissing(missing, "threadExecutor", Configuration.threadExecutor != null);
        appendMissing(missing, "logger", Configuration.logger != null);
        appendMissing(missing, "monitor", Configuration.monitor != null);
        appendMissing(missing, "dnsService", Configuration.dnsService != null);
        appendMissing(missing, "cloundConfigAdapter", Configuration.cloundConfigAdapter != null);
        appendMissing(missing, "dlConnection", Configuration.dlConnectionClazz != null);
        appendMissing(missing, "dlCall", Configuration.dlCallImplClazz != null);
        appendMissing(missing, "taskManager", Configuration.taskManager != null);
        return missing.length() == 0 ? "none" : missing.toString();
    }

    /**
     * Adds a '|' only when something is already there, so the list never starts or ends with a
     * separator.
     */
    private static void appendMissing(@NonNull StringBuilder missing, @NonNull String field, boolean present) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "99971")) {
            if (!present) {
                if (missing.length() > 0) {
                    missing.append('|');
                }
                missing.append(field);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("99971", new Object[]{missing, field, Boolean.valueOf(present)});
    }

    /**
     * Reports only whether a value is set, for values whose type is not worth logging.
     */
    private static String presence(Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100008")) {
            return (String) ipChange.ipc$dispatch("100008", new Object[]{value});
        }
        return value == null ? "null" : "present";
    }

    /**
     * A Class value is logged by its own name; any other object is logged by its runtime class.
     */
    private static String describe(Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100040")) {
            return (String) ipChange.ipc$dispatch("100040", new Object[]{value});
        }
        if (value == null) {
            return "null";
        }
        if (value instanceof Class) {
            return ((Class) value).getName();
        }
        return value.getClass().getName();
    }

    /**
     * Runs the step on the calling thread through the same gate, with no Application and no
     * logging, and takes the readiness result from the flag instead of checking Configuration.
     * Because it shares the state, it does nothing once another attempt has left NEW.
     */
    private static void initAsync(@NonNull Runnable initialize, final boolean readyOnCompletion) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "100024")) {
            initWithCheck(null, initialize, new ReadyCheck() {
                private static transient IpChange $ipChange;

                @Override
                public boolean isReady() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "99941")) {
                        return ((Boolean) ipChange.ipc$dispatch("99941", new Object[]{this})).booleanValue();
                    }
                    return readyOnCompletion;
                }
            }, false);
        } else {
            ipChange.ipc$dispatch("100024", new Object[]{initialize, Boolean.valueOf(readyOnCompletion)});
        }
    }

    /**
     * Puts the state back to NEW so the next gated call runs its init step again.
     */
    private static synchronized void reset() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "100016")) {
            sState = InitState.NEW;
            sInitCount = 0;
        } else {
            ipChange.ipc$dispatch("100016", new Object[0]);
        }
    }

    /**
     * Synchronized so the count is read after any attempt in progress has finished.
     */
    private static synchronized int getInitCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99983")) {
            return ((Integer) ipChange.ipc$dispatch("99983", new Object[0])).intValue();
        }
        return sInitCount;
    }

    private static synchronized InitState getState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100037")) {
            return (InitState) ipChange.ipc$dispatch("100037", new Object[0]);
        }
        return sState;
    }

    /**
     * Always returns UNKNOWN, the only constant of its type.
     */
    private static FullInitStatus getFullInitStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99978")) {
            return (FullInitStatus) ipChange.ipc$dispatch("99978", new Object[0]);
        }
        return FullInitStatus.UNKNOWN;
    }
}
