/*
 * Routes tagged log messages to TLog under the fixed module tag, with per-level constant switches
 * and optional reporting through RetailLogReporter. Each level method funnels into printLog, which
 * catches any failure. It builds a tag suffixed with the calling thread's name and id, splits the
 * message into chunks with StringUtils2.forEachChunk, and maps the priority to the matching TLog
 * call. Stack tracing only runs when TRACE_ENABLED is set and the application is debuggable, and
 * the debuggable flag is cached after its first non-null lookup.
 */
package me.ele.newretail.submit.util;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.base.BaseApplication;
import me.ele.echeckout.util2.StringUtils2;
import me.ele.newretail.submit.report.RetailLogReporter;

import org.jetbrains.annotations.NotNull;

/**
 * NewRetail 日志工具类, 依赖项为 TLog 库
 *
 * <p>
 * 使用方式: 在需要输出日志的 private static String TAG 定义的下一行定义 private static String TMP = TAG + ".LifeCycle";
 * <pre>
 * public class Demo {
 *      private static final String TAG = Demo.class.getSimpleName(); // 这一行需要保持
 *      private static final String TMP = TAG + ".LifeCycle"; // 这一行需要保持
 *
 *     public void testError() {
 *         RetailLogUtils.verbose(TMP, "测试tmp日志");
 *         RetailLogUtils.debug(TMP, "测试tmp日志");
 *         RetailLogUtils.info(TMP, "测试tmp日志");
 *         RetailLogUtils.warn(TMP, "测试tmp日志");
 *         RetailLogUtils.error(TMP, "测试tmp日志");
 *         RetailLogUtils.trace(TMP, "测试tmp日志");
 *      }
 * }
 * </pre>
 * <p/>
 */
public final class RetailLogUtils {

    /**
     * 日志 TAG (前缀)
     */
    private static final String LOG_TAG = "NewRetail";

    /**
     * 工具输出的日志
     */
    private static final String UTILS_TAG = "RetailLogUtils";

    /**
     * 打开 verbose 等级的日志输出
     */
    private static final boolean VERBOSE_ENABLED = true;

    /**
     * 打开 debug 等级的日志输出
     */
    private static final boolean DEBUG_ENABLED = true;

    /**
     * 打开 info 等级的日志输出
     */
    private static final boolean INFO_ENABLED = true;

    /**
     * 打开 warn 等级的日志输出
     */
    private static final boolean WARN_ENABLED = true;

    /**
     * 打开 error 等级的日志输出
     */
    private static final boolean ERROR_ENABLED = true;

    /**
     * 打开 trace 的调用栈输出
     */
    private static final boolean TRACE_ENABLED = false;

    /**
     * 输出当前调用栈到顶部
     */
    private static final int STACK_DEPTH_ALL = -1;

    /**
     * 这个工具类不需要实例化
     */
    private RetailLogUtils() {
        // nop
    }

    public static void verbose(@NonNull String tag, @NonNull String message) {
        if (VERBOSE_ENABLED) {
            printLog(tag, Log.VERBOSE, message);
        }
    }

    public static void debug(@NonNull String tag, @NonNull String message) {
        if (DEBUG_ENABLED) {
            printLog(tag, Log.DEBUG, message);
        }
    }

    public static void info(@NonNull String tag, @NonNull String message) {
        if (INFO_ENABLED) {
            printLog(tag, Log.INFO, message);
        }
    }

    /**
     * The message is logged through info(), which checks the same flag again, and it is reported
     * only when INFO_ENABLED is true.
     */
    public static void infoWithReport(@NonNull String tag, @NonNull String message) {
        if (INFO_ENABLED) {
            info(tag, message);
            RetailLogReporter.reportInfo(tag, message);
        }
    }

    public static void warn(@NonNull String tag, @NonNull String message) {
        if (WARN_ENABLED) {
            printLog(tag, Log.WARN, message);
        }
    }

    /**
     * Calls printLog directly rather than warn(), which has the same effect because both check
     * WARN_ENABLED.
     */
    public static void warnWithReport(@NonNull String tag, @NonNull String message) {
        if (WARN_ENABLED) {
            printLog(tag, Log.WARN, message);
            RetailLogReporter.reportWarn(tag, message);
        }
    }

    public static void error(@NonNull String tag, @NonNull String message) {
        if (ERROR_ENABLED) {
            printLog(tag, Log.ERROR, message);
        }
    }

    public static void errorWithReport(@NonNull String tag, @NonNull String message) {
        if (ERROR_ENABLED) {
            error(tag, message);
            RetailLogReporter.reportError(tag, message);
        }
    }

    /**
     * Passing STACK_DEPTH_ALL (-1) makes traceStack print every frame, because its depth limit
     * only applies to positive values.
     */
    public static void trace(@NonNull String tag, @NonNull String message, @NonNull String... details) {
        traceStack(tag, message, STACK_DEPTH_ALL, details);
    }

