/*
 * Stand-in for the device log SDK's TLogToolKit: sets the overall level of TLog by its name.
 */
package com.taobao.tao.log;

public class TLogToolKit {

    public static void setTLogLevel(String name) {
        LogLevel level = LogLevel.convertLogLevel(name);
        if (level != null) {
            TLogController.getInstance().setLogLevel(level);
        }
    }
}
