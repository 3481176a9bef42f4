/*
 * Declares a request for one order's status; both ids fill the path template and the shard string
 * travels separately as the X-Shard request header.
 */
package me.ele.order.biz.api;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.order.biz.model.OrderStatus;

@ApiService
public interface OrderStatusApi {

    @ApiPath("/bos/v2/users/{user_id}/orders/{order_id}/status")
    retrofit2.ab<OrderStatus> getOrderStatus(@Header("X-Shard") String shard,
                                             @PathParam("user_id") String userId,
                                             @PathParam("order_id") String orderId);
}
