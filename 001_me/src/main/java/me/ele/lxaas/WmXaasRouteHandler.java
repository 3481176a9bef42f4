/*
 * Registers a second route alias that accepts one string params argument and hands every request
 * to the same handling as XaasRouteHandler.
 */
package me.ele.lxaas;

import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@Params(":S{params}")
@RouterAlias("eleme://wm_xaas")
public class WmXaasRouteHandler implements Executor2 {
    public WmXaasRouteHandler() {
    }

    @Override
    public void execute(RouteRequest request) {
        XaasRouteHandler.handle(request);
    }
}
