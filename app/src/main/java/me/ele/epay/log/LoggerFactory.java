/*
 * Builds level-filtered loggers that format messages and pass them to a Printer2 supplied by the
 * caller. The static settings (master switch, minimum priority, chunk limit, tag filter and
 * internal-error reporting) are read again on every call, so changing them also affects loggers
 * created earlier. createLogger wraps a tag, or a tag and a method name, in source objects and
 * returns a SimpleLogger or a ConfiguredLogger. The level methods check isLoggable and then go
 * through logPrint, dispatchPrint and printWithThread, which split the message into chunks and add
 * a thread prefix to each. The log methods go through logTrace, which prints a header, any extras
 * and the current stack frames as separate lines at PRIORITY_SKIP.
 */
package me.ele.epay.log;

import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import me.ele.base.log.LogUtil;
import me.ele.epay.mtop.convert.StringUtils2;

@SuppressWarnings({"WeakerAccess", "unused", "DanglingJavadoc"})
public final class LoggerFactory {
    private static final String TAG = "LoggerFactory";

    // Global master switch, checked first in every isLoggable. When it is false, no level method
    // of any logger prints, whatever its sources report.
    private static boolean enabled = true;
    // Priority floor, compared as minLevel <= priority. The default PRIORITY_MIN (-2) equals
    // PRIORITY_VERBOSE, so trace through fatal all pass. Setting it to 1 lets only warn, error and
    // fatal through.
    private static int minLevel = Priority.PRIORITY_MIN;
    // Chunk limit that the sources made by createLogger report as their max level, and that
    // dispatchPrint hands to StringUtils2.forEachChunk. The default is LINE_AUTO (-1).
    private static int maxLevel = Line.LINE_AUTO;
    // The default ALLOW_ALL_FILTER is null, and both isTagAllowed methods treat a null filter as
    // allowing every tag and method.
    private static TagFilter filter = TagFilter.ALLOW_ALL_FILTER;
    // When true, exceptions caught in logTrace and logPrint are reported through LogUtil.info.
    // When false, they are dropped without output.
    private static boolean internalLogEnabled = false;

