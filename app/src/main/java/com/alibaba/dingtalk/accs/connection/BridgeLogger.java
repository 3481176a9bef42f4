/*
 * Static logging front end that filters each call by a numeric level and formats the message with
 * String.format only when arguments are given. The result goes to a Logger set through setLogger
 * or, when none is set, to LogUtil2. The methods d, i, w and e use thresholds 1 to 4, and a call
 * is emitted only when sLevel is at most its threshold. With the default sLevel of 2, d calls are
 * dropped while i, w and e pass.
 */
package com.alibaba.dingtalk.accs.connection;

import com.alibaba.dingtalk.accs.Logger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.LogUtil2;

public class BridgeLogger {
    private static transient IpChange $ipChange;
    /**
     * Threshold for the level checks: setLevel(1) also lets d through, and setLevel(5) silences
     * all four methods.
     */
    private static int sLevel = 2;
    private static Logger sLogger;

    public static void d(String tag, String msg, Object... objects) {
        if (AndroidInstantRuntime.support($ipChange, "247928")) {
            $ipChange.ipc$dispatch("247928", new Object[]{tag, msg, objects});
        } else if (sLevel > 1) {
            return;
        } else {
            // Skipping format when no arguments are passed lets a message containing a literal %
            // be logged as is. When arguments are given, a placeholder without a matching value
            // makes String.format throw.
            if (objects != null && objects.length != 0) {
                msg = String.format(msg, objects);
            }

            // Read once into a local, so a concurrent setLogger call cannot change the target
            // between the null check and the call.
            Logger logger = sLogger;
            if (logger == null) {
                LogUtil2.verbose(tag, msg);
            } else {
                logger.d(tag, msg);
            }
        }
    }

    public static void i(String tag, String msg, Object... objects) {
        if (AndroidInstantRuntime.support($ipChange, "247940")) {
            $ipChange.ipc$dispatch("247940", new Object[]{tag, msg, objects});
        } else if (sLevel > 2) {
            return;
        } else {
            if (objects != null && objects.length != 0) {
                msg = String.format(msg, objects);
            }

            Logger logger = sLogger;
            if (logger == null) {
                LogUtil2.info(tag, msg);
            } else {
                logger.i(tag, msg);
            }
        }
    }

    public static void w(String tag, String msg, Object... objects) {
        if (AndroidInstantRuntime.support($ipChange, "247972")) {
            $ipChange.ipc$dispatch("247972", new Object[]{tag, msg, objects});
        } else if (sLevel > 3) {
            return;
        } else {
            if (objects != null && objects.length != 0) {
                msg = String.format(msg, objects);
            }

            Logger logger = sLogger;
            if (logger == null) {
                LogUtil2.warn(tag, msg);
            } else {
                logger.w(tag, msg);
            }
        }
    }

    public static void e(String tag, String msg, Object... objects) {
        if (AndroidInstantRuntime.support($ipChange, "247933")) {
            $ipChange.ipc$dispatch("247933", new Object[]{tag, msg, objects});
        } else if (sLevel > 4) {
            return;
        } else {
            if (objects != null && objects.length != 0) {
                msg = String.format(msg, objects);
            }

            Logger logger = sLogger;
            if (logger == null) {
                LogUtil2.error(tag, msg);
            } else {
                logger.e(tag, msg);
            }
        }
    }

    /**
     * Passing null restores the LogUtil2 fallback for all four levels.
     */
    public static void setLogger(Logger logger) {
        if (AndroidInstantRuntime.support($ipChange, "247960")) {
            $ipChange.ipc$dispatch("247960", new Object[]{logger});
        } else {
            sLogger = logger;
        }
    }

    public static void setLevel(int level) {
        if (AndroidInstantRuntime.support($ipChange, "247958")) {
            $ipChange.ipc$dispatch("247958", new Object[]{level});
        } else {
            sLevel = level;
        }
    }
}
