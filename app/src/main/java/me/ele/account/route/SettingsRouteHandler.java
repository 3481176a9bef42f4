/*
 * Redirects the settings route alias to the settings2 route, reusing the incoming request's
 * context and forwarding none of its parameters.
 */
package me.ele.account.route;

import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias("eleme://settings")
public class SettingsRouteHandler implements Action3 {

    @Override
    public void execute(Request2 request) throws Exception {
        Request2.builder(request.getContext(), "eleme://settings2").dispatch();
    }

}
