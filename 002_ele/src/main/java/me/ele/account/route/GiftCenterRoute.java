/*
 * Handles the gift-center deep link by opening the USER_PROFILE_MALL booking scheme, which is
 * built from the incoming router URL.
 */
package me.ele.account.route;

import me.ele.BookingScheme;
import me.ele.Route;
import me.ele.RouteFlag;
import me.ele.RouteHandler;
import me.ele.UrlRouter;

@RouteFlag
@Route(value = "eleme://gift_center")
public class GiftCenterRoute implements RouteHandler {
    @Override
    public void handle(UrlRouter router) throws Exception {
        BookingScheme.USER_PROFILE_MALL.schemeBuilder(router.getUrl()).open();
    }
}
