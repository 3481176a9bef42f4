/*
 * Asynchronous order-detail calls for the timeline, for the scheme of an order action, and for
 * cancelling an order; each call delivers its result to a ResultCallback.
 */
package me.ele.orderdetail.api;

import java.util.Map;

import me.ele.orderdetail.model.OrderCancelScheme;
import me.ele.orderdetail.model.OrderSchemeData;
import me.ele.orderdetail.model.TimelineData;
import me.ele.orderdetail.mtop.callback.ResultCallback;

public interface OrderDetailApi {

    void fetchTimeline(String orderId, ResultCallback<TimelineData> cb);

    void fetchScheme(String orderId, String action, String actionTrackId, ResultCallback<OrderSchemeData> cb);

    void cancelOrder(Map<String, String> bizParams, ResultCallback<OrderCancelScheme> cb);


}
