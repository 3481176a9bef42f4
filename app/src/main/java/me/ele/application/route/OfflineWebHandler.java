package me.ele.application.route;

import me.ele.component.web.AppWebActivity;
import me.ele.component.webcontainer.WebContainerMonitor;
import me.ele.component.webcontainer.util.WebViewConfig;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouterAlias("eleme://offline")
@RouteKeys(names = {":S{pluginId}+", ":S{pageName}+", ":S{pageData}", ":S{title}", ":i{navType}", ":S{navColor}", ":S{downloadUrl}", ":S{url}"})
public class OfflineWebHandler implements RouteHandler {
    @Override
    public void execute(UriRequest uriRequest) throws Exception {
        // The setting is checked on every request, so changing it affects the next route without a
        // restart.
        if (!WebViewConfig.isWebContainerEnabled()) {
            RouteHandler.NavigationHelper.dispatchTo(uriRequest, this, AppWebActivity.class);
        } else {
            RouteHandler.NavigationHelper.dispatchTo(uriRequest, this, AppUCWebActivity.class);
        }

        // Reporting runs after navigation has started, and any exception from reading url or
        // reporting is printed rather than thrown.
        try {
            String url = uriRequest.getString("url");
            WebContainerMonitor.getInstance().reportAppWeb("Scheme_eleme_offline", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
