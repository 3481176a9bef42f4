/*
 * Handles the batch-order checkout route by passing each request to a CheckoutRouter built in
 * batch mode, which opens the batch submit page.
 */
package me.ele.newretail.submit.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Action3;
import me.ele.router.RouteAlias;
import me.ele.router.Request2;
import me.ele.router.Route;

@Route
@RouteAlias("eleme://retail_batch_order_checkout")
public class BatchOrderCheckoutRoute implements Action3 {
    private final CheckoutRouter router;

    private static transient /* synthetic */ IpChange $ipChange;

    public BatchOrderCheckoutRoute() {
        // Passing true makes the router pick RetailBatchSubmitActivity for both the launch and the
        // preload, whatever isPopup says.
        router = new CheckoutRouter(true);
    }

    @Override
    public void execute(Request2 request) throws Exception {
        IpChange ipChange = $ipChange;
        // When the runtime has a patch registered for this id, the patch handles the request and
        // the router is skipped.
        if (AndroidInstantRuntime.support(ipChange, "10383")) {
            ipChange.ipc$dispatch("10383", new Object[]{this, request});
            return;
        }
        router.route(request);
    }
}
