package me.ele.application.route;

import me.ele.AutoRegister;
import me.ele.RouteHandler;
import me.ele.RouteParams;
import me.ele.RoutePath;
import me.ele.UrlRouter;
import me.ele.component.web.AppWebActivity;

@RoutePath(value = "eleme://offline")
@AutoRegister
@RouteParams(value = {
        ":S{pluginId}+", ":S{pageName}+", ":S{pageData}", ":S{title}",
        ":i{navType}", ":S{navColor}", ":S{downloadUrl}"
})
public class OfflineRoute implements RouteHandler {

    @Override
    public void handle(UrlRouter router) throws Exception {
        RouteHandler.Helper.startActivity(router, this, AppWebActivity.class);
    }
}
