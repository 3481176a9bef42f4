/*
 * Logging entry points that do nothing on their own: each call takes effect only when a hot patch
 * is installed in the static $ipChange field and supports that method's key.
 */
package me.ele.instant;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class InstantLogger {
    /**
     * Transient and static, so it is not serialized and stays null until a patch is installed.
     */
    private static transient IpChange $ipChange;

    public InstantLogger() {
    }

    public static void logMessage(String string) {
        IpChange ipChange = $ipChange;
        // A hot patch, when installed, handles the call.
        if (AndroidInstantRuntime.support(ipChange, "69370")) {
            ipChange.ipc$dispatch("69370", new Object[]{string});
        }
    }

    public static void logMessage(String string, boolean flag) {
        IpChange ipChange = $ipChange;
        // The boolean is boxed into the argument array next to the message.
        if (AndroidInstantRuntime.support(ipChange, "69376")) {
            ipChange.ipc$dispatch("69376", new Object[]{string, flag});
        }
    }
}
