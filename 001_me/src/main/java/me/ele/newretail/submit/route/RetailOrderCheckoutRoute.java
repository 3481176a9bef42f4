/*
 * Handles the single-order checkout route by passing each request to a CheckoutRouter with batch
 * mode off, which picks the popup or full-page submit activity from the request's isPopup flag.
 */
package me.ele.newretail.submit.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Action3;
import me.ele.router.RouteAlias;
import me.ele.router.Request2;
import me.ele.router.Route;

@Route
@RouteAlias("eleme://retail_order_checkout")
public class RetailOrderCheckoutRoute implements Action3 {
    private final CheckoutRouter router;

    private static transient /* synthetic */ IpChange $ipChange;

    public RetailOrderCheckoutRoute() {
        // Passing false lets isPopup choose between RetailSubmitPopActivity and
        // RetailSubmitActivity.
        router = new CheckoutRouter(false);
    }

    @Override
    public void execute(Request2 request) {
        IpChange ipChange = $ipChange;
        // When the runtime has a patch registered for this id, the patch handles the request and
        // the router is skipped.
        if (AndroidInstantRuntime.support(ipChange, "10389")) {
            ipChange.ipc$dispatch("10389", new Object[]{this, request});
            return;
        }
        router.route(request);
    }

}
