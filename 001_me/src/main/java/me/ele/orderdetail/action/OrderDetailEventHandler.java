/*
 * Handles order-detail events routed through the wm_order_detail_event alias, picking an action by
 * matching eventName against four constants without regard to case. After calling super.execute it
 * reads the inherited eventName, orderId and restaurantId. It then opens customer service, posts a
 * refresh, or shows the timeline dialog.
 */
package me.ele.orderdetail.action;

import me.ele.base.http.UrlSite;
import me.ele.base.utils.StringUtils2;
import me.ele.orderdetail.ui.dialog.TimelineDialog;
import me.ele.orderdetail.util.OrderDetailUiHelper;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

/**
 * Description: 处理通过路由分发的订单详情事件
 */
@RouteKeys(names = {":S{orderId}", ":S{eventName}"})
@RouterAlias("eleme://wm_order_detail_event")
public class OrderDetailEventHandler extends OrderDetailBaseRouter {

    // 打开时间线对话框
    private static final String ACTION_TIME_LINE = "timeLine";

    // 联系客服
    private static final String ACTION_CONTACT_CUSTOMER = "contactCustomer";

    // 刷新动作
    private static final String ACTION_REFRESH = "refresh";

    // 门店接单倒计时结束, 同样刷新
    private static final String ACTION_STORE_RECEIVE_COUNTDOWN_FINISH = "storeReceiveOrderCountDownFinish";

    @Override
    public void execute(UriRequest request) throws Exception {
        super.execute(request);
        // Every branch needs a Context, so a missing request or context ends the call with no
        // effect; an eventName matching none of the constants is ignored as well.
        if (request == null || request.getContext() == null) {
            return;
        }

        if (ACTION_CONTACT_CUSTOMER.equalsIgnoreCase(eventName)) {
            if (StringUtils2.isNotEmpty(orderId)) {
                UrlSite.CUSTOMER_SERVICE.schemeBuilder(request.getContext(), orderId).start();
            }
        } else if (ACTION_REFRESH.equalsIgnoreCase(eventName) || ACTION_STORE_RECEIVE_COUNTDOWN_FINISH.equalsIgnoreCase(eventName)) {
            OrderDetailUiHelper.postRefreshEvent();
        } else if (ACTION_TIME_LINE.equalsIgnoreCase(eventName)) {
            new TimelineDialog(request.getContext(), orderId, restaurantId).show();
        }
    }
}
