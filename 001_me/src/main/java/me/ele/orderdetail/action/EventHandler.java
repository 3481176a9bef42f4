/*
 * Acts on one named order-detail event, matched ignoring case. It opens the customer-service H5
 * page, refreshes the order detail or shows a timeline dialog. eventName, orderId and restaurantId
 * are not declared here, so they come from BaseOrderRouteHandler. An unmatched or null eventName
 * does nothing.
 */
package me.ele.orderdetail.action;

import me.ele.base.http.H5Page;
import me.ele.base.utils.StringUtils2;
import me.ele.orderdetail.helper.OrderDetailHelper;
import me.ele.orderdetail.ui.dialog.TimelineDialog;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;

@Params(value = {":S{orderId}", ":S{eventName}"})
@RouteAlias("eleme://wm_order_detail_event")
public class EventHandler extends BaseOrderRouteHandler {

    private static final String CONTACT_CUSTOMER = "contactCustomer";
    private static final String REFRESH = "refresh";
    private static final String STORE_RECEIVE_ORDER_COUNTDOWN_FINISH = "storeReceiveOrderCountDownFinish";
    private static final String TIME_LINE = "timeLine";

    @Override
    public void execute(Request2 request) throws Exception {
        super.execute(request);
        if (request == null || request.getContext() == null) {
            return;
        }

        if (CONTACT_CUSTOMER.equalsIgnoreCase(eventName)) {
            // Only this branch checks orderId; an empty one skips the page without any other
            // effect.
            if (StringUtils2.isNotEmpty(orderId)) {
                H5Page.CUSTOMER_SERVICE.schemeBuilder(request.getContext(), orderId).start();
            }
        } else if (REFRESH.equalsIgnoreCase(eventName)
                || STORE_RECEIVE_ORDER_COUNTDOWN_FINISH.equalsIgnoreCase(eventName)) {
            OrderDetailHelper.refreshOrderDetail();
        } else if (TIME_LINE.equalsIgnoreCase(eventName)) {
            // The dialog is built on the request's context with the inherited orderId and
            // restaurantId, neither of which is checked.
            new TimelineDialog(request.getContext(), orderId, restaurantId).show();
        }
    }
}
