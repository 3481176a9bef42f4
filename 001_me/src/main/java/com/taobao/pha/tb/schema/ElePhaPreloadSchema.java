package com.taobao.pha.tb.schema;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.pha.tb.preload.PhaPreloadExecutor;
import com.taobao.pha.tb.tabcontainer.DefaultTabContainerConfig;

import me.ele.router.RouteModule;
import me.ele.router.Router;
import me.ele.router.RouterAlias;
import me.ele.router.UrlRouter;

@RouteModule
@RouterAlias("eleme://phaPreload")
public class ElePhaPreloadSchema implements Router {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1809877913);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(UrlRouter router) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107571")) {
            ipChange.ipc$dispatch("107571", new Object[]{this, router});
            return;
        }
        try {
            if (DefaultTabContainerConfig.isAllowPreloadInLaunch()) {
                // This path renders the Orange-configured url list directly, without
                // preloadWithConfig's count cap or device check.
                PhaPreloadExecutor.startPhaPreloadImmediately();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
