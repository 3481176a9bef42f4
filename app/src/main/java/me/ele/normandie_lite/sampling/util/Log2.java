/*
 * Thin wrappers send messages to TLog at error, info, warn and debug level. In the local bodies
 * each call passes the fixed prefix normandie_lite, then the caller's module tag, then the
 * message.
 */
package me.ele.normandie_lite.sampling.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

/**
 * Log util
 */
public class Log2 {
    /**
     * First argument to every TLog call here, grouping this module's logs apart from the
     * caller-chosen moduleTag.
     */
    private final static String LOG_TAG_PREFIX = "normandie_lite";

    private transient static IpChange $ipChange;

    public static void error (String moduleTag, String msg) {
        if (AndroidInstantRuntime.support($ipChange, "85187")) {
            $ipChange.ipc$dispatch("85187", new Object[]{moduleTag, msg});
        } else {
            TLog.loge(LOG_TAG_PREFIX, moduleTag, msg);
        }
    }

    public static void info (String moduleTag, String msg) {
        if (AndroidInstantRuntime.support($ipChange, "85193")) {
            $ipChange.ipc$dispatch("85193", new Object[]{moduleTag, msg});
        } else {
            TLog.logi(LOG_TAG_PREFIX, moduleTag, msg);
        }
    }

    public static void warn (String moduleTag, String msg) {
        if (AndroidInstantRuntime.support($ipChange, "85211")) {
            $ipChange.ipc$dispatch("85211", new Object[]{moduleTag, msg});
        } else {
            TLog.logw(LOG_TAG_PREFIX, moduleTag, msg);
        }
    }

    /**
     * WifiScanner sends its permission and Wi-Fi state failures through here with
     * SamplingConstants.SAMPLING as moduleTag.
     */
    public static void debug (String moduleTag, String msg) {
        if (AndroidInstantRuntime.support($ipChange, "85179")) {
            $ipChange.ipc$dispatch("85179", new Object[]{moduleTag, msg});
        } else {
            TLog.logd(LOG_TAG_PREFIX, moduleTag, msg);
        }
    }
}
