/*
 * Fetches an order's delivery data as RiderDelivery from the same v2 distribution path that
 * OrderDetailBatch batches. Here it is a standalone call that carries an X-Shard header.
 */
package me.ele.order.biz.api;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.order.biz.model.RiderDelivery;

@ApiService
public interface OrderDistributionApi {
    @ApiPath("/bos/v2/users/{user_id}/orders/{order_id}/distribution")
    retrofit2.ab<RiderDelivery> getOrderDistribution(@Header("X-Shard") String shard, @PathParam("user_id") String userId, @PathParam("order_id") String orderId);
}
