/*
 * Acts as an RxJava Func1 that logs a failure in loading splash ad data, with its stack trace, and
 * returns null in place of the ad map. A stream that falls into an error can then still end with a
 * value.
 */
package me.ele.o2oads.provider;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.o2oads.cpm.CpmAdData;
import me.ele.o2oads.support.DebugLog;

import rx.functions.Func1;

public final class SplashErrorHandler implements Func1 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1858881201);
        ReportUtil.addClassCallTime(-301518704);
    }

    SplashErrorHandler() {
    }

    @Override
    public Object call(Object p1) {
        return recover((Throwable) p1);
    }

    /**
     * The result is always null unless $ipChange handles the call, so callers must read null as
     * having no splash ads. When AndroidInstantRuntime.support accepts id 53056, the receiver and
     * throwable are passed to $ipChange.ipc$dispatch instead.
     */
    public Map<String, CpmAdData> recover(Throwable throwable) {
        if (!AndroidInstantRuntime.support($ipChange, "53056")) {
            DebugLog.errorWithTrace("SplashAdsDataProvider", "ele_app_splash_ad, onErrorReturn", throwable);
            return null;
        }
        return (Map) $ipChange.ipc$dispatch("53056", new Object[]{this, throwable});
    }
}
