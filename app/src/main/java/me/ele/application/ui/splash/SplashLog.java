/*
 * Sends splash-screen log lines to LogFacade.logLong under the fixed tag SplashEle, at info or
 * warning level, passing the action and message through unchanged.
 */
package me.ele.application.ui.splash;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.log.LogFacade;

public class SplashLog {

    private transient static IpChange $ipChange;
    private static final String TAG = "SplashEle";

    static {
        ReportUtil.addClassCallTime(-986658805);
    }

    public static void logInfo(String action, String message) {
        IpChange change = $ipChange;
        // When the IpChange runtime supports this method id, the call goes to ipc$dispatch and the
        // body below is skipped; every method in these files opens with the same check.
        if (AndroidInstantRuntime.support(change, "43575")) {
            change.ipc$dispatch("43575", new Object[]{action, message});
            return;
        }

        LogFacade.logLong(TAG, action, Log.INFO, message);
    }

    public static void logWarn(String action, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43578")) {
            change.ipc$dispatch("43578", new Object[]{action, message});
            return;
        }

        LogFacade.logLong(TAG, action, Log.WARN, message);
    }
}
