/*
 * Static logging helpers that send messages to TLog and, in the *WithNative variants, also to
 * RealtimeMonitor. Each level method checks its constant enabled flag and calls printWithLevel,
 * which guards printWithCaller. printWithCaller builds a tag carrying the current thread's name
 * and id, and dispatchToTLog picks the TLog call for the level. The *WithNative variants forward
 * the tag and message to RealtimeMonitor after local logging, whatever the flag. Apart from the
 * runtime hook, the class holds no mutable state.
 */
package me.ele.flutter.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import me.ele.flutter.utils.monitor.RealtimeMonitor;

/**
 * 日志工具类
 * <p>
 * 提供关于日志(log)输出方面的功能.
 * <p>
 * 日志(log)输出的 Tag 会基于 TAG_PREFIX 和当前线程名 和 当前线程ID.
 */
@SuppressWarnings("unused")
public final class LogUtils2 {
    /**
     * Each method below first asks AndroidInstantRuntime whether its key is supported; if so, it
     * forwards the boxed arguments to $ipChange.ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    static {
        // Registers the class with ReportUtil once, when the class is initialised.
        ReportUtil.addClassCallTime(813920582);
    }

    private static final String TAG = "LogUtils";

    /**
     * Passed to TLog as the module name for every record, and prefixed to the tag on the
     * android.util.Log paths.
     */
    private static final String TAG_PREFIX = "__flutter__";

    /**
     * The level flags are constant true, so each level method always reaches printWithLevel.
     * Setting one false silences that level locally, but not the RealtimeMonitor forwarding in the
     * *WithNative methods.
     */
    private static final boolean VERBOSE_ENABLED = true;

    private static final boolean DEBUG_ENABLED = true;

    private static final boolean INFO_ENABLED = true;

    private static final boolean WARN_ENABLED = true;

    private static final boolean ERROR_ENABLED = true;

    private static final boolean FILE_LOG_ENABLED = false;

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private LogUtils2() {
    }

    public static void verbose(@NonNull String tag, @NonNull String info) {
        if (AndroidInstantRuntime.support($ipChange, "36688")) {
            $ipChange.ipc$dispatch("36688", new Object[]{tag,info});
        } else {
            if (VERBOSE_ENABLED) {
                printWithLevel(tag, Log.VERBOSE, info);
            }
        }

    }

    public static void debug(@NonNull String tag, @NonNull String info) {
        if (AndroidInstantRuntime.support($ipChange, "36618")) {
            $ipChange.ipc$dispatch("36618", new Object[]{tag,info});
        } else {
            if (DEBUG_ENABLED) {
                printWithLevel(tag, Log.DEBUG, info);
            }
        }

    }

    public static void info(@NonNull String tag, @NonNull String info) {
        if (AndroidInstantRuntime.support($ipChange, "36648")) {
            $ipChange.ipc$dispatch("36648", new Object[]{tag,info});
        } else {
            if (INFO_ENABLED) {
                printWithLevel(tag, Log.INFO, info);
            }
        }

    }

    /**
     * Logs through info() first, then forwards to RealtimeMonitor; the forward happens even when
     * INFO_ENABLED is false.
     */
    public static void infoWithNative(@NonNull String tag, @NonNull String info) {
        if (AndroidInstantRuntime.support($ipChange, "36654")) {
            $ipChange.ipc$dispatch("36654", new Object[]{tag,info});
        } else {
            info(tag, info);
            RealtimeMonitor.info(tag, info);
        }

    }

    public static void warn(@NonNull String tag, @NonNull String info) {
        if (AndroidInstantRuntime.support($ipChange, "36693")) {
            $ipChange.ipc$dispatch("36693", new Object[]{tag,info});
        } else {
            if (WARN_ENABLED) {
                printWithLevel(tag, Log.WARN, info);
            }
        }

    }

