/*
 * Handles a route that submits a booking. It reads shop_id, order_id and an optional transactions
 * JSON, parses the JSON into an OrderRequest and hands all three values to
 * BookingApi.submitBooking.
 */
package me.ele.order.route;

import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.service.booking.BookingApi;
import me.ele.service.booking.model.OrderRequest;

@RouterAlias("eleme://order_pay")
@RouteKeys(names = {":S{shop_id}+", ":S{order_id}+", ":S{transactions}"})
public class OrderPayHandler implements RouteHandler {

    private static final String transactionsKey = "transactions";

    @Override
    public void execute(UriRequest uriRequest) throws Exception {
        String shopId = uriRequest.getString("shop_id");
        String orderId = uriRequest.getString("order_id");
        String transactions = uriRequest.getString(transactionsKey);
        // An empty transactions value passes a null request on to submitBooking. Unlike the H5 pay
        // route, this handler never fetches the booking first.
        OrderRequest orderRequest = StringUtils2.isEmpty(transactions) ? null : GsonProvider.getGson().fromJson(transactions, OrderRequest.class);
        BookingApi bookingApi = BaseApplication.getInstance(BookingApi.class);
        bookingApi.submitBooking(orderRequest, shopId, orderId);
    }

}
