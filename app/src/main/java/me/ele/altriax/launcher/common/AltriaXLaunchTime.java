package me.ele.altriax.launcher.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.altriax.launcher.log.LaunchTimeLog;

/**
 * The launch time log under the name its callers use: every call records and logs through
 * LaunchTimeLog, whose rows are tagged "AltriaXLaunchTime".
 */
public class AltriaXLaunchTime extends LaunchTimeLog {

    public static boolean isOpen() {
        return isEnabled();
    }

    public static void setScriptAltriaXLog(boolean open) {
        setForceEnabled(open);
    }

    public static void begin(@NonNull String message) {
        logLaunchMessage(message);
    }

    public static void v(@Nullable String... labels) {
        logLaunch(labels);
    }

    public static void v2(@NonNull String tag, @Nullable String... labels) {
        logLaunchTag(tag, labels);
    }

    /**
     * A SharedPreferences file opened during launch: logged, not recorded.
     */
    public static void sp(@Nullable String... labels) {
        logPrefs(labels);
    }

    /**
     * A copy of the recorded rows, each with its wall-clock time and thread.
     */
    public static CopyOnWriteArrayList<LogEntry> getLogList() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
        CopyOnWriteArrayList<LogEntry> list = new CopyOnWriteArrayList<>();
        for (LaunchRecord record : getRecords()) {
            list.add(new LogEntry(record.tag,
                    format.format(new Date(record.timestamp)) + " " + record.thread, record.args));
        }
        return list;
    }

    public static void clearLogList() {
        getRecords().clear();
    }

    public static class LogEntry {
        public final String tag;
        public final String time;
        public final String[] labels;

        public LogEntry(String tag, String time, String[] labels) {
            this.tag = tag;
            this.time = time;
            this.labels = labels;
        }
    }
}
