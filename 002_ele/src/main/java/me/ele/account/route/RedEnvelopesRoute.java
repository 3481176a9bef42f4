/*
 * Handles the red-envelopes deep link by opening the USER_PROFILE_HONGBAO booking scheme, which is
 * built from the incoming router URL.
 */
package me.ele.account.route;

import me.ele.BookingScheme;
import me.ele.Route;
import me.ele.RouteFlag;
import me.ele.RouteHandler;
import me.ele.UrlRouter;

@RouteFlag
@Route(value = "eleme://red_envelopes")
public class RedEnvelopesRoute implements RouteHandler {
    @Override
    public void handle(UrlRouter router) throws Exception {
        BookingScheme.USER_PROFILE_HONGBAO.schemeBuilder(router.getUrl()).open();
    }
}
