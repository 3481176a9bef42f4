package me.ele.order.route;

import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.BookingCallback;
import me.ele.service.booking.model.OrderQuery;

@RouterAlias("eleme://order_pay_from_h5")
@Params({":S{shop_id}+", ":S{order_id}+", ":S{transactions}"})
public class PayFromH5Route implements Executor2 {

    private static final String TRANSACTIONS = "transactions";

    @Override
    public void execute(RouteRequest request) throws Exception {
        final String shopId = request.getString("shop_id");
        final String orderId = request.getString("order_id");
        String transactions = request.getString(TRANSACTIONS);
        OrderQuery orderQuery = StringUtils2.isEmpty(transactions) ? null : GsonProvider.getGson().fromJson(transactions, OrderQuery.class);
        // The early return keeps fetchCart from running, so a supplied transactions value skips
        // the cart lookup entirely.
        if (orderQuery != null) {
            navigateToPay(orderQuery, shopId, orderId);
            return;
        }

        final AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        BaseApplication.getInstance(BookingCallback.class)
                .fetchCart(accountFacade.getUserId(), orderId, new BookingCallback.CartCallback() {

                    // An empty cart ends the route here with no navigation and no message.
                    @Override
                    public void onEmpty() {
                    }

                    @Override
                    public void onError(String error) {
                        NaiveToast.makeText(BaseApplication.get(), error, 1500).cancel();
                    }

                    @Override
                    public void onCart(OrderQuery orderQuery) {
                        navigateToPay(orderQuery, shopId, orderId);
                    }
                });
    }

    // Both the direct path and the cart callback use this method. It opens the pay route from the
    // application context rather than the request's context, and it passes merchant_id as the
    // fixed string "5".
    void navigateToPay(OrderQuery orderQuery, String shopId, String orderId) {
        RouteRequest.newBuilder(BaseApplication.get(), "eleme://pay")
                .withParam("restaurant_id", shopId)
                .withParam("merchant_id", String.valueOf(5))
                .withParam("merchant_order_no", orderId)
                .withParam("order_brief", orderQuery.getOrderBriefList())
                .open();
    }

}
