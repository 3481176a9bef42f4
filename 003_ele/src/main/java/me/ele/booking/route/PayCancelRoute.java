/*
 * Closes the foremost screen when the pay cancel link arrives, but only if that screen is an
 * AppWebActivity; otherwise the link does nothing.
 */
package me.ele.booking.route;

import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.UrlRouter;
import me.ele.base.ActivityTracker;
import me.ele.component.web.AppWebActivity;

@Route(value = "http://pay_cancel")
public class PayCancelRoute implements RouteHandler {
    @Override
    public void handle(UrlRouter router) throws Exception {
        if (ActivityTracker.getInstance().getTopActivity() instanceof AppWebActivity) {
            ActivityTracker.getInstance().getTopActivity().finish();
        }
    }
}
