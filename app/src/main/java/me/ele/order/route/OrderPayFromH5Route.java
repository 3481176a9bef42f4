package me.ele.order.route;

import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;
import me.ele.service.account.AccountBridge;
import me.ele.service.booking.OrderActions;
import me.ele.service.booking.model.OrderQueryRequest;

@RouteAlias(value = "eleme://order_pay_from_h5")
@Params(value = {":S{shop_id}+", ":S{order_id}+", ":S{transactions}"})
public class OrderPayFromH5Route implements Action3 {

    private static final String TRANSACTIONS = "transactions";

    @Override
    public void execute(Request2 request) throws Exception {
        final String shopId = request.getString("shop_id");
        final String orderId = request.getString("order_id");
        String transactions = request.getString(TRANSACTIONS);

        // A missing or empty transactions string yields null here, which sends control to the
        // OrderActions lookup below instead of parsing.
        OrderQueryRequest orderQueryRequest = StringUtils2.isEmpty(transactions) ?
                null : GsonProvider.getGson().fromJson(transactions, OrderQueryRequest.class);

        if (orderQueryRequest != null) {
            openPayPage(orderQueryRequest, shopId, orderId);
        } else {
            AccountBridge accountBridge = BaseApplication.getInstance(AccountBridge.class);
            BaseApplication.getInstance(OrderActions.class).requestAction(accountBridge.getUserId(), orderId, new OrderActions.ActionCallback() {
                @Override
                public void onOrderSelected(OrderQueryRequest orderQueryRequest) {
                    openPayPage(orderQueryRequest, shopId, orderId);
                }

                @Override
                public void onMessage(String msg) {
                    // The toast uses the application context and a 1500 duration rather than the
                    // request's context.
                    NaiveToast.makeText(BaseApplication.get(), msg, 1500).enqueue();
                }

                @Override
                public void onConfirm() {

                }
            });
        }
    }

    // Sends the shop id as restaurant_id, the order id as merchant_order_no, a fixed merchant_id
    // of 5 and the brief list, dispatched from the application context.
    void openPayPage(OrderQueryRequest orderQueryRequest, String shopId, String orderId) {
        Request2.builder(BaseApplication.get(), "eleme://pay")
                .param("restaurant_id", shopId)
                .param("merchant_id", String.valueOf(5))
                .param("merchant_order_no", orderId)
                .param("order_brief", orderQueryRequest.getOrderBriefList()).dispatch();
    }
}
