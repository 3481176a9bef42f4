/*
 * Records and prints startup timing lines under a tag. Most record calls measure the milliseconds
 * since the previous call through one shared uptime timestamp. They store an entry in one of two
 * lists and print a formatted line at ERROR level only when the tag is loggable at VERBOSE.
 * recordLaunchTime, recordTimed and logCheckpoint always add to the main-thread list, whatever
 * thread calls them. recordDuration and recordUntimedTagged add to the background list. Entries
 * are stored even when printing is off, and recordSharedPrefs prints without storing anything.
 */
package me.ele.base.launch;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 启动耗时日志：记录日志条目，tag可打印时以ERROR级别输出
 */
public class LaunchTimer {
    public static final String TAG = "ElemeLaunchTime";
    public static final String SHARED_PREFS_TAG = "LaunchSharedPreferences";

    /**
     * 默认placeholder
     */
    public final static String NULL_PLACEHOLDER = "  ";

    /**
     * log格式
     */
    public final static String LOG_FORMAT = "%-10s %-86s   %s\n";

    /**
     * The threshold printLog checks for every tag; logCheckpoint checks VERBOSE directly instead.
     */
    private static final int LOG_LEVEL = Log.VERBOSE;
    private static final String EMPTY = "";
    /**
     * A zero-length array used only as a monitor, so formatting and Log.e calls run one at a time.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * 最后一次记录时间
     */
    private static AtomicLong lastTimestamp = new AtomicLong(0L);

    /**
     * 累计记录的日志
     */
    private static final CopyOnWriteArrayList<LaunchLogEntry> mainThreadEntries = new CopyOnWriteArrayList<>();
    /**
     * The list names do not reflect the calling thread: which list gets an entry depends only on
     * which record method was called.
     */
    private static final CopyOnWriteArrayList<LaunchLogEntry> backgroundEntries = new CopyOnWriteArrayList<>();

    public static boolean isLaunchLogEnabled() {
        return isLoggable(TAG, Log.VERBOSE);
    }

