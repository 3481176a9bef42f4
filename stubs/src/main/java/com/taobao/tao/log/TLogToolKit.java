/*
 * Stand-in for the device log SDK's TLogToolKit: sets the overall level of TLog by its name or by
 * its android.util.Log priority.
 */
package com.taobao.tao.log;

public class TLogToolKit {

    public static void setTLogLevel(String name) {
        LogLevel level = LogLevel.convertLogLevel(name);
        if (level != null) {
            TLogController.getInstance().setLogLevel(level);
        }
    }

    /** The level whose android.util.Log priority is the given one, or the next more severe one. */
    public static void setTLogLevel(int priority) {
        for (LogLevel level : LogLevel.values()) {
            if (level.getPriority() >= priority) {
                TLogController.getInstance().setLogLevel(level);
                return;
            }
        }
    }
}
