/*
 * Static logging helpers for the download package. They send each message to TLog under the shared
 * Downloader2.logTag, with the caller's tag passed alongside. Each level (info, debug, warn,
 * error) has a plain-message form and a String.format form. Warn and error also take a Throwable,
 * and log its message when no text is given. Each method first offers the call to the $ipChange
 * hook and returns without logging if the hook takes it.
 */
package me.ele.android.download;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

public class DownloadLogger {

    /**
     * Hook checked at the top of each method. When it supports that method's id, the arguments go
     * to the hook and nothing reaches TLog.
     */
    private static transient IpChange $ipChange;

    public static void info(String tag, String message) {
        if (AndroidInstantRuntime.support($ipChange, "145044")) {
            $ipChange.ipc$dispatch("145044", new Object[]{tag, message});
            return;
        }
        TLog.logi(Downloader2.logTag, tag, message);
    }

    /**
     * The pattern is applied with String.format on every call, before TLog sees it, so a
     * mismatched pattern throws here. For example, info(t, "%s, %s", a) throws
     * MissingFormatArgumentException because the second argument is missing.
     */
    public static void info(String tag, String format, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "145048")) {
            $ipChange.ipc$dispatch("145048", new Object[]{tag, format, args});
            return;
        }
        TLog.logi(Downloader2.logTag, tag, String.format(format, args));
    }

    public static void debug(String tag, String message) {
        if (AndroidInstantRuntime.support($ipChange, "144963")) {
            $ipChange.ipc$dispatch("144963", new Object[]{tag, message});
            return;
        }
        TLog.logd(Downloader2.logTag, tag, message);
    }

    /**
     * Same formatting rule as the info variant, at debug level.
     */
    public static void debug(String tag, String format, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "144971")) {
            $ipChange.ipc$dispatch("144971", new Object[]{tag, format, args});
            return;
        }
        TLog.logd(Downloader2.logTag, tag, String.format(format, args));
    }

    public static void warn(String tag, String message) {
        if (AndroidInstantRuntime.support($ipChange, "145051")) {
            $ipChange.ipc$dispatch("145051", new Object[]{tag, message});
            return;
        }
        TLog.logw(Downloader2.logTag, tag, message);
    }

    public static void warn(String tag, String format, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "145072")) {
            $ipChange.ipc$dispatch("145072", new Object[]{tag, format, args});
            return;
        }
        TLog.logw(Downloader2.logTag, tag, String.format(format, args));
    }

    public static void warn(String tag, Throwable throwable) {
        if (AndroidInstantRuntime.support($ipChange, "145079")) {
            $ipChange.ipc$dispatch("145079", new Object[]{tag, throwable});
            return;
        }
        // The Throwable's own message becomes the log text. That text can be null when the
        // exception was built without one. The throwable itself is passed on as well.
        TLog.logw(Downloader2.logTag, tag, throwable.getMessage(), throwable);
    }

    public static void warn(String tag, Throwable throwable, String message) {
        if (AndroidInstantRuntime.support($ipChange, "145083")) {
            $ipChange.ipc$dispatch("145083", new Object[]{tag, throwable, message});
            return;
        }
        // Here the caller's message replaces getMessage(), and the throwable is still handed to
        // TLog.
        TLog.logw(Downloader2.logTag, tag, message, throwable);
    }

    public static void warn(String tag, Throwable throwable, String format, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "145105")) {
            $ipChange.ipc$dispatch("145105", new Object[]{tag, throwable, format, args});
            return;
        }
        // Formatted as in info, then logged together with the throwable.
        TLog.logw(Downloader2.logTag, tag, String.format(format, args), throwable);
    }

    public static void error(String tag, String message) {
        if (AndroidInstantRuntime.support($ipChange, "144993")) {
            $ipChange.ipc$dispatch("144993", new Object[]{tag, message});
            return;
        }
        TLog.loge(Downloader2.logTag, tag, message);
    }

    public static void error(String tag, String format, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "145011")) {
            $ipChange.ipc$dispatch("145011", new Object[]{tag, format, args});
            return;
        }
        TLog.loge(Downloader2.logTag, tag, String.format(format, args));
    }

    public static void error(String tag, Throwable throwable) {
        if (AndroidInstantRuntime.support($ipChange, "145017")) {
            $ipChange.ipc$dispatch("145017", new Object[]{tag, throwable});
            return;
        }
        // Same as the warn Throwable form but at error level. A null throwable throws
        // NullPointerException at getMessage() before anything is logged.
        TLog.loge(Downloader2.logTag, tag, throwable.getMessage(), throwable);
    }

    public static void error(String tag, Throwable throwable, String message) {
        if (AndroidInstantRuntime.support($ipChange, "145031")) {
            $ipChange.ipc$dispatch("145031", new Object[]{tag, throwable, message});
            return;
        }
        // The caller's text is logged in place of the throwable's message.
        TLog.loge(Downloader2.logTag, tag, message, throwable);
    }

    public static void error(String tag, Throwable throwable, String format, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "145036")) {
            $ipChange.ipc$dispatch("145036", new Object[]{tag, throwable, format, args});
            return;
        }
        // Formatting happens first, so a bad pattern throws before the throwable is logged.
        TLog.loge(Downloader2.logTag, tag, String.format(format, args), throwable);
    }
}
