/*
 * Sends auth log messages to Logger2 under the tag "DDOpenAuth". Errors are logged at error level.
 * Debug messages are logged only when DDAuthUtil.isDebug(null) reports debug mode.
 */
package app.openid.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.android.dingtalk.openauth.utils.DDAuthUtil;

import me.ele.base.log.Logger2;

public class AuthLog {
    public static final String TAG = "DDOpenAuth";
    private static transient IpChange $ipChange = null;

    public static void logError(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "179527")) {
            $ipChange.ipc$dispatch("179527", new Object[]{msg});
        } else {
            // The literal matches TAG, so both methods log under the same tag.
            Logger2.error("DDOpenAuth", msg);
        }
    }

    public static void logDebug(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "179537")) {
            $ipChange.ipc$dispatch("179537", new Object[]{msg});
        } else if (DDAuthUtil.isDebug(null)) {
            // Debug text is written at verbose level.
            Logger2.verbose("DDOpenAuth", msg);
        }
    }
}
