/*
 * Handles the IM route. It reads the order_id parameter, then a new ChatSender loads that order's
 * details through biz and opens an IM chat with them. When loading fails, the chat still opens
 * with a detail that carries only the order id, so the user reaches the chat either way.
 */
package me.ele.order.route;

import android.content.Context;

import javax.inject.Inject;

import me.ele.ApiError2;
import me.ele.router.Params;
import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.RouteTarget;
import me.ele.UrlRouter;
import me.ele.base.ViewInjector;
import me.ele.order.biz.BizCallback;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.ui.im.IMManager;

@RouteTarget
@Params(value = ":S{order_id}+")
@Route(value = "eleme://im")
public class OrderChatRouteHandler implements RouteHandler {
    private static final String ORDER_ID_KEY = "order_id";

    @Override
    public void handle(UrlRouter urlRouter) throws Exception {
        // The id is passed on as read, with no emptiness check at this point.
        String orderId = urlRouter.getParam(ORDER_ID_KEY);

        Context context = urlRouter.getContext();
        new ChatSender().sendOrderChat(orderId, context);
    }

    public static class ChatSender {

        @Inject
        protected OrderBizApi biz;

        public ChatSender() {
            // sendOrderChat dereferences biz, so the field has to be filled here in the
            // constructor before any send.
            ViewInjector.inject(this);
        }

        /**
         * Both outcomes of the request end in openChat with the same context; only the detail that
         * is passed differs.
         */
        public void sendOrderChat(final String orderId, final Context context) {
            BizCallback<OrderDetail2> callback = new BizCallback<OrderDetail2>() {
                @Override
                protected void onSuccess(OrderDetail2 detail) {
                    IMManager.getInstance().openChat(detail, context);
                }

                @Override
                protected void onFailure(boolean validationError, ApiError2 apiError) {
                    // fall back to a detail that carries only the order id
                    OrderDetail2 orderDetail2 = new OrderDetail2();
                    OrderDetail detail = new OrderDetail();
                    detail.setId(orderId);
                    orderDetail2.setContent(detail);

                    IMManager.getInstance().openChat(orderDetail2, context);
                }
            };
            // start() is called on the callback before the request is issued, and loadOrderList
            // always gets the fixed arguments false and true.
            callback.start();
            biz.loadOrderList(orderId, false, true, callback);
        }

    }

}
