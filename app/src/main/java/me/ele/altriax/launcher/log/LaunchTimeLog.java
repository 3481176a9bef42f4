/*
 * Records launch-time events in an in-memory list and prints them as fixed-width rows, by default
 * under "AltriaXLaunchTime". The logLaunch variants and logLaunchMessage each add a LaunchRecord
 * with the calling thread's label before checking the gate, so getRecords holds every such event
 * whether or not printing is on. The gate is only the switch read at class load or the force flag;
 * tag and level are not consulted by it. Rows are built by formatLine and written at error level
 * under LOCK, and TraceUtil reuses isTraceEnabled for its trace sections.
 */
package me.ele.altriax.launcher.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.Switches;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LaunchTimeLog {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1219441694);
    }

    public static final String launchTag = "AltriaXLaunchTime";
    public static final String prefsTag = "LaunchSharedPreferences";
    public static final String FORMAT_ROW = "%-80s %-50s  %s\n";
    public static final String SEPARATOR = "  ";

    private static final int LOG_LEVEL = Log.VERBOSE;
    private static final String EMPTY = "";
    private static final String SWITCH_KEY = ".altriax_launch_time";
    /**
     * A zero-length array used only as a monitor, so rows from concurrent threads are formatted
     * and written one at a time.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * Read once when the class loads; a later switch change needs forceEnabled to take effect.
     */
    private static final boolean enabled = Switches.isSwitchOn(SWITCH_KEY);
    /**
     * Returned directly by getRecords; nothing in this class removes entries, so it grows by one
     * per recorded event.
     */
    private static final CopyOnWriteArrayList<LaunchRecord> records = new CopyOnWriteArrayList<>();

    private static boolean forceEnabled = false;

    public static void setForceEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154568")) {
            change.ipc$dispatch("154568", new Object[]{enabled});
        } else {
            forceEnabled = enabled;
        }
    }

    public static boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154559")) {
            return ((Boolean) change.ipc$dispatch("154559", new Object[0])).booleanValue();
        }
        return forceEnabled || enabled;
    }

    private static boolean isEnabledForTag(@NonNull String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154561")) {
            return ((Boolean) change.ipc$dispatch("154561", new Object[]{tag})).booleanValue();
        }
        // The tag is not used, so every tag shares the single switch and force flag.
        return forceEnabled || enabled;
    }

    public static boolean isTraceEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154555")) {
            return ((Boolean) change.ipc$dispatch("154555", new Object[0])).booleanValue();
        }
        // Trace sections in TraceUtil therefore follow exactly the same gate as log printing.
        return isEnabled();
    }

    public static boolean isTagEnabled(@NonNull String tag, int level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154557")) {
            return ((Boolean) change.ipc$dispatch("154557", new Object[]{tag, Integer.valueOf(level)})).booleanValue();
        }
        // The level is ignored as well; for example, isTagEnabled("x", Log.ERROR) returns the same
        // as isEnabled().
        return isEnabledForTag(tag);
    }

    private static boolean isLoggable(@NonNull String tag, int level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154553")) {
            return ((Boolean) change.ipc$dispatch("154553", new Object[]{tag, Integer.valueOf(level)})).booleanValue();
        }
        return Log.isLoggable(tag, level);
    }

    private static void recordAndLog(@NonNull String tag, @Nullable String... parameters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154581")) {
            change.ipc$dispatch("154581", new Object[]{tag, parameters});
            return;
        }
        // The record is added before the gate check, so events are still collected while printing
        // is off.
        records.add(new LaunchRecord(tag, AltriaLog.threadLabel(), parameters));
        logIfLoggable(tag, parameters);
    }

    private static void recordAndLogQuietly(@NonNull String tag, @Nullable String... parameters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154580")) {
            change.ipc$dispatch("154580", new Object[]{tag, parameters});
            return;
        }
        records.add(new LaunchRecord(tag, AltriaLog.threadLabel(), parameters));
        logIfLoggable(tag, parameters);
    }

    private static void logIfLoggable(@NonNull String tag, @Nullable String... parameters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154579")) {
            change.ipc$dispatch("154579", new Object[]{tag, parameters});
            return;
        }
        if (!isTagEnabled(tag, LOG_LEVEL)) {
            return;
        }
        // Null or empty parameters print nothing, although the calling method may already have
        // stored a record.
        if (parameters != null && parameters.length != 0) {
            String clazz = parameters[0];
            String extras = null;
            // With a single parameter, extras stays null and formatLine prints a blank column;
            // ("Init") gives only the label and the thread label.
            if (parameters.length >= 2) {
                extras = joinExtras(parameters);
            }
            // Formatting also happens inside the lock, and the thread label in the row comes from
            // the thread doing the write.
            synchronized (LOCK) {
                Log.e(tag, formatLine(clazz, extras));
            }
        }
    }

    public static String joinExtras(@Nullable String... parameters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154564")) {
            return (String) change.ipc$dispatch("154564", new Object[]{parameters});
        }
        // the first parameter is the row's own label, the rest are joined as extras
        if (parameters != null && parameters.length > 1) {
            StringBuilder strs = new StringBuilder(EMPTY);
            // The loop starts at 1 to skip the label, and each value gets a trailing two-space
            // separator, so ("A","b","c") yields "b  c  "; a null element is appended as the text
            // null.
            for (int i = 1; i < parameters.length; i++) {
                strs.append(parameters[i]);
                strs.append(SEPARATOR);
            }
            return strs.toString();
        }
        return EMPTY;
    }

    public static void logLaunch(@Nullable String... parameters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154573")) {
            change.ipc$dispatch("154573", new Object[]{parameters});
            return;
        }
        recordAndLogQuietly(launchTag, parameters);
    }

    /**
     * This variant, and the Detail and Info variants below, differ from logLaunch only in taking
     * the tag from the caller.
     */
    public static void logLaunchTag(@NonNull String tag, @Nullable String... parameters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154575")) {
            change.ipc$dispatch("154575", new Object[]{tag, parameters});
            return;
        }
        recordAndLogQuietly(tag, parameters);
    }

    public static void logLaunchTagDetail(@NonNull String tag, @Nullable String... parameters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154577")) {
            change.ipc$dispatch("154577", new Object[]{tag, parameters});
            return;
        }
        recordAndLogQuietly(tag, parameters);
    }

    public static void logLaunchTagInfo(@NonNull String tag, @Nullable String... parameters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154578")) {
            change.ipc$dispatch("154578", new Object[]{tag, parameters});
            return;
        }
        recordAndLogQuietly(tag, parameters);
    }

    public static void logPrefs(@Nullable String... parameters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154572")) {
            change.ipc$dispatch("154572", new Object[]{parameters});
        } else {
            // Unlike the launch methods, preferences rows are only printed and are never added to
            // records.
            logIfLoggable(prefsTag, parameters);
        }
    }

    public static void logLaunchMessage(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154548")) {
            change.ipc$dispatch("154548", new Object[]{message});
            return;
        }
        // The whole message is stored as the only argument, then printed in the label column with
        // no extras.
        records.add(new LaunchRecord(launchTag, AltriaLog.threadLabel(), new String[]{message}));
        if (!isTagEnabled(launchTag, LOG_LEVEL)) {
            return;
        }
        synchronized (LOCK) {
            Log.e(launchTag, formatLine(message, null));
        }
    }

    public static String formatLine(@NonNull String clazz, @Nullable String extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154550")) {
            return (String) change.ipc$dispatch("154550", new Object[]{clazz, extras});
        }
        // The label is padded to 80 columns and the extras to 50, followed by the thread label and
        // a single newline; null or empty extras print as blank padding.
        return String.format(Locale.getDefault(), FORMAT_ROW, clazz, TextUtils.isEmpty(extras) ? EMPTY : extras, AltriaLog.threadLabel());
    }

    public static CopyOnWriteArrayList<LaunchRecord> getRecords() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154551")) {
            return (CopyOnWriteArrayList) change.ipc$dispatch("154551", new Object[0]);
        }
        return records;
    }

    /**
     * One recorded event: its tag, the raw arguments, the thread label from AltriaLog.threadLabel,
     * and a wall-clock time taken when the record is constructed.
     */
    public static class LaunchRecord {

        public final String tag;
        public final String[] args;
        public final long timestamp = System.currentTimeMillis();
        public final String thread;

        static {
            ReportUtil.addClassCallTime(1216178223);
        }

        public LaunchRecord(@NonNull String tag, @NonNull String thread, @Nullable String[] args) {
            this.tag = tag;
            this.thread = thread;
            // The array is kept by reference and is null when a caller passes a null varargs
            // array.
            this.args = args;
        }
    }
}
