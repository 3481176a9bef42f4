/*
 * Handles the confirm-pickup popup route. After the base handler runs, it calls
 * ConfirmPickupAction.confirmPickup for the inherited orderId. When that action reports
 * completion, it opens the order rating page for the same order.
 */
package me.ele.orderdetail.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.order.action.ConfirmPickupAction;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;

//取餐已完成弹窗
@Params(":S{orderId}")
@RouterAlias("eleme://wm_order_detail_confirm_pickup_popup")
public class PickupConfirmHandler extends OrderEventRouteHandler {
    private static transient IpChange $ipChange;

    @Override
    public void execute(final RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "918")) {
            ipChange.ipc$dispatch("918", new Object[]{this, request});
            return;
        }
        super.execute(request);

        // Stops before building the action when there is no request or context, because both the
        // pickup call and the later rating route need the context.
        if (request == null || request.getContext() == null) {
            return;
        }

        new ConfirmPickupAction(new ConfirmPickupAction.Callback() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "939")) {
                    ipChange.ipc$dispatch("939", new Object[]{this});
                    return;
                }
                // Errors from createFromString or dispatch are caught and printed, so a bad rating
                // route cannot throw out of the completion callback.
                try {
                    ActivitySchemeRequest.createFromString(request.getContext(), "eleme://order_rating")
                            .putParam("order_id", orderId)
                            .putParam("restaurant_id", "restaurantId")
                            .putParam("scene_name", "orderComplete")
                            .dispatch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).confirmPickup(request.getContext(), orderId);
    }
}
