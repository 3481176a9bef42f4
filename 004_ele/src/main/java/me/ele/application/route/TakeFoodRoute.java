/*
 * Forwards the take_food route to the booking scheme for choosing who picks up the food, opened
 * with the router's context.
 */
package me.ele.application.route;

import me.ele.AutoRegister;
import me.ele.BookingScheme;
import me.ele.RouteHandler;
import me.ele.Route;
import me.ele.UrlRouter;

@AutoRegister
@Route("eleme://take_food")
public class TakeFoodRoute implements RouteHandler {

    @Override
    public void handle(UrlRouter router) throws Exception {
        BookingScheme.WHO_TO_TAKE_FOOD.schemeBuilder(router.getContext()).open();
    }

}
