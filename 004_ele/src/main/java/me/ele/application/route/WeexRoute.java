package me.ele.application.route;

import me.ele.RouteHandler;
import me.ele.RouteParams;
import me.ele.RoutePath;
import me.ele.UrlRouter;
import me.ele.component.weex.AppWeexActivity;

/**
 * Unlike OfflineRoute, this route takes a url instead of pluginId, pageData and downloadUrl.
 */
@RoutePath(value = "eleme://weex")
@RouteParams(value = {
        ":S{url}+", ":S{title}", ":i{navType}", ":S{navColor}", ":S{pageName}"
})
public class WeexRoute implements RouteHandler {

    @Override
    public void handle(UrlRouter router) throws Exception {
        RouteHandler.Helper.startActivity(router, this, AppWeexActivity.class);
    }
}
