/*
 * Handles the cancel-reason route. The parent execute first copies the event name, order id and
 * restaurant id from the request into fields. Then, when the request's context is an Activity,
 * this handler opens the cancel-feedback screen with the order and restaurant ids as intent
 * extras. Any other context opens nothing.
 */
package me.ele.orderdetail.action;

import android.app.Activity;
import android.content.Intent;

import me.ele.base.BaseApplication;
import me.ele.order.biz.OrderService;
import me.ele.order.ui.detail.CancelOrderFeedbackActivity;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://wm_order_detail_cancel_reason")
@Params(":S{orderId}")
public class CancelReasonRouteHandler extends OrderEventRouteHandler {

    protected OrderService orderService;

    {
        // Runs in an instance initializer, so the service is looked up once for each handler
        // object, before any constructor body.
        orderService = BaseApplication.getInstance(OrderService.class);
    }

    @Override
    public void execute(RouteRequest request) throws Exception {
        super.execute(request);
        // startActivity is called on this context without a new-task flag, so only an Activity
        // context is accepted; a plain Context does nothing here.
        if (request != null && request.getContext() != null && request.getContext() instanceof Activity) {
            // The ids are read again from the request rather than from the fields the parent just
            // filled; either may be null if the route omits it.
            openFeedbackPage((Activity)request.getContext(), request.getString(KEY_ORDER_ID), request.getString(KEY_RESTAURANT_ID));
        }
    }

    private void openFeedbackPage(Activity activity, String orderId, String restaurantId){
        Intent intent = new Intent(activity, CancelOrderFeedbackActivity.class);
        // The extras use snake_case keys, while the route parameters use camelCase names.
        intent.putExtra("order_id", orderId);
        intent.putExtra("restaurant_id", restaurantId);
        activity.startActivity(intent);
    }

}