    private LoggerFactory() {
        // Throwing here means that even reflective instantiation fails, because every member is
        // static.
        throw new UnsupportedOperationException("LoggerFactory.LoggerFactory");
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static int getMinLevel() {
        return minLevel;
    }

    public static void setMinLevel(int minLevel) {
        LoggerFactory.minLevel = minLevel;
    }

    public static int getMaxLevel() {
        return maxLevel;
    }

    public static void setMaxLevel(int maxLevel) {
        LoggerFactory.maxLevel = maxLevel;
    }

    @Nullable
    public static TagFilter getFilter() {
        return filter;
    }

    // Null is accepted and turns off all tag and method filtering. A filter whose getTag returns
    // "Pay" limits output to loggers whose class tag equals "Pay" exactly.
    public static void setFilter(@Nullable TagFilter filter) {
        LoggerFactory.filter = filter;
    }

    public static boolean isInternalLogEnabled() {
        return internalLogEnabled;
    }

    public static void setInternalLogEnabled(boolean enabled) {
        LoggerFactory.internalLogEnabled = enabled;
    }

    // Restores the same values as the field initializers. Existing loggers see the restored values
    // on their next call, because they read these statics directly.
    public static void reset() {
        enabled = true;
        minLevel = Priority.PRIORITY_MIN;
        maxLevel = Line.LINE_AUTO;
        filter = TagFilter.ALLOW_ALL_FILTER;
        internalLogEnabled = false;
    }

    @SuppressWarnings({"SameParameterValue", "WeakerAccess"})
    private interface LogSource {
        @NonNull
        String getTag();

        boolean isEnabled();

        int getMinLevel();

        int getMaxLevel();
    }

    public interface ClassSource extends LogSource {
    }

    public interface MethodSource extends LogSource {
    }

    // getTag and getMethod return the names to match. A null or empty result from either places no
    // restriction on that name.
    public interface TagFilter {
        String ALLOW_ALL_TAG = null;

        String ALLOW_ALL_METHOD = null;

        TagFilter ALLOW_ALL_FILTER = null;

        String DENY_TAG = null;

        String DENY_METHOD = null;

        TagFilter DENY_FILTER = null;

        @Nullable
        String getTag();

        @Nullable
        String getMethod();
    }

    public interface Printer2 {
        /**
         * Final sink, which receives each chunk already prefixed with thread information. The
         * priority may be PRIORITY_SKIP (-3) for trace output, so implementations see values
         * outside VERBOSE to FATAL.
         */
        void print(int priory, @NonNull String tag, @NonNull String method, @NonNull String message);
    }

    // Larger values are more severe, and every level check compares with <=. PRIORITY_SKIP sits
    // below PRIORITY_MIN.
    public static final class Priority {
        public static final int PRIORITY_SKIP = -3;

        public static final int PRIORITY_VERBOSE = -2;

        public static final int PRIORITY_DEBUG = -1;

        public static final int PRIORITY_INFO = 0;

        public static final int PRIORITY_WARN = 1;

        public static final int PRIORITY_ERROR = 2;

        public static final int PRIORITY_FATAL = 3;

        public static final int PRIORITY_MIN = -2;

        private Priority() {
            throw new UnsupportedOperationException("LoggerFactory.Priority");
        }
    }

    public static final class Line {
        public static final int LINE_NONE = -1;

        public static final int LINE_AUTO = -1;

        private Line() {
            throw new UnsupportedOperationException("LoggerFactory.Line");
        }
    }

    // Depth values for log(). dispatchTrace treats any value of zero or less, these -1 constants
    // included, as the whole stack.
    public static final class Depth {
        public static final int DEPTH_NONE = -1;

        public static final int DEPTH_AUTO = -1;

        private Depth() {
            throw new UnsupportedOperationException("LoggerFactory.Depth");
        }
    }

    public interface TaggedLogger {
        void trace(@NonNull String tag, @NonNull String message);

        void debug(@NonNull String tag, @NonNull String message);

        void info(@NonNull String tag, @NonNull String message);

        void warn(@NonNull String tag, @NonNull String message);

        void error(@NonNull String tag, @NonNull String message);

        void fatal(@NonNull String tag, @NonNull String message);

        void log(@NonNull String tag, @NonNull String message, @NonNull String... extras);

        void log(@NonNull String tag, @NonNull String message, int depth, @NonNull String... extras);
    }

    public interface Logger2 {
        void trace(@NonNull String message);

        void debug(@NonNull String message);

        void info(@NonNull String message);

        void warn(@NonNull String message);

        void error(@NonNull String message);

        void fatal(@NonNull String message);

        void log(@NonNull String message, @NonNull String... extras);

        void log(@NonNull String message, int depth, @NonNull String... extras);
    }

    public static TaggedLogger createLogger(@NonNull String tag, @NonNull Printer2 delegate) {
        return createLogger(tag, true, delegate);
    }

    // The enabled flag is fixed when the logger is created. The minimum and maximum levels are
    // read from the static fields on each call, so a later setMinLevel or setMaxLevel affects this
    // logger too.
    public static TaggedLogger createLogger(@NonNull String tag, final boolean enabled, @NonNull Printer2 delegate) {
        return createLogger(new ClassSource() {
            @NonNull
            @Override
            public String getTag() {
                return tag;
            }

            @Override
            public boolean isEnabled() {
                return enabled;
            }

            @Override
            public int getMinLevel() {
                return LoggerFactory.minLevel;
            }

            @Override
            public int getMaxLevel() {
                return LoggerFactory.maxLevel;
            }
        }, delegate);
    }

    public static TaggedLogger createLogger(@NonNull ClassSource source, @NonNull Printer2 delegate) {
        return new SimpleLogger(source, delegate);
    }

    public static Logger2 createLogger(@NonNull String tag, @NonNull String method, @NonNull Printer2 delegate) {
        return createLogger(tag, method, true, delegate);
    }

    // The method string becomes the MethodSource tag, which is matched against the filter's
    // getMethod. Both sources share the enabled flag and the global levels, so getDepth comes down
    // to the static maxLevel.
    public static Logger2 createLogger(@NonNull String tag, @NonNull String method, final boolean enabled, @NonNull Printer2 delegate) {
        return createLogger(new ClassSource() {
            @NonNull
            @Override
            public String getTag() {
                return tag;
            }

            @Override
            public boolean isEnabled() {
                return enabled;
            }

            @Override
            public int getMinLevel() {
                return LoggerFactory.minLevel;
            }

            @Override
            public int getMaxLevel() {
                return LoggerFactory.maxLevel;
            }
        }, new MethodSource() {
            @NonNull
            @Override
            public String getTag() {
                return method;
            }

            @Override
            public boolean isEnabled() {
                return enabled;
            }

            @Override
            public int getMinLevel() {
                return LoggerFactory.minLevel;
            }

            @Override
            public int getMaxLevel() {
                return LoggerFactory.maxLevel;
            }
        }, delegate);
    }

    public static Logger2 createLogger(@NonNull ClassSource classSource, @NonNull MethodSource methodSource, @NonNull Printer2 delegate) {
        return new ConfiguredLogger(classSource, methodSource, delegate);
    }

    // Catches Throwable, so a failing stack walk or printer never throws into the caller's code.
    private static void logTrace(@NonNull Printer2 delegate, @NonNull String tag, @NonNull String method, int maxLevel, @NonNull String message, int depth, @NonNull String... extras) {
        try {
            dispatchTrace(delegate, tag, method, maxLevel, message, depth, extras);
        } catch (Throwable e) {
            if (isInternalLogEnabled()) {
                LogUtil.info(TAG, "---[" + tag + "." + method + "." + "doTrc]---error---" + e);
            }
        }
    }

    private static void dispatchTrace(@NonNull Printer2 delegate, @NonNull String tag, @NonNull String method, int maxLevel, @NonNull String message, int depth, @NonNull String... extras) {
        // The stack is captured once, and each of its frames is later printed as its own line.
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        // The header starts with a newline, which sets the block apart from the output before it.
        logPrint(delegate, Priority.PRIORITY_SKIP, tag, method, maxLevel, "\n###<TRC>###[" + message + "]##########################################");
        for (String extra : extras) {
            logPrint(delegate, Priority.PRIORITY_SKIP, tag, method, maxLevel, "###<TRC>###[" + message + "]###" + extra);
        }

        // With depth 3, frames 000, 001 and 002 are printed. With depth 0 or -1, every frame is
        // printed.
        for (int i = 0; i < traces.length; i++) {
            // a depth of zero or less prints the whole stack
            if (depth > 0 && i >= depth) {
                break;
            }
            // The frame index is zero-padded to three digits using the default locale, for example
            // 7 becomes "007".
            logPrint(delegate, Priority.PRIORITY_SKIP, tag, method, maxLevel, "---<TRC>---[" + message + "]---" + String.format(Locale.getDefault(), "%03d", i) + " ---" + traces[i]);
        }
    }

    // Each line is guarded separately, so one failed line of a trace does not stop the lines after
    // it.
    private static void logPrint(@NonNull Printer2 delegate, int priory, @NonNull String tag, @NonNull String method, int maxLevel, @NonNull String message) {
        try {
            dispatchPrint(delegate, priory, tag, method, maxLevel, message);
        } catch (Throwable e) {
            if (isInternalLogEnabled()) {
                LogUtil.info(TAG, "---[" + tag + "." + method + "." + "doPrint]---error---" + e);
            }
        }
    }

    private static void printDirect(@NonNull Printer2 delegate, int priory, @NonNull String tag, @NonNull String method, @NonNull String message) {
        printWithThread(delegate, priory, tag, method, message);
    }

    private static void dispatchPrint(@NonNull Printer2 delegate, int priory, @NonNull String tag, @NonNull String method, int maxLevel, @NonNull String message) {
        // Each piece that forEachChunk yields becomes a separate Printer2 call with the same
        // priority, tag and method, and each piece gets its own thread prefix.
        StringUtils2.forEachChunk(message, maxLevel,
                s -> printDirect(delegate, priory, tag, method, s)
        );
    }

    private static void printWithThread(@NonNull Printer2 delegate, int priory, @NonNull String tag, @NonNull String method, @NonNull String message) {
        // Thread name "main" with thread id 1234 turns "hello" into "[main#1234] hello".
        // Process.myTid returns the id of the calling thread.
        String thrd = Thread.currentThread().getName() + "#" + Process.myTid();
        delegate.print(priory, tag, method, "[" + thrd + "] " + message);
    }

    // Holds one class tag from its source. The tag passed on each call reaches Printer2 in the
    // method position, and filtering looks only at the source's tag.
    public static final class SimpleLogger implements TaggedLogger {
        @NonNull
        private final ClassSource source;
        @NonNull
        private final Printer2 printer;

        private SimpleLogger(@NonNull ClassSource source, @NonNull Printer2 printer) {
            this.source = source;
            this.printer = printer;
        }

        @Override
        public void trace(@NonNull String tag, @NonNull String message) {
            if (!isLoggable(Priority.PRIORITY_VERBOSE)) {
                return;
            }
            // Verbose passes with the default settings, because PRIORITY_MIN equals
            // PRIORITY_VERBOSE.
            printAt(Priority.PRIORITY_VERBOSE, tag, message);
        }

        @Override
        public void debug(@NonNull String tag, @NonNull String message) {
            if (!isLoggable(Priority.PRIORITY_DEBUG)) {
                return;
            }
            printAt(Priority.PRIORITY_DEBUG, tag, message);
        }

        @Override
        public void info(@NonNull String tag, @NonNull String message) {
            if (!isLoggable(Priority.PRIORITY_INFO)) {
                return;
            }
            printAt(Priority.PRIORITY_INFO, tag, message);
        }

        @Override
        public void warn(@NonNull String tag, @NonNull String message) {
            if (!isLoggable(Priority.PRIORITY_WARN)) {
                return;
            }
            printAt(Priority.PRIORITY_WARN, tag, message);
        }

        @Override
        public void error(@NonNull String tag, @NonNull String message) {
            if (!isLoggable(Priority.PRIORITY_ERROR)) {
                return;
            }
            printAt(Priority.PRIORITY_ERROR, tag, message);
        }

        @Override
        public void fatal(@NonNull String tag, @NonNull String message) {
            if (!isLoggable(Priority.PRIORITY_FATAL)) {
                return;
            }
            printAt(Priority.PRIORITY_FATAL, tag, message);
        }

        @Override
        public void log(@NonNull String tag, @NonNull String message, @NonNull String... extras) {
            if (isLoggable(Priority.PRIORITY_SKIP)) {
                return;
            }
            // DEPTH_AUTO (-1) makes dispatchTrace print the full stack.
            log(tag, message, Depth.DEPTH_AUTO, extras);
        }

        @Override
        public void log(@NonNull String tag, @NonNull String message, int depth, @NonNull String... extras) {
            if (isLoggable(Priority.PRIORITY_SKIP)) {
                return;
            }
            // The source tag goes in the tag position, the caller's tag in the method position,
            // and the source's max level is used as the chunk limit.
            logTrace(printer, source.getTag(), tag, source.getMaxLevel(), message, depth, extras);
        }

        private void printAt(int priory, @NonNull String tag, @NonNull String message) {
            // The argument order maps the source tag to the printer's tag and the call's tag to
            // the printer's method.
            logPrint(printer, priory, source.getTag(), tag, source.getMaxLevel(), message);
        }

        /**
         * The global and per-source checks both apply. With sources made by createLogger, the two
         * minimum checks compare against the same static value. The cheap flag checks run before
         * the filter lookup because of short-circuit evaluation.
         */
        private boolean isLoggable(int priory) {
            return enabled
                    && source.isEnabled()
                    && minLevel <= priory
                    && source.getMinLevel() <= priory
                    && isTagAllowed();
        }

        private boolean isTagAllowed() {
            if (filter == null) {
                return true;
            }
            String tag = filter.getTag();
            // The comparison is case-sensitive: a filter tag "Pay" admits source tag "Pay" but not
            // "pay".
            return tag == null || tag.isEmpty() || tag.equals(source.getTag());
        }
    }

    // Has fixed class and method names, and both sources must pass their enabled, level and filter
    // checks before anything prints.
    public static final class ConfiguredLogger implements Logger2 {
        @NonNull
        private final ClassSource classSource;
        @NonNull
        private final MethodSource methodSource;
        @NonNull
        private final Printer2 printer;

        private ConfiguredLogger(@NonNull ClassSource classSource, @NonNull MethodSource methodSource, @NonNull Printer2 printer) {
            this.classSource = classSource;
            this.methodSource = methodSource;
            this.printer = printer;
        }

        @Override
        public void trace(@NonNull String message) {
            if (!isLoggable(Priority.PRIORITY_VERBOSE)) {
                return;
            }
            printAt(Priority.PRIORITY_VERBOSE, message);
        }

        @Override
        public void debug(@NonNull String message) {
            if (!isLoggable(Priority.PRIORITY_DEBUG)) {
                return;
            }
            printAt(Priority.PRIORITY_DEBUG, message);
        }

        @Override
        public void info(@NonNull String message) {
            if (!isLoggable(Priority.PRIORITY_INFO)) {
                return;
            }
            printAt(Priority.PRIORITY_INFO, message);
        }

        @Override
        public void warn(@NonNull String message) {
            if (!isLoggable(Priority.PRIORITY_WARN)) {
                return;
            }
            printAt(Priority.PRIORITY_WARN, message);
        }

        @Override
        public void error(@NonNull String message) {
            if (!isLoggable(Priority.PRIORITY_ERROR)) {
                return;
            }
            printAt(Priority.PRIORITY_ERROR, message);
        }

        @Override
        public void fatal(@NonNull String message) {
            if (!isLoggable(Priority.PRIORITY_FATAL)) {
                return;
            }
            printAt(Priority.PRIORITY_FATAL, message);
        }

        @Override
        public void log(@NonNull String message, @NonNull String... extras) {
            if (isLoggable(Priority.PRIORITY_SKIP)) {
                return;
            }
            log(message, Depth.DEPTH_AUTO, extras);
        }

        @Override
        public void log(@NonNull String message, int depth, @NonNull String... extras) {
            if (isLoggable(Priority.PRIORITY_SKIP)) {
                return;
            }
            // The chunk limit comes from getDepth, which combines the two sources' maximum levels.
            logTrace(printer, classSource.getTag(), methodSource.getTag(), getDepth(), message, depth, extras);
        }

        private void printAt(int priory, @NonNull String message) {
            // The class tag and method tag come from the two sources, and the call supplies only
            // the message.
            logPrint(printer, priory, classSource.getTag(), methodSource.getTag(), getDepth(), message);
        }

        private boolean isLoggable(int priory) {
            // Output is suppressed if any one of these is false: the global flag, the two source
            // flags, the three priority floors or the two filter matches.
            return enabled
                    && classSource.isEnabled()
                    && methodSource.isEnabled()
                    && minLevel <= priory
                    && classSource.getMinLevel() <= priory
                    && methodSource.getMinLevel() <= priory
                    && isTagAllowed()
                    && isMethodAllowed();
        }

        private boolean isTagAllowed() {
            if (filter == null) {
                return true;
            }
            String tag = filter.getTag();
            return tag == null || tag.isEmpty() || tag.equals(classSource.getTag());
        }

        private boolean isMethodAllowed() {
            if (filter == null) {
                return true;
            }
            String method = filter.getMethod();
            // A filter method of "submit" admits only loggers whose MethodSource tag is "submit".
            // A null or empty filter method allows any.
            return method == null || method.isEmpty() || method.equals(methodSource.getTag());
        }

        // a non-positive value on one side means that side sets no limit
        private int getDepth() {
            // Class 200 and method 80 give 80. Class -1 and method 80 give 80. Class 0 and method
            // -1 give -1, so when both sides are unlimited, a non-positive value is passed on.
            if (classSource.getMaxLevel() <= 0) {
                return methodSource.getMaxLevel();
            }
            if (methodSource.getMaxLevel() <= 0) {
                return classSource.getMaxLevel();
            }
            return Math.min(classSource.getMaxLevel(), methodSource.getMaxLevel());
        }
    }
}
