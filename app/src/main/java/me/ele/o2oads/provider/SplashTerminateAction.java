/*
 * Logs a line through DebugLog.errorWithTag each time it runs and has no other effect. When the
 * instant runtime supports key 53257, $ipChange handles the call instead and nothing is logged
 * here.
 */
package me.ele.o2oads.provider;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.o2oads.support.DebugLog;

import rx.functions.Action0;

public final class SplashTerminateAction implements Action0 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1858881202);
        ReportUtil.addClassCallTime(1646208669);
    }

    SplashTerminateAction() {
    }

    @Override
    public void call() {
        if (!AndroidInstantRuntime.support($ipChange, "53257")) {
            DebugLog.errorWithTag("SplashAdsDataProvider", "ele_app_splash_ad, doAfterTerminate");
        } else {
            $ipChange.ipc$dispatch("53257", new Object[]{this});
        }
    }
}
