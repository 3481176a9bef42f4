/*
 * Handles the order payment result link by reopening the order route with the same order id, shop
 * id and result code, but only for one result code.
 */
package me.ele.booking.route;

import me.ele.router.Params;
import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.UrlRouter;

/**
 * Forwards a successful payment result to the order page.
 */
@Params(value = {":S{order_id}+", ":S{shop_id}", ":i{pay_result_code}"})
@Route(value = "eleme://order_pay_result")
public class OrderPayResultRoute implements RouteHandler {
    @Override
    public void handle(UrlRouter urlRouter) throws Exception {

        int payResult = urlRouter.getInt("pay_result_code", 0);
        // Only code 1 is forwarded. A missing pay_result_code reads as 0, and any value other than
        // 1 is dropped with no navigation.
        if (payResult == 1) {
            UrlRouter.from(urlRouter.getContext(), "eleme://order")
                    .putParam("order_id", urlRouter.getString("order_id"))
                    .putParam("shop_id", urlRouter.getString("shop_id"))
                    .putParam("pay_result_code", payResult)
                    .open();
        }
    }
}
