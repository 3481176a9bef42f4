/*
 * Static logging facade for the package. Each method forwards the tag and message unchanged to one
 * shared TaggedLogger, the enabled module logger from EPayLogger. Callers therefore never hold a
 * logger themselves.
 */
package me.ele.epay.impl.password;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.log.LoggerFactory.TaggedLogger;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class LogUtils2 {

    private static transient IpChange $ipChange;

    private static final String TAG = "LogUtils";

    // Initialized when LogUtils2 is first used. That triggers EPayLogger's enabled holder, so this
    // is the same instance getDefaultLogger returns.
    private static final TaggedLogger LOGGER = EPayLogger.getDefaultLogger();

    // The throwing constructor keeps the class static-only.
    private LogUtils2() {
        throw new UnsupportedOperationException("LogUtils.LogUtils");
    }

    // The level methods trace, debug, info, warn and error differ only in which TaggedLogger
    // method they call. Filtering by level is left to that logger.
    public static void trace(@NonNull String tag, @NonNull String msg) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15926")) {
            ipChange.ipc$dispatch("15926", new Object[]{tag, msg});
            return;
        }
        LOGGER.trace(tag, msg);
    }

    public static void debug(@NonNull String tag, @NonNull String msg) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15881")) {
            ipChange.ipc$dispatch("15881", new Object[]{tag, msg});
            return;
        }
        LOGGER.debug(tag, msg);
    }

    public static void info(@NonNull String tag, @NonNull String msg) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15901")) {
            ipChange.ipc$dispatch("15901", new Object[]{tag, msg});
            return;
        }
        LOGGER.info(tag, msg);
    }

    public static void warn(@NonNull String tag, @NonNull String msg) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15938")) {
            ipChange.ipc$dispatch("15938", new Object[]{tag, msg});
            return;
        }
        LOGGER.warn(tag, msg);
    }

    public static void error(@NonNull String tag, @NonNull String msg) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15894")) {
            ipChange.ipc$dispatch("15894", new Object[]{tag, msg});
            return;
        }
        LOGGER.error(tag, msg);
    }

    // The format string and varargs are passed through unformatted, leaving formatting to the
    // TaggedLogger.
    public static void log(@NonNull String tag, @NonNull String fmt, @NonNull String... args) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15907")) {
            ipChange.ipc$dispatch("15907", new Object[]{tag, fmt, args});
            return;
        }
        LOGGER.log(tag, fmt, args);
    }

    // Same as the other log overload, with the extra int forwarded in its position between fmt and
    // args.
    public static void log(@NonNull String tag, @NonNull String fmt,
                           int i, @NonNull String... args) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15915")) {
            ipChange.ipc$dispatch("15915", new Object[]{tag, fmt, i, args});
            return;
        }
        LOGGER.log(tag, fmt, i, args);
    }
}
