package me.ele.order.route;

import de.greenrobot.event.EventBus;

import me.ele.order.action.PickupConfirmPresenter;
import me.ele.order.event.OrderConfirmEvent;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;

@RouteAlias(value = "eleme://order_confirm_take_meal")
@Params(value = ":S{order_id}+")
public class OrderConfirmTakeMealRoute implements Action3 {
    @Override
    public void execute(final Request2 request) throws Exception {
        final String orderId = request.getString("order_id");
        new PickupConfirmPresenter(new PickupConfirmPresenter.ConfirmCallback() {
            @Override
            public void onConfirmed() {
                // The event goes out only from onConfirmed, so subscribers never see an
                // unconfirmed pickup.
                EventBus.getDefault().post(new OrderConfirmEvent(orderId));
            }
        }).confirmPickup(request.getContext(), orderId);
    }
}
