/*
 * Startup step with a single static entry point that registers the route interceptor through
 * RouteUtils, unless the IpChange hook takes the call.
 */
package me.ele.bootstrap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.RouteUtils;

public class AppInitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1342870030);
    }

    public static void run() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime supports the stored IpChange for this key, the call goes to
        // it with no arguments and the interceptor is not registered here.
        if (AndroidInstantRuntime.support(ipChange, "108645")) {
            ipChange.ipc$dispatch("108645", new Object[0]);
            return;
        }

        RouteUtils.registerRouteInterceptor();
    }
}
