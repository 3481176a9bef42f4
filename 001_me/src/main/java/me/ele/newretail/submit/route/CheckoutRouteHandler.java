/*
 * Router entry for the single-order checkout alias. Each request goes to a RouteHelper built in
 * non-batch mode, unless the runtime hands the call to its dispatcher.
 */
package me.ele.newretail.submit.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias("eleme://retail_order_checkout")
public class CheckoutRouteHandler implements Executor2 {

    private static transient IpChange $ipChange;

    /**
     * Non-batch mode makes the helper consult the secondary-flow switch and pick between the plain
     * and pop submit activities.
     */
    private final RouteHelper routeHelper = new RouteHelper(false);

    @Override
    public void execute(RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9833")) {
            ipChange.ipc$dispatch("9833", new Object[] {this, request});
        } else {
            this.routeHelper.route(request);
        }
    }
}
