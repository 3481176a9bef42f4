package me.ele.orderlist.logging;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;

/**
 * 日志工具类
 */
public final class LogUtils2 {

    /**
     * 业务线日志前缀。
     */
    private static final String TAG = "__orderlist__";

    /**
     * 类名标识。
     */
    private static final String CLASS_NAME = "LogUtils";

    /**
     * These are compile-time constants. Setting one to false turns that level's calls into no-ops.
     */
    private static final boolean ENABLE_VERBOSE = true;
    private static final boolean ENABLE_DEBUG = true;
    private static final boolean ENABLE_INFO = true;
    private static final boolean ENABLE_WARN = true;
    private static final boolean ENABLE_ERROR = true;
    private static final boolean ENABLE_TRACE = false;

    /**
     * 单段消息最大长度，超出后拆分输出。
     */
    private static final int MAX_CHUNK_LENGTH = 1024;

    /**
     * Null means the flag has not been read yet or the last read failed, so a failed read is
     * retried on the next call. Two threads can both read the flag at once, and both then store
     * the same result.
     */
    private static final AtomicReference<Boolean> debuggableCache = new AtomicReference<>();

    private LogUtils2() {
    }

    /**
     * 记录 VERBOSE 级别日志。
     *
     * @param logTag  日志标签
     * @param message 日志内容
     */
    public static void logVerbose(@NonNull String logTag, @NonNull String message) {
        if (ENABLE_VERBOSE) {
            printLog(logTag, Log.VERBOSE, message);
        }
    }

    /**
     * 记录 DEBUG 级别日志。
     *
     * @param logTag  日志标签
     * @param message 日志内容
     */
    public static void logDebug(@NonNull String logTag, @NonNull String message) {
        if (ENABLE_DEBUG) {
            printLog(logTag, Log.DEBUG, message);
        }
    }

    /**
     * 记录 INFO 级别日志。
     *
     * @param logTag  日志标签
     * @param message 日志内容
     */
    public static void logInfo(@NonNull String logTag, @NonNull String message) {
        if (ENABLE_INFO) {
            printLog(logTag, Log.INFO, message);
        }
    }

    /**
     * 记录 WARNING 级别日志。
     *
     * @param logTag  日志标签
     * @param message 日志内容
     */
    public static void logWarn(@NonNull String logTag, @NonNull String message) {
        if (ENABLE_WARN) {
            printLog(logTag, Log.WARN, message);
        }
    }

    /**
     * 记录 WARNING 级别日志，并同时写入 me.ele.log 日志通道。
     *
     * @param logTag  日志标签
     * @param message 日志内容
     */
    public static void logWarnAndReport(@NonNull String logTag, @NonNull String message) {
        if (ENABLE_WARN) {
            printLog(logTag, Log.WARN, message);

            // The report channel gets the original logTag without the thread suffix, and the
            // message unsplit.
            me.ele.log.LogUtil2.logContent(TAG, logTag, Log.WARN, message);
        }
    }

    /**
     * 记录 ERROR 级别日志。
     *
     * @param logTag  日志标签
     * @param message 日志内容
     */
    public static void logError(@NonNull String logTag, @NonNull String message) {
        if (ENABLE_ERROR) {
            printLog(logTag, Log.ERROR, message);
        }
    }

    /**
     * 记录调用栈跟踪日志。
     *
     * @param logTag       日志标签
     * @param traceLabel   跟踪标识
     * @param traceDataArr 额外内容
     */
    public static void logTrace(@NonNull String logTag, @NonNull String traceLabel, @NonNull String... traceDataArr) {
        logTraceWithDepth(logTag, traceLabel, -1, traceDataArr);
    }

    /**
     * 记录带深度控制的调用栈跟踪日志。
     *
     * @param logTag       日志标签
     * @param traceLabel   跟踪标识
     * @param maxTraceDepth 最大输出深度（非正数表示输出完整调用栈）
     * @param traceDataArr 额外内容
     */
    public static void logTraceWithDepth(@NonNull String logTag, @NonNull String traceLabel, int maxTraceDepth, @NonNull String... traceDataArr) {
        if (!isTraceEnabled()) {
            return;
        }

        StackTraceElement[] stackTraceElementArr = Thread.currentThread().getStackTrace();

        printLog(logTag, Log.VERBOSE, "\n###<TRC>###[" + traceLabel + "]############################################");

        for (String traceData : traceDataArr) {
            printLog(logTag, Log.VERBOSE, "###<TRC>###[" + traceLabel + "]###" + traceData);
        }

        // A non-positive maxTraceDepth prints the whole stack. With 3, only frames 0, 1 and 2 are
        // printed.
        for (int depth = 0; depth < stackTraceElementArr.length && (maxTraceDepth <= 0 || depth < maxTraceDepth); depth++) {
            // Depth is zero-padded to three digits, e.g. 7 becomes "007", so lines sort and align.
            printLog(logTag, Log.VERBOSE, "---<TRC>---[" + traceLabel + "]---" + String.format(Locale.getDefault(), "%03d", depth) + " ---" + stackTraceElementArr[depth]);
        }
    }

