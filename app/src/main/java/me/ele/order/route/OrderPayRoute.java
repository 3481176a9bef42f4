package me.ele.order.route;

import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.booking.BookingCallback;
import me.ele.service.booking.model.OrderQuery;

@RouterAlias("eleme://order_pay")
@Params({":S{shop_id}+", ":S{order_id}+", ":S{transactions}"})
public class OrderPayRoute implements Executor2 {

    private static final String TRANSACTIONS = "transactions";

    @Override
    public void execute(RouteRequest request) throws Exception {
        final String shopId = request.getString("shop_id");
        final String orderId = request.getString("order_id");
        String transactions = request.getString(TRANSACTIONS);
        // An empty or missing transactions string gives a null query. That null is still passed to
        // submitOrder, so the route goes on rather than stopping.
        OrderQuery orderQuery = StringUtils2.isEmpty(transactions) ? null : GsonProvider.getGson().fromJson(transactions, OrderQuery.class);
        BaseApplication.getInstance(BookingCallback.class).submitOrder(orderQuery, shopId, orderId);
    }

}