    private static boolean isLoggable(@NonNull String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    private static void logWithElapsed(@NonNull String tag, @Nullable String... args) {
        // lastTimestamp is shared by every tag and thread, and it starts at 0, so the first call
        // measures the whole uptime since boot.
        long elapsed = SystemClock.uptimeMillis() - lastTimestamp.get();
        lastTimestamp.set(SystemClock.uptimeMillis());
        printLog(tag, elapsed, args);
    }

    private static void recordWithElapsed(@NonNull String tag, @Nullable String... args) {
        long elapsed = SystemClock.uptimeMillis() - lastTimestamp.get();
        lastTimestamp.set(SystemClock.uptimeMillis());
        // The entry is added before printLog checks the tag, so it is recorded even when nothing
        // is printed.
        mainThreadEntries.add(new LaunchLogEntry(tag, args, elapsed, true));
        printLog(tag, elapsed, args);
    }

    private static void recordWithDuration(@NonNull String tag, long elapsed, @Nullable String... args) {
        backgroundEntries.add(new LaunchLogEntry(tag, args, elapsed, true));
        printLog(tag, elapsed, args);
    }

    private static void recordUntimed(@NonNull String tag, @Nullable String... args) {
        // Duration 0 with timed false marks an unmeasured entry, and the null elapsed makes
        // formatLine print the placeholder instead of a number.
        backgroundEntries.add(new LaunchLogEntry(tag, args, 0L, false));
        printLog(tag, null, args);
    }

    private static void printLog(@NonNull String tag, @Nullable Long elapsed, @Nullable String... args) {
        // The check is per tag, so a custom tag passed to recordTimed must be enabled on its own,
        // separately from TAG.
        if (!isLoggable(tag, LOG_LEVEL)) {
            return;
        }
        // The arguments are joined outside the lock to keep the synchronized section short.
        final String param = joinArgs(args);
        synchronized (LOCK) {
            Log.e(tag, formatLine(param, elapsed));
        }
    }

    public static String joinArgs(@Nullable String... args) {
        final StringBuilder sb;
        if (args == null || args.length == 0) {
            sb = new StringBuilder(EMPTY);

        } else if (args.length == 1) {
            sb = new StringBuilder(args[0]);

        } else {
            // With several arguments, each one is followed by two spaces, so "a", "b" becomes "a
            // b  ".
            sb = new StringBuilder(EMPTY);
            for (String a : args) {
                sb.append(a).append(NULL_PLACEHOLDER);
            }

        }
        return sb.toString();
    }

    /**
     * 记录并打印日志（tag为TAG），显示距上次记录的耗时
     */
    public static void recordLaunchTime(@Nullable String... args) {
        recordWithElapsed(TAG, args);
    }

    /**
     * 打印普通日志，显示耗时
     * <p>
     * 区别于recordLaunchTime(...)，指定tag
     *
     * {@link #recordLaunchTime(String...)}
     */
    public static void recordTimed(@NonNull String tag, @Nullable String... args) {
        recordWithElapsed(tag, args);
    }

    /**
     * 打印普通日志，不带耗时
     *
     * {@link #recordLaunchTime(String...)}
     */
    public static void recordUntimedTagged(@NonNull String tag, @Nullable String... args) {
        recordUntimed(tag, args);
    }

    /**
     * 打印并记录日志，直接显示传入的耗时
     */
    public static void recordDuration(@NonNull String tag, long elapsed, @Nullable String... args) {
        recordWithDuration(tag, elapsed, args);
    }

    /**
     * 打印SharedPreferences统计，不记录
     *
     * {@link #recordLaunchTime(String...)}
     */
    public static void recordSharedPrefs(@Nullable String... args) {
        logWithElapsed(SHARED_PREFS_TAG, args);
    }

    /**
     * 记录检查点，打印时显示当前时间戳
     */
    public static void logCheckpoint(@NonNull String checkpoint) {
        final long elapsed = SystemClock.uptimeMillis() - lastTimestamp.get();
        lastTimestamp.set(SystemClock.uptimeMillis());
        mainThreadEntries.add(new LaunchLogEntry(TAG, new String[]{checkpoint}, elapsed, true));
        if (!isLoggable(TAG, Log.VERBOSE)) {
            return;
        }

        synchronized (LOCK) {
            // This prints the new absolute uptime timestamp, while the stored entry keeps the
            // elapsed value.
            Log.e(TAG, formatLine(checkpoint, lastTimestamp.get()));
        }
    }

    public static String formatLine(@Nullable String text, @Nullable Long number) {
        // The thread marker comes from the thread that formats the line. It is padded to 10
        // characters and the text to 86, and a null text prints as "null".
        return String.format(Locale.getDefault(), LOG_FORMAT, isOnMainThread() ? "[UI]" : "[Work]",
                text, number == null ? NULL_PLACEHOLDER : number);
    }

    public static boolean isOnMainThread() {
        // Threads without a Looper get null from myLooper, so they count as [Work].
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static CopyOnWriteArrayList<LaunchLogEntry> getUiEntries() {
        // Returns the live list, so callers see later additions, and iterating it walks a
        // snapshot.
        return mainThreadEntries;
    }

    public static CopyOnWriteArrayList<LaunchLogEntry> getBackgroundEntries() {
        return backgroundEntries;
    }

    public static class LaunchLogEntry {
        public final String name;
        public final String[] args;
        public final long durationMs;
        /**
         * False only for entries from recordUntimed, whose durationMs is always 0.
         */
        public final boolean timed;

        /**
         * Stores the args array reference as passed, which for varargs callers is the array built
         * for the call.
         */
        public LaunchLogEntry(@NonNull String name, @Nullable String[] args, long durationMs, boolean timed) {
            this.name = name;
            this.args = args;
            this.durationMs = durationMs;
            this.timed = timed;
        }
    }
}
