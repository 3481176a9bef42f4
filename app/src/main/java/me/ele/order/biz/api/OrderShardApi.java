/*
 * Sends a DELETE on a single order's own path with an X-Shard header and expects no response body.
 */
package me.ele.order.biz.api;

import me.ele.ApiService;
import me.ele.DeletePath;
import me.ele.Header;
import me.ele.PathParam;

@ApiService
public interface OrderShardApi {
    @DeletePath("/bos/v1/users/{user_id}/orders/{order_id}")
    retrofit2.ab<Void> sendOrderRequest(@Header("X-Shard") String shard, @PathParam("user_id") String userId, @PathParam("order_id") String orderId);
}
