/*
 * Writes authentication log messages under one fixed tag through LogUtil2, with debug messages
 * gated on DDAuthUtil.isDebug.
 */
package openid.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.android.dingtalk.openauth.utils.DDAuthUtil;

import me.ele.base.log.LogUtil2;

public class AuthLog {
    private static transient IpChange $ipChange;
    public static final String TAG = "DDOpenAuth";

    public static void logError(String msg) {
        final IpChange ipChange = $ipChange;
        // When the runtime supports this id, the call is forwarded to the dispatcher and the local
        // body is skipped.
        if (AndroidInstantRuntime.support(ipChange, "250916")) {
            ipChange.ipc$dispatch("250916", new Object[]{msg});
            return;
        }
        LogUtil2.error(TAG, msg);
    }

    public static void logDebug(String msg) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250923")) {
            ipChange.ipc$dispatch("250923", new Object[]{msg});
            return;
        }
        // Debug messages go out at info level, and only in debug mode.
        if (DDAuthUtil.isDebug(null)) {
            LogUtil2.info(TAG, msg);
        }
    }

}
