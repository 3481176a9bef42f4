package me.ele.application.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.web.AppWebActivity;
import me.ele.component.webcontainer.WebContainerMonitor;
import me.ele.component.webcontainer.util.WebViewConfig;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@Params({":S{pluginId}+", ":S{pageName}+", ":S{pageData}", ":S{title}", ":i{navType}", ":S{navColor}", ":S{downloadUrl}", ":S{url}"})
@RouterAlias("eleme://offline")
public class OfflineRoute implements Executor2 {

    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest routeRequest) throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "37451")) {
            $ipChange.ipc$dispatch("37451", new Object[]{this, routeRequest});
            return;
        }
        // AppUCWebActivity is used only when WebViewConfig enables the web container; otherwise
        // AppWebActivity is used.
        if (!WebViewConfig.isWebContainerEnabled()) {
            Executor2.Navigator.startWithExecutor(routeRequest, this, AppWebActivity.class);
        } else {
            Executor2.Navigator.startWithExecutor(routeRequest, this, AppUCWebActivity.class);
        }
        // The report is guarded, so any exception from it is only printed. Navigation has already
        // started by then and is not undone.
        try {
            WebContainerMonitor.getInstance().reportAppWeb("Scheme_eleme_offline", routeRequest.getString("url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
