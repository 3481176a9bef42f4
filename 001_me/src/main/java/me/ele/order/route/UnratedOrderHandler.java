/*
 * Handles the unrated_order route by passing the request's context to
 * OrderActivityLauncher.prepare; no route parameters are read.
 */
package me.ele.order.route;

import me.ele.order.utils.OrderActivityLauncher;
import me.ele.router.RouteHandler;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@RouterAlias("eleme://unrated_order")
public class UnratedOrderHandler implements RouteHandler {

    @Override
    public void execute(UriRequest request) throws Exception {
        OrderActivityLauncher.prepare(request.getContext());
    }
}
