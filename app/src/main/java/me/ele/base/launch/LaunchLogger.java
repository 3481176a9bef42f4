/*
 * Records launch timing events into two in-memory lists and, when the tag is loggable at VERBOSE,
 * prints each one as a formatted line. Timed events measure the gap since the previous timed call
 * through one shared lastTimestamp, which each such call resets. Work events carry a delta from
 * the caller, and untimed ones are stored with zero and timed false. Entries are added before the
 * loggable check, so the lists fill even with logging off, and nothing here removes them.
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

import me.ele.base.log.LogUtil2;

public class LaunchLogger {

    public static final String TAG_ELEME_LAUNCH_TIME = "ElemeLaunchTime";
    public static final String TAG_LAUNCH_SHARED_PREFERENCES = "LaunchSharedPreferences";
    public static final String LOG_FORMAT = "%-10s %-86s   %s\n";
    public static final String SEPARATOR = "  ";

    private static final int LOG_LEVEL = Log.VERBOSE;

    private static final String EMPTY = "";
    /**
     * Held around each write so that only one thread writes a line at a time.
     */
    private static final byte[] LOCK = new byte[0];
    /**
     * Starts at 0, so the first timed call reports the whole uptime since boot as its delta: a
     * first call at uptime 5000 ms records 5000.
     */
    private static AtomicLong lastTimestamp = new AtomicLong(0);

    private static final CopyOnWriteArrayList<LogEntry> uiEntries = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<LogEntry> workEntries = new CopyOnWriteArrayList<>();

    public static boolean isEnabled() {
        return isLoggable(TAG_ELEME_LAUNCH_TIME, LOG_LEVEL);
    }

    private static boolean isLoggable(@NonNull String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    /**
     * Moves the shared timestamp like a timed event but adds no entry to either list.
     */
    private static void logDelta(@NonNull String tag, @Nullable String... strings) {
        long delta = SystemClock.uptimeMillis() - lastTimestamp.get();
        lastTimestamp.set(SystemClock.uptimeMillis());
        emit(tag, delta, strings);
    }

    /**
     * Goes to uiEntries whatever thread calls it; the [UI] or [Work] label in the printed line
     * comes from the real calling thread.
     */
    private static void recordUiEvent(@NonNull String tag, @Nullable String... strings) {
        long delta = SystemClock.uptimeMillis() - lastTimestamp.get();
        lastTimestamp.set(SystemClock.uptimeMillis());
        uiEntries.add(new LogEntry(tag, strings, delta, true));
        emit(tag, delta, strings);
    }

    /**
     * Neither reads nor moves lastTimestamp; the delta is taken as given.
     */
    private static void recordWorkEvent(@NonNull String tag, long delta, @Nullable String... strings) {
        workEntries.add(new LogEntry(tag, strings, delta, true));
        emit(tag, delta, strings);
    }

    private static void recordUntimedEvent(@NonNull String tag, @Nullable String... strings) {
        workEntries.add(new LogEntry(tag, strings, 0, false));
        // A null delta prints two spaces in the delta column.
        emit(tag, null, strings);
    }

    private static void emit(@NonNull String tag, @Nullable Long delta, @Nullable String... strings) {
        // Checked per tag, so each tag can be turned on separately.
        if (!isLoggable(tag, LOG_LEVEL)) {
            return;
        }
        String content = joinStrings(strings);

        synchronized (LOCK) {
            LogUtil2.error(tag, formatLine(content, delta));
        }
    }

    /**
     * Null or empty input gives "", a single string is returned as is, and several are each
     * followed by two spaces, trailing ones included: ["a", "b"] gives "a  b  ".
     */
    public static String joinStrings(@Nullable String... strings) {
        StringBuilder sb;
        if (strings == null || strings.length == 0) {
            sb = new StringBuilder(EMPTY);
        } else if (strings.length == 1) {
            sb = new StringBuilder(strings[0]);
        } else {
            sb = new StringBuilder(EMPTY);
            for (String string : strings) {
                sb.append(string).append(SEPARATOR);
            }
        }
        return sb.toString();
    }

    public static void logLaunchEvent(@Nullable String... strings) {
        recordUiEvent(TAG_ELEME_LAUNCH_TIME, strings);
    }

    public static void logEvent(@NonNull String tag, @Nullable String... strings) {
        recordUiEvent(tag, strings);
    }

    public static void logUntimedEvent(@NonNull String tag, @Nullable String... strings) {
        recordUntimedEvent(tag, strings);
    }

    public static void logWorkEvent(@NonNull String tag, long delta, @Nullable String... strings) {
        recordWorkEvent(tag, delta, strings);
    }


    public static void logSharedPreferencesEvent(@Nullable String... strings) {
        logDelta(TAG_LAUNCH_SHARED_PREFERENCES, strings);
    }

    public static void logLaunchTime(@NonNull String string) {
        long delta = SystemClock.uptimeMillis() - lastTimestamp.get();
        lastTimestamp.set(SystemClock.uptimeMillis());

        // Recorded even when logging is off, like the other entries.
        uiEntries.add(new LogEntry(TAG_ELEME_LAUNCH_TIME, new String[]{string}, delta, true));

        if (!isLoggable(TAG_ELEME_LAUNCH_TIME, LOG_LEVEL)) {
            return;
        }

        // the log line carries the current timestamp, not the delta
        synchronized (LOCK) {
            LogUtil2.error(TAG_ELEME_LAUNCH_TIME, formatLine(string, lastTimestamp.get()));
        }

    }

    /**
     * Pads the thread label to 10 characters and the content to 86, then adds three spaces, the
     * delta and a newline; "init" with delta 12 on the main thread prints "[UI]" padded, "init"
     * padded, then "12".
     */
    public static String formatLine(@Nullable String content, @Nullable Long delta) {
        return String.format(
            Locale.getDefault(),
            LOG_FORMAT,
            isMainThread() ? "[UI]" : "[Work]",
            content,
            delta == null ? SEPARATOR : delta
        );
    }

    /**
     * A thread without a Looper gets null from myLooper and so counts as a work thread.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Returns the live list, not a copy; iterating it walks a snapshot while other threads keep
     * adding.
     */
    public static CopyOnWriteArrayList<LogEntry> getUiEntries() {
        return uiEntries;
    }

    public static CopyOnWriteArrayList<LogEntry> getWorkEntries() {
        return workEntries;
    }

    public static class LogEntry {

        public final String name;

        public final String[] args;

        /**
         * Zero for untimed entries; for timed ones it is the gap in milliseconds since the
         * previous timed call, or the caller's delta for work events.
         */
        public final long durationMs;

        public final boolean timed;

        public LogEntry(@NonNull String name, @Nullable String[] args, long durationMs, boolean timed) {
            this.name = name;
            // Kept as passed, so it may be null.
            this.args = args;
            this.durationMs = durationMs;
            this.timed = timed;
        }

    }

}