    /**
     * 记录日志消息。
     *
     * @param logTag   日志标签
     * @param priority 日志级别
     * @param message  日志内容
     */
    private static void printLog(@NonNull String logTag, int priority, @NonNull String message) {
        try {
            printChunked(logTag, priority, message);
        } catch (Throwable throwable) {
            // Any failure while splitting or writing is swallowed here, so a logging call never
            // throws into its caller.
            LogUtil2.error(TAG + "." + CLASS_NAME + "." + logTag, "---[print]---error---" + throwable);
        }
    }

    /**
     * 分段输出消息。
     *
     * @param logTag   日志标签
     * @param priority 日志级别
     * @param message  日志内容
     */
    private static void printChunked(@NonNull String logTag, int priority, @NonNull String message) {
        // The tag is built once per message, so every chunk of one message carries the same thread
        // suffix.
        String threadAwareTag = tagWithThread(logTag);
        // MAX_CHUNK_LENGTH is passed as the per-piece limit. Each piece is written as its own log
        // entry.
        StringUtils2.forEachChunk(message, MAX_CHUNK_LENGTH, chunk -> printToLogger(threadAwareTag, priority, chunk));
    }

    /**
     * 将日志输出到平台日志通道。
     *
     * @param tag      日志标签
     * @param priority 日志级别
     * @param msg      日志内容
     */
    private static void printToLogger(String tag, int priority, String msg) {
        routeToTLog(tag, priority, msg);
    }

    /**
     * 为标签追加线程标识信息。
     *
     * @param logTag 原始日志标签
     * @return 包含线程信息的标签
     */
    @NonNull
    private static String tagWithThread(@NonNull String logTag) {
        Thread currentThread = Thread.currentThread();
        // For example, logTag "Order" on thread "main" with id 2 gives "Order.main#2".
        return logTag + "." + currentThread.getName() + "#" + currentThread.getId();
    }

    /**
     * 路由到 TLog 输出。
     *
     * @param logTag   日志标签
     * @param priority 日志级别
     * @param message  日志内容
     */
    private static void routeToTLog(@NonNull String logTag, int priority, @NonNull String message) {
        switch (priority) {
            case Log.VERBOSE:
                TLog.logv(TAG, logTag, message);
                break;
            case Log.DEBUG:
                TLog.logd(TAG, logTag, message);
                break;
            case Log.INFO:
                TLog.logi(TAG, logTag, message);
                break;
            case Log.WARN:
                com.taobao.tao.log.TLog.logw(TAG, logTag, message);
                break;
            case Log.ERROR:
                TLog.loge(TAG, logTag, message);
                break;
            default:
                // Priorities outside VERBOSE to ERROR, such as ASSERT, bypass TLog and use the
                // platform log with a joined tag.
                Log.println(priority, TAG + "." + logTag, message);
                break;
        }
    }

    /**
     * 判断当前构建是否为调试模式。
     *
     * @return 是否为调试包
     */
    private static boolean isDebuggable() {
        if (debuggableCache.get() == null) {
            debuggableCache.set(readDebuggableFlag());
        }

        // Falls back to false when the read returned null, for example when ApplicationInfo was
        // unavailable.
        return debuggableCache.get() != null ? debuggableCache.get() : false;
    }

    /**
     * 读取应用是否可调试。
     *
     * @return 是否可调试
     */
    @Nullable
    private static Boolean readDebuggableFlag() {
        try {
            // Any failure here is logged and yields null, which leaves the cache empty for a later
            // retry.
            ApplicationInfo applicationInfo = BaseApplication.get().getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            return (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable throwable) {
            LogUtil2.error(TAG + "." + CLASS_NAME, "---[getDebuggable]---error---" + throwable);
        }

        return null;
    }

    /**
     * 判断是否启用调用栈跟踪输出。
     *
     * @return 是否启用
     */
    private static boolean isTraceEnabled() {
        // A trace needs both the ENABLE_TRACE constant and a debuggable app, so release builds
        // never print stacks even if the constant is turned on.
        if (ENABLE_TRACE) {
            return isDebuggable();
        }

        return false;
    }


}
