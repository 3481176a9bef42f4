/*
 * Turns the order rating route into an Intent for OrderRateActivity. It copies order_id and
 * restaurant_id from the URL parameters into extras under the same keys, then starts the activity
 * from the router's context.
 */
package me.ele.order.route;

import android.content.Context;
import android.content.Intent;

import me.ele.router.Params;
import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.RouteTarget;
import me.ele.UrlRouter;
import me.ele.order.ui.rate.OrderRateActivity;

@RouteTarget
@Params(value = {":S{order_id}+", ":S{restaurant_id}+"})
@Route(value = "eleme://order_rating")
public class OrderRateRouteHandler implements RouteHandler {

    // Each string names both the URL parameter and the Intent extra.
    public static final String ORDER_ID_KEY = "order_id";
    public static final String RESTAURANT_ID_KEY = "restaurant_id";

    @Override
    public void handle(UrlRouter urlRouter) throws Exception {
        Context context = urlRouter.getContext();
        Intent intent = new Intent(context, OrderRateActivity.class);
        intent.putExtra(ORDER_ID_KEY, urlRouter.getParam(ORDER_ID_KEY));
        intent.putExtra(RESTAURANT_ID_KEY, urlRouter.getParam(RESTAURANT_ID_KEY));
        context.startActivity(intent);
    }
}
