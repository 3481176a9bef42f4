/*
 * Forwards the rating route to OrderRateHelper with the order id, the scene name and the whole
 * request. Passing the request lets the helper read any other parameter, such as restaurant_id,
 * which is not read here.
 */
package me.ele.order.route;

import me.ele.order.utils.OrderRateHelper;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias("eleme://order_rating")
@Params({":S{order_id}+", ":S{restaurant_id}+"})
public class OrderRatingRoute implements Executor2 {

    public static final String ORDER_ID = "order_id";
    public static final String RESTAURANT_ID = "restaurant_id";
    public static final String SCENE_NAME = "scene_name";

    @Override
    public void execute(RouteRequest request) throws Exception {
        String orderId = request.getString(ORDER_ID);
        // scene_name is not listed in Params; its value is passed on unchanged.
        String sceneName = request.getString(SCENE_NAME);
        OrderRateHelper.openRatePageWithParams(request.getContext(), orderId, false, sceneName, request);
    }

}
