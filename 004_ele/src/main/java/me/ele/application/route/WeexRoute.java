/*
 * Starts AppWeexActivity for the weex route through the shared RouteHandler helper, which receives
 * the router and this handler; SitemapRoute reaches this route for pages registered as Weex.
 */
package me.ele.application.route;

import me.ele.RouteHandler;
import me.ele.router.Params;
import me.ele.Route;
import me.ele.UrlRouter;
import me.ele.component.weex.AppWeexActivity;

@Route(value = "eleme://weex")
@Params(value = {
        ":S{url}+", ":S{title}", ":i{navType}", ":S{navColor}", ":S{pageName}"
})
public class WeexRoute implements RouteHandler {

    @Override
    public void handle(UrlRouter router) throws Exception {
        RouteHandler.Helper.startActivity(router, this, AppWeexActivity.class);
    }
}
