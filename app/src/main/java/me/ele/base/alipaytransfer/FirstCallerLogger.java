/*
 * Logs one event line, the first time any caller reports, with the caller's source, elapsed
 * nanoseconds, pid and process name. The clock, the process lookup and the log sink arrive through
 * small interfaces: create wires them to Android, and the package-private constructor takes any
 * other implementations. report claims an atomic flag, gathers the values, passes the text fields
 * through sanitize, and swallows any Throwable so the caller never sees a failure. The process
 * name is looked up lazily, and only inside that single report.
 */
package me.ele.base.alipaytransfer;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import p.r.o.x.y.PrivacyApi;

public final class FirstCallerLogger implements Reporter {

    /**
     * compareAndSet turns this from false to true once, so only one of several concurrent callers
     * wins. The flag is set before logging, so an attempt that throws still counts as the one
     * logged report.
     */
    private final AtomicBoolean logged = new AtomicBoolean();
    private final ElapsedClock clock;
    private final ProcessInfo processInfo;
    private final Logger logger;

    FirstCallerLogger(ElapsedClock clock, ProcessInfo processInfo, Logger logger) {
        this.clock = clock;
        this.processInfo = processInfo;
        this.logger = logger;
    }

    /**
     * The anonymous ProcessInfo keeps the provider rather than an Application, so application() is
     * called only when a report needs the process name.
     */
    static FirstCallerLogger create(final ApplicationProvider applicationProvider, Logger logger) {
        return new FirstCallerLogger(
                SystemClock::elapsedRealtimeNanos,
                new ProcessInfo() {
                    @Override
                    public int getPid() {
                        return Process.myPid();
                    }

                    @Override
                    public String getProcessName() {
                        return resolveProcessName(applicationProvider.application());
                    }
                },
                logger
        );
    }

    @Override
    public void report(String source) {
        // Only the first caller is logged
        if (!logged.compareAndSet(false, true)) {
            return;
        }
        try {
            long elapsedRealtimeNanos = clock.elapsedRealtimeNanos();
            int pid = processInfo.getPid();
            String safeSource = sanitize(source);
            String safeProcessName = sanitize(processInfo.getProcessName());
            // processStartId joins the sanitized name and the pid with '#'; for example, name
            // "app:push" and pid 4321 give "app:push#4321".
            logger.log("event=firstBusinessDownloaderCaller"
                    + ", source=" + safeSource
                    + ", elapsedRealtimeNanos=" + elapsedRealtimeNanos
                    + ", pid=" + pid
                    + ", processName=" + safeProcessName
                    + ", processStartId=" + safeProcessName + '#' + pid);
        } catch (Throwable ignored) {
            // no-op
        }
    }

    /**
     * Tries the static Application.getProcessName on API 28 and later, then a running-process
     * entry whose pid matches this process, then the package name. A null application skips only
     * the later steps, so on API 28 and later the first step can still supply a name.
     */
    private static String resolveProcessName(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                return Application.getProcessName();
            } catch (Throwable ignored) {
                // fall through
            }
        }
        if (application == null) {
            return "unknown";
        }
        // Any Throwable from the service lookup or the scan falls through to the package-name
        // step. Null list entries and null names are skipped instead of matched.
        try {
            ActivityManager activityManager = (ActivityManager) application.getSystemService(Application.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null
                    ? null
                    : PrivacyApi.getRunningAppProcesses(activityManager);
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process != null && process.pid == pid && process.processName != null) {
                        return process.processName;
                    }
                }
            }
        } catch (Throwable ignored) {
            // no-op
        }
        try {
            // Reached when no matching process entry was found; if this call throws, the result is
            // "unknown".
            return application.getPackageName();
        } catch (Throwable ignored) {
            return "unknown";
        }
    }

    // Replaces every character outside [a-zA-Z0-9._:-] with '_'
    private static String sanitize(String value) {
        // Null and empty values both become "unknown", so a log field is never blank.
        if (value == null || value.isEmpty()) {
            return "unknown";
        }
        StringBuilder builder = new StringBuilder(value.length());
        // Each char is replaced one for one, so the output length equals the input length. For
        // example, "a b/c" becomes "a_b_c", and a character stored as two UTF-16 units becomes
        // "__".
        for (int i = 0; i < value.length(); i++) {
            char current = value.charAt(i);
            if ((current >= 'a' && current <= 'z')
                    || (current >= 'A' && current <= 'Z')
                    || (current >= '0' && current <= '9')
                    || current == '.'
                    || current == '_'
                    || current == ':'
                    || current == '-') {
                builder.append(current);
            } else {
                builder.append('_');
            }
        }
        return builder.toString();
    }

    /**
     * create supplies SystemClock and Process implementations for these interfaces; the
     * constructor accepts any other implementations.
     */
    interface ApplicationProvider {
        Application application();
    }

    interface ElapsedClock {
        long elapsedRealtimeNanos();
    }

    interface Logger {
        void log(String message);
    }

    interface ProcessInfo {
        int getPid();

        String getProcessName();
    }
}
