/*
 * Static logging facade that sends messages to LogUtil2 and TLog. Each public method first checks
 * the shared $ipChange hook through AndroidInstantRuntime. If the hook is supported, the arguments
 * go to ipc$dispatch and the method's own body is skipped. Otherwise info, verbose and warn
 * output, throwException and printThrowable act only while the static isDebug flag is set, while e
 * always writes. Every message body is built from the varargs by format2String.
 */
package com.taobao.monitor.terminator.logger;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import me.ele.base.log.LogUtil2;

public class Logger {
    private static transient IpChange $ipChange;
    private static final String TAG = "";
    /**
     * Defaults to false, so until setDebug(true) is called only e produces output and
     * throwException ignores its argument.
     */
    private static boolean isDebug;

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private Logger() {

    }

    public static boolean isDebug() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Boolean) change.ipc$dispatch("", new Object[0]);
        }
        return isDebug;
    }

    public static void setDebug(boolean isDebug) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{isDebug});
        } else {
            Logger.isDebug = isDebug;
        }
    }

    public static void i(String subTag, final Object... objects) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{subTag, objects});
        } else {
            if (isDebug) {
                LogUtil2.info("", TAG + subTag + format2String(objects));
            }
        }
    }

    public static void d(String subTag, Object... objects) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{subTag, objects});
        } else {
            if (isDebug) {
                LogUtil2.verbose("", TAG + subTag + format2String(objects));
            }
        }
    }

    /**
     * Unlike the other levels, errors are not gated on isDebug; the formatted text is built once
     * and sent to both TLog and LogUtil2.
     */
    public static void e(String subTag, Object... objects) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{subTag, objects});
        } else {
            String desc = format2String(objects);
            TLog.loge("", subTag, desc);
            LogUtil2.error("", TAG + subTag + desc);
        }
    }

    public static void w(String subTag, Object... objects) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{subTag, objects});
        } else {
            if (isDebug) {
                LogUtil2.warn("", TAG + subTag + format2String(objects));
            }
        }
    }

    /**
     * In debug mode the throwable is rethrown wrapped in a RuntimeException so the failure
     * surfaces at the call site; otherwise the call does nothing.
     */
    public static void throwException(Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{throwable});
        } else {
            if (isDebug) {
                throw new RuntimeException(throwable);
            }
        }
    }

    public static void printThrowable(Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{throwable});
        } else {
            if (isDebug) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 格式化为日志文件描述
     */
    private static String format2String(Object... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (String) change.ipc$dispatch("", new Object[]{args});
        }
        // A null varargs array, as from an explicit null argument, takes the else branch; null
        // elements inside the array are skipped, so ("a", null, 3) appends only the text of "a"
        // and 3.
        if (args != null) {
            StringBuilder sb = new StringBuilder();
            for (Object obj : args) {
                if (obj != null) {
                    sb.append("").append(obj.toString());
                }
            }
            return sb.toString();
        } else {
            return "";
        }
    }

}
