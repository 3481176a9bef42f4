/*
 * Opens the cancel-order feedback screen for the cancel-reason route. The base handler first
 * records the request's event, order and restaurant ids. Then, only when the request's context is
 * an Activity, this handler starts the feedback screen with the order and restaurant ids as intent
 * extras.
 */
package me.ele.orderdetail.action;

import android.app.Activity;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;
import me.ele.order.biz.OrderApi;
import me.ele.order.ui.detail.CancelOrderFeedbackActivity;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@RouterAlias("eleme://wm_order_detail_cancel_reason")
@RouteKeys(names = ":S{orderId}")
public class CancelReasonRouter extends OrderDetailBaseRouter {
    private static transient IpChange $ipChange;
    protected OrderApi orderService = BaseApplication.getInstance(OrderApi.class);

    static {
        ReportUtil.addClassCallTime(-886870401);
    }

    @Override // me.ele.orderdetail.action.OrderDetailBaseRouter, me.ele.router.RouteHandler
    public void execute(UriRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this method ID, the call is handed to it and
        // none of the code below runs.
        if (AndroidInstantRuntime.support(ipChange, "37146")) {
            ipChange.ipc$dispatch("37146", new Object[]{this, request});
            return;
        }
        // The superclass only fills its fields here; the lines below read orderId and restaurantId
        // from the request again rather than from those fields.
        super.execute(request);
        // A null request, a null context or a non-Activity context ends the route silently,
        // because the new screen is started from the calling Activity.
        if (request != null && request.getContext() != null && (request.getContext() instanceof Activity)) {
            startCancelFeedbackActivity((Activity) request.getContext(), request.getString("orderId"), request.getString(OrderDetailBaseRouter.RESTAURANT_ID_KEY));
        }
    }

    private void startCancelFeedbackActivity(Activity activity, String orderId, String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37147")) {
            ipChange.ipc$dispatch("37147", new Object[]{this, activity, orderId, restaurantId});
            return;
        }
        Intent intent = new Intent(activity, CancelOrderFeedbackActivity.class);
        // The extras use snake_case names, unlike the camelCase route params, and must match
        // whatever the feedback screen reads; a missing id is passed on as a null extra.
        intent.putExtra("order_id", orderId);
        intent.putExtra("restaurant_id", restaurantId);
        activity.startActivity(intent);
    }
}
