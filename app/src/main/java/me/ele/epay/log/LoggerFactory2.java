/*
 * Builds loggers that filter each message through process-wide switches, per-logger switches,
 * priority thresholds and an optional tag filter, then hand it, split into pieces and prefixed
 * with the calling thread, to a caller-supplied Printer2. Global settings live in static fields
 * that every logger reads on each call, so the setters also affect loggers created earlier.
 * createTaggedLogger and createLogger wrap anonymous spec objects in TaggedLoggerImpl, where the
 * secondary tag comes with each call, or in LoggerImpl, where both tags are fixed. A level call
 * runs isLoggable, then safePrint, printLines, dispatchPrint and printWithThread, and ends in
 * Printer2.print. A trace call runs traceWithDepth, safeTrace and printTrace, which prints a
 * header, the attached lines and the stack frames, each through its own safePrint.
 */
package me.ele.epay.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Locale;

import me.ele.base.log.LogUtil2;
import me.ele.epay.util.StringUtils2;

/**
 * The factory class to create {@link Logger2} and {@link TaggedLogger}.
 */
public final class LoggerFactory2 {

    /**
     * Not assigned anywhere in this class. Each method passes its own id string to
     * AndroidInstantRuntime.support, and when that returns true it hands its arguments to
     * ipc$dispatch and returns that result without running the rest of its body. The anonymous
     * specs and nested classes below repeat the same guard with their own field.
     */
    private static transient IpChange $ipChange;

    /**
     * Throws instead of building an instance, so even a reflective call that bypasses private
     * access gets no instance.
     */
    private LoggerFactory2() {
        throw new UnsupportedOperationException("LoggerFactory.LoggerFactory");
    }

    public static final class LineLevels {

        private LineLevels() {
            throw new UnsupportedOperationException("LoggerFactory.Line");
        }

        public static final int NO_LINE = -1;

        public static final int DEFAULT_LINE = NO_LINE;
    }

    /**
     * printTrace treats any frame limit of zero or below as no limit, so both constants here,
     * which are -1, print every frame. trace passes DEFAULT_DEPTH to traceWithDepth.
     */
    public static final class DepthLevels {

        private DepthLevels() {
            throw new UnsupportedOperationException("LoggerFactory.Depth");
        }

        /**
         * Use this when disable stack depth limit.
         */
        public static final int NO_DEPTH = -1;

        /**
         * Use this when use the default stack depth limit.
         */
        public static final int DEFAULT_DEPTH = NO_DEPTH;
    }

    /**
     * Levels run from TRACE (-3) up to FATAL (3). A call at level L passes a priority check when
     * the threshold is less than or equal to L. With a threshold of WARN (1), info (0) is dropped
     * and error (2) prints. ALL equals VERBOSE, so under the default threshold TRACE is the only
     * level that fails the check.
     */
    public static final class PriorityLevels {

        private PriorityLevels() {
            throw new UnsupportedOperationException("LoggerFactory.Priority");
        }

        public static final int TRACE = -3;
        public static final int VERBOSE = -2;
        public static final int DEBUG = -1;
        public static final int INFO = 0;
        public static final int WARN = 1;
        public static final int ERROR = 2;
        public static final int FATAL = 3;
        public static final int ALL = VERBOSE;
    }

    /**
     * Used only as the tag of the warning that safePrint and safeTrace send through LogUtil2 when
     * printing throws in debug mode.
     */
    private static final String loggerTag = "LoggerFactory";
    // True if enabled. Loggers print only while enabled.
    private static boolean enabled = true;
    // The priority threshold for all loggers.
    // If this is larger than the current priority, nothing printed.
    // If this is smaller than or equal to the current priority, printing proceeds.
    // Default is VERBOSE.
    private static int minPriority = PriorityLevels.ALL;
    // The line length limit handed to the printing of all loggers.
    // Default is -1.
    private static int stackDepth = DepthLevels.DEFAULT_DEPTH;
    // The LogConfig interface instance.
    private static LogConfig config = LogConfig.ROOT;
    // True if debug mode.
    private static boolean debug = false;

