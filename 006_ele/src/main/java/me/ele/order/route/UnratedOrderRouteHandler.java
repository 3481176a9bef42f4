/*
 * Handles the unrated-order route by passing the router's context to
 * OrderNavigator.startUnratedOrders; it reads no URL parameters.
 */
package me.ele.order.route;

import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.UrlRouter;
import me.ele.order.utils.OrderNavigator;

@Route(value = "eleme://unrated_order")
public class UnratedOrderRouteHandler implements RouteHandler {

    @Override
    public void handle(UrlRouter urlRouter) throws Exception {
        OrderNavigator.startUnratedOrders(urlRouter.getContext());
    }

}
