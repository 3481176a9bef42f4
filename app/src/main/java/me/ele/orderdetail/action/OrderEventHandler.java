/*
 * Dispatches order detail events named by eventName: open the customer service page, post a detail
 * refresh, or show the timeline dialog. eventName is compared without regard to case, and any
 * other value, including null, is ignored.
 */
package me.ele.orderdetail.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.http.WebPage;
import me.ele.base.utils.StringUtils2;
import me.ele.orderdetail.track.OrderDetailHelper;
import me.ele.orderdetail.ui.dialog.TimelineDialog;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Params({":S{orderId}", ":S{eventName}"})
@RouterAlias("eleme://wm_order_detail_event")
public class OrderEventHandler extends OrderEventRouteHandler {
    private static transient IpChange $ipChange;
    private static final String REFRESH = "refresh";
    private static final String CONTACT_CUSTOMER = "contactCustomer";
    private static final String TIMELINE = "timeLine";
    private static final String STORE_RECEIVE_ORDER_COUNTDOWN_FINISH = "storeReceiveOrderCountDownFinish";

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "920")) {
            ipChange.ipc$dispatch("920", new Object[]{this, request});
            return;
        }
        super.execute(request);

        if (request == null || request.getContext() == null) {
            return;
        }

        // The customer service page needs an order id; with an empty orderId this event does
        // nothing.
        if (CONTACT_CUSTOMER.equalsIgnoreCase(eventName)) {
            if(StringUtils2.isNotEmpty(orderId))
                WebPage.CUSTOMER_SERVICE.schemeBuilder(request.getContext(), orderId).dispatch();
        } else if (REFRESH.equalsIgnoreCase(eventName)||STORE_RECEIVE_ORDER_COUNTDOWN_FINISH.equalsIgnoreCase(eventName)) {
            OrderDetailHelper.postRefresh();
        } else if (TIMELINE.equalsIgnoreCase(eventName)) {
            // The timeline dialog is built on the route context with the current orderId and
            // restaurantId.
            new TimelineDialog(request.getContext(), orderId, restaurantId).show();
        }
    }
}