    public static void warnWithNative(@NonNull String tag, @NonNull String info) {
        if (AndroidInstantRuntime.support($ipChange, "36700")) {
            $ipChange.ipc$dispatch("36700", new Object[]{tag,info});
        } else {
            // Repeats warn()'s body inline rather than calling it, so a change made to warn()
            // won't reach this method.
            if (WARN_ENABLED) {
                printWithLevel(tag, Log.WARN, info);
            }

            //需要提示Native层
            RealtimeMonitor.warn(tag, info);
        }

    }

    public static void error(@NonNull String tag, @NonNull String err) {
        if (AndroidInstantRuntime.support($ipChange, "36636")) {
            $ipChange.ipc$dispatch("36636", new Object[]{tag,err});
        } else {
            if (ERROR_ENABLED) {
                printWithLevel(tag, Log.ERROR, err);
            }
        }

    }

    public static void errorWithNative(@NonNull String tag, @NonNull String err) {
        if (AndroidInstantRuntime.support($ipChange, "36645")) {
            $ipChange.ipc$dispatch("36645", new Object[]{tag,err});
        } else {
            error(tag, err);

            //提示 Native 层
            RealtimeMonitor.error(tag, err);
        }

    }

    /**
     * Catches Throwable so a failure in tag building or in TLog never propagates to the caller.
     * The fallback writes to android.util.Log at ERROR with tag "__flutter__.LogUtils.<tag>".
     */
    private static void printWithLevel(@NonNull String tag, int level, @NonNull String msg) {
        if (AndroidInstantRuntime.support($ipChange, "36656")) {
            $ipChange.ipc$dispatch("36656", new Object[]{tag,level,msg});
        } else {
            try {
                printWithCaller(tag, level, msg);
            } catch (Throwable e) {
                Log.e(TAG_PREFIX + "." + TAG + "." + tag, "---[print]---error---" + e);
            }
        }

    }

    /**
     * 输出 log
     *
     * @param tag   逻辑 tag
     * @param level log level
     * @param msg   log 内容
     */
    private static void printWithCaller(@NonNull String tag, int level, @NonNull String msg) {
        if (AndroidInstantRuntime.support($ipChange, "36626")) {
            $ipChange.ipc$dispatch("36626", new Object[]{tag,level,msg});
        } else {
            // For example, tag "Router" on a thread named "main" with id 2 becomes
            // "Router.main#2", and that tag is what TLog receives.
            String realTag = buildCallerTag(tag);
            dispatchToTLog(realTag, level, msg);
        }

    }

    // 在 tag 后追加当前线程名和线程ID
    @NonNull
    private static String buildCallerTag(@NonNull String tag) {
        if (AndroidInstantRuntime.support($ipChange, "36602")) {
            return (String) $ipChange.ipc$dispatch("36602", new Object[]{tag});
        } else {
            Thread thread = Thread.currentThread();
            return tag + "." + thread.getName() + "#" + thread.getId();
        }

    }

    private static void dispatchToTLog(@NonNull String tag, int level, @NonNull String msg) {
        if (AndroidInstantRuntime.support($ipChange, "36669")) {
            $ipChange.ipc$dispatch("36669", new Object[]{tag,level,msg});
        } else {
            // The five standard levels go to the matching TLog method. Any other level value, such
            // as Log.ASSERT, falls through to android.util.Log.println with tag
            // "__flutter__.<tag>".
            switch (level) {
                case Log.VERBOSE:
                    TLog.logv(TAG_PREFIX, tag, msg);
                    break;
                case Log.DEBUG:
                    TLog.logd(TAG_PREFIX, tag, msg);
                    break;
                case Log.INFO:
                    TLog.logi(TAG_PREFIX, tag, msg);
                    break;
                case Log.WARN:
                    TLog.logw(TAG_PREFIX, tag, msg);
                    break;
                case Log.ERROR:
                    TLog.loge(TAG_PREFIX, tag, msg);
                    break;
                default:
                    Log.println(level, TAG_PREFIX + "." + tag, msg);
                    break;
            }
        }

    }

}
