package me.ele.booking.ui.pay;

import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias("eleme://pay")
@Params(value = {
        ":S{merchant_id}",
        ":S{merchant_order_no}",
        ":OrderBrief[]{order_brief}",
        ":S{return_url}",
        ":S{x_shard}",
})
public class PayActivityRouter implements Action3 {

    @Override
    public void execute(Request2 request) {
        // Hands the request, this action and the PayActivity class to the shared navigator rather
        // than starting the activity here.
        Action3.Navigator.startAction(request, this, PayActivity.class);
    }

}