    /**
     * @return true if enabled.
     */
    public static boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34160")) {
            return ((Boolean) change.ipc$dispatch(
                    "34160", new Object[0])).booleanValue();
        }
        return enabled;
    }

    /**
     * Set enabled to be true.
     */
    public static void enable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34173")) {
            change.ipc$dispatch("34173", new Object[0]);
            return;
        }
        // Every isLoggable reads this static field on each call, so disable() silences loggers
        // that already exist, while each logger's own enabled flag stays as it was captured.
        enabled = true;
    }

    /**
     * Set enabled to be false.
     */
    public static void disable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34164")) {
            change.ipc$dispatch("34164", new Object[0]);
            return;
        }
        enabled = false;
    }

    /**
     * Retrieves the priority threshold for all loggers.
     *
     * @return The priority threshold.
     */
    public static int getMinPriority() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34194")) {
            return ((Integer) change.ipc$dispatch(
                    "34194", new Object[0])).intValue();
        }
        return minPriority;
    }

    /**
     * Sets the priority threshold for all loggers.
     *
     * @param minPriority The priority threshold.
     */
    public static void setMinPriority(final int minPriority) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34198")) {
            change.ipc$dispatch("34198", new Object[]{Integer.valueOf(minPriority)});
            return;
        }
        // Both isLoggable implementations read this field directly, and the anonymous specs also
        // return it from getMinPriority, so a new threshold applies to existing loggers on their
        // next call.
        LoggerFactory2.minPriority = minPriority;
    }

    /**
     * Gets the line length limit for all loggers.
     *
     * @return The limit.
     */
    public static int getStackDepth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34189")) {
            return ((Integer) change.ipc$dispatch(
                    "34189", new Object[0])).intValue();
        }
        return stackDepth;
    }

    /**
     * Sets the line length limit for all loggers.
     *
     * @param stackDepth The limit.
     */
    public static void setStackDepth(final int stackDepth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34192")) {
            change.ipc$dispatch("34192", new Object[]{Integer.valueOf(stackDepth)});
            return;
        }
        // The specs return this value from getStackDepth, and it reaches StringUtils2.forEachChunk
        // as lineLengthLimit. It sets the chunk length of printed messages and has no effect on
        // how many stack frames a trace prints.
        LoggerFactory2.stackDepth = stackDepth;
    }

    /**
     * Gets the {@link LogConfig} instance.
     *
     * @return The {@link LogConfig} instance.
     */
    @Nullable
    public static LogConfig getConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34175")) {
            return (LogConfig) change.ipc$dispatch(
                    "34175", new Object[0]);
        }
        return config;
    }

    /**
     * Sets the {@link LogConfig} instance.
     *
     * @param config The {@link LogConfig} instance.
     */
    public static void setConfig(@Nullable final LogConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34176")) {
            change.ipc$dispatch("34176", new Object[]{config});
            return;
        }
        // Null is accepted and is also the default, because LogConfig.ROOT is null. With a null
        // config, both tag checks admit every logger.
        LoggerFactory2.config = config;
    }

    /**
     * Gets debug mode.
     *
     * @return The debug mode.
     */
    public static boolean isDebug() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34161")) {
            return ((Boolean) change.ipc$dispatch(
                    "34161", new Object[0])).booleanValue();
        }
        return debug;
    }

    /**
     * Sets debug mode.
     *
     * @param debug The debug mode.
     */
    public static void setDebug(boolean debug) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34163")) {
            change.ipc$dispatch("34163", new Object[]{Boolean.valueOf(debug)});
            return;
        }
        // This flag only decides whether exceptions swallowed by safePrint and safeTrace are
        // reported through LogUtil2.warn. It does not affect which messages are logged.
        LoggerFactory2.debug = debug;
    }

    /**
     * Revert all the above properties to their initial values.
     */
    public static void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34201")) {
            change.ipc$dispatch("34201", new Object[0]);
            return;
        }
        // Restores the field initializer values. Tags and per-logger enabled flags already
        // captured by existing loggers are not touched.
        enabled = true;
        minPriority = PriorityLevels.ALL;
        stackDepth = DepthLevels.DEFAULT_DEPTH;
        config = LogConfig.ROOT;
        debug = false;
    }

    /**
     * Same as createTaggedLogger with the per-logger switch turned on.
     */
    public static TaggedLogger getTaggedLogger(@NonNull String tag, @NonNull Printer2 printer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34178")) {
            return (TaggedLogger) change.ipc$dispatch(
                    "34178", new Object[]{tag, printer});
        }
        return createTaggedLogger(tag, true, printer);
    }

    /**
     * The anonymous PrimarySpec fixes tag and enabled when it is created, but reads minPriority
     * and stackDepth from the statics on every call. Only the global setters can later change such
     * a logger's threshold or chunk length.
     */
    public static TaggedLogger createTaggedLogger(
            @NonNull String tag,
            boolean enabled,
            @NonNull Printer2 printer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34180")) {
            return (TaggedLogger) change.ipc$dispatch(
                    "34180", new Object[]{tag, Boolean.valueOf(enabled), printer});
        }
        return wrapTaggedLogger(new PrimarySpec() {
            private static transient IpChange $ipChange;

            @NonNull
            @Override
            public String getTag() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "34268")) {
                    return (String) change.ipc$dispatch(
                            "34268", new Object[]{this});
                }
                return tag;
            }

            @Override
            public boolean isEnabled() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "34264")) {
                    return ((Boolean) change.ipc$dispatch(
                            "34264", new Object[]{this})).booleanValue();
                }
                // Resolves to the method parameter, which shadows the static field of the same
                // name. The global flag is checked separately in isLoggable.
                return enabled;
            }

            @Override
            public int getMinPriority() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "34272")) {
                    return ((Integer) change.ipc$dispatch(
                            "34272", new Object[]{this})).intValue();
                }
                // Returns the global threshold, so for loggers built here the spec's priority
                // check in isLoggable always matches the global one.
                return LoggerFactory2.minPriority;
            }

            @Override
            public int getStackDepth() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "34267")) {
                    return ((Integer) change.ipc$dispatch(
                            "34267", new Object[]{this})).intValue();
                }
                return LoggerFactory2.stackDepth;
            }
        }, printer);
    }

    /**
     * Lets callers supply their own PrimarySpec, for example one with a stricter threshold or its
     * own chunk length. TaggedLoggerImpl calls the spec's methods on every log call and does not
     * cache their results.
     */
    public static TaggedLogger wrapTaggedLogger(
            @NonNull PrimarySpec primarySpec,
            @NonNull Printer2 printer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34181")) {
            return (TaggedLogger) change.ipc$dispatch(
                    "34181", new Object[]{primarySpec, printer});
        }
        return new TaggedLoggerImpl(primarySpec, printer);
    }

    /**
     * Same as createLogger with the per-logger switch turned on.
     */
    public static Logger2 getLogger(
            @NonNull String tag,
            @NonNull String subTag,
            @NonNull Printer2 printer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34182")) {
            return (Logger2) change.ipc$dispatch(
                    "34182", new Object[]{tag, subTag, printer});
        }
        return createLogger(tag, subTag, true, printer);
    }

    public static Logger2 createLogger(
            @NonNull String tag,
            @NonNull String subTag,
            boolean enabled,
            @NonNull Printer2 printer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34183")) {
            return (Logger2) change.ipc$dispatch(
                    "34183", new Object[]{tag, subTag, Boolean.valueOf(enabled), printer});
        }
        // Both specs share the same enabled flag and read the same globals, so they differ only in
        // the tag they return. As a result, resolveDepth yields the global stackDepth, and all
        // three priority checks compare against one value.
        return wrapLogger(new PrimarySpec() {
            private static transient IpChange $ipChange;

            @NonNull
            @Override
            public String getTag() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "34152")) {
                    return (String) change.ipc$dispatch(
                            "34152", new Object[]{this});
                }
                return tag;
            }

            @Override
            public boolean isEnabled() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "34148")) {
                    return ((Boolean) change.ipc$dispatch(
                            "34148", new Object[]{this})).booleanValue();
                }
                return enabled;
            }

            @Override
            public int getMinPriority() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "34156")) {
                    return ((Integer) change.ipc$dispatch(
                            "34156", new Object[]{this})).intValue();
                }
                return LoggerFactory2.minPriority;
            }

            @Override
            public int getStackDepth() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "34151")) {
                    return ((Integer) change.ipc$dispatch(
                            "34151", new Object[]{this})).intValue();
                }
                return LoggerFactory2.stackDepth;
            }
        }, new SecondarySpec() {
            private static transient IpChange $ipChange;

            @NonNull
            @Override
            public String getTag() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "34328")) {
                    return (String) change.ipc$dispatch(
                            "34328", new Object[]{this});
                }
                // The secondary tag is what isSecondaryTagAllowed compares with the configured
                // prefix.
                return subTag;
            }

            @Override
            public boolean isEnabled() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "34321")) {
                    return ((Boolean) change.ipc$dispatch(
                            "34321", new Object[]{this})).booleanValue();
                }
                return enabled;
            }

            @Override
            public int getMinPriority() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "34337")) {
                    return ((Integer) change.ipc$dispatch(
                            "34337", new Object[]{this})).intValue();
                }
                return LoggerFactory2.minPriority;
            }

            @Override
            public int getStackDepth() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "34324")) {
                    return ((Integer) change.ipc$dispatch(
                            "34324", new Object[]{this})).intValue();
                }
                return LoggerFactory2.stackDepth;
            }
        }, printer);
    }

    /**
     * Accepts independent specs, so a caller can give the two tags different thresholds, switches
     * or chunk lengths, which resolveDepth then combines.
     */
    public static Logger2 wrapLogger(
            @NonNull PrimarySpec primarySpec,
            @NonNull SecondarySpec secondarySpec,
            @NonNull Printer2 printer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34184")) {
            return (Logger2) change.ipc$dispatch(
                    "34184", new Object[]{primarySpec, secondarySpec, printer});
        }
        return new LoggerImpl(primarySpec, secondarySpec, printer);
    }

    /**
     * Catches any Throwable raised while chunking or while the Printer2 prints, so a failing
     * printer does not propagate into the code that logged. The failure is reported only when
     * isDebug() is true and is dropped otherwise.
     */
    private static void safePrint(
            @NonNull Printer2 printer,
            int priority,
            @NonNull String primaryTag,
            @NonNull String secondaryTag,
            int lineLengthLimit,
            @NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34193")) {
            change.ipc$dispatch("34193", new Object[]{printer, Integer.valueOf(priority), primaryTag, secondaryTag, Integer.valueOf(lineLengthLimit), message});
            return;
        }
        try {
            printLines(printer, priority, primaryTag, secondaryTag, lineLengthLimit, message);
        } catch (Throwable e) {
            if (isDebug()) {
                // With tags "Pay" and "Net", the warning reads "---[Pay.Net.doPrint]---error---"
                // followed by the exception's toString.
                LogUtil2.warn(
                        loggerTag,
                        "---["
                                + primaryTag
                                + "."
                                + secondaryTag
                                + ".doPrint]---error---" + e);
            }
        }
    }

    /**
     * Guards the whole trace. Each line printTrace emits is already guarded by safePrint, so this
     * catch covers what runs outside those calls, such as capturing the stack or looping over the
     * frames. It reports failures with ".doTrc" in the text.
     */
    private static void safeTrace(
            @NonNull Printer2 printer,
            @NonNull String primaryTag,
            @NonNull String secondaryTag,
            int lineLengthLimit,
            @NonNull String message,
            int stackDepthLimit,
            @NonNull String... attachedInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34204")) {
            change.ipc$dispatch("34204", new Object[]{printer, primaryTag, secondaryTag, Integer.valueOf(lineLengthLimit), message, Integer.valueOf(stackDepthLimit), attachedInfo});
            return;
        }
        try {
            printTrace(
                    printer,
                    primaryTag,
                    secondaryTag,
                    lineLengthLimit,
                    message,
                    stackDepthLimit,
                    attachedInfo);
        } catch (Throwable e) {
            if (isDebug()) {
                LogUtil2.warn(
                        loggerTag,
                        "---["
                                + primaryTag
                                + "."
                                + secondaryTag
                                + ".doTrc]---error---" + e);
            }
        }
    }

    /**
     * Every line it prints uses priority TRACE and passes through its own safePrint, so one failed
     * line does not stop the lines after it. The order is the header, then each attached string,
     * then the frames from index 0 upward.
     */
    private static void printTrace(
            @NonNull Printer2 printer,
            @NonNull String primaryTag,
            @NonNull String secondaryTag,
            int lineLengthLimit,
            @NonNull String message,
            int stackDepthLimit,
            @NonNull String... attachedInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34171")) {
            change.ipc$dispatch("34171", new Object[]{printer, primaryTag, secondaryTag, Integer.valueOf(lineLengthLimit), message, Integer.valueOf(stackDepthLimit), attachedInfo});
            return;
        }
        // Captured before anything prints, so the safePrint calls below do not show up in the
        // frames. Element 0 is the top of the stack in getStackTrace order.
        final StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        // The header starts with a line break, then the message in brackets, then a long run of #
        // characters.
        safePrint(
                printer,
                PriorityLevels.TRACE,
                primaryTag,
                secondaryTag,
                lineLengthLimit,
                "\n###<TRC>###["
                        + message
                        + "]##########################################");
        // Each attached string becomes its own line, in argument order. An empty varargs array
        // prints no attached lines.
        for (String info : attachedInfo) {
            safePrint(
                    printer,
                    PriorityLevels.TRACE,
                    primaryTag,
                    secondaryTag,
                    lineLengthLimit,
                    "###<TRC>###[" + message + "]###" + info);
        }
        // With stackDepthLimit 5, only indices 0 through 4 print. The loop still visits every
        // remaining frame but prints nothing for them.
        for (int i = 0, num = traces.length; i < num; ++i) {
            // A non-positive limit prints the whole stack.
            if (stackDepthLimit <= 0 || i < stackDepthLimit) {
                // %03d pads the frame index to at least three digits, so 7 becomes "007" and 42
                // becomes "042", while 1234 stays "1234".
                safePrint(
                        printer,
                        PriorityLevels.TRACE,
                        primaryTag,
                        secondaryTag,
                        lineLengthLimit,
                        "---<TRC>---["
                                + message
                                + "]---"
                                + String.format(
                                Locale.getDefault(),
                                "%03d",
                                i)
                                + " ---"
                                + traces[i]);
            }
        }
    }

    /**
     * Runs once per chunk from printLines and only forwards the call to printWithThread.
     */
    private static void dispatchPrint(
            Printer2 printer,
            int priority,
            String primaryTag,
            String secondaryTag,
            String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34187")) {
            change.ipc$dispatch("34187", new Object[]{printer, Integer.valueOf(priority), primaryTag, secondaryTag, message});
        } else {
            printWithThread(printer, priority, primaryTag, secondaryTag, message);
        }
    }

    /**
     * Hands the message and lineLengthLimit, which defaults to the global -1, to
     * StringUtils2.forEachChunk. Each piece it yields becomes a separate Printer2.print call with
     * the same priority and tags.
     */
    private static void printLines(
            @NonNull Printer2 printer,
            int priority,
            @NonNull String primaryTag,
            @NonNull String secondaryTag,
            int lineLengthLimit,
            @NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34166")) {
            change.ipc$dispatch("34166", new Object[]{printer, Integer.valueOf(priority), primaryTag, secondaryTag, Integer.valueOf(lineLengthLimit), message});
        } else {
            StringUtils2.forEachChunk(message, lineLengthLimit,
                    (it) -> {
                        dispatchPrint(printer, priority, primaryTag, secondaryTag, it);
                    });
        }
    }

    private static void printWithThread(
            @NonNull Printer2 printer,
            int priority,
            @NonNull String primaryTag,
            @NonNull String secondaryTag,
            @NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34168")) {
            change.ipc$dispatch("34168", new Object[]{printer, Integer.valueOf(priority), primaryTag, secondaryTag, message});
            return;
        }
        // Joins the thread name and Android thread id with "#", for example "main#4321". It is
        // computed for every chunk, so every piece of a split message carries the prefix. The
        // prefix adds to the length after splitting and is not counted against the limit.
        final String thread =
                Thread.currentThread().getName() + "#" + android.os.Process.myTid();
        // The printer receives text such as "[main#4321] payment started".
        printer.print(
                priority,
                primaryTag,
                secondaryTag,
                "[" + thread + "] " + message);
    }

    /**
     * Every constant here is null, so config starts as null and reset() sets it back to null. A
     * non-null config filters primary tags with getTag and, in LoggerImpl only, secondary tags
     * with getPrefix. A null or empty value means no filtering.
     */
    public interface LogConfig {

        String ROOT_TAG = null;
        String ROOT_PREFIX = null;
        LogConfig ROOT = null;
        @SuppressWarnings("unused")
        String ALIAS_TAG = null;
        @SuppressWarnings("unused")
        String ALIAS_PREFIX = null;
        @SuppressWarnings("unused")
        LogConfig ALIAS = null;

        @Nullable
        String getTag();

        @Nullable
        String getPrefix();
    }

    /**
     * Per-logger settings consulted on every log call. isEnabled and getMinPriority are checked in
     * addition to the global checks in isLoggable, and getStackDepth supplies the chunk length
     * used for printing.
     */
    private interface LogSpec {

        @NonNull
        String getTag();

        boolean isEnabled();

        int getMinPriority();

        int getStackDepth();
    }

    /**
     * PrimarySpec and SecondarySpec share the LogSpec methods. The separate types keep a
     * primary-tag spec from being passed where a secondary-tag spec is expected.
     */
    public interface PrimarySpec extends LogSpec {
    }

    public interface SecondarySpec extends LogSpec {
    }

    /**
     * Every message ends up here, called once per chunk with a PriorityLevels value, including
     * TRACE for trace output.
     */
    public interface Printer2 {

        /**
         * Print a log.
         *
         * @param priority      The priority of this log.
         * @param primaryTag    The primary TAG.
         * @param secondaryTag  The secondary TAG.
         * @param messageToShow The log message, prefixed with the current thread.
         */
        void print(
                int priority,
                @NonNull String primaryTag,
                @NonNull String secondaryTag,
                @NonNull String messageToShow);
    }

    /**
     * The secondary tag is chosen on each call. The trace methods print at TRACE, and
     * traceWithDepth adds a cap on the number of frames.
     */
    public interface TaggedLogger {

        void verbose(
                @NonNull String secondaryTag,
                @NonNull String message);

        void debug(
                @NonNull String secondaryTag,
                @NonNull String message);

        void info(
                @NonNull String secondaryTag,
                @NonNull String message);

        void warn(
                @NonNull String secondaryTag,
                @NonNull String message);

        void error(
                @NonNull String secondaryTag,
                @NonNull String message);

        void fatal(
                @NonNull String secondaryTag,
                @NonNull String message);

        void trace(
                @NonNull String secondaryTag,
                @NonNull String message,
                @NonNull String... attachedInfo);

        void traceWithDepth(
                @NonNull String secondaryTag,
                @NonNull String message,
                int stackDepthLimit,
                @NonNull String... attachedInfo);
    }

    /**
     * Both tags are fixed when the logger is created, so each method takes only the message.
     */
    public interface Logger2 {

        void verbose(@NonNull String message);

        void debug(@NonNull String message);

        void info(@NonNull String message);

        void warn(@NonNull String message);

        void error(@NonNull String message);

        void fatal(@NonNull String message);

        void trace(
                @NonNull String message,
                @NonNull String... attachedInfo);

        void traceWithDepth(
                @NonNull String message,
                int stackDepthLimit,
                @NonNull String... attachedInfo);
    }

    /*
     * A tagged logger has a fixed primary TAG.
     * The secondary TAG is passed with each call.
     */
    public static final class TaggedLoggerImpl implements TaggedLogger {

        private static transient IpChange $ipChange;

        @NonNull
        private final PrimarySpec primarySpec;
        @NonNull
        private final Printer2 printer;

        /**
         * Private, so instances come only from wrapTaggedLogger, which createTaggedLogger and
         * getTaggedLogger also use.
         */
        private TaggedLoggerImpl(
                @NonNull PrimarySpec primarySpec,
                @NonNull Printer2 printer) {
            this.primarySpec = primarySpec;
            this.printer = printer;
        }

        @Override
        public void verbose(
                @NonNull String secondaryTag,
                @NonNull String message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34477")) {
                change.ipc$dispatch("34477", new Object[]{this, secondaryTag, message});
                return;
            }
            // All six level methods follow the same gate-then-print pattern and differ only in the
            // PriorityLevels constant they pass.
            if (!isLoggable(PriorityLevels.VERBOSE)) {
                return;
            }
            printAtLevel(
                    PriorityLevels.VERBOSE,
                    secondaryTag,
                    message);
        }

        @Override
        public void debug(
                @NonNull String secondaryTag,
                @NonNull String message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34395")) {
                change.ipc$dispatch("34395", new Object[]{this, secondaryTag, message});
                return;
            }
            if (!isLoggable(PriorityLevels.DEBUG)) {
                return;
            }
            printAtLevel(
                    PriorityLevels.DEBUG,
                    secondaryTag,
                    message);
        }

        @Override
        public void info(
                @NonNull String secondaryTag,
                @NonNull String message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34428")) {
                change.ipc$dispatch("34428", new Object[]{this, secondaryTag, message});
                return;
            }
            if (!isLoggable(PriorityLevels.INFO)) {
                return;
            }
            printAtLevel(
                    PriorityLevels.INFO,
                    secondaryTag,
                    message);
        }

        @Override
        public void warn(
                @NonNull String secondaryTag,
                @NonNull String message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34485")) {
                change.ipc$dispatch("34485", new Object[]{this, secondaryTag, message});
                return;
            }
            if (!isLoggable(PriorityLevels.WARN)) {
                return;
            }
            printAtLevel(
                    PriorityLevels.WARN,
                    secondaryTag,
                    message);
        }

        @Override
        public void error(
                @NonNull String secondaryTag,
                @NonNull String message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34405")) {
                change.ipc$dispatch("34405", new Object[]{this, secondaryTag, message});
                return;
            }
            if (!isLoggable(PriorityLevels.ERROR)) {
                return;
            }
            printAtLevel(
                    PriorityLevels.ERROR,
                    secondaryTag,
                    message);
        }

        @Override
        public void fatal(
                @NonNull String secondaryTag,
                @NonNull String message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34511")) {
                change.ipc$dispatch("34511", new Object[]{this, secondaryTag, message});
                return;
            }
            if (!isLoggable(PriorityLevels.FATAL)) {
                return;
            }
            printAtLevel(
                    PriorityLevels.FATAL,
                    secondaryTag,
                    message);
        }

        @Override
        public void trace(
                @NonNull String secondaryTag,
                @NonNull String message,
                @NonNull String... attachedInfo) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34448")) {
                change.ipc$dispatch("34448", new Object[]{this, secondaryTag, message, attachedInfo});
                return;
            }
            // Traces are skipped when the TRACE priority itself is loggable.
            if (isLoggable(PriorityLevels.TRACE)) {
                return;
            }
            // With the default threshold VERBOSE (-2), isLoggable(TRACE = -3) is false, so control
            // reaches this point. traceWithDepth repeats the same check before printing.
            traceWithDepth(
                    secondaryTag,
                    message,
                    DepthLevels.DEFAULT_DEPTH,
                    attachedInfo);
        }

        @Override
        public void traceWithDepth(
                @NonNull String secondaryTag,
                @NonNull String message,
                int stackDepthLimit,
                @NonNull String... attachedInfo) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34461")) {
                change.ipc$dispatch("34461", new Object[]{this, secondaryTag, message, Integer.valueOf(stackDepthLimit), attachedInfo});
                return;
            }
            // Uses the same condition as trace, so calling traceWithDepth directly is gated the
            // same way.
            if (isLoggable(PriorityLevels.TRACE)) {
                return;
            }
            // primarySpec.getStackDepth() sets the chunk length of each printed line, while
            // stackDepthLimit separately caps how many frames print.
            safeTrace(
                    printer,
                    primarySpec.getTag(),
                    secondaryTag,
                    primarySpec.getStackDepth(),
                    message,
                    stackDepthLimit,
                    attachedInfo);
        }

        private void printAtLevel(
                int priority,
                @NonNull String secondaryTag,
                @NonNull String message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34434")) {
                change.ipc$dispatch("34434", new Object[]{this, Integer.valueOf(priority), secondaryTag, message});
                return;
            }
            // The tag and chunk length come from the spec on every call, so a spec supplied
            // through wrapTaggedLogger can change them between calls.
            safePrint(
                    printer,
                    priority,
                    primarySpec.getTag(),
                    secondaryTag,
                    primarySpec.getStackDepth(),
                    message);
        }

        /**
         * enabled, minPriority and config here are the static fields of LoggerFactory2. The &&
         * chain stops at the first false, so the tag comparison runs only after the switches and
         * thresholds pass. For example, with a global threshold of INFO (0), a DEBUG (-1) call
         * fails at 0 <= -1 and nothing prints.
         */
        private boolean isLoggable(int level) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34378")) {
                return ((Boolean) change.ipc$dispatch(
                        "34378", new Object[]{this, Integer.valueOf(level)})).booleanValue();
            }
            return enabled
                    && primarySpec.isEnabled()
                    && (minPriority <= level)
                    && (primarySpec.getMinPriority() <= level)
                    && isTagAllowed();
        }

        /**
         * A null config or a null or empty configured tag admits every logger. Otherwise the
         * primary tag must match exactly with String.equals, so a configured tag "Pay" rejects a
         * logger tagged "pay". This class has no prefix check, so per-call secondary tags are not
         * filtered.
         */
        private boolean isTagAllowed() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34414")) {
                return ((Boolean) change.ipc$dispatch(
                        "34414", new Object[]{this})).booleanValue();
            }
            if (config == null) {
                return true;
            }
            final String allowedTag = config.getTag();
            if (allowedTag == null || allowedTag.isEmpty()) {
                return true;
            } else {
                return allowedTag.equals(primarySpec.getTag());
            }
        }
    }

    /*
     * A logger has a fixed primary TAG and a fixed secondary TAG.
     */
    public static final class LoggerImpl implements Logger2 {

        private static transient IpChange $ipChange;

        @NonNull
        private final PrimarySpec primarySpec;
        @NonNull
        private final SecondarySpec secondarySpec;
        @NonNull
        private final Printer2 printer;

        /**
         * Private, so instances come only from wrapLogger, which createLogger and getLogger also
         * use.
         */
        private LoggerImpl(
                @NonNull PrimarySpec primarySpec,
                @NonNull SecondarySpec secondarySpec,
                @NonNull Printer2 printer) {
            this.primarySpec = primarySpec;
            this.secondarySpec = secondarySpec;
            this.printer = printer;
        }

        @Override
        public void verbose(@NonNull String message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34253")) {
                change.ipc$dispatch("34253", new Object[]{this, message});
                return;
            }
            // All six level methods follow the same gate-then-print pattern and differ only in the
            // PriorityLevels constant they pass.
            if (!isLoggable(PriorityLevels.VERBOSE)) {
                return;
            }
            printAtLevel(PriorityLevels.VERBOSE, message);
        }

        @Override
        public void debug(@NonNull String message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34229")) {
                change.ipc$dispatch("34229", new Object[]{this, message});
                return;
            }
            if (!isLoggable(PriorityLevels.DEBUG)) {
                return;
            }
            printAtLevel(PriorityLevels.DEBUG, message);
        }

        @Override
        public void info(@NonNull String message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34237")) {
                change.ipc$dispatch("34237", new Object[]{this, message});
                return;
            }
            if (!isLoggable(PriorityLevels.INFO)) {
                return;
            }
            printAtLevel(PriorityLevels.INFO, message);
        }

        @Override
        public void warn(@NonNull String message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34256")) {
                change.ipc$dispatch("34256", new Object[]{this, message});
                return;
            }
            if (!isLoggable(PriorityLevels.WARN)) {
                return;
            }
            printAtLevel(PriorityLevels.WARN, message);
        }

        @Override
        public void error(@NonNull String message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34230")) {
                change.ipc$dispatch("34230", new Object[]{this, message});
                return;
            }
            if (!isLoggable(PriorityLevels.ERROR)) {
                return;
            }
            printAtLevel(PriorityLevels.ERROR, message);
        }

        @Override
        public void fatal(@NonNull String message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34259")) {
                change.ipc$dispatch("34259", new Object[]{this, message});
                return;
            }
            if (!isLoggable(PriorityLevels.FATAL)) {
                return;
            }
            printAtLevel(PriorityLevels.FATAL, message);
        }

        @Override
        public void trace(
                @NonNull String message,
                @NonNull String... attachedInfo) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34243")) {
                change.ipc$dispatch("34243", new Object[]{this, message, attachedInfo});
                return;
            }
            // Traces are skipped when the TRACE priority itself is loggable.
            if (isLoggable(PriorityLevels.TRACE)) {
                return;
            }
            // With the default threshold VERBOSE (-2), isLoggable(TRACE) is false, so this call
            // happens. traceWithDepth checks the same condition again.
            traceWithDepth(message, DepthLevels.DEFAULT_DEPTH, attachedInfo);
        }

        @Override
        public void traceWithDepth(
                @NonNull String message,
                int stackDepthLimit,
                @NonNull String... attachedInfo) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34247")) {
                change.ipc$dispatch("34247", new Object[]{this, message, Integer.valueOf(stackDepthLimit), attachedInfo});
                return;
            }
            if (isLoggable(PriorityLevels.TRACE)) {
                return;
            }
            // resolveDepth combines both specs into the chunk length for each line, while
            // stackDepthLimit caps the number of frames.
            safeTrace(
                    printer,
                    primarySpec.getTag(),
                    secondarySpec.getTag(),
                    resolveDepth(),
                    message,
                    stackDepthLimit,
                    attachedInfo);
        }

        private void printAtLevel(
                int priority,
                @NonNull String message) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34241")) {
                change.ipc$dispatch("34241", new Object[]{this, Integer.valueOf(priority), message});
                return;
            }
            // The chunk length is recomputed by resolveDepth on every call, using whatever the
            // specs currently return.
            safePrint(
                    printer,
                    priority,
                    primarySpec.getTag(),
                    secondarySpec.getTag(),
                    resolveDepth(),
                    message);
        }

        /**
         * Adds the secondary spec's switch and threshold and the prefix check to the checks
         * TaggedLoggerImpl makes. Every condition must hold, so any single spec, threshold or
         * filter can block a message.
         */
        private boolean isLoggable(int level) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34219")) {
                return ((Boolean) change.ipc$dispatch(
                        "34219", new Object[]{this, Integer.valueOf(level)})).booleanValue();
            }
            return enabled
                    && primarySpec.isEnabled()
                    && secondarySpec.isEnabled()
                    && (minPriority <= level)
                    && (primarySpec.getMinPriority() <= level)
                    && (secondarySpec.getMinPriority() <= level)
                    && isTagAllowed()
                    && isSecondaryTagAllowed();
        }

        private boolean isTagAllowed() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34233")) {
                return ((Boolean) change.ipc$dispatch(
                        "34233", new Object[]{this})).booleanValue();
            }
            // Matches TaggedLoggerImpl.isTagAllowed: a null config or a null or empty configured
            // tag admits every logger.
            if (config == null) {
                return true;
            }
            final String allowedTag = config.getTag();
            if (allowedTag == null || allowedTag.isEmpty()) {
                return true;
            } else {
                return allowedTag.equals(primarySpec.getTag());
            }
        }

        /**
         * The comparison is whole-string equality, not a starts-with test. A configured prefix
         * "Net" admits the secondary tag "Net" but rejects "NetCache". A null config or a null or
         * empty prefix admits every secondary tag.
         */
        private boolean isSecondaryTagAllowed() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34235")) {
                return ((Boolean) change.ipc$dispatch(
                        "34235", new Object[]{this})).booleanValue();
            }
            if (config == null) {
                return true;
            }
            final String allowedPrefix = config.getPrefix();
            if (allowedPrefix == null || allowedPrefix.isEmpty()) {
                return true;
            } else {
                return allowedPrefix.equals(secondarySpec.getTag());
            }
        }

        /**
         * A value of zero or below counts as no limit. If the primary is -1 and the secondary is
         * 80, the result is 80. If the primary is 100 and the secondary is -1, the result is 100.
         * If they are 100 and 80, the result is 80. If both are -1, -1 passes through unchanged.
         */
        private int resolveDepth() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "34239")) {
                return ((Integer) change.ipc$dispatch(
                        "34239", new Object[]{this})).intValue();
            }
            if (primarySpec.getStackDepth() <= 0) {
                return secondarySpec.getStackDepth();
            }
            if (secondarySpec.getStackDepth() <= 0) {
                return primarySpec.getStackDepth();
            }
            return Math.min(primarySpec.getStackDepth(), secondarySpec.getStackDepth());
        }
    }
}
