/*
 * Handles the remind-order route. After the base handler runs, it asks OrderService.loadOrderTips
 * about the inherited orderId. On success, it either opens the IM page for the order or shows the
 * returned toast and posts a refresh event, logging which branch was taken.
 */
package me.ele.orderdetail.action;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.biz.OrderErrorCallback;
import me.ele.order.biz.OrderService;
import me.ele.order.biz.model.ToastInfo;
import me.ele.order.utils.OrderDetailLogs;
import me.ele.orderdetail.model.RefreshEvent;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Params(":S{orderId}")
@RouterAlias("eleme://wm_order_detail_remind_order")
public class RemindOrderHandler extends OrderEventRouteHandler {
    private static transient IpChange $ipChange;

    protected OrderService orderService = BaseApplication.getInstance(OrderService.class);

    @Override
    public void execute(final RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "933")) {
            ipChange.ipc$dispatch("933", new Object[]{this, request});
            return;
        }
        super.execute(request);

        if (request == null || request.getContext() == null) {
            return;
        }

        // Only handleSuccess is overridden here; failure handling is left to what
        // OrderErrorCallback provides.
        OrderErrorCallback<ToastInfo> callback = new OrderErrorCallback<ToastInfo>() {
            private static transient IpChange $ipChange;

            @Override
            protected void handleSuccess(ToastInfo data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "950")) {
                    ipChange.ipc$dispatch("950", new Object[]{this, data});
                    return;
                }
                // canOpenIm decides the branch. A null result falls into the else branch, where no
                // toast is shown but the refresh event is still posted and ElemeRemindNormal is
                // logged.
                if (data != null && data.canOpenIm) {
                    RouteRequest.newBuilder(request.getContext(), "eleme://im").putParam("order_id", orderId).dispatch();
                    OrderDetailLogs.logEvent("ElemeRemindIM", orderId);
                } else {
                    if (data != null && StringUtils2.isNotEmpty(data.toastMsg)) {
                        NaiveToast.makeText(request.getContext(), data.toastMsg, 1500).cancel();
                    }
                    EventBusWrapper.getDefault().post(new RefreshEvent("refresh"));
                    OrderDetailLogs.logEvent("ElemeRemindNormal", orderId);
                }
            }
        };
        // The callback is bound to the context and given a loading dialog before loadOrderTips is
        // called, so both are in place when the request starts; these casts require the route's
        // context to be an Activity.
        callback.bind((Activity) request.getContext());
        callback.withLoading((Activity) request.getContext());
        orderService.loadOrderTips(orderId, callback);
    }
}
