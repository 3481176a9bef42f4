/*
 * Formats and prints launcher diagnostic rows under caller tags such as "AltriaX". Printing is
 * gated by a switch read at class load, the platform's per-tag loggable check and a force flag.
 * formatLine appends every call to a shared in-memory list before checking that gate, so records
 * pile up even when nothing is printed; getRecords and clearRecords expose and reset that same
 * list. logLine prints a ready string at error level through the same per-tag gate. Each method
 * first hands its call to ipc$dispatch when AndroidInstantRuntime.support accepts the change
 * object and the method's id string, and then skips its own body.
 */
package me.ele.altriax.launcher.log;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.common.Switches;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class AltriaLog {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1176148286);
    }

    /**
     * Only passed to the loggable check; the actual print in logIfEnabled is made with Log.e, at
     * error level.
     */
    public static final int LOG_LEVEL = Log.VERBOSE;
    public static final String AltriaX_TAG = "AltriaX";
    public static final String FORMAT_ROW = "%-20s %-60s %-1s %-30s  %s\n\n";
    public static final String EMPTY = "";

    private static final String REFUSE_MESSAGE = "AltriaX loggable refuse";
    private static final String DEFAULT_FLAG = "N";
    private static final String NO_DETAIL = EMPTY;
    private static final String SWITCH_KEY = ".altriax_log";

    /**
     * Thread-safe list that getRecords returns directly; it grows by one entry per formatLine call
     * until clearRecords runs.
     */
    private static final CopyOnWriteArrayList<LogRecord.LogEntry> records = new CopyOnWriteArrayList<>();
    /**
     * Read once when the class loads, so later switch changes are not seen here; only forceEnabled
     * can change the gate afterwards.
     */
    private static final boolean enabled = Switches.isSwitchOn(SWITCH_KEY);
    /**
     * When true, it bypasses both the switch and the loggable check in isEnabled and
     * isEnabledForTag.
     */
    private static boolean forceEnabled = false;

    public static void setForceEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154534")) {
            change.ipc$dispatch("154534", new Object[]{enabled});
        } else {
            forceEnabled = enabled;
        }
    }

    public static boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154525")) {
            return ((Boolean) change.ipc$dispatch("154525", new Object[0])).booleanValue();
        } else if (forceEnabled) {
            return true;
        }
        return isLoggable(AltriaX_TAG, LOG_LEVEL) && enabled;
    }

    private static boolean isEnabledForTag(@NonNull String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154529")) {
            return ((Boolean) change.ipc$dispatch("154529", new Object[]{tag})).booleanValue();
        }
        // && binds tighter than ||, so this means forceEnabled || (loggable && switch); for
        // example, force off, tag loggable and switch off gives false.
        return forceEnabled || isLoggable(tag, LOG_LEVEL) && enabled;
    }

    private static boolean isLoggable(@NonNull String tag, int level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154518")) {
            return ((Boolean) change.ipc$dispatch("154518", new Object[]{tag, Integer.valueOf(level)})).booleanValue();
        }
        return Log.isLoggable(tag, level);
    }

    private static void logIfEnabled(@NonNull String tag, @NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154541")) {
            change.ipc$dispatch("154541", new Object[]{tag, message});
        } else if (!isEnabledForTag(tag)) {
        } else {
            Log.e(tag, message);
        }
    }

    public static void logLine(@NonNull String tag, @NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154540")) {
            change.ipc$dispatch("154540", new Object[]{tag, message});
        } else {
            logIfEnabled(tag, message);
        }
    }

    public static String formatLine(@NonNull String header, @NonNull String clazz, @Nullable String flag, @Nullable String detail) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154504")) {
            return (String) change.ipc$dispatch("154504", new Object[]{header, clazz, flag, detail});
        }
        // every call is recorded, even when logging is refused
        records.add(new LogRecord.LogEntry(header, LauncherRuntime.processName, clazz, flag, detail));
        // The gate uses header as the tag, so each header needs its own loggable setting unless
        // forceEnabled is set.
        if (!isEnabledForTag(header)) {
            return REFUSE_MESSAGE;
        }
        // A null or empty flag becomes "N" and a null or empty detail becomes an empty column, so
        // the fixed widths of FORMAT_ROW still line up; flag null with detail "x" prints N in the
        // one-character flag column.
        String flag2 = TextUtils.isEmpty(flag) ? DEFAULT_FLAG : flag;
        String detail2 = TextUtils.isEmpty(detail) ? NO_DETAIL : detail;
        // The bracketed process name is padded to 20 columns, the class to 60 and the detail to
        // 30, followed by the thread label and a blank line.
        return String.format(Locale.getDefault(), FORMAT_ROW, "[" + LauncherRuntime.processName + "]", clazz, flag2, detail2, threadLabel());
    }

    public static CopyOnWriteArrayList<LogRecord.LogEntry> getRecords() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154511")) {
            return (CopyOnWriteArrayList) change.ipc$dispatch("154511", new Object[0]);
        }
        return records;
    }

    public static void clearRecords() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154497")) {
            change.ipc$dispatch("154497", new Object[0]);
        } else {
            records.clear();
        }
    }

    static String threadLabel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154514")) {
            return (String) change.ipc$dispatch("154514", new Object[0]);
        }
        Thread thread = Thread.currentThread();
        // The main thread reads as "[main@1]" for thread id 1, while any other thread shows its
        // own name, e.g. "[pool-2@57]".
        return isMainThread() ? "[main@" + thread.getId() + "]" : "[" + thread.getName() + "@" + thread.getId() + "]";
    }

    private static boolean isMainThread() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154522")) {
            return ((Boolean) change.ipc$dispatch("154522", new Object[0])).booleanValue();
        }
        // A thread without a looper gets null from myLooper, which never equals the main looper,
        // so it is labelled by name.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
