/*
 * Router entry for the batch checkout alias. Each request goes to a RouteHelper built in batch
 * mode, unless the runtime claims the call for its dispatcher.
 */
package me.ele.newretail.submit.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias("eleme://retail_batch_order_checkout")
public class BatchCheckoutRouteHandler implements Executor2 {

    private static transient IpChange $ipChange;

    /**
     * Batch mode makes the helper use the batch switch, the batch scene and page names, the batch
     * spm value and RetailBatchSubmitActivity.
     */
    private final RouteHelper routeHelper = new RouteHelper(true);

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9828")) {
            ipChange.ipc$dispatch("9828", new Object[] {this, request});
        } else {
            this.routeHelper.route(request);
        }
    }
}
