/*
 * Gives one static entry point for starting a request. It hands back a new RequestBuilder, whose
 * constructor already applies the login-based encode default.
 */
package me.ele.warlock.o2olifecircle.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NetWorkUtil {
    private static transient IpChange $ipChange;

    public static NetWorkAction.RequestBuilder makeBuilder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "42254") ? (NetWorkAction.RequestBuilder) ipChange.ipc$dispatch("42254", new Object[0]) : new NetWorkAction.RequestBuilder();
    }

    static {
        ReportUtil.addClassCallTime(-1944226850);
    }
}
