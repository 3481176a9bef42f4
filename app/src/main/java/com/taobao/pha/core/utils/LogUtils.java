/*
 * Routes info, error, debug and warning messages to the log handler from the SDK adapter, and
 * falls back to LogUtil2 when there is no adapter or handler. Every message passes through
 * processTag, which prefixes the tag, and through processMsg before it is sent. The handler is
 * looked up again on each call, so an adapter installed later takes effect at once. A null message
 * is dropped silently at every level.
 */
package com.taobao.pha.core.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.ILogHandler;
import com.taobao.pha.core.PHASDK;

import me.ele.base.log.LogUtil2;

public class LogUtils {
    private static transient IpChange $ipChange;
    /**
     * Used when a caller gives no tag, either through the one-argument overloads or by passing
     * null.
     */
    private static final String DEFAULT_TAG = "DEFAULT_TAG";
    private static final String LOG_PREFIX = "PHA_LOG_V2";

    @NonNull
    private static String processMsg(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150193")) {
            return (String) ipChange.ipc$dispatch("150193", new Object[]{msg});
        }
        // String.valueOf keeps the result non-null, although the public methods already stop on a
        // null message before reaching here.
        return String.valueOf(msg);
    }

    @NonNull
    private static String processTag(String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150201")) {
            return (String) ipChange.ipc$dispatch("150201", new Object[]{tag});
        }
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        // Example: tag "Manifest" becomes "PHA_LOG_V2.Manifest", and a null tag becomes
        // "PHA_LOG_V2.DEFAULT_TAG".
        return LOG_PREFIX + "." + tag;
    }

    @Deprecated
    public static void logi(String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150150")) {
            ipChange.ipc$dispatch("150150", new Object[]{content});
            return;
        }
        logi(DEFAULT_TAG, content);
    }

    public static void logi(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150168")) {
            ipChange.ipc$dispatch("150168", new Object[]{tag, msg});
            return;
        }
        String text = msg;
        // A null message ends the call before any tag or handler work, so nothing is logged.
        if (text != null) {
            String finalTag = processTag(tag);
            String finalMsg = processMsg(text);
            // The adapter's handler takes priority, and LogUtil2 is reached only when
            // getLogHandler returns null.
            ILogHandler handler = getLogHandler();
            if (handler != null) {
                handler.logi(finalTag, finalMsg);
            } else {
                LogUtil2.i(finalTag, finalMsg);
            }
        }
    }

    @Deprecated
    public static void loge(String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150138")) {
            ipChange.ipc$dispatch("150138", new Object[]{content});
            return;
        }
        loge(DEFAULT_TAG, content);
    }

    public static void loge(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150143")) {
            ipChange.ipc$dispatch("150143", new Object[]{tag, msg});
            return;
        }
        if (msg != null) {
            String finalTag = processTag(tag);
            String finalMsg = processMsg(msg);
            ILogHandler handler = getLogHandler();
            if (handler != null) {
                handler.loge(finalTag, finalMsg);
            } else {
                LogUtil2.e(finalTag, finalMsg);
            }
        }
    }

    @Deprecated
    public static void logd(String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150110")) {
            ipChange.ipc$dispatch("150110", new Object[]{content});
            return;
        }
        logd(DEFAULT_TAG, content);
    }

    public static void logd(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150119")) {
            ipChange.ipc$dispatch("150119", new Object[]{tag, msg});
            return;
        }
        if (msg != null) {
            String finalTag = processTag(tag);
            String finalMsg = processMsg(msg);
            ILogHandler handler = getLogHandler();
            if (handler != null) {
                handler.logd(finalTag, finalMsg);
            } else {
                LogUtil2.d(finalTag, finalMsg);
            }
        }
    }

    /**
     * Unlike the other one-argument overloads, this one is not marked deprecated and goes straight
     * to logw(tag, msg) without its own replacement check.
     */
    public static void logw(String content) {
        logw(DEFAULT_TAG, content);
    }

    public static void logw(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150173")) {
            ipChange.ipc$dispatch("150173", new Object[]{tag, msg});
            return;
        }
        String str = msg;
        if (str != null) {
            String finalTag = processTag(tag);
            String finalMsg = processMsg(str);
            ILogHandler handler = getLogHandler();
            if (handler != null) {
                handler.logw(finalTag, finalMsg);
            } else {
                LogUtil2.w(finalTag, finalMsg);
            }
        }
    }

    @Nullable
    private static ILogHandler getLogHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150094")) {
            return (ILogHandler) ipChange.ipc$dispatch("150094", new Object[0]);
        }
        // A null adapter yields null here rather than an exception. This lets the LogUtil2
        // fallback work before the SDK has an adapter.
        if (PHASDK.adapter() == null) {
            return null;
        }
        return PHASDK.adapter().getLogHandler();
    }
}
