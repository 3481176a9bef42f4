/*
 * Routes a pay request to the payment screen, declaring the string and order-brief parameters the
 * route accepts.
 */
package me.ele.booking.ui.pay;

import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@Params(value = {
        ":S{merchant_id}",
        ":S{merchant_order_no}",
        ":OrderBrief[]{order_brief}",
        ":S{return_url}",
        ":S{x_shard}",
})
@RouterAlias("eleme://pay")
public class PayRoute implements Executor2 {
    @Override
    public void execute(RouteRequest request) {
        // Gives the request and this executor to the shared navigator, which launches PayActivity.
        Executor2.Navigator.startWithExecutor(request, this, PayActivity.class);
    }
}
