/*
 * Reports safe-mode failures to AppMonitor's alarm channel under the "SafeMode" module and the
 * "result" point.
 */
package me.ele.safemode;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SafeModeAlarm {
    private static transient IpChange $ipChange;
    private static final String TAG = "SafeMode";
    private static final String RESULT_KEY = "result";

    SafeModeAlarm() {
    }

    public static void reportFailure(final String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150497")) {
            ipChange.ipc$dispatch("150497", new Object[]{s});
            return;
        }
        // s is passed as the failure code with an empty message; the package-private constructor
        // leaves this static method as the only outside entry point.
        AppMonitor.Alarm.commitFail(TAG, RESULT_KEY, s, "");
    }
}
