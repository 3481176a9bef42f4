/*
 * Handles the settings route by forwarding it to the settings2 route with the same request
 * context; no request parameters are carried over.
 */
package me.ele.account.route;

import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://settings")
@Route
public class SettingsRoute implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        RouteRequest.newBuilder(request.getContext(), "eleme://settings2").start();
    }
}
