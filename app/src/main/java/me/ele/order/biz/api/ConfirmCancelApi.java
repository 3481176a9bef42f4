/*
 * Declares the request for an order's confirm_cancel path. It takes the X-Shard header plus user
 * and order ids and returns an OrderBanner.
 */
package me.ele.order.biz.api;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.order.biz.model.OrderBanner;

@ApiService
public interface ConfirmCancelApi {

    @ApiPath("/bos/v1/users/{user_id}/orders/{order_id}/confirm_cancel")
    retrofit2.ab<OrderBanner> confirmCancel(@Header("X-Shard") String shard,
                                            @PathParam("user_id") String userId,
                                            @PathParam("order_id") String orderId);
}
