/*
 * Handles a route that opens the pay page for an existing order, reading shop_id, order_id and an
 * optional transactions JSON. If transactions parses to an OrderRequest, the pay page opens at
 * once. Otherwise the booking is fetched asynchronously for the current user and order, and the
 * pay page opens from the success callback. A failure shows a short toast with the returned
 * message, and onFinish does nothing.
 */
package me.ele.order.route;

import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.BookingApi;
import me.ele.service.booking.model.OrderRequest;

@RouterAlias("eleme://order_pay_from_h5")
@RouteKeys(names = {":S{shop_id}+", ":S{order_id}+", ":S{transactions}"})
public class OrderPayFromH5Handler implements RouteHandler {

    // Route parameter name for the serialized order request, matching the optional third key
    // declared in RouteKeys.
    private static final String transactionsKey = "transactions";

    @Override
    public void execute(UriRequest uriRequest) throws Exception {
        String shopId = uriRequest.getString("shop_id");
        String orderId = uriRequest.getString("order_id");
        String transactions = uriRequest.getString(transactionsKey);
        // An empty or missing transactions value skips parsing and yields null, which sends
        // control to the fetch branch below.
        OrderRequest orderRequest = StringUtils2.isEmpty(transactions) ? null : GsonProvider.getGson().fromJson(transactions, OrderRequest.class);
        if (orderRequest != null) {
            openPayPage(orderRequest, shopId, orderId);
        } else {
            AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
            BookingApi bookingApi = BaseApplication.getInstance(BookingApi.class);
            // The fetch is asynchronous, so execute returns before the pay page opens. The
            // callback captures shopId and orderId for the later openPayPage call.
            bookingApi.fetchBookingAsync(accountFacade.getUserId(), orderId, new BookingApi.BookingRequestCallback() {
                @Override
                public void onSuccess(OrderRequest orderRequest) {
                    openPayPage(orderRequest, shopId, orderId);
                }

                @Override
                public void onFailure(String message) {
                    NaiveToast.makeText(BaseApplication.get(), message, 1500).show();
                }

                @Override
                public void onFinish() {

                }
            });
        }

    }

    // Shared by both branches of execute. It opens the pay route from the application context,
    // forwarding the shop as restaurant_id, the order as merchant_order_no and the order's brief
    // list. merchant_id is always sent as the string "5".
    void openPayPage(OrderRequest orderRequest, String shopId, String orderId) {
        UriRequest.builder(BaseApplication.get(), "eleme://pay")
                .addParam("restaurant_id", shopId)
                .addParam("merchant_id", String.valueOf(5))
                .addParam("merchant_order_no", orderId)
                .addParam("order_brief", orderRequest.getOrderBriefList())
                .open();
    }
}