    public static void traceStack(@NonNull String tag, @NonNull String message, int stackDepth, @NonNull String... details) {
        if (!isTraceEnabled()) {
            return;
        }
        // The array starts with the most recent invocation, so frames from this utility come
        // before the caller's frames in the output.
        StackTraceElement[] stackFrames = Thread.currentThread().getStackTrace();

        // A header line is printed first, then one line per detail, each prefixed with the message
        // so lines from one trace can be grouped.
        printLog(tag, Log.VERBOSE, "\n###<TRC>###[" + message + "]############################################");
        for (String each : details) {
            printLog(tag, Log.VERBOSE, "###<TRC>###[" + message + "]###" + each);
        }

        for (int frameIndex = 0; frameIndex < stackFrames.length; ++frameIndex) {

            // With stackDepth 3, frames 0, 1 and 2 print and the loop stops at index 3; a depth of
            // zero or below prints every frame.
            if (stackDepth > 0 && frameIndex >= stackDepth) {
                break;
            }

            // %03d pads the frame index to three digits, so 7 prints as 007 and the lines sort in
            // frame order.
            printLog(tag, Log.VERBOSE, "---<TRC>---[" + message + "]---" +
                String.format(Locale.getDefault(), "%03d", frameIndex) + " ---" + stackFrames[frameIndex]);
        }
    }

    /**
     * Any Throwable from building the tag, chunking or TLog is caught and written to the platform
     * log under the utility tag, so a logging failure never reaches the caller.
     */
    private static void printLog(@NonNull String tag, int priority, @NonNull String message) {

        try {
            printLogAsync(tag, priority, message);
        } catch (Throwable ex) {
            Log.e(LOG_TAG + "." + UTILS_TAG + "." + tag, "---[print]---error---" + ex);
        }
    }

    private static void printLogAsync(@NonNull String tag, int priority, @NonNull String message) {

        final String threadTag = buildThreadTag(tag);

        // Each chunk is written separately with the same thread tag, computed once before
        // chunking.
        StringUtils2.forEachChunk(message, -1, new StringUtils2.StringConsumer() {

            @Override
            public void apply(@NonNull @NotNull String chunk) {
                writeToTLog(threadTag, priority, chunk);
            }
        });
    }

    @NonNull
    private static String buildThreadTag(@NonNull String tag) {
        Thread currThread = Thread.currentThread();
        // For tag "Demo" on thread "main" with id 2, this yields "Demo.main#2".
        return tag + "." + currThread.getName() + "#" + currThread.getId();
    }

    private static void writeToTLog(@NonNull String tag, int priority, @NonNull String message) {

        switch (priority) {

            case Log.VERBOSE:
                TLog.logv(LOG_TAG, tag, message);
                break;

            case Log.DEBUG:
                TLog.logd(LOG_TAG, tag, message);
                break;

            case Log.INFO:
                TLog.logi(LOG_TAG, tag, message);
                break;

            case Log.WARN:
                TLog.logw(LOG_TAG, tag, message);
                break;

            case Log.ERROR:
                TLog.loge(LOG_TAG, tag, message);
                break;

            // ASSERT and any unrecognised priority bypass TLog and go to android.util.Log, with
            // the module tag and the thread tag joined by a dot.
            case Log.ASSERT:
            default:
                Log.println(priority, LOG_TAG + "." + tag, message);
                break;
        }
    }

    /* ********** ********** ********** ********** ********** ********** ********** ********** ********** **********
     * 检测器集合
     * ********** ********** ********** ********** ********** ********** ********** ********** ********** **********
     */
    private static final AtomicReference<Boolean> debuggableCache = new AtomicReference<>();

    /**
     * A null cache means the value is unknown. Because checkDebuggable returns null when the
     * lookup fails, a failed lookup is retried on the next call instead of being stored as false.
     */
    private static boolean isDebuggable() {

        if (debuggableCache.get() == null) {
            debuggableCache.set(checkDebuggable());
        }

        // A value that is still unknown after the lookup counts as not debuggable.
        return debuggableCache.get() != null
            ? debuggableCache.get()
            : false;
    }

    /**
     * Returns null rather than false when the application info is missing or the lookup throws, so
     * the caller can tell "unknown" from "not debuggable".
     */
    @Nullable
    private static Boolean checkDebuggable() {
        try {
            ApplicationInfo appInfo = BaseApplication.get().getApplicationInfo();
            if (null == appInfo) {
                return null;
            }
            return (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Throwable ex) {
            Log.e(LOG_TAG + ".RetailLogUtils", "---[getDebuggable]---error---" + ex);
            return null;
        }
    }

    /**
     * While TRACE_ENABLED is false, the && short-circuits, so the debuggable lookup is never made
     * and every trace call returns at once.
     */
    private static boolean isTraceEnabled() {
        return TRACE_ENABLED && isDebuggable();
    }
}
