/*
 * Writes debug lines for the APM classes only when a flag file is present. The file check and the
 * VERBOSE loggable check are read once at class load. setForceEnabled lets code bypass the
 * loggable check but not the file check. Each line carries a timestamp, pid, thread name and id, a
 * description and key/value pairs.
 */
package me.ele.apm;

import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.ele.base.log.LogUtil2;

/**
 * 可控的动态日志，通过 ApmDynamicLog 标签过滤。
 * <p>
 * 需 LOG_FLAG_FILE 标记存在才会输出；未强制开启时还要求该标签可输出 VERBOSE 日志。
 */
public class DynamicLogger {
    private static final String TAG = "ApmDynamicLog";
    private static final String LOG_FLAG_FILE = ".apm_dynamic_log";
    private static final boolean fileLogEnabled = TmpFiles.fileExists(LOG_FLAG_FILE);
    /**
     * Computed once, so changing the log property or the flag file takes effect only in a new
     * process.
     */
    private static final boolean logEnabled = Log.isLoggable(TAG, Log.VERBOSE) && fileLogEnabled;

    private SimpleDateFormat dateFormat;
    private static boolean forceEnabled = false;

    private static class LoggerHolder {
        private static final DynamicLogger INSTANCE = new DynamicLogger();
    }

    public static DynamicLogger getInstance() {
        return LoggerHolder.INSTANCE;
    }

    public static void setForceEnabled(boolean forceEnabled) {
        DynamicLogger.forceEnabled = forceEnabled;
    }

    /**
     * With force on, the result depends only on the flag file; otherwise both the file and VERBOSE
     * loggability are required.
     */
    static boolean isEnabled() {
        if (forceEnabled) {
            return fileLogEnabled;
        }
        return logEnabled;
    }

    @SafeVarargs
    public final void log(@NonNull String desc, @NonNull Pair<String, String>... extra) {
        if (!isEnabled()) {
            return;
        }
        // Lines go out at error level through LogUtil2, even though enabling depends on VERBOSE
        // loggability.
        LogUtil2.error(TAG, buildMessage(desc, extra));
    }

    @SafeVarargs
    private final String buildMessage(String desc, Pair<String, String>... extra) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.getDefault());
        }
        StringBuilder builder = new StringBuilder(dateFormat.format(new Date()));
        builder.append("  Pid[").append(android.os.Process.myPid()).append("]");
        builder.append("  ").append("[").append(Thread.currentThread().getName())
                .append("#").append(Thread.currentThread().getId()).append("]");
        builder.append("    ").append(desc);
        if (extra != null && extra.length > 0) {
            for (Pair<String, String> e : extra) {
                // Pairs that are null or have a null key or value are skipped rather than printed
                // as null.
                if (e == null || e.first == null || e.second == null) {
                    continue;
                }
                builder.append("  [").append(e.first).append(" = ").append(e.second).append("]");
            }
        }
        return builder.toString();
    }
}
