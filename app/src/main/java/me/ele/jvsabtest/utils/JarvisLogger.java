/*
 * Sends the module's log messages to LogUtil2 under the fixed "JarvisModule" tag, with the
 * caller's tag as a sub-tag. When JarvisTools.logThreadPoolExecutor is non-null, the write is
 * queued as a Runnable and the caller returns at once; otherwise it runs on the calling thread.
 * The private log() picks a writer by level: ERROR goes to logThrowable and WARN goes to
 * logWithExtra. logRouteError and logError enter through log(), while logWithExtra, logInfo and
 * logThrowable can also be called directly.
 */
package me.ele.jvsabtest.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.jvsabtest.JarvisTools;
import me.ele.log.LogUtil2;

public class JarvisLogger {
    /**
     * Checked at the start of every method and Runnable here: when it is non-null and reports
     * support for that method's id string, the call's arguments are forwarded to it and the local
     * body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Passed first to every LogUtil2 call, so all entries share it; the per-call tag goes second.
     */
    private static final String TAG = "JarvisModule";
    private static final String ROUTE_EXPERIMENTS_TAG = "jarvis_route_experiments";
    private static final String CLIENT_EXPERIMENTS_TAG = "jarvis_client_experiments";
    private static final String CODE_TAG = "jarvis_code";

    /**
     * Levels understood by log(); any value other than LEVEL_ERROR or LEVEL_WARN, LEVEL_DEBUG
     * included, falls through to logInfo.
     */
    private final static int LEVEL_DEBUG = 1;
    private final static int LEVEL_WARN = 2;
    private final static int LEVEL_ERROR = 3;


    /**
     * 按级别分发日志，有日志线程池时在线程池中执行
     */
    private static void log(int level, @NonNull String tag, @NonNull String msg, Throwable extra, String fileds) {

        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148596")) {
            $ipChange.ipc$dispatch("148596", new Object[]{level, tag, msg, extra, fileds});
            return;
        }
        // With a pool the chosen writer runs later on a pool thread, so the caller does not wait
        // for the write; without one the same switch runs inline below.
        if (JarvisTools.logThreadPoolExecutor != null) {
            JarvisTools.logThreadPoolExecutor.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148644")) {
                        $ipChange.ipc$dispatch("148644", new Object[]{this});
                        return;
                    }
                    // Only ERROR uses extra and only WARN uses fileds; each level ignores the
                    // other argument.
                    switch (level) {
                        case LEVEL_ERROR:
                            logThrowable(tag, msg, extra);
                            break;
                        case LEVEL_WARN:
                            logWithExtra(tag, msg, fileds);
                            break;
                        default:
                            logInfo(tag, msg);
                            break;
                    }
                }
            });
        } else {
            // Same level mapping as the pooled branch, run on the caller's thread.
            switch (level) {
                case LEVEL_ERROR:
                    logThrowable(tag, msg, extra);
                    break;
                case LEVEL_WARN:
                    logWithExtra(tag, msg, fileds);
                    break;
                default:
                    logInfo(tag, msg);
                    break;
            }
        }
    }

    /**
     * Error-level entry that fixes the tag to jarvis_route_experiments and keeps the throwable for
     * logThrowable.
     */
    public static void logRouteError(String msg, Throwable th) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148612")) {
            $ipChange.ipc$dispatch("148612", new Object[]{msg, th});
        } else {
            log(LEVEL_ERROR, ROUTE_EXPERIMENTS_TAG, msg, th, null);
        }
    }

    public static void logWithExtra(String tag, String msg, String extra) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148604")) {
            $ipChange.ipc$dispatch("148604", new Object[]{tag, msg, extra});
            return;
        }

        if (!TextUtils.isEmpty(extra)) {
            LogUtil2.log(TAG, tag, Log.WARN, msg + ", extra = " + extra);
        }
        // Writes at Log.WARN, on the pool when one is set or inline otherwise, appending ", extra
        // = " plus extra only when extra is non-empty; e.g. msg "miss" with extra "k=1" gives
        // "miss, extra = k=1", and a null or empty extra leaves msg unchanged.
        if (JarvisTools.logThreadPoolExecutor != null) {
            JarvisTools.logThreadPoolExecutor.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148844")) {
                        $ipChange.ipc$dispatch("148844", new Object[]{this});
                        return;
                    }
                    if (!TextUtils.isEmpty(extra)) {
                        LogUtil2.log(TAG, tag, Log.WARN, msg + ", extra = " + extra);
                    } else {
                        LogUtil2.log(TAG, tag, Log.WARN, msg);
                    }
                }
            });
        } else {
            if (!TextUtils.isEmpty(extra)) {
                LogUtil2.log(TAG, tag, Log.WARN, msg + ", extra = " + extra);
            } else {
                LogUtil2.log(TAG, tag, Log.WARN, msg);
            }
        }
    }

    /**
     * Writes the message unchanged at Log.WARN priority, on the log pool when one is set,
     * otherwise inline.
     */
    public static void logInfo(String tag, String msg) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148589")) {
            $ipChange.ipc$dispatch("148589", new Object[]{tag, msg});
            return;
        }

        if (JarvisTools.logThreadPoolExecutor != null) {
            JarvisTools.logThreadPoolExecutor.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148632")) {
                        $ipChange.ipc$dispatch("148632", new Object[]{this});
                        return;
                    }
                    LogUtil2.log(TAG, tag, Log.WARN, msg);
                }
            });
        } else {
            LogUtil2.log(TAG, tag, Log.WARN, msg);
        }
    }

    /**
     * Error-level entry without a throwable; goes through log() and so reaches logThrowable with a
     * null throwable.
     */
    public static void logError(String tag, String msg) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148569")) {
            $ipChange.ipc$dispatch("148569", new Object[]{tag, msg});
        } else {
            log(LEVEL_ERROR, tag, msg, null, null);
        }
    }

    /**
     * Passes tag, message and throwable to LogUtil2.logError2 under the module tag, on the log
     * pool when JarvisTools.logThreadPoolExecutor is set, otherwise inline.
     */
    public static void logThrowable(String tag, String str, Throwable th) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148580")) {
            $ipChange.ipc$dispatch("148580", new Object[]{tag, str, th});
            return;
        }

        if (JarvisTools.logThreadPoolExecutor != null) {
            JarvisTools.logThreadPoolExecutor.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148866")) {
                        $ipChange.ipc$dispatch("148866", new Object[]{this});
                        return;
                    }
                    LogUtil2.logError2(TAG, tag, str, th);
                }
            });
        } else {
            LogUtil2.logError2(TAG, tag, str, th);
        }
    }

}
