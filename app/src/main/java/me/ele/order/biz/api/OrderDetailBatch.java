/*
 * Lists the per-order requests behind an order detail page, each filled from a user id and an
 * order id and tagged with a retrofit2.am name. Every method returns OrderDetailBatch itself, so
 * calls can be chained into one batch whose result type is OrderDetail2. PrismOrderDetailApi names
 * this interface as its batch and posts to a batch/v2 endpoint with order_detail tracing.
 */
package me.ele.order.biz.api;

import java.util.Map;

import me.ele.ApiPath;
import me.ele.PathParam;
import me.ele.QueryMap;
import me.ele.order.biz.model.OrderDetail2;

import retrofit2.Batch;

/**
 * Parameterized with OrderDetail2, the same type both PrismOrderDetailApi calls return.
 */
public interface OrderDetailBatch extends Batch<OrderDetail2> {
    /**
     * These match the placeholder names used in every path below.
     */
    public static final String ORDER_ID = "order_id";
    public static final String USER_ID = "user_id";

    @ApiPath("/marketing/users/{user_id}/orders/{order_id}/banners/available")
    @retrofit2.am(a = "ads")
    OrderDetailBatch getAvailableAds(@PathParam("user_id") String userId, @PathParam("order_id") String orderId);

    @ApiPath("/bos/v1/users/{user_id}/orders/{order_id}/api_cache")
    @retrofit2.am(a = "valid_second")
    OrderDetailBatch getApiCache(@PathParam("user_id") String userId, @PathParam("order_id") String orderId);

    @ApiPath("/bos/v1/users/{user_id}/orders/{order_id}/cs_message_count")
    @retrofit2.am(a = "customer_service_msg_count")
    OrderDetailBatch getCsMessageCountInfo(@PathParam("user_id") String userId, @PathParam("order_id") String orderId);

    /**
     * The platform query value is fixed inside the path template, so callers cannot change it
     * through this method.
     */
    @ApiPath("/marketing/users/{user_id}/orders/{order_id}/floating_window?platform=2")
    @retrofit2.am(a = "floating")
    OrderDetailBatch getFloatingWindow(@PathParam("user_id") String userId, @PathParam("order_id") String orderId);

    /**
     * The old_orders methods mirror their orders counterparts but use the old_orders path segment,
     * and each shares its retrofit2.am name with that counterpart: distribution, content and
     * status.
     */
    @ApiPath("/bos/v1/users/{user_id}/old_orders/{order_id}/distribution")
    @retrofit2.am(a = "distribution")
    OrderDetailBatch getOldOrderDistribution(@PathParam("user_id") String userId, @PathParam("order_id") String orderId);

    @ApiPath("/bos/v1/users/{user_id}/old_orders/{order_id}/snapshot")
    @retrofit2.am(a = "content")
    OrderDetailBatch getOldOrderSnapshot(@PathParam("user_id") String userId, @PathParam("order_id") String orderId);

    /**
     * Both status paths use v2 and both snapshot paths use v1, while distribution is v1 for old
     * orders and v2 for current ones.
     */
    @ApiPath("/bos/v2/users/{user_id}/old_orders/{order_id}/status")
    @retrofit2.am(a = "status")
    OrderDetailBatch getOldOrderStatus(@PathParam("user_id") String userId, @PathParam("order_id") String orderId);

    @ApiPath("/bos/v2/users/{user_id}/orders/{order_id}/distribution")
    @retrofit2.am(a = "distribution")
    OrderDetailBatch getOrderDistributionInfo(@PathParam("user_id") String userId, @PathParam("order_id") String orderId);

    @ApiPath("/bos/v1/users/{user_id}/orders/{order_id}/order_notice")
    @retrofit2.am(a = "notice")
    OrderDetailBatch getOrderNotice(@PathParam("user_id") String userId, @PathParam("order_id") String orderId);

    @ApiPath("/bos/v1/users/{user_id}/orders/{order_id}/order_share_scheme")
    @retrofit2.am(a = "rider_share")
    OrderDetailBatch getOrderShareScheme(@PathParam("user_id") String userId, @PathParam("order_id") String orderId);

    @ApiPath("/bos/v1/users/{user_id}/orders/{order_id}/snapshot")
    @retrofit2.am(a = "content")
    OrderDetailBatch getOrderSnapshot(@PathParam("user_id") String userId, @PathParam("order_id") String orderId);

    @ApiPath("/bos/v2/users/{user_id}/orders/{order_id}/status")
    @retrofit2.am(a = "status")
    OrderDetailBatch getOrderStatus(@PathParam("user_id") String userId, @PathParam("order_id") String orderId);

    /**
     * The only method here with extra query parameters: the caller's map is added to the query
     * alongside the two path values.
     */
    @ApiPath("/shopping/v1/users/{user_id}/orders/{order_id}/recommendation")
    @retrofit2.am(a = "recommend")
    OrderDetailBatch getRecommendation(@PathParam("user_id") String userId, @PathParam("order_id") String orderId, @QueryMap Map<String, String> map);

    @ApiPath("/bos/v1/users/{user_id}/orders/{order_id}/remind_replies")
    @retrofit2.am(a = "replies")
    OrderDetailBatch getRemindReplies(@PathParam("user_id") String userId, @PathParam("order_id") String orderId);

    @ApiPath("/marketing/v2/users/{user_id}/orders/{order_id}/share_hongbao")
    @retrofit2.am(a = "hongbao")
    OrderDetailBatch getShareHongbao(@PathParam("user_id") String userId, @PathParam("order_id") String orderId);

    @ApiPath("/bos/v1/users/{user_id}/orders/{order_id}/weather")
    @retrofit2.am(a = "weather")
    OrderDetailBatch getWeather(@PathParam("user_id") String userId, @PathParam("order_id") String orderId);
}
