/*
 * Forwards the order pay result link to the order route, but only when the pay result code is 1;
 * any other code, including a missing one, ends the call without navigating.
 */
package me.ele.booking.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.router.RouteRequest;

@Params({":S{order_id}+", ":S{shop_id}", ":i{pay_result_code}"})
@RouterAlias("eleme://order_pay_result")
public class OrderPayResultRoute implements Executor2 {

    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31259")) {
            change.ipc$dispatch("31259", new Object[]{this, request});
            return;
        }
        int payResultCode = request.getInt("pay_result_code", 0);
        // A missing pay_result_code reads as 0, so only an explicit 1 starts the order route,
        // which gets both ids and the code passed on unchanged.
        if (payResultCode == 1) {
            RouteRequest.newBuilder(request.getContext(), "eleme://order")
                    .putParam("order_id", request.getString("order_id"))
                    .putParam("shop_id", request.getString("shop_id"))
                    .putParam("pay_result_code", payResultCode)
                    .start();
        }
    }
}
