/*
 * Handles the confirm-pickup route by running ConfirmTakeMealAction for the inherited orderId and,
 * once the user confirms, calling OrderActivityLauncher.callMerchant with the order and restaurant
 * ids.
 */
package me.ele.orderdetail.action;

import me.ele.order.action.ConfirmTakeMealAction;
import me.ele.order.utils.OrderActivityLauncher;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

/**
 * 确认取餐
 */
@RouteKeys(names = {":S{orderId}"})
@RouterAlias("eleme://wm_order_detail_confirm_pickup_popup")
public class ConfirmPickupHandler extends OrderDetailBaseRouter {

    @Override
    public void execute(UriRequest request) throws Exception {
        super.execute(request);

        // A null request or context stops the route before the action is created.
        if (request == null || request.getContext() == null) {
            return;
        }
        new ConfirmTakeMealAction(new ConfirmTakeMealAction.Listener() {
            @Override
            public void onConfirmed() {
                // 确认取餐
                OrderActivityLauncher.callMerchant(request.getContext(), orderId, restaurantId);
            }
        }).confirm(request.getContext(), orderId);

    }

}
