/*
 * Declares the call on an order's refunding/cancellation path. It takes the X-Shard header plus
 * user and order ids, sends no body and returns Void.
 */
package me.ele.order.biz.api;

import me.ele.ApiService;
import me.ele.DeletePath;
import me.ele.Header;
import me.ele.PathParam;

@ApiService
public interface RefundCancellationApi {

    @DeletePath("bos/v1/users/{user_id}/orders/{order_id}/refunding/cancellation")
    retrofit2.ab<Void> cancelRefunding(@Header("X-Shard") String shard,
                                       @PathParam("user_id") String userId,
                                       @PathParam("order_id") String orderId);
}
