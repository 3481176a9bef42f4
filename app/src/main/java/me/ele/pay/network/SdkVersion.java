/*
 * Exposes the SDK version string through getVersion, which returns the fixed constant unless the
 * instant runtime reports a replacement for that call.
 */
package me.ele.pay.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SdkVersion {
    private static transient IpChange $ipChange;

    private static final String VERSION = "2.2.10";

    static {
        ReportUtil.addClassCallTime(177884954);
    }

    public static String getVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63143")) {
            return (java.lang.String) change.ipc$dispatch("63143", new java.lang.Object[0]);
        }
        return VERSION;
    }

}
