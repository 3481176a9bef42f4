/*
 * Handles the recharge-success deep link by reading its url parameter and rerouting to the in-app
 * web route, passing that url on.
 */
package me.ele.account.route;

import me.ele.router.Params;
import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.UrlRouter;

@Params(value = ":S{url}+")
@Route(value = "eleme://recharge_successed")
public class RechargeSuccessRoute implements RouteHandler {
    @Override
    public void handle(UrlRouter router) throws Exception {
        String url = router.getParam("url");
        UrlRouter.route(router.getUrl(), "eleme://web").param("url", url).open();
    }
}
