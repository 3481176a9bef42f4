/*
 * Confirms pickup of a meal for the given order through ConfirmPickupAction. When the action
 * reports completion, a UrlEvent carrying the order id is posted on the default EventBus.
 */
package me.ele.order.route;

import de.greenrobot.event.EventBus;

import me.ele.order.action.ConfirmPickupAction;
import me.ele.order.event.UrlEvent;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://order_confirm_take_meal")
@Params(":S{order_id}+")
public class TakeMealConfirmRoute implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        // orderId is final so the anonymous callback can capture it.
        final String orderId = request.getString("order_id");
        new ConfirmPickupAction(new ConfirmPickupAction.Callback() {
            @Override
            public void onComplete() {
                // The event is posted only from onComplete, so nothing is sent if the action never
                // calls back.
                EventBus.getDefault().post(new UrlEvent(orderId));
            }
        }).confirmPickup(request.getContext(), orderId);
    }

}
