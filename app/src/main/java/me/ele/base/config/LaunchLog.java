/*
 * Times app launch steps and logs them. A shared uptime stamp measures the gap between consecutive
 * timed calls, and each such call sets the stamp to the current time. Entries are stored in
 * records when this class measures the gap and in pendingRecords when the caller supplies it or
 * there is no timing. Storing happens whether or not the tag is loggable; printing through Logger2
 * needs isLoggable and is serialized on LOCK.
 */
package me.ele.base.config;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import me.ele.base.log.Logger2;

@SuppressWarnings("WeakerAccess")
public class LaunchLog {

    public static final String TAG_ELEME_LAUNCH_TIME = "ElemeLaunchTime";
    public static final String TAG_SHARED_PREFS = "LaunchSharedPreferences";

    /**
     * The thread marker is padded to 10 characters, then the message is left-aligned in 86, then
     * the elapsed time follows.
     */
    public static final String LINE_FORMAT = "%-10s %-86s   %s\n";
    public static final String SEPARATOR = "  ";

    private static final int LOG_LEVEL = Log.VERBOSE;
    private static final String EMPTY = "";

    /**
     * Keeps lines written from different threads from interleaving in the Logger2 output.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * Starts at 0, so the first timed call reports the uptime since boot as its gap.
     */
    private static AtomicLong lastTimestamp = new AtomicLong(0);

    /**
     * Copy-on-write lists let readers iterate a snapshot while launch threads keep adding, at the
     * cost of copying the array on every add.
     */
    private static final CopyOnWriteArrayList<LaunchLogEntry> records = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<LaunchLogEntry> pendingRecords = new CopyOnWriteArrayList<>();

    public static boolean isLaunchLogEnabled() {
        return isLoggable(TAG_ELEME_LAUNCH_TIME, LOG_LEVEL);
    }

    private static boolean isLoggable(@NonNull String tag, int LOG_LEVEL) {
        return android.util.Log.isLoggable(tag, LOG_LEVEL);
    }

    /**
     * Measures and resets the gap like logAndRecord but stores no entry.
     */
    private static void logWithElapsed(@NonNull String tag, @Nullable String... msg) {
        long elapsed = SystemClock.uptimeMillis() - lastTimestamp.get();
        lastTimestamp.set(SystemClock.uptimeMillis());
        printLog(tag, elapsed, msg);
    }

    /**
     * method to log the elapsed time with tag
     *
     * @param tag method tag
     * @param msg msg
     */
    private static void logAndRecord(@NonNull String tag, @Nullable String... msg) {
        long elapsed = SystemClock.uptimeMillis() - lastTimestamp.get();
        lastTimestamp.set(SystemClock.uptimeMillis());
        records.add(new LaunchLogEntry(tag, msg, elapsed, true));
        printLog(tag, elapsed, msg);
    }

    /**
     * method to record the elapsed time
     *
     * @param tag         method tag
     * @param msg         msg
     */
    private static void recordEntry(@NonNull String tag, long elapsed, @Nullable String... msg) {
        // The caller's elapsed value is stored as given, and the shared timestamp is left
        // untouched.
        pendingRecords.add(new LaunchLogEntry(tag, msg, elapsed, true));
        printLog(tag, elapsed, msg);
    }

    private static void recordEntryNoTime(@NonNull String tag, @Nullable String... msg) {
        // Stored with elapsed 0 and timed false; the printed line shows a blank time column.
        pendingRecords.add(new LaunchLogEntry(tag, msg, 0L, false));
        printLog(tag, null, msg);
    }

    private static void printLog(@NonNull String tag, @Nullable Long elapsed, @Nullable String... msg) {
        // Returns before joining the arguments, so a tag that is not loggable costs no string
        // work.
        if (!isLoggable(tag, LOG_LEVEL)) {
            return;
        }
        String msgStr = joinArgs(msg);
        synchronized (LOCK) {
            Logger2.error(tag, formatLine(msgStr, elapsed));
        }
    }

    /**
     * Null or no arguments give ""; a single argument is returned as it is and must not be null,
     * because StringBuilder(String) throws on null. With more arguments, each one is followed by
     * two spaces, so ("a", "b") gives "a  b  ".
     */
    public static String joinArgs(@Nullable String... msg) {
        StringBuilder sb;

        if (msg == null || msg.length == 0) {
            sb = new StringBuilder(EMPTY);

        } else if (msg.length == 1) {
            sb = new StringBuilder(msg[0]);

        } else {
            sb = new StringBuilder(EMPTY);
            for (String m : msg) {
                sb.append(m);
                sb.append(SEPARATOR);
            }
        }

        return sb.toString();
    }

    public static void logEleLaunch(@Nullable String... msg) {
        logAndRecord(TAG_ELEME_LAUNCH_TIME, msg);
    }

    public static void logWithTag(@NonNull String tag, @Nullable String... msg) {
        logAndRecord(tag, msg);
    }

    public static void recordWithoutTiming(@NonNull String tag, @Nullable String... msg) {
        recordEntryNoTime(tag, msg);
    }

    public static void recordWithElapsed(@NonNull String tag, long elapsed, @Nullable String... msg) {
        recordEntry(tag, elapsed, msg);
    }

    public static void logSharedPreferences(@Nullable String... msg) {
        logWithElapsed(TAG_SHARED_PREFS, msg);
    }

    /**
     * Records its entry before the loggability check, so timing data is kept even when nothing is
     * printed.
     */
    public static void logTime(@NonNull String msg) {
        // 耗时
        long elapsed = SystemClock.uptimeMillis() - lastTimestamp.get();
        lastTimestamp.set(SystemClock.uptimeMillis());
        records.add(new LaunchLogEntry(TAG_ELEME_LAUNCH_TIME, new String[]{msg}, elapsed, true));

        if (!isLoggable(TAG_ELEME_LAUNCH_TIME, LOG_LEVEL)) {
            return;
        }
        synchronized (LOCK) {
            Logger2.error(TAG_ELEME_LAUNCH_TIME, formatLine(msg, lastTimestamp.get()));
        }
    }

    /**
     * A null elapsed prints two spaces in the last column, which keeps the line aligned.
     */
    public static String formatLine(@Nullable String msg, @Nullable Long elapsed) {
        return String.format(Locale.getDefault(), LINE_FORMAT,
                isMainThread() ? "[UI]" : "[Work]",
                msg,
                elapsed == null ? SEPARATOR : elapsed
        );
    }

    /**
     * A thread without a Looper gets null from myLooper, so it counts as [Work].
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Returns the shared list itself, so changes made by callers affect all later readers.
     */
    public static CopyOnWriteArrayList<LaunchLogEntry> getRecords() {
        return records;
    }

    public static CopyOnWriteArrayList<LaunchLogEntry> getPendingRecords() {
        return pendingRecords;
    }

    /**
     * When timed is false, elapsedMillis is 0 and carries no measurement; args may be null.
     */
    public static class LaunchLogEntry {
        public final String tag;
        public final String[] args;
        public final long elapsedMillis;
        public final boolean timed;

        public LaunchLogEntry(@NonNull String tag, @Nullable String[] args, long elapsedMillis, boolean timed) {
            this.tag = tag;
            this.args = args;
            this.elapsedMillis = elapsedMillis;
            this.timed = timed;
        }
    }


}
