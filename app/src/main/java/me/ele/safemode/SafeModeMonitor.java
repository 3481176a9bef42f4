/*
 * Reports a safe-mode failure to AppMonitor as a failed alarm under module SafeMode, point result,
 * with the given reason and an empty message.
 */
package me.ele.safemode;

import com.alibaba.mtl.appmonitor.AppMonitor;

public class SafeModeMonitor {

    private static final String MODULE_NAME = "SafeMode";

    private static final String RESULT_KEY = "result";

    SafeModeMonitor() {}

    public static void reportFailure(String reason) {
        AppMonitor.Alarm.commitFail(MODULE_NAME, RESULT_KEY, reason, "");
    }
}
